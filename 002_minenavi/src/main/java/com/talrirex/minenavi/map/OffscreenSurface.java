/*
 * Renders a MineMap into an offscreen GL context on its own thread, and lets callers copy the
 * result into a Bitmap. start() spawns RenderThread, which sets up SurfaceGLHelper, registers this
 * object as the map's listener, applies the viewport and reports creation and size to the optional
 * Listener. It then loops: when onNeedsDisplay has raised mNeedRender it draws the map, calls the
 * Listener's onDrawFrame and ends the frame; otherwise it sleeps mRenderInterval ms. onPause and
 * onResume park and wake the loop through mLock. stop() raises mNeedStop, detaches from the map,
 * interrupts and joins the thread, then drops the map and recycles the bitmap.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView上使用GL线程来动态调用onDrawFrame()
 * OffscreenSurface新建一个线程来动态调用onDrawFrame()
 *
 * */
class OffscreenSurface implements MineMap.Listener {
    private static final String TAG = "[OffscreenRenderer]";
    /**
     * Created inside RenderThread.run, so it is null until the first start() has got that far;
     * screenShot skips the pixel read while it is null.
     */
    private SurfaceGLHelper mGlHelper;
    private Thread mRenderThread;
    /**
     * Raised by onNeedsDisplay and lowered by the loop just before drawing, so a request that
     * arrives during a draw produces one more frame.
     */
    private boolean mNeedRender = false;
    private boolean mNeedStop;
    /**
     * Milliseconds the loop sleeps when no frame is pending; a change made through
     * setRenderInterval takes effect at the next sleep.
     */
    private int mRenderInterval = 30;
    private int mWidth;
    private int mHeight;
    private MineMap mMineMap;
    private Listener mRenderer;
    private Bitmap mBitmap;
    private IntBuffer mIntBuffer;
    /**
     * Starts as the full surface (0, 0, w, h). It is reapplied to the map when the thread starts
     * and on onResume, and its left and top give the origin of the pixel read in snapshot.
     */
    private Rect mViewRect = new Rect();
    private Context mContext;

    private final Object mLock = new Object();
    private boolean mIsPaused = false;

