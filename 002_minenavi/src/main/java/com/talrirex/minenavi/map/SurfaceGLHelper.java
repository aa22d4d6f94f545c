package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Off-screen GL for OffscreenSurface: an EGL pbuffer surface of a fixed size with its own context.
 * The context comes from SharedGLContext, so it shares GL resources with the map views. All calls
 * belong to the one thread that called setupGL, which then owns the context.
 */
class SurfaceGLHelper {
    private static final String TAG = "[SurfaceGLHelper]";
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    private final SharedGLContext mContextFactory = new SharedGLContext();
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private GL10 mGL;

    /**
     * Creates the pbuffer surface of w x h pixels and makes it current on the calling thread. On
     * failure the error is logged, whatever was made is released and getGL returns null.
     */
    public void setupGL(int w, int h) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            Logger.e(TAG, "[setupGL] eglGetDisplay failed");
            mEglDisplay = null;
            return;
        }
        if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
            Logger.e(TAG, "[setupGL] eglInitialize failed, error " + mEgl.eglGetError());
            mEglDisplay = null;
            return;
        }
        // RGBA8888 with depth and stencil, like the window surfaces of the map views.
        int renderableType = NativeEnv.getGLVersion() >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT;
        int[] configSpec = {
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, renderableType,
                EGL10.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        if (!mEgl.eglChooseConfig(mEglDisplay, configSpec, configs, 1, numConfig) || numConfig[0] <= 0) {
            Logger.e(TAG, "[setupGL] no matching EGLConfig, error " + mEgl.eglGetError());
            releaseGL();
            return;
        }
        mEglContext = mContextFactory.createContext(mEgl, mEglDisplay, configs[0]);
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            Logger.e(TAG, "[setupGL] eglCreateContext failed, error " + mEgl.eglGetError());
            mEglContext = null;
            releaseGL();
            return;
        }
        int[] surfaceAttribs = {
                EGL10.EGL_WIDTH, w,
                EGL10.EGL_HEIGHT, h,
                EGL10.EGL_NONE
        };
        mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, configs[0], surfaceAttribs);
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            Logger.e(TAG, "[setupGL] eglCreatePbufferSurface failed, error " + mEgl.eglGetError());
            mEglSurface = null;
            releaseGL();
            return;
        }
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            Logger.e(TAG, "[setupGL] eglMakeCurrent failed, error " + mEgl.eglGetError());
            releaseGL();
            return;
        }
        mGL = (GL10) mEglContext.getGL();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setupGL] " + w + " x " + h);
        }
    }

    /**
     * The GL of the pbuffer context, or null before setupGL, after releaseGL or when setup failed.
     */
    public GL10 getGL() {
        return mGL;
    }

    /**
     * Ends a frame: swaps the pbuffer so that the frame is complete before its pixels are read.
     */
    public void onDrawFrameEnd() {
        if (mEglSurface != null) {
            if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                Logger.e(TAG, "[onDrawFrameEnd] eglSwapBuffers failed, error " + mEgl.eglGetError());
            }
        }
    }

    /**
     * Releases the surface, the context and the display, on the thread that called setupGL.
     */
    public void releaseGL() {
        mGL = null;
        if (mEglDisplay == null) {
            return;
        }
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (mEglSurface != null) {
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglSurface = null;
        }
        if (mEglContext != null) {
            mContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
            mEglContext = null;
        }
        mEgl.eglTerminate(mEglDisplay);
        mEglDisplay = null;
    }
}
