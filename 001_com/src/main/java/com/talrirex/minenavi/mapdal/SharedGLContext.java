/*
 * Supplies EGL contexts to GLSurfaceView so that, by default, they all share one base context and
 * with it GL objects such as textures. The first createContext builds the base context, and each
 * call then returns a new context sharing with it and raises a counter. destroyContext lowers the
 * counter and destroys the base once it reaches zero. The state is static and shared by all
 * instances, and create and destroy take one lock; with sharing turned off each context stands
 * alone and the counter is left unchanged.
 */
package com.talrirex.minenavi.mapdal;

import android.opengl.GLSurfaceView;
import android.util.Log;

import java.lang.reflect.Field;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class SharedGLContext implements GLSurfaceView.EGLContextFactory {

  private static final String TAG = "[SharedGLContext]";
	/**
	 * EGL attribute key for the client API version; the value paired with it comes from
	 * NativeEnv.getGLVersion.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098; 
  private static boolean mEnableSharedContext = true;
  private static Object mSyncObject = new Object();
  private static EGLContext mGlContext = null;
  private static int mGlContextCounter = 0;

	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) 
	{ 
    synchronized (mSyncObject) {
      int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, NativeEnv.getGLVersion(), EGL10.EGL_NONE }; 
      if (!mEnableSharedContext) {
        return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
      }
      // The base context is never handed to GLSurfaceView; it only serves as the share partner and
      // lives until the last shared context is destroyed.
      if (mGlContext == null) {
        mGlContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
      }

      if (MineNaviConfig.DEBUG) {
        Logger.d(TAG, "[createContext] display is " + display);
        Logger.d(TAG, "[createContext] config is " + eglConfig);
      }
      mGlContextCounter++;
      Log.d(TAG, "[createContext] GlContextCounter is " + mGlContextCounter);
      return egl.eglCreateContext(display, eglConfig, mGlContext, attrib_list);
    }
	} 

  public static boolean isContextValid() {
    // True only while two or more shared contexts exist; with one surface the counter is 1 and
    // this returns false. Reads the counter without taking the lock.
    return mGlContextCounter > 1;
  }

  public static EGLContext getSharedContext() {
    return mGlContext;
  }

  /**
   * Replaces the base context without touching the counter, so the next createContext shares with
   * the given context.
   */
  public static void setSharedContext(EGLContext context) {
    mGlContext = context;
  }

  public static void enableSharedContext(boolean enable) {
    mEnableSharedContext = enable;
  }

  /**
   * Reads the native handle from the private mEGLContext field of the platform EGLContext object
   * by reflection, widening an Integer to long when needed; returns 0 when there is no base
   * context or the field cannot be read.
   */
  public static long getSharedContextHandle() {
    long eglContext = 0;
    if (mGlContext != null) {
      try {
        Field contextContainerField = mGlContext.getClass().getDeclaredField("mEGLContext");
        contextContainerField.setAccessible(true);
        Object objectContext = contextContainerField.get(mGlContext);
        if (objectContext instanceof Long) {
          eglContext = (Long) objectContext;
        } else {
          eglContext = (Integer) objectContext;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return eglContext;
  }

  @Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) { 
    synchronized (mSyncObject) {
      if (MineNaviConfig.DEBUG) {
        Logger.d(TAG, "[destroyContext] display is " + display);
        Logger.d(TAG, "[destroyContext] context is " + context);
      }
      if (!egl.eglDestroyContext(display, context)) { 
        Logger.e(TAG, "[destroyContext] shit happened!");
      } 
      // The decrement depends on the flag at destroy time, so the counter returns to zero only if
      // enableSharedContext keeps the same value between a context's create and its destroy.
      if (mEnableSharedContext) {
        mGlContextCounter--;
        Log.d(TAG, "[destroyContext] GlContextCounter is " + mGlContextCounter);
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
}