    public OffscreenSurface(int w, int h, MineMap map) {
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "construct before, render is " + map);
        mWidth = w;
        mHeight = h;
        mViewRect.set(0, 0, w, h);
        mMineMap = map;
        this.mContext = mMineMap.getContext();
        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "construct after");
    }

    public MineMap getMineMap() {
        return mMineMap;
    }


    /**
     * Does nothing while a render thread already exists, so repeated calls never start a second
     * loop.
     */
    public void start() {
        if (mRenderThread == null) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[start] before");
            // Reset before the thread starts so a flag left from an earlier stop does not end the
            // new loop at once.
            mNeedStop = false;
            mRenderThread = new RenderThread();
            mRenderThread.start();
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[start] after");
        }
    }


    public void stop() {
        if (mRenderThread != null) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[stop] before");
            // Raised before the interrupt, so when the interrupt breaks the thread out of its
            // sleep or its pause wait, the loop condition sees the flag and exits.
            mNeedStop = true;
            mMineMap.removeListener(this);
            try {
                // The interrupt is what frees a thread parked in tryPauseThread, since stop() does
                // not notify mLock.
                mRenderThread.interrupt();
                mRenderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mRenderThread = null;
            // With the map dropped, a later start() builds a new MineMap from the saved context
            // inside run.
            mMineMap = null;
            releaseResources();
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[stop] after");
        }
    }


    public void setRenderInterval(int renderInterval) {
        mRenderInterval = renderInterval;
    }


    public void setListener(Listener listener) {
        mRenderer = listener;
    }


    /**
     * Needs a live map, so it cannot be called after stop(). The copy kept in mViewRect lets the
     * thread and onResume apply the viewport again.
     */
    public void setViewport(Rect rectVp) {
        mMineMap.setViewport(rectVp);
        mViewRect.set(rectVp);
    }

    private class RenderThread extends Thread {

        @Override
        public void run() {
            // The helper is set up on this thread, and the map's draw and every Listener callback
            // are made from this thread too.
            mGlHelper = new SurfaceGLHelper();
            mGlHelper.setupGL(mWidth, mHeight);
            // The map is null here only after an earlier stop(); the new map is created with this
            // surface.
            if(mMineMap==null){
                try {
                    mMineMap = new MineMap(mContext, OffscreenSurface.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mMineMap.addListener(OffscreenSurface.this);
            mMineMap.setViewport(mViewRect);
            if (mRenderer != null) {
                mRenderer.onSurfaceCreated(mGlHelper.getGL());
                mRenderer.onSurfaceChanged(mGlHelper.getGL(), mWidth, mHeight);
            }
            while (!mNeedStop) {
                tryPauseThread();
                if (mNeedRender) {
                    // Lowered before drawing rather than after, so a request set while drawFrame
                    // runs is kept.
                    mNeedRender = false;
                    drawFrame();
                    if (mRenderer != null)
                        mRenderer.onDrawFrame(mGlHelper.getGL());
                    mGlHelper.onDrawFrameEnd();
                }
                // Skips the sleep when a new frame was requested during drawing, so back-to-back
                // requests render without a pause between them.
                if (!mNeedRender && !mNeedStop) {
                    try {
                        Thread.sleep(mRenderInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mRenderer != null)
                mRenderer.onSurfaceDestroyed();
            mGlHelper.releaseGL();
        }

    }


    /**
     * Called on the render thread in this order: onSurfaceCreated, then onSurfaceChanged, then
     * onDrawFrame after each map draw, and onSurfaceDestroyed once the loop ends.
     */
    public interface Listener {
        void onSurfaceCreated(GL10 gl);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceDestroyed();

        void onDrawFrame(GL10 gl);
    }


    /**
     * Bitmap and buffer are sized once from the constructor size (w*h ints, e.g. 800x480 gives
     * 384000) and reused; after stop() a new bitmap is created on the next call.
     */
    public Bitmap screenShot() {
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            mIntBuffer = IntBuffer.allocate(mWidth * mHeight);
        }
        // If the render thread has not yet created the helper, the bitmap is returned without any
        // pixels being read.
        if (mGlHelper != null) {
            long ctm = System.currentTimeMillis();
            snapshot(mGlHelper.getGL(), mViewRect, mBitmap, mIntBuffer);
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "[screenShot] cost time is " + (System.currentTimeMillis() - ctm) + " ms");
        }
        return mBitmap;
    }


    public void onPause() {
            // Only raises the flag. The loop parks at its next tryPauseThread call, so a frame
            // already in progress still completes.
            mIsPaused = true;
    }

    /**
     * Waits once per call, and returns either after onResume's notifyAll or when stop() interrupts
     * the thread.
     */
    private void tryPauseThread() {
        synchronized (mLock) {
            if (mIsPaused) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void onResume() {
        synchronized (mLock) {
            if (mMineMap != null){
                // Applies the stored viewport again before waking the loop, so the first frame
                // after resuming uses it.
                mMineMap.setViewport(mViewRect);
            }
            mIsPaused = false;
            mLock.notifyAll();
        }
    }

    private void releaseResources() {
        // mIntBuffer is kept, but because mBitmap becomes null, the next screenShot allocates both
        // again.
        if (mBitmap != null)
            mBitmap.recycle();
        mBitmap = null;
    }

    private void drawFrame() {
        if (mMineMap != null)
            mMineMap.draw();
    }


    /**
     * Returns true only when pixels were read and copied into the bitmap. A null gl fails the
     * instanceof test and yields false, and any exception also yields false. The read starts at
     * the viewport's left and top and covers the bitmap's width and height as RGBA bytes, after
     * the buffer is rewound to position 0.
     */
    private boolean snapshot(GL10 gl, Rect rectVp, Bitmap bitmap, IntBuffer intBuffer) {
        boolean succ = false;
        try {
            if (!(gl instanceof GL10))
                return succ;
            long ctm = 0;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            intBuffer.position(0);
            if (MineNaviConfig.DEBUG)
                ctm = System.currentTimeMillis();
            gl.glReadPixels(rectVp.left, rectVp.top, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "glReadPixels: " + (System.currentTimeMillis() - ctm) + "(ms)");
            // Once stop() has been requested, the conversion is skipped and the bitmap keeps its
            // previous contents.
            if (!mNeedStop) {
                MapView.convertPixelToBitmap(intBuffer, bitmap);
                succ = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return succ;
    }

    @Override
    public void onNeedsDisplay() {
        // The only map callback this class acts on; the loop draws a frame on its next pass.
        mNeedRender = true;
    }

    /**
     * The remaining map callbacks are empty, so marker, overlay, POI, camera and data events are
     * ignored here.
     */
    public void onMrWillBeginNewFrame() {

    }

    public void onMarkerClicked(Marker annot, int nPart) {

    }

    public void onMarkerSelected(Marker annot) {

    }

    public void onMarkerDeselected(Marker annot) {

    }

    public void onOverlayClicked(Overlay overlay) {

    }

    public void onOverlaySelected(Overlay overlay, Point grabbedPoint) {

    }

    public void onOverlaySelectedNds(Overlay overlay, NdsPoint grabbedPoint) {

    }

    public void onOverlayDeselected(Overlay overlay) {

    }

    public void onPoiSelected(String poiName, Point grabbedPoint) {

    }

    public void onPoiDeselected(String poiName, Point grabbedPoint) {

    }

    public void onPoiSelectedNds(String poiName, NdsPoint grabbedPoint) {

    }

    public void onPoiDeselectedNds(String poiName, NdsPoint grabbedPoint) {

    }

    public void onPoiClicked(MapPoiDetail mapPoiDetail) {

    }

    public void onCameraChanged(int type) {

    }

    public void onGestureAnimationEvent(boolean started) {

    }

    public void onCameraAnimationEnded() {

    }

    public void onTileLoadingFinished() {

    }

    public void onGridTypesLoaded(int[] vec) {

    }

    public void onGridTypesReadyForDraw(int[] vec) {

    }

    public void onOnlineDataVersionChecked(boolean success) {

    }

    public void onUserRasterDataUpdated(int result) {

    }

    public void onTrafficEventIconClicked(int icon, TrafficEventInfo trafficEventInfo) {

    }

    public void onRouteExplorerLayerClicked(int id) {

    }

}
