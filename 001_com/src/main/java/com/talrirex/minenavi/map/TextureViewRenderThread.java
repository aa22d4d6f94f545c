package com.talrirex.minenavi.map;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.SharedGLContext;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL render thread of a TextureMapView. It does for the view's TextureView what GLSurfaceView does
 * internally: it listens to the TextureView's SurfaceTexture, creates the EGL context (through
 * SharedGLContext, so the engine's GL resources are shared) and a window surface on it, and calls
 * the Renderer's onSurfaceCreated, onSurfaceChanged and onDrawFrame. Frames are drawn only on
 * demand, after requestRender or a size change.
 * <p>
 * As GLSurfaceView does by default, the EGL surface and context are released while paused or
 * while there is no SurfaceTexture, and made again (with onSurfaceCreated and onSurfaceChanged)
 * once both are back. When EGL cannot be set up the error is logged and the thread ends; the
 * other calls then only set flags that nobody reads.
 * </p>
 */
class TextureViewRenderThread extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "[TextureViewRenderThread]";
    private static final int EGL_OPENGL_ES2_BIT = 4;
    private static final int EGL_OPENGL_ES3_BIT_KHR = 0x40;

    /**
     * The renderer and the view are held weakly, as GLSurfaceView's thread holds its view, so this
     * thread does not keep them alive; once either has been collected the thread ends.
     */
    private final WeakReference<GLSurfaceView.Renderer> mRendererRef;
    private final WeakReference<TextureMapView> mMapViewRef;
    private final SharedGLContext mContextFactory = new SharedGLContext();

    /** Guards the state below; the render thread waits on it. */
    private final Object mLock = new Object();
    private SurfaceTexture mSurfaceTexture = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean mSizeChanged = false;
    private boolean mRequestRender = false;
    private boolean mPaused = false;
    private boolean mShouldExit = false;
    private boolean mExited = false;

    // EGL objects, made and used only on this thread (mEglSurface is also read under mLock).
    private EGL10 mEgl;
    private EGLDisplay mEglDisplay;
    private EGLConfig mEglConfig;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private GL10 mGl;

    /**
     * Registers the thread as the SurfaceTexture listener of textureView. Nothing is drawn before
     * the texture view's SurfaceTexture is available.
     */
    public TextureViewRenderThread(TextureView textureView, GLSurfaceView.Renderer renderer, TextureMapView mapView) {
        mRendererRef = new WeakReference<GLSurfaceView.Renderer>(renderer);
        mMapViewRef = new WeakReference<TextureMapView>(mapView);
        setName("MapRenderThread");
        // Like the view's timer thread, this one never keeps the process alive.
        setDaemon(true);
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    public void run() {
        try {
            guardedRun();
        } catch (InterruptedException e) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[run] interrupted");
            }
        } finally {
            synchronized (mLock) {
                releaseEgl();
                mExited = true;
                mLock.notifyAll();
            }
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            boolean created = false;
            boolean changed = false;
            int width;
            int height;
            synchronized (mLock) {
                while (true) {
                    if (mShouldExit || mRendererRef.get() == null || mMapViewRef.get() == null) {
                        return;
                    }
                    if ((mPaused || mSurfaceTexture == null) && mEglSurface != null) {
                        releaseEgl();
                        // Wakes onSurfaceTextureDestroyed, which waits for the surface to go.
                        mLock.notifyAll();
                    }
                    if (!mPaused && mSurfaceTexture != null
                            && (mEglSurface == null || mSizeChanged || mRequestRender)) {
                        break;
                    }
                    mLock.wait();
                }
                if (mEglSurface == null) {
                    if (!initEgl(mSurfaceTexture)) {
                        return;
                    }
                    created = true;
                    changed = true;
                }
                if (mSizeChanged) {
                    changed = true;
                    mSizeChanged = false;
                }
                width = mWidth;
                height = mHeight;
                mRequestRender = false;
            }

            GLSurfaceView.Renderer renderer = mRendererRef.get();
            if (renderer == null) {
                return;
            }
            if (created) {
                renderer.onSurfaceCreated(mGl, mEglConfig);
            }
            if (changed) {
                renderer.onSurfaceChanged(mGl, width, height);
            }
            renderer.onDrawFrame(mGl);
            if (!mEgl.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                Logger.e(TAG, "[run] eglSwapBuffers failed, error " + mEgl.eglGetError());
            }
        }
    }

    /**
     * Sets up EGL on the given SurfaceTexture and makes it current. On failure the error is
     * logged, whatever was made is released, and false is returned.
     */
    private boolean initEgl(SurfaceTexture surfaceTexture) {
        mEgl = (EGL10) EGLContext.getEGL();
        mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
            Logger.e(TAG, "[initEgl] eglGetDisplay failed");
            mEglDisplay = null;
            return false;
        }
        if (!mEgl.eglInitialize(mEglDisplay, new int[2])) {
            Logger.e(TAG, "[initEgl] eglInitialize failed, error " + mEgl.eglGetError());
            mEglDisplay = null;
            return false;
        }
        // RGBA8888, so the map's transparent clear colour is kept; stencil for the mask drawers.
        int renderableType = NativeEnv.getGLVersion() >= 3 ? EGL_OPENGL_ES3_BIT_KHR : EGL_OPENGL_ES2_BIT;
        int[] configSpec = {
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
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
            Logger.e(TAG, "[initEgl] no matching EGLConfig, error " + mEgl.eglGetError());
            releaseEgl();
            return false;
        }
        mEglConfig = configs[0];
        mEglContext = mContextFactory.createContext(mEgl, mEglDisplay, mEglConfig);
        if (mEglContext == null || mEglContext == EGL10.EGL_NO_CONTEXT) {
            Logger.e(TAG, "[initEgl] eglCreateContext failed, error " + mEgl.eglGetError());
            mEglContext = null;
            releaseEgl();
            return false;
        }
        mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglConfig, surfaceTexture, null);
        if (mEglSurface == null || mEglSurface == EGL10.EGL_NO_SURFACE) {
            Logger.e(TAG, "[initEgl] eglCreateWindowSurface failed, error " + mEgl.eglGetError());
            mEglSurface = null;
            releaseEgl();
            return false;
        }
        if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
            Logger.e(TAG, "[initEgl] eglMakeCurrent failed, error " + mEgl.eglGetError());
            releaseEgl();
            return false;
        }
        mGl = (GL10) mEglContext.getGL();
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[initEgl] done");
        }
        return true;
    }

    /**
     * Releases the EGL surface, context and display, if any. Runs on this thread only.
     */
    private void releaseEgl() {
        mGl = null;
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

    /**
     * 请求重绘一帧。
     */
    public void requestRender() {
        synchronized (mLock) {
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    /**
     * 暂停渲染，释放EGL surface和context。
     */
    public void onPause() {
        synchronized (mLock) {
            mPaused = true;
            mLock.notifyAll();
        }
    }

    /**
     * 恢复渲染，并重绘一帧。
     */
    public void onResume() {
        synchronized (mLock) {
            mPaused = false;
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    /**
     * Ends the thread and waits until it has released EGL. Must not be called on this thread.
     */
    public void onDestroy() {
        synchronized (mLock) {
            mShouldExit = true;
            mLock.notifyAll();
            while (!mExited) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    //*********************************************************** Implements TextureView.SurfaceTextureListener **************************************************************

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[onSurfaceTextureAvailable] width: " + width + ", height: " + height);
        }
        synchronized (mLock) {
            mSurfaceTexture = surface;
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            mLock.notifyAll();
        }
    }

    /**
     * Also called by TextureMapView for its RESIZE_WINDOW message. The next frame is drawn after
     * onSurfaceChanged with the new size.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[onSurfaceTextureSizeChanged] width: " + width + ", height: " + height);
        }
        synchronized (mLock) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            mLock.notifyAll();
        }
    }

    /**
     * Waits until the thread has released its EGL surface on the SurfaceTexture, then lets the
     * TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[onSurfaceTextureDestroyed]");
        }
        synchronized (mLock) {
            mSurfaceTexture = null;
            mLock.notifyAll();
            while (mEglSurface != null && !mExited) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
