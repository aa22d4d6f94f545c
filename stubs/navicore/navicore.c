/*
 * Stand-in for the native engine "navicore" (map renderer, router, guidance, offline search,
 * TTS synthesis, licence check). The engine is not rebuilt: this library answers every
 * `native` method of com.talrirex.minenavi with a zero value of its return type
 * (0, false, "", an empty array, a new object made by the return class's no-argument
 * constructor, else null). It never calls back into Java, makes no key and grants no
 * permission or licence.
 *
 * How: JNI_OnLoad takes a JVMTI environment, registers one generic function per return kind
 * for the native methods of every loaded class of the SDK, and does the same for each class
 * prepared later.
 */
#include <jni.h>
#include <jvmti.h>
#include <string.h>
#include <stdlib.h>

#define PREFIX "Lcom/talrirex/minenavi/"
#define ACC_NATIVE 0x0100
#define ACC_INTERFACE 0x0200
#define ACC_ABSTRACT 0x0400

static jvmtiEnv *jvmti;

static void JNICALL zero_void(JNIEnv *env) { (void) env; }
static jlong JNICALL zero_long(JNIEnv *env) { (void) env; return 0; }
static jfloat JNICALL zero_float(JNIEnv *env) { (void) env; return 0.0f; }
static jdouble JNICALL zero_double(JNIEnv *env) { (void) env; return 0.0; }

/* A new instance of the class named by a "Lpkg/Name;" descriptor part, or NULL. */
static jobject new_instance(JNIEnv *env, const char *name) {
    if (strcmp(name, "java/lang/String") == 0) return (*env)->NewStringUTF(env, "");
    if (strcmp(name, "java/lang/Object") == 0) return NULL;
    jclass cls = (*env)->FindClass(env, name);
    if (cls == NULL) { (*env)->ExceptionClear(env); return NULL; }
    jint mods = 0;
    (*jvmti)->GetClassModifiers(jvmti, cls, &mods);
    if (mods & (ACC_INTERFACE | ACC_ABSTRACT)) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) { (*env)->ExceptionClear(env); return NULL; }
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

/* Answers by the return type of the native method that is running (frame 0). */
static jobject JNICALL zero_object(JNIEnv *env) {
    jmethodID method;
    jlocation location;
    char *name = NULL, *sig = NULL;
    jobject result = NULL;
    if ((*jvmti)->GetFrameLocation(jvmti, NULL, 0, &method, &location) != JVMTI_ERROR_NONE) return NULL;
    if ((*jvmti)->GetMethodName(jvmti, method, &name, &sig, NULL) != JVMTI_ERROR_NONE) return NULL;
    const char *ret = strchr(sig, ')') + 1;
    if (ret[0] == '[') {
        result = empty_array(env, ret + 1);
    } else if (ret[0] == 'L') {
        char cls[512];
        strncpy(cls, ret + 1, sizeof cls - 1);
        cls[sizeof cls - 1] = 0;
        cls[strcspn(cls, ";")] = 0;
        result = new_instance(env, cls);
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
    int ours = strncmp(csig, PREFIX, strlen(PREFIX)) == 0;
    (*jvmti)->Deallocate(jvmti, (unsigned char *) csig);
    if (!ours) return;
    jint count = 0;
    jmethodID *methods = NULL;
    if ((*jvmti)->GetClassMethods(jvmti, cls, &count, &methods) != JVMTI_ERROR_NONE) return;
    for (jint i = 0; i < count; i++) {
        jint mods = 0;
        (*jvmti)->GetMethodModifiers(jvmti, methods[i], &mods);
        if (!(mods & ACC_NATIVE)) continue;
        char *name = NULL, *sig = NULL;
        if ((*jvmti)->GetMethodName(jvmti, methods[i], &name, &sig, NULL) != JVMTI_ERROR_NONE) continue;
        JNINativeMethod m = { name, sig, function_for(sig) };
        if ((*env)->RegisterNatives(env, cls, &m, 1) != 0) (*env)->ExceptionClear(env);
        (*jvmti)->Deallocate(jvmti, (unsigned char *) name);
        (*jvmti)->Deallocate(jvmti, (unsigned char *) sig);
    }
    (*jvmti)->Deallocate(jvmti, (unsigned char *) methods);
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
