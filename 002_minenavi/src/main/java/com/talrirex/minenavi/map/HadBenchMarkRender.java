/*
 * A View that also acts as the GLSurfaceView renderer for a native simulation render container,
 * and implements MineMap.Listener with every callback left empty. On each surface size change it
 * creates the container, or updates its viewport if it already exists, and resizes the native
 * screen. Each frame, under NativeEnv.SyncObject, it resets the container first if mNeedReset is
 * set and then renders. The flag is set when the container is created and can be set again by
 * setNeedReset.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 高精地图仿真渲染器
 */
class HadBenchMarkRender extends View implements GLSurfaceView.Renderer, MineMap.Listener {

    /* 调试 */
    private static final String TAG = "[Benchmark]";
    private static final long ONDRAWFRAME_TIMEOUT = 100;
    private final static int REFRESH = 0;
    private final static int IDLE = 1;
    private final static int NATIVE_CONDITION_LOCK = 2;
    private final static int PAUSE_GL_SURFACE_VIEW = 3;
    private final static int RESUME_GL_SURFACE_VIEW = 4;
    private final static int RESIZE_WINDOW = 5;
    private static boolean mEnableRecreateGLContext = true;
    /**
     * 模拟渲染容器的 native 句柄
     */
    private long mBenchmarkRender = 0;

    /**
     * 标识下一帧渲染前是否需要重置
     */
    private boolean mNeedReset = true;

    public HadBenchMarkRender(Context context, AttributeSet attrs) {
        // The three-argument constructor already calls init, so init runs twice on this path; it
        // only sets the same draw flag again.
        this(context, attrs, 0);
        init(context);
    }

    public HadBenchMarkRender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HadBenchMarkRender(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Clears the will-not-draw flag so the view's own drawing pass runs.
        setWillNotDraw(false);

    }

    private static native long nativeAlloc(int x, int y, int width, int height);

    private static native void nativeRender(long handle);

    private static native void nativeReset(long handle);

    private static native void nativeSetScreenHeight(int height);

    private static native void nativeSetViewPort(long R, int x, int y, int width, int height);

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * 创建模拟渲染容器, 已创建时只更新视口
     *
     * @param x      视口左边
     * @param y      视口上边
     * @param width  分辩率宽
     * @param height 分辩率高
     */
    public void createRender(int x, int y, int width, int height) {
        // Double-checked creation: the outer test skips the lock once the container exists, and
        // the inner test under the lock stops two threads from both allocating. A new container
        // sets mNeedReset, so the first frame resets it. The else branch only moves the viewport.
        if (mBenchmarkRender == 0) {
            synchronized (NativeEnv.SyncObject) {
                if (mBenchmarkRender == 0) {
                    mBenchmarkRender = nativeAlloc(x, y, width, height);
                    mNeedReset = true;
                }
            }
        } else {
            nativeSetViewPort(mBenchmarkRender, x, y, width, height);
        }
    }

    /**
     * 分辩率改变
     *
     * @param gl     gl
     * @param width  宽度
     * @param height 高度
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport always starts at the origin and covers the whole surface; for example, a
        // 1920x1080 surface gives createRender(0, 0, 1920, 1080).
        createRender(0, 0, width, height);
        NativeEnv.resizeScreen(width, height);
        nativeSetScreenHeight(height);
    }

    /**
     * 渲染一帧
     *
     * @param gl gl
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (NativeEnv.SyncObject) {
            // Frames drawn before onSurfaceChanged has created the container draw nothing.
            if (mBenchmarkRender != 0) {
                // The reset runs once per setting of the flag, on the render thread, just before
                // that frame's render.
                if (mNeedReset) {
                    nativeReset(mBenchmarkRender);
                    mNeedReset = false;
                }
                nativeRender(mBenchmarkRender);
            }
        }
    }

    /**
     * 外部通知仿真容器需要重置
     *
     * @param needResert 是否需要重置
     */
    public void setNeedReset(boolean needResert) {
        // Takes effect at the next onDrawFrame, which reads the flag under the native lock.
        this.mNeedReset = needResert;
    }

    /**
     * This and all the MineMap.Listener callbacks below have empty bodies, so map events sent to
     * this view are ignored.
     */
    @Override
    public void onNeedsDisplay() {

    }

    @Override
    public void onMrWillBeginNewFrame() {
    }

    @Override
    public void onMarkerClicked(Marker marker, int index) {

    }

    @Override
    public void onMarkerSelected(Marker marker) {

    }

    @Override
    public void onMarkerDeselected(Marker marker) {

    }

    @Override
    public void onOverlayClicked(Overlay overlay) {

    }

    @Override
    public void onOverlaySelected(Overlay overlay, Point pt) {

    }

    @Override
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint pt) {

    }

    @Override
    public void onOverlayDeselected(Overlay overlay) {

    }

    @Override
    public void onPoiSelected(String id, Point pt) {

    }

    @Override
    public void onPoiDeselected(String id, Point pt) {

    }

    @Override
    public void onPoiSelectedNds(String id, NdsPoint pt) {

    }

    @Override
    public void onPoiDeselectedNds(String id, NdsPoint pt) {

    }

    @Override
    public void onPoiClicked(MapPoiDetail poiDetail) {

    }

    @Override
    public void onCameraChanged(int cause) {

    }

    @Override
    public void onGestureAnimationEvent(boolean isStart) {

    }

    @Override
    public void onCameraAnimationEnded() {

    }

    @Override
    public void onTileLoadingFinished() {

    }

    @Override
    public void onGridTypesLoaded(int[] gridTypes) {

    }

    @Override
    public void onGridTypesReadyForDraw(int[] gridTypes) {

    }

    @Override
    public void onOnlineDataVersionChecked(boolean b) {

    }

    @Override
    public void onUserRasterDataUpdated(int layerType) {

    }

    @Override
    public void onTrafficEventIconClicked(int id, TrafficEventInfo trafficEventInfo) {

    }

    @Override
    public void onRouteExplorerLayerClicked(int layerType) {

    }
}
