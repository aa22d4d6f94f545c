/*
 * Stand-in for the native engine "navicore" (map renderer, router, guidance, offline search,
 * TTS synthesis, licence check). The engine is not rebuilt: this library answers every
 * `native` method of com.talrirex.minenavi with a zero value of its return type:
 * 0, false, "", an empty array, or an object of the return class (made by its no-argument
 * constructor; where it has none, allocated without a constructor, with numeric fields 0,
 * reference fields null and its own instance String fields ""); null for interfaces and
 * abstract classes. A native declared to return java.lang.Object answers such an object of
 * the class that its caller casts the answer to, and null where the caller does not cast.
 * The licence checks answer refusals in the codes their Java names: Auth's init and licence
 * check answer licenseMissing (4), its data permission state noPermission (8), its data info
 * licenseMissing (4); License's checker init licenseFileError (111); WorldManager's data state
 * notExists (2). Every other licence or permission answer is zero, which there means none.
 * It never calls back into Java, makes no key and grants no permission or licence.
 *
 * How: JNI_OnLoad takes a JVMTI environment, registers one generic function per return kind
 * for the native methods of every loaded class of the SDK, and does the same for each class
 * prepared later. The cast is read from the caller's bytecode (the checkcast after the invoke)
 * and its constant pool.
 */
#include <jni.h>
#include <jvmti.h>
#include <string.h>
#include <stdlib.h>

#define PREFIX "Lcom/talrirex/minenavi/"
#define ACC_STATIC 0x0008
#define ACC_NATIVE 0x0100
#define ACC_INTERFACE 0x0200
#define ACC_ABSTRACT 0x0400

static jvmtiEnv *jvmti;

static void JNICALL zero_void(JNIEnv *env) { (void) env; }
static jlong JNICALL zero_long(JNIEnv *env) { (void) env; return 0; }
static jfloat JNICALL zero_float(JNIEnv *env) { (void) env; return 0.0f; }
static jdouble JNICALL zero_double(JNIEnv *env) { (void) env; return 0.0; }

/* Refusals of the licence checks, in the codes their Java names. */
static jint JNICALL licence_missing(JNIEnv *env) { (void) env; return 4; }
static jint JNICALL no_permission(JNIEnv *env) { (void) env; return 8; }
static jint JNICALL licence_file_error(JNIEnv *env) { (void) env; return 111; }
static jint JNICALL data_not_exists(JNIEnv *env) { (void) env; return 2; }

static const struct { const char *cls, *method; void *fn; } refusals[] = {
    { PREFIX "mapdal/Auth;", "nativeInit", (void *) licence_missing },
    { PREFIX "mapdal/Auth;", "nativeCheckLicense", (void *) licence_missing },
    { PREFIX "mapdal/Auth;", "nativeGetDataPermissionState", (void *) no_permission },
    { PREFIX "mapdal/Auth;", "nativeGetDataInfo", (void *) licence_missing },
    { PREFIX "navi/License;", "nativeCheckerInit", (void *) licence_file_error },
    { PREFIX "mapdal/WorldManager;", "nativeGetDataState", (void *) data_not_exists },
};

