package com.talrirex.minenavi.map;

import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.TextureView;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.opengles.GL10;

/**
 * GL render thread of a TextureMapView. It does for the view's TextureView what GLSurfaceView does
 * internally: it listens to the TextureView's SurfaceTexture, creates the EGL context and a window
 * surface on it through SurfaceGLHelper (so the engine's GL resources are shared), and calls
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

    /**
     * The renderer and the view are held weakly, as GLSurfaceView's thread holds its view, so this
     * thread does not keep them alive; once either has been collected the thread ends.
     */
    private final WeakReference<GLSurfaceView.Renderer> mRendererRef;
    private final WeakReference<TextureMapView> mMapViewRef;
    /** EGL on the SurfaceTexture, made and used only on this thread. */
    private final SurfaceGLHelper mGlHelper = new SurfaceGLHelper();

    /** Guards the state below; the render thread waits on it. */
    private final Object mLock = new Object();
    /**
     * These fields are read and written only while holding mLock.
     */
    private SurfaceTexture mSurfaceTexture = null;
    private int mWidth = 0;
    private int mHeight = 0;
    private boolean mSizeChanged = false;
    private boolean mRequestRender = false;
    private boolean mPaused = false;
    private boolean mShouldExit = false;
    private boolean mExited = false;
    /** Whether the EGL surface exists. */
    private boolean mHasEglSurface = false;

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
        // From here the TextureView calls the listener methods on the UI thread, while drawing
        // happens on this thread.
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
            // Runs on every way out, so EGL is released on this thread, and onDestroy and
            // onSurfaceTextureDestroyed, which wait for mExited, are woken.
            synchronized (mLock) {
                releaseEgl();
                mExited = true;
                mLock.notifyAll();
            }
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            // Kept in locals so that the renderer calls below can run after mLock has been
            // released.
            boolean created = false;
            boolean changed = false;
            int width;
            int height;
            synchronized (mLock) {
                while (true) {
                    // Checked first on every wake-up, so onDestroy or a collected renderer or view
                    // ends the thread even while it is paused.
                    if (mShouldExit || mRendererRef.get() == null || mMapViewRef.get() == null) {
                        return;
                    }
                    // Release happens here because an EGL context can be released only on the
                    // thread that made it current, which is this one.
                    if ((mPaused || mSurfaceTexture == null) && mHasEglSurface) {
                        releaseEgl();
                        // Wakes onSurfaceTextureDestroyed, which waits for the surface to go.
                        mLock.notifyAll();
                    }
                    // A frame is drawn only for a new EGL surface, a new size or a request;
                    // otherwise the thread waits instead of spinning.
                    if (!mPaused && mSurfaceTexture != null
                            && (!mHasEglSurface || mSizeChanged || mRequestRender)) {
                        break;
                    }
                    // wait releases mLock, so the callers can change the flags and notify.
                    mLock.wait();
                }
                if (!mHasEglSurface) {
                    // Uses the latest size. On failure the method returns and the finally block in
                    // run marks the thread exited.
                    if (!mGlHelper.setup(mSurfaceTexture, mWidth, mHeight)) {
                        return;
                    }
                    mHasEglSurface = true;
                    // A new surface always gets onSurfaceCreated and onSurfaceChanged before its
                    // first onDrawFrame, after a pause as well.
                    created = true;
                    changed = true;
                }
                if (mSizeChanged) {
                    changed = true;
                    mSizeChanged = false;
                }
                // Copied under the lock; a size change made during the frame sets mSizeChanged
                // again and is applied on the next round.
                width = mWidth;
                height = mHeight;
                // Cleared before drawing, so a request made during the frame causes one more
                // frame, and several such requests merge into one.
                mRequestRender = false;
            }

            // A strong reference is held for this frame only, so the renderer cannot be collected
            // while it is drawing.
            GLSurfaceView.Renderer renderer = mRendererRef.get();
            if (renderer == null) {
                return;
            }
            GL10 gl = mGlHelper.getGL();
            if (created) {
                renderer.onSurfaceCreated(gl, mGlHelper.getConfig());
            }
            if (changed) {
                renderer.onSurfaceChanged(gl, width, height);
            }
            renderer.onDrawFrame(gl);
            mGlHelper.onDrawFrameEnd();
        }
    }

    /**
     * Releases the EGL surface and context, if any. Runs on this thread only.
     */
    private void releaseEgl() {
        // Every caller holds mLock, and mHasEglSurface is what onSurfaceTextureDestroyed waits on.
        mGlHelper.releaseGL();
        mHasEglSurface = false;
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
            // Does not wait: the render thread releases EGL the next time it wakes.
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
            // Forces one frame after resuming, even when neither the size nor the surface changed.
            mRequestRender = true;
            mLock.notifyAll();
        }
    }

    /**
     * Ends the thread and waits until it has released EGL. Must not be called on this thread.
     */
    public void onDestroy() {
        // start must have been called before this, because only run sets mExited.
        synchronized (mLock) {
            mShouldExit = true;
            mLock.notifyAll();
            while (!mExited) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting; the render thread still exits
                    // on its own.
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
            // A new SurfaceTexture counts as a size change, so onSurfaceChanged receives its size.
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
            // Blocks the UI thread until guardedRun has released EGL; !mExited ends the wait once
            // the thread is gone. If the thread never made a surface, it does not wait at all.
            while (mHasEglSurface && !mExited) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // break rather than return, so true is still returned.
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
