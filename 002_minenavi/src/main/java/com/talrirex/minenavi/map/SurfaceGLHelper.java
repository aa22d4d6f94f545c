package com.talrirex.minenavi.map;

import android.graphics.SurfaceTexture;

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
 * EGL for the map's own GL threads: an off-screen pbuffer surface of a fixed size for
 * OffscreenSurface, or a window surface on a SurfaceTexture for TextureViewRenderThread, each
 * with its own context. The context comes from SharedGLContext, so it shares GL resources with the
 * map views. All calls belong to the one thread that set it up, which then owns the context.
 */
class SurfaceGLHelper {
    private static final String TAG = "[SurfaceGLHelper]";
    /**
     * Value of EGL_OPENGL_ES2_BIT from EGL 1.4, which EGL10 does not define.
     */
    private static final int EGL_OPENGL_ES2_BIT = 4;
    /**
     * Value of EGL_OPENGL_ES3_BIT_KHR from the EGL_KHR_create_context extension; EGL10 has no
     * constant for it.
     */
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    /**
     * Contexts made here share GL resources with the map views.
     */
    private final SharedGLContext mContextFactory = new SharedGLContext();
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private GL10 mGL;

    /**
     * Creates the pbuffer surface of w x h pixels and makes it current on the calling thread. On
     * failure the error is logged, whatever was made is released and getGL returns null.
     */
    public void setupGL(int w, int h) {
        setup(null, w, h);
    }

    /**
     * Creates a window surface on surfaceTexture, or a w x h pbuffer when it is null, and makes it
     * current on the calling thread. On failure the error is logged, whatever was made is released
     * and false is returned.
     */
    boolean setup(SurfaceTexture surfaceTexture, int w, int h) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            Logger.e(TAG, "[setup] eglGetDisplay failed");
            // Cleared so that releaseGL, which returns at once on a null display, makes no EGL
            // calls for a display that was never initialised.
            mEglDisplay = null;
            return false;
        }
        // The EGL version is not needed, so a throwaway array receives it.
        if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
            Logger.e(TAG, "[setup] eglInitialize failed, error " + mEgl.eglGetError());
            mEglDisplay = null;
            return false;
        }
        // RGBA8888, so the map's transparent clear colour is kept; stencil for the mask drawers.
        int renderableType = NativeEnv.getGLVersion() >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT;
        // The surface type must match the surface created below, window or pbuffer, or surface
        // creation fails.
        int[] configSpec = {
                EGL10.EGL_SURFACE_TYPE, surfaceTexture != null ? EGL10.EGL_WINDOW_BIT : EGL10.EGL_PBUFFER_BIT,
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
            Logger.e(TAG, "[setup] no matching EGLConfig, error " + mEgl.eglGetError());
            // From here on the display is initialised, so every failure goes through releaseGL,
            // which terminates it.
            releaseGL();
            return false;
        }
        mEglConfig = configs[0];
        mEglContext = mContextFactory.createContext(mEgl, mEglDisplay, mEglConfig);
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            Logger.e(TAG, "[setup] eglCreateContext failed, error " + mEgl.eglGetError());
            // Nulled rather than left as EGL_NO_CONTEXT, so releaseGL does not try to destroy it.
            mEglContext = null;
            releaseGL();
            return false;
        }
        if (surfaceTexture != null) {
            mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surfaceTexture, null);
        } else {
            // w and h are used only for the pbuffer; a window surface takes its size from the
            // SurfaceTexture.
            int[] surfaceAttribs = {
                    EGL10.EGL_WIDTH, w,
                    EGL10.EGL_HEIGHT, h,
                    EGL10.EGL_NONE
            };
            mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, surfaceAttribs);
        }
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            Logger.e(TAG, "[setup] eglCreate(Window|Pbuffer)Surface failed, error " + mEgl.eglGetError());
            mEglSurface = null;
            releaseGL();
            return false;
        }
        // Draw and read surfaces are the same, so pixel reads see what was drawn.
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            Logger.e(TAG, "[setup] eglMakeCurrent failed, error " + mEgl.eglGetError());
            releaseGL();
            return false;
        }
        // Set only after every step succeeded, so a non-null getGL means the context is current on
        // this thread.
        mGL = (GL10) mEglContext.getGL();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setup] " + w + " x " + h);
        }
        return true;
    }

    EGLConfig getConfig() {
        return mEglConfig;
    }

    /**
     * The GL of the context, or null before setup, after releaseGL or when setup failed.
     */
    public GL10 getGL() {
        return mGL;
    }

    /**
     * Ends a frame: swaps the surface so that the frame is shown, or complete before its pixels
     * are read.
     */
    public void onDrawFrameEnd() {
        if (mEglSurface != null) {
            if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                Logger.e(TAG, "[onDrawFrameEnd] eglSwapBuffers failed, error " + mEgl.eglGetError());
            }
        }
    }

    /**
     * Releases the surface, the context and the display, on the thread that set them up.
     */
    public void releaseGL() {
        mGL = null;
        // A null display means setup never initialised it or release already ran, so repeated
        // calls are harmless.
        if (mEglDisplay == null) {
            return;
        }
        // Unbound first, so the surface and context are deleted at once rather than when they stop
        // being current.
        mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (mEglSurface != null) {
            mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
            mEglSurface = null;
        }
        if (mEglContext != null) {
            mContextFactory.destroyContext(mEgl, mEglDisplay, mEglContext);
            mEglContext = null;
        }
        // Terminated last, after the surface and context made on it are gone.
        mEgl.eglTerminate(mEglDisplay);
        mEglDisplay = null;
    }
}