/* An instance made without a constructor: its own instance String fields are "". */
static jobject alloc_instance(JNIEnv *env, jclass cls) {
    jobject obj = (*env)->AllocObject(env, cls);
    if (obj == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jint count = 0;
    jfieldID *fields = NULL;
    if ((*jvmti)->GetClassFields(jvmti, cls, &count, &fields) != JVMTI_ERROR_NONE) return obj;
    for (jint i = 0; i < count; i++) {
        jint mods = 0;
        char *name = NULL, *sig = NULL;
        (*jvmti)->GetFieldModifiers(jvmti, cls, fields[i], &mods);
        if (!(mods & ACC_STATIC)
                && (*jvmti)->GetFieldName(jvmti, cls, fields[i], &name, &sig, NULL) == JVMTI_ERROR_NONE) {
            if (strcmp(sig, "Ljava/lang/String;") == 0)
                (*env)->SetObjectField(env, obj, fields[i], (*env)->NewStringUTF(env, ""));
            (*jvmti)->Deallocate(jvmti, (unsigned char *) name);
            (*jvmti)->Deallocate(jvmti, (unsigned char *) sig);
        }
    }
    (*jvmti)->Deallocate(jvmti, (unsigned char *) fields);
    return obj;
}

/* A new instance of the class named by a "Lpkg/Name;" descriptor part, or NULL. */
static jobject new_instance(JNIEnv *env, const char *name) {
    if (strcmp(name, "java/lang/String") == 0) return (*env)->NewStringUTF(env, "");
    jclass cls = (*env)->FindClass(env, name);
    if (cls == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jint mods = 0;
    (*jvmti)->GetClassModifiers(jvmti, cls, &mods);
    if (mods & (ACC_INTERFACE | ACC_ABSTRACT)) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) { (*env)->ExceptionClear(env); return alloc_instance(env, cls); }
    jobject obj = (*env)->NewObject(env, cls, init);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    return obj;
}

static jobject empty_array(JNIEnv *env, const char *elem) {
    switch (elem[0]) {
        case 'Z': return (*env)->NewBooleanArray(env, 0);
        case 'B': return (*env)->NewByteArray(env, 0);
        case 'C': return (*env)->NewCharArray(env, 0);
        case 'S': return (*env)->NewShortArray(env, 0);
        case 'I': return (*env)->NewIntArray(env, 0);
        case 'J': return (*env)->NewLongArray(env, 0);
        case 'F': return (*env)->NewFloatArray(env, 0);
        case 'D': return (*env)->NewDoubleArray(env, 0);
    }
    char name[512];
    if (elem[0] == '[') {
        strncpy(name, elem, sizeof name - 1);
    } else {                                   /* "Lpkg/Name;" -> "pkg/Name" */
        strncpy(name, elem + 1, sizeof name - 1);
        name[strcspn(name, ";")] = 0;
    }
    name[sizeof name - 1] = 0;
    jclass cls = (*env)->FindClass(env, name);
    if (cls == NULL) { (*env)->ExceptionClear(env); return NULL; }
    return (*env)->NewObjectArray(env, 0, cls, NULL);
}

/* Size of the constant pool entry at p (tag byte included), and the slots that it takes. */
static int cp_entry_size(const unsigned char *p, int *slots) {
    *slots = 1;
    switch (p[0]) {
        case 1: return 3 + (p[1] << 8 | p[2]);
        case 5: case 6: *slots = 2; return 9;
        case 7: case 8: case 16: case 19: case 20: return 3;
        case 15: return 4;
        default: return 5;                     /* 3 4 9 10 11 12 17 18 */
    }
}

/* The bytes of constant pool entry index (from 1) of a pool that holds count entries. */
static const unsigned char *cp_entry(const unsigned char *pool, jint count, int index) {
    const unsigned char *p = pool;
    for (int i = 1, slots; i < count; i += slots) {
        if (i == index) return p;
        p += cp_entry_size(p, &slots);
    }
    return NULL;
}

/* The class that the caller of the running native (frame 1) casts its answer to, or 0. */
static int caller_cast(char *out, size_t size) {
    jmethodID method;
    jlocation at;
    jint code_len = 0, count = 0, pool_len = 0;
    unsigned char *code = NULL, *pool = NULL;
    jclass owner;
    int found = 0;
    if ((*jvmti)->GetFrameLocation(jvmti, NULL, 1, &method, &at) != JVMTI_ERROR_NONE) return 0;
    if ((*jvmti)->GetBytecodes(jvmti, method, &code_len, &code) != JVMTI_ERROR_NONE) return 0;
    jlocation next = at + (code[at] == 0xb9 ? 5 : 3);
    if (next + 2 < code_len && code[next] == 0xc0
            && (*jvmti)->GetMethodDeclaringClass(jvmti, method, &owner) == JVMTI_ERROR_NONE
            && (*jvmti)->GetConstantPool(jvmti, owner, &count, &pool_len, &pool) == JVMTI_ERROR_NONE) {
        const unsigned char *cls = cp_entry(pool, count, code[next + 1] << 8 | code[next + 2]);
        const unsigned char *utf = cls && cls[0] == 7 ? cp_entry(pool, count, cls[1] << 8 | cls[2]) : NULL;
        if (utf && utf[0] == 1 && (size_t) (utf[1] << 8 | utf[2]) < size) {
            memcpy(out, utf + 3, utf[1] << 8 | utf[2]);
            out[utf[1] << 8 | utf[2]] = 0;
            found = 1;
        }
        (*jvmti)->Deallocate(jvmti, pool);
    }
    (*jvmti)->Deallocate(jvmti, code);
    return found;
}

/* Answers by the return type of the native method that is running (frame 0). */
static jobject JNICALL zero_object(JNIEnv *env) {
    jmethodID method;
    jlocation location;
    char *name = NULL, *sig = NULL;
    jobject result = NULL;
    if ((*jvmti)->GetFrameLocation(jvmti, NULL, 0, &method, &location) != JVMTI_ERROR_NONE) return NULL;
    if ((*jvmti)->GetMethodName(jvmti, method, &name, &sig, NULL) != JVMTI_ERROR_NONE) return NULL;
    const char *ret = strchr(sig, ')') + 1;
    if (ret[0] == 'L' || ret[0] == '[') {
        char cls[512];                         /* class name: "pkg/Name" or "[..." */
        strncpy(cls, ret + (ret[0] == 'L'), sizeof cls - 1);
        cls[sizeof cls - 1] = 0;
        if (ret[0] == 'L') cls[strcspn(cls, ";")] = 0;
        if (strcmp(cls, "java/lang/Object") != 0 || caller_cast(cls, sizeof cls))
            result = cls[0] == '[' ? empty_array(env, cls + 1) : new_instance(env, cls);
    }
    (*jvmti)->Deallocate(jvmti, (unsigned char *) name);
    (*jvmti)->Deallocate(jvmti, (unsigned char *) sig);
    return result;
}

static void *function_for(const char *sig) {
    switch (strchr(sig, ')')[1]) {
        case 'V': return (void *) zero_void;
        case 'F': return (void *) zero_float;
        case 'D': return (void *) zero_double;
        case 'L': case '[': return (void *) zero_object;
        default: return (void *) zero_long;   /* Z B C S I J */
    }
}

static void register_class(JNIEnv *env, jclass cls) {
    char *csig = NULL;
    if ((*jvmti)->GetClassSignature(jvmti, cls, &csig, NULL) != JVMTI_ERROR_NONE) return;
    jint count = 0;
    jmethodID *methods = NULL;
    if (strncmp(csig, PREFIX, strlen(PREFIX)) != 0
            || (*jvmti)->GetClassMethods(jvmti, cls, &count, &methods) != JVMTI_ERROR_NONE) {
        (*jvmti)->Deallocate(jvmti, (unsigned char *) csig);
        return;
    }
    for (jint i = 0; i < count; i++) {
        jint mods = 0;
        (*jvmti)->GetMethodModifiers(jvmti, methods[i], &mods);
        if (!(mods & ACC_NATIVE)) continue;
        char *name = NULL, *sig = NULL;
        if ((*jvmti)->GetMethodName(jvmti, methods[i], &name, &sig, NULL) != JVMTI_ERROR_NONE) continue;
        JNINativeMethod m = { name, sig, function_for(sig) };
        for (size_t r = 0; r < sizeof refusals / sizeof refusals[0]; r++)
            if (strcmp(csig, refusals[r].cls) == 0 && strcmp(name, refusals[r].method) == 0) m.fnPtr = refusals[r].fn;
        if ((*env)->RegisterNatives(env, cls, &m, 1) != 0) (*env)->ExceptionClear(env);
        (*jvmti)->Deallocate(jvmti, (unsigned char *) name);
        (*jvmti)->Deallocate(jvmti, (unsigned char *) sig);
    }
    (*jvmti)->Deallocate(jvmti, (unsigned char *) methods);
    (*jvmti)->Deallocate(jvmti, (unsigned char *) csig);
}

static void JNICALL on_class_prepare(jvmtiEnv *jv, JNIEnv *env, jthread thread, jclass cls) {
    (void) jv; (void) thread;
    register_class(env, cls);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    if ((*vm)->GetEnv(vm, (void **) &jvmti, JVMTI_VERSION_1_2) != JNI_OK) return JNI_ERR;
    jvmtiCapabilities caps;
    memset(&caps, 0, sizeof caps);
    caps.can_get_bytecodes = 1;
    caps.can_get_constant_pool = 1;
    (*jvmti)->AddCapabilities(jvmti, &caps);
    jvmtiEventCallbacks callbacks;
    memset(&callbacks, 0, sizeof callbacks);
    callbacks.ClassPrepare = on_class_prepare;
    (*jvmti)->SetEventCallbacks(jvmti, &callbacks, sizeof callbacks);
    (*jvmti)->SetEventNotificationMode(jvmti, JVMTI_ENABLE, JVMTI_EVENT_CLASS_PREPARE, NULL);
    jint count = 0;
    jclass *classes = NULL;
    if ((*jvmti)->GetLoadedClasses(jvmti, &count, &classes) == JVMTI_ERROR_NONE) {
        for (jint i = 0; i < count; i++) register_class(env, classes[i]);
        (*jvmti)->Deallocate(jvmti, (unsigned char *) classes);
    }
    return JNI_VERSION_1_6;
}
