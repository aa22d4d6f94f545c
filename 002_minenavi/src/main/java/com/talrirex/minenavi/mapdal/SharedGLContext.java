/*
 * Supplies EGL contexts to GLSurfaceView and, when sharing is enabled, makes every context share
 * objects with one static base context. createContext builds the base context on first use, then
 * creates a context linked to it and counts it. destroyContext lowers the count and destroys the
 * base context when the count reaches zero. Static state is shared by all instances, and
 * getSharedContextHandle returns the base context's native handle as a long.
 */
package com.talrirex.minenavi.mapdal;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SharedGLContext implements GLSurfaceView.EGLContextFactory {
    private static final String TAG = "[SharedGLContext]";
    /**
     * EGL attribute key for the client API version; its value comes from NativeEnv.getGLVersion().
     */
    private final static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        EGLContext glContext;
        synchronized (mSyncObject) {
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, NativeEnv.getGLVersion(), EGL10.EGL_NONE};
            // With sharing off each context is standalone and the counter is not touched.
            if (!mEnableSharedContext)
                glContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            else {
                // The base context is built once and kept; later calls reuse it as the share
                // parent.
                if (mGlContext == null)
                    mGlContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);

                if (MineNaviConfig.DEBUG) {
                    Logger.d(TAG, "[createContext] display is " + display);
                    Logger.d(TAG, "[createContext] config is " + config);
                }

                glContext = egl.eglCreateContext(display, config, mGlContext, attrib_list);
                // Counted only on the shared path, matching the decrement in destroyContext.
                mGlContextCounter++;
            }
        }

        return glContext;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[destroyContext] display is " + display);
            Logger.d(TAG, "[destroyContext] context is " + context);
        }

        if (!egl.eglDestroyContext(display, context)) {
            Logger.e(TAG, "[destroyContext] shit happened!");
        }

        // This is done under mSyncObject, like createContext. The counter must match the
        // create calls, so switching mEnableSharedContext while contexts are alive leaves the
        // count unbalanced.
        synchronized (mSyncObject) {
            if (mEnableSharedContext) {
                mGlContextCounter--;
                // When the last shared context goes, the base context is destroyed and cleared so
                // the next createContext builds a fresh one.
                if (mGlContextCounter == 0) {
                    Logger.d(TAG, "[destroyContext] release shared context.");
                    if (!egl.eglDestroyContext(display, mGlContext)) {
                        Logger.e(TAG, "[destroyContext] base context shit happened!");
                    }
                    mGlContext = null;
                }
            }
        }
    }

    public static EGLContext getSharedContext() {
        return mGlContext;
    }

    /**
     * Replaces the base context that later createContext calls share with; the counter is left as
     * it is.
     */
    public static void setSharedContext(EGLContext glContext) {
        mGlContext = glContext;
    }

    public static void enableSharedContext(boolean enableShared) {
        mEnableSharedContext = enableShared;
    }

    /**
     * Returns 0 when there is no base context or when the reflective read throws; the exception is
     * only printed.
     */
    public static long getSharedContextHandle() {
        long eglContext = 0;
        if (mGlContext != null) {
            try {
                // The native handle field is a long on newer platforms and an int on older ones
                Field field = mGlContext.getClass().getDeclaredField("mEGLContext");
                field.setAccessible(true);
                Object ctx = field.get(mGlContext);
                if (ctx instanceof Long) {
                    eglContext = (Long) ctx;
                } else {
                    eglContext = (Integer) ctx;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return eglContext;
    }

    private static boolean mEnableSharedContext = true;
    private static Object mSyncObject = new Object();
    private static EGLContext mGlContext = null;
    private static int mGlContextCounter = 0;
}
