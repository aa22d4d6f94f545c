/*
 * Draws the navigation map on the GL thread and layers a Real3d view over it while keeping that
 * view's flags in step with its events. Each frame draws the main map, then Real3d, then the small
 * map, all while holding NativeEnv.SyncObject, and only the parts whose flags allow it. The Real3d
 * viewport follows the surface size. Real3d is initialised when the surface is created and cleaned
 * up in onDestroy. The Real3d listener first hands each event to the registered handlers and then
 * updates the open and display flags that the frame loop reads.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 导航定制地图视图类。
 */
class NaviMapView extends MapView {
    public NaviMapView(final Context context) {
        super(context);
    }

    public NaviMapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviMapView(final Context context, final AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NaviMapView(Context context, boolean isMultipleTypeEngine, Rect viewport) {
        super(context, isMultipleTypeEngine, viewport);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        // drawBegin and drawEnd bracket the whole frame, and snapshotOnDrawFrame runs after the
        // native lock is released but before drawEnd.
        drawBegin();
        // Every native draw call runs under the shared native lock, the same lock NavigateArrow
        // takes for its native setters, so those calls cannot interleave with drawing.
        synchronized (NativeEnv.SyncObject) {
            if (null != mMineMap && mEnableRenderMap) {
                mMineMap.draw();
            }
            // Real3d draws only when all three flags are true: it is enabled, it is opened, and
            // event 5 has arrived.
            if (mEnableRenderReal3d && mIsOpenReal3d && mNeedDisplayReal3d) {
                // The viewport is pushed to Real3d on every frame, so a size change from
                // onSurfaceChanged takes effect on the next draw.
                Real3d.getInstance().setViewport(mReal3dViewport);
                Real3d.getInstance().draw(mReal3dViewport);
            }
            // The small map is drawn last, after the main map and Real3d.
            if (null != mSmallMineMap && mSmallMineMapVisiable) {
                mSmallMineMap.draw();
            }
        }
        snapshotOnDrawFrame(gl10);
        drawEnd();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        super.onSurfaceChanged(gl, width, height);
        // The viewport always covers the full surface, so a 1080x1920 surface gives Rect(0, 0,
        // 1080, 1920).
        mReal3dViewport.set(0, 0, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
        // Runs after the base class has set up the surface, so Real3d is initialised again, with a
        // new listener, each time the GL surface is recreated.
        initReal3d();
    }
    // 使能 mine 地图渲染
    public void enableRenderMap(boolean enable) {
        mEnableRenderMap = enable;
    }
    // mine 地图是否使能渲染
    public boolean isRenderMapEnabled() {
        return mEnableRenderMap;
    }
    // 使能 小地图渲染
    public void enableRenderSmallMap(boolean enable) {
        mSmallMineMapVisiable = enable;
    }
    // 小地图是否使能渲染
    public boolean isRenderSmallMapEnabled() {
        return mSmallMineMapVisiable;
    }
    //使能 Real3d 渲染
    public void enableRenderReal3d(boolean enable){
        mEnableRenderReal3d = enable;
    }
    //Real3d 是否使能渲染
    public boolean isRenderReal3dEnabled(){
        return mEnableRenderReal3d;
    }
    // 打开Real3d
    public void openReal3d() {
        mIsOpenReal3d = true;
        onNeedsDisplay();
    }
    // 关闭Real3d
    public void closeReal3d() {
        // Only the open flag is cleared here, not mNeedDisplayReal3d. A later openReal3d can
        // therefore draw again without waiting for a new event 5.
        mIsOpenReal3d = false;
        onNeedsDisplay();
    }
    // Real3d 是否打开
    public boolean isReal3dViewOpen() {
        return mIsOpenReal3d;
    }

    public void addReal3dEventHandler(Real3d.Listener eventHandler) {
        // ArrayList keeps duplicates, so a handler added twice is called twice, and each remove
        // call takes out only its first occurrence.
        mEventHandlers.add(eventHandler);
    }

    public void removeReal3dEventHandler(Real3d.Listener eventHandler) {
        mEventHandlers.remove(eventHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Real3d is cleaned up after the base class has finished its own teardown.
        Real3d.getInstance().cleanup();
    }

    private boolean mEnableRenderMap = true;             // 是否使能 Mine 地图渲染
    private boolean mEnableRenderReal3d = true;          //是否使能 Real3d 渲染

    private boolean mIsOpenReal3d = false;   // 是否显示 real3d
    /**
     * Set only by Real3d event 5 and cleared only by event 4. It gates drawing together with
     * mIsOpenReal3d.
     */
    private boolean mNeedDisplayReal3d = false;
    private Rect mReal3dViewport = new Rect();

    /**
     * Iterated by the Real3d listener, so a handler must not add or remove handlers from inside
     * its callback. If it did, the for-each loop would throw ConcurrentModificationException.
     */
    private ArrayList<Real3d.Listener> mEventHandlers = new ArrayList<Real3d.Listener>();

    private void initReal3d() {
        // init 3D
        Real3d.getInstance().init();
        Real3d.getInstance().setListener(new Real3d.Listener() {
            @Override
            public void onReal3dEvent(int event) {
                // Handlers run before the flags below change, so a handler that calls
                // isReal3dViewOpen sees the state from before the event.
                for (Real3d.Listener mEventHandler: mEventHandlers)
                {
                    mEventHandler.onReal3dEvent(event);
                }
                switch (event){
                    case 1: // 打开 Real3d
                        mIsOpenReal3d = true;
                        break;
                    case 5: // 可以显示 Real3d
                        mNeedDisplayReal3d = true;
                        break;
                    case 4: // 关闭并停止显示 Real3d
                        mIsOpenReal3d = false;
                        mNeedDisplayReal3d = false;
                        // Of the handled events, only event 4 also calls onNeedsDisplay, so that
                        // removing Real3d is reflected without waiting for another trigger.
                        onNeedsDisplay();
                        break;
                    default:
                        break;
                }
            }
        });
    }


}
