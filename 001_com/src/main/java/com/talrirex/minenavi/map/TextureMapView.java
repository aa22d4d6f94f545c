/*
 * Hosts a map inside a TextureView and ties Android view events to MineMap objects drawn on a
 * separate render thread. The render thread calls back into the GLSurfaceView.Renderer methods
 * here: onSurfaceCreated builds the main map and an optional small map, onSurfaceChanged sizes
 * them, and onDrawFrame draws both and serves pending screenshots. A daemon timer thread posts
 * REFRESH messages to a weakly bound handler, which asks the render thread to draw only when
 * mNeedRefresh was raised by a map callback or by continuous-refresh mode. Touches are routed to
 * one of two MapGestureControllers, and taps come back through a listener to run marker, POI,
 * overlay and empty-space hit tests. Pause, resume and resize requests made while NativeEnv
 * reports its timer pump or message loop as active are reposted through the handler until they can
 * run.
 */
package com.talrirex.minenavi.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.SharedGLContext;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.util.Tools;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * MineMap View component 
 *
 */

public class TextureMapView extends ViewGroup implements MineMap.Listener, GLSurfaceView.Renderer, View.OnTouchListener {	
	
	/**
	 * Log tag prefix passed to every Logger call in this class.
	 */
	private static final String TAG = "[TextureMapView]";
	private static final long ONDRAWFRAME_TIMEOUT = 100;
	
	/**
	 * Message codes for MapViewHandler, numbered 0 to 6 in declaration order; any other code
	 * reaching the handler falls into its default branch, which runs cleanup.
	 */
	private static final int REFRESH = 0; // timer 刷新地图
	private static final int IDLE = REFRESH + 1; // 信息处理
	private static final int NATIVE_CONDITION_LOCK = IDLE + 1; // 渲染线程同步到主线程
	private static final int PAUSE_GL_SURFACE_VIEW = NATIVE_CONDITION_LOCK + 1;
	private static final int RESUME_GL_SURFACE_VIEW = PAUSE_GL_SURFACE_VIEW + 1;
	private static final int RESIZE_WINDOW = RESUME_GL_SURFACE_VIEW + 1;
    private static final int INIT = RESIZE_WINDOW + 1;
	
	/**
	 * Carries a surface and its new size inside a RESIZE_WINDOW message's obj, so the handler can
	 * forward all three values to the render thread.
	 */
	private static class SurfaceChangeParams {
		public SurfaceTexture surface;
		public int w;
		public int h;
		
		public SurfaceChangeParams(SurfaceTexture surface, int w, int h) {
			this.surface = surface;
			this.w = w;
			this.h = h;
		}
	}
	
	/**
	 * Static, so the setting is shared by every TextureMapView; onSurfaceCreated reads it to
	 * decide whether an invalid shared GL context is recreated before the map is built.
	 */
	private static boolean mEnableRecreateGLContext = true;
	private static boolean mIsFirstRecreateGLContext = true;
	
	/**
	 * Stored after init returns; read when onSurfaceCreated or createMineMap constructs MineMap
	 * instances.
	 */
	private Context mContext;
	
	/**
	 * Set to null by cleanup; most methods test it before touching mRenderThread, so a null here
	 * means the view has been torn down.
	 */
	private TextureView mTextureView = null;
	/**
	 * Started in init and driven through requestRender, onPause, onResume,
	 * onSurfaceTextureSizeChanged and onDestroy.
	 */
	private TextureViewRenderThread mRenderThread;
	
	/**
	 * Built on the render thread in onSurfaceCreated, so it is null before the first surface
	 * exists, after a failed creation and after cleanup; callers check for null before using it.
	 */
	protected MineMap mMineMap = null;	
	/**
	 * Created only when mNeedSmallMineMap is true, with its own listener and the viewport held in
	 * mSmallViewport.
	 */
	protected MineMap mSmallMineMap = null;
	/**
	 * Screen rectangle of the small map; a touch whose slot-0 position falls inside it goes to the
	 * small map when that map is visible and allowed to respond.
	 */
	private Rect mSmallViewport = new Rect(0, 0, 0, 0);
	/**
	 * Volatile because the touch and tap code on the UI thread reads it while other threads may
	 * change it.
	 */
	private volatile boolean mSmallMineMapEnableRespondEvent = false;
	/**
	 * Read once in onSurfaceCreated; changing it afterwards does not create or remove the small
	 * map.
	 */
	private boolean mNeedSmallMineMap = false;
	/**
	 * Decides whether onDrawFrame draws the small map and whether touches may be routed to it.
	 */
	protected volatile boolean mSmallMineMapVisiable = false;
	
	/**
	 * Raised by onNeedsDisplay, the small-map listener, continuous-refresh mode and the
	 * frame-timeout branch of the handler; refreshAtNeed consumes and clears it on the handler
	 * thread.
	 */
	private volatile boolean mNeedRefresh = false;
	/**
	 * When false, onNeedsDisplay clears mNeedRefresh instead of setting it, so main-map redraw
	 * requests are dropped.
	 */
	private boolean mEnableRefresh = true;
	
	/**
	 * 刷新、暂停/恢复渲染及初始化等消息都在handler中处理。
	 */
	private Handler mHandler = null;
	
	/**
	 * mIsPressOnMarker
	 */
	private volatile boolean mIsPressOnMarker = false;
	
	/**
	 * mIsPressOnPoi
	 */
	private volatile boolean mIsPressOnPoi = false;
	
	/**
	 * mIsPressOnPointsOverlay
	 */
	private volatile boolean mIsPressOnPointsOverlay = false;
	
	/**
	 * mClickOnPointsOverlaySpace
	 */
	private volatile boolean mClickOnPointsOverlaySpace = false;
	
	/**
	 * Set by onLongPress and cleared on ACTION_DOWN; ACTION_UP reads it to decide whether the
	 * long-press-up callbacks fire.
	 */
	private volatile boolean mLongPress = false;
	
	/**
	 * mIsPressOnTrafficEventIcon
	 */
	private volatile boolean mIsPressOnTrafficEventIcon = false;
		
	/**
	 * mIsEnableClickRegulation
	 */
	private boolean mIsEnableClickRegulation = true;
	
	/**
	 * 刷新计时器
	 */
	private Thread mTimerThread = null;
	
	/**
	 * mMapViewRefreshInterval
	 */
	private int mMapViewRefreshInterval = 16; //@see #setFrameRateLimit

    /**
     * mContinueRefreshInterval
     */
    private int mContinueRefreshInterval = 16;
    /**
     * When true, the timer thread sets mNeedRefresh on every tick, so a render is requested on
     * every tick whatever the map reports.
     */
    private boolean mIsContinueRefreshMapView = false;
	
	/**
	 * mNeedStop，标识是否需要结束刷新定时器
	 */
	private volatile boolean mNeedStop = false;
	
	/**
	 * mStartTime
	 */
	private long mStartTime = 0;
	
	//Snap shoot variables...
	/**
	 * mPixelsBuffer
	 */
	private IntBuffer mPixelsBuffer = null;
	
	/**
	 * mSnapBitmapReference
	 */
	private SoftReference<Bitmap> mSnapBitmapReference = null;
	
	/**
	 * mIsInFling
	 */
	private boolean mIsInFling = false;
	/**
	 * Raised by the first scroll of a touch sequence and lowered once the scroll is reported
	 * finished, either on finger lift or when the fling animation ends.
	 */
	private boolean mIsGestureMove = false;
	/**
	 * Makes onScrollStarted fire once per touch sequence; ACTION_UP sets it back to true.
	 */
	private boolean mIsFirstScroll = true;
	
	/**
	 * mDrawListeners
	 */
	private ArrayList<OnDrawListener> mDrawListeners = new ArrayList<OnDrawListener>();
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//Here is the built-in controls !
	private boolean mUseBuiltInControl = false;
	/**
	 * Only consulted when built-in controls exist; it also stops onCameraChanged from making a
	 * hidden compass visible again.
	 */
	private boolean mEnableShowBuiltInControl = true;
	
	/**
	 * The three built-in controls are created only when mUseBuiltInControl is true; otherwise they
	 * stay null unless set through the setters, which is why every use checks for null.
	 */
	protected ZoomView zoomView = null;
	protected CompassView compassView = null;
	protected ScaleView scaleView = null;
	/**
	 * Monitor for the NATIVE_CONDITION_LOCK handshake: the handler notifies whoever waits on it
	 * and then waits on it itself.
	 */
	private Object mMainThreadLock = new Object(); //同步锁。@see NATIVE_CONDITION_LOCK
	
	/**
	 * mAndroidLockActivated
	 */
	private volatile boolean mAndroidLockActivated = false;
	
	/**
	 * mOnDrawFrame
	 */
	private volatile boolean mOnDrawFrame = false;
	
	//判断是否执行更新操作的时候用到了。
	private volatile boolean mDrawFrameTimeout = false;
	/**
	 * When false and the previous frame timed out, the handshake raises mNeedRefresh so a new
	 * frame is requested.
	 */
	private volatile boolean mWatingForResponse = false;
	/**
	 * Target bitmap of a pending screenshot; it also serves as the monitor the requesting thread
	 * waits on until the render thread has filled it.
	 */
	private Bitmap mSnapShot = null;
	
	/**
	 * mNeedSnapShot
	 */
	private volatile boolean mNeedSnapShot = false;
	
	/**
	 * mIsOnPause
	 */
	private volatile boolean mIsOnPause = false;
	/**
	 * Written by the render thread with the result of the last pixel read and returned to the
	 * screenshot caller.
	 */
	private volatile boolean mSnapShotSucc = false;
	/**
	 * Region to read in GL coordinates, whose origin is the bottom-left corner of the surface.
	 */
	private volatile Rect mSnapViewRect = null;
	/**
	 * GL handle from the last onDrawFrame, reused by screenshots taken directly on the render
	 * thread.
	 */
	private GL10 mGl10 = null;
	//////////////////////////////////////////////////////////////////////////////////////////////
	//Touch Events
	private int[] mTouchIds = new int[10];
	/**
	 * Ten slots per array; slot 0 always holds the pointer used for the small-viewport hit test,
	 * with coordinates rounded to the nearest pixel by adding 0.5 before the int cast.
	 */
	private int[] mTouchXs = new int[10];
	private int[] mTouchYs = new int[10];
	/**
	 * Timestamp in nanoseconds and position of the last double tap, both written by
	 * GestureListener.onDoubleTap.
	 */
	private long mDoubleTapTime = 0;
	private float mDoubleTapPosX = 0;
	private float mDoubleTapPosY = 0;
	/**
	 * Screen position of the last single tap in whole pixels, used for the marker hit test.
	 */
	private Point mLastSingleClickPos = new Point();
	/**
	 * mGestureDetector
	 */
	private GestureDetector mGestureDetector = null;
	
	/**
	 * mIsDoubleOperationEnabled
	 */
	private boolean mIsDoubleOperationEnabled = true;
	
	/**
	 * mEnableZOrderOnTop
	 */
	private boolean mEnableZOrderOnTop = false;
    /**
     * Parsed from layout attributes alongside the z-order flag.
     */
    private boolean mEnableBackgroundTransparent = false;
	
	/**
	 * mEnableMSAA
	 */
	private boolean mEnableMSAA = true;
	
	/**
	 * Listens to gestures and transmits information to
     * another thread.
     */
	private MapGestureController mMapGestureController;
	/**
	 * Created only when a small map exists, and without a listener, so taps it recognises raise no
	 * callbacks here.
	 */
	private MapGestureController mSmallMapMapGestureController;
	/**
	 * Created lazily by the first two-finger tap and reused after that.
	 */
	private MapZoomController mMapZoomController = null;
	/**
	 * Event time of the first touch this view ever received; every time passed to a gesture
	 * controller is relative to it, so a first touch at 50000 ms and a later move at 50120 ms hand
	 * the controller 120.
	 */
	private long mFirstTouchTime = -1;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	//Listeners
    /**
	 * MineMap对象加载完成后，通知UI线程。
	 */
    private MapView.OnMapReadyListener onMapReadyListener = null;
	
    /**
	 * 监听地图长按事件。返回的是点击点的世界坐标。
	 */
    private MapView.OnMapLongClickListener onMapLongClickListener = null;
	
    /**
	 * 监听地图单击事件，返回的是点击点的世界坐标。
	 */
    private MapView.OnMapClickListener onMapClickListener = null;
	
	/**
	 * Created in onSurfaceCreated on the render thread after the map attempt, so it is null until
	 * the first surface exists.
	 */
	private UiSettings mUiSettings = null;
	/**
	 * Passed to the MineMap constructor by createMineMap, so it must be set before the surface is
	 * created to have any effect.
	 */
	private boolean mGlobeMap = true;

	/**
	 * Bundle kept from onCreate until onSurfaceCreated restores it into an existing map; it is
	 * then cleared so the restore runs once.
	 */
	@Nullable
    private Bundle savedInstanceState;

	/**
	 * 默认的手势响应。
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {		
		
		/**
		 * Left empty; long presses reach the map through the MapGestureController listener.
		 */
		@Override
		public void onLongPress(MotionEvent arg0) {
		}

		/**
		 * Marks that the finger moved and fires onScrollStarted only for the first scroll callback
		 * of a touch sequence.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mIsGestureMove = true;
			if (mIsFirstScroll) {
				onScrollStarted();
			}
			mIsFirstScroll = false;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
		
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return super.onDoubleTapEvent(e);
		}
		
		/**
		 * Records when and where the double tap happened; the zoom itself is driven by the gesture
		 * controller's double-tap callback.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			if (MineNaviConfig.DEBUG) {
				Logger.d(TAG, "onDoubleTap");
			}
			
			mDoubleTapTime = System.nanoTime();
			mDoubleTapPosX = event.getX(0);
			mDoubleTapPosY = event.getY(0);
            return true;
        }

        /**
         * Consumes the confirmed tap; tap handling runs through mapGestureControllerOnTap.
         */
        @Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
            return true;
        }
	}
	
	/**
	 * Android系统中handler是和线程（主要是UI线程）绑定的，而通过named class隐式引用了其外部类，可能引发资源泄露。
	 * 普通的内部类对象隐式的保存了外部类的一个引用，可以通过外部类.this来获取。
	 * 而匿名内部类也是同样的道理，继承了Handler的匿名内部类也会隐式的引用它的外部类对象。
	 * 通过使用弱引用的方式既可以引用外部类，而又可以避免发生内存泄露。
	 */
	static class MapViewHandler extends Handler {
		
		/**
		 * Weak reference so queued messages do not keep a discarded view alive; once it is
		 * collected every message is ignored.
		 */
		private WeakReference<TextureMapView> mMapView;
		
		public MapViewHandler(TextureMapView mapView) {
            mMapView = new WeakReference<TextureMapView>(mapView);
        }

        public void handleMessage(Message msg) {
        	TextureMapView mapView = mMapView.get();
        	if (mapView == null) { //为空，表示外部类已被GC。
        		return;
        	}
        	
        	switch (msg.what) {
			case IDLE:
				break;
			// Only requests a render if mNeedRefresh was raised since the last tick, and clears
			// it.
			case REFRESH:
					//当Activity Pause之后，有些update消息可能会在onPause之后才处理，导致mRenderThread为空。
					mapView.refreshAtNeed();
				break;
            // Handshake that runs only while mOnDrawFrame is set: it clears the flag, asks for a
            // redraw if the previous frame timed out and no response is awaited, wakes every
            // waiter, then blocks the handler thread on the same monitor until another notify
            // arrives.
            case NATIVE_CONDITION_LOCK:
                if (MineNaviConfig.DEBUG) {
                    Logger.i(2, TAG, "NATIVE_CONDITION_LOCK - mOnDrawFrame = " + mapView.mOnDrawFrame);
                }
                    synchronized (mapView.mMainThreadLock) {
                        if(mapView.mOnDrawFrame) {
                            mapView.mOnDrawFrame = false;
                            if(mapView.mWatingForResponse == false) {
                                if(mapView.mDrawFrameTimeout) {
                                    if (MineNaviConfig.DEBUG) {
                                        Logger.i(2, TAG, "NATIVE_CONDITION_LOCK this frame has been timeout!");
                                    }
                                    mapView.mNeedRefresh = true;
                                }
                            }
                            if (MineNaviConfig.DEBUG) {
                                Logger.i(2, TAG, "NATIVE_CONDITION_LOCK realhandleMessage - mOnDrawFrame = " + mapView.mOnDrawFrame);
                            }
                            //1.唤醒onDrawFrame线程绘制
                            if (MineNaviConfig.DEBUG) {
                                Logger.i(2, TAG, "NATIVE_CONDITION_LOCK Before - notifyAll");
                            }
                            //try to notify the others...
                            mapView.mDrawFrameTimeout = false;
                            mapView.mMainThreadLock.notifyAll();
                            if (MineNaviConfig.DEBUG) {
                                Logger.i(2, TAG, "NATIVE_CONDITION_LOCK After - notifyAll");
                            }
                            //2.锁住主线程等待绘制结束
                            try {
                                if (MineNaviConfig.DEBUG) {
                                    Logger.i(2, TAG, "NATIVE_CONDITION_LOCK Before - wait");
                                }
                                // Blocks the handler thread; it resumes only after another thread
                                // notifies mMainThreadLock or the thread is interrupted.
                                mapView.mMainThreadLock.wait();
                                if (MineNaviConfig.DEBUG) {
                                    Logger.i(2, TAG, "NATIVE_CONDITION_LOCK After - wait");
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                break;
			// While NativeEnv reports its timer pump or message loop as active, the message is
			// reposted, so the pause is retried on a later pass until neither is active.
			case PAUSE_GL_SURFACE_VIEW:
				//处于定时器同步线程时，如果发送消息则等待。
                if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
                	if(mapView.mTextureView != null) {
                		mapView.mRenderThread.onPause();
                	}
                } else {
                	sendEmptyMessage(PAUSE_GL_SURFACE_VIEW);
                }
                break;
			case RESUME_GL_SURFACE_VIEW:
				//处于定时器同步线程时，如果发送消息则等待。
                if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
                	if(mapView.mTextureView != null) {
                		mapView.mRenderThread.onResume();
                	}
                } else {
                	sendEmptyMessage(RESUME_GL_SURFACE_VIEW);
                }
                break;
            // The original message is recycled once handleMessage returns, so what and obj are
            // copied into a freshly obtained message before reposting.
            case RESIZE_WINDOW: {
                //处于定时器同步线程时，如果发送消息则等待。
                if (NativeEnv.isInTimerPump() || NativeEnv.isInRunMessageLoop()) {
                    Message m = obtainMessage();
                    m.what = msg.what;
                    m.obj = msg.obj;
                    sendMessage(m);
                } else {
                	if(mapView.mTextureView != null) {
                		SurfaceChangeParams params = (SurfaceChangeParams) msg.obj;
                		mapView.mRenderThread.onSurfaceTextureSizeChanged(params.surface, params.w, params.h);
                	}
                }
            } break;
            // Posted by onSurfaceCreated once the map exists, so style setup and the ready
            // callback run on the handler thread rather than the render thread.
            case INIT: {
                mapView.getMap().setDataUrlPrefix(SDKInitializer.getStyleUrlType(), BaseUrl.StyleUrl);
                mapView.getMap().setStyleClass("DEFAULT");
                
                //卫星图特殊处理。
                if (SDKInitializer.getStyleUrlType() == 6) {
                    if (SDKInitializer.isWmtsEnabled()) {
                    	mapView.getMap().enableWmts(true);
                    } else if (mapView.getMap().isWmtsEnabled()) {
                    	mapView.getMap().enableWmts(false);
                    }
                    mapView.getMap().setStyleClass("SATELLITE");
                    mapView.getMap().setSatelliteImageType(9, SDKInitializer.getSatelliteCoordType());
                    mapView.getMap().enableBaseSatelliteLayer(true);
                }
                
    			if (mapView.onMapReadyListener != null) {
    				mapView.onMapReadyListener.onMapReady(mapView.getMap());
    			}
            } break;
			// Any unrecognised message code tears the view down through cleanup.
			default:
				mapView.cleanup();
			}
        }
	}
	
	 /**
	  * init runs before mContext is assigned; init itself never reads mContext.
	  */
	 public TextureMapView(Context context) {
	        super(context);
	        init(context);
	        mContext = context;
	 }

	/**
	 * Attributes are parsed before init because init reads mUseBuiltInControl to decide whether
	 * the built-in controls are created.
	 */
	public TextureMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		parseAttributes(attrs);
		initSmallView(attrs);
		init(context);
		mContext = context;
	}
	 
	public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		parseAttributes(attrs);
		initSmallView(attrs);
		init(context);
		mContext = context;
	}
	
	/**
	 * Delegates with built-in controls turned off.
	 */
	public TextureMapView(Context context, boolean useSmallMapView, Rect smallViewPort) {
				
		this(context, useSmallMapView, smallViewPort, false);
		mContext = context;
	}
	
	/**
	 * Programmatic variant: the small map starts visible whenever one is requested, and its
	 * viewport is copied from the given rectangle.
	 */
	public TextureMapView(Context context, boolean useSmallMapView, Rect smallViewPort, boolean useBuilitInControl) {
        super(context, null);
        
        mNeedSmallMineMap = useSmallMapView;
        mUseBuiltInControl = useBuilitInControl;
        if (useSmallMapView){
            mSmallViewport.set(smallViewPort);
            mSmallMineMapVisiable = true;
        }
        init(context);
        mContext = context;
    }
	
	/**
	 * notifyMainThread
	 */
	private final void notifyMainThread() {
		// The handler performs the NATIVE_CONDITION_LOCK handshake on its own thread.
		mHandler.sendEmptyMessage(NATIVE_CONDITION_LOCK); //启动同步主线程
	}
	
	/**
	 * 初始化双屏。
	 */
	private final void initSmallView(AttributeSet attrs) {
		// Reads attributes with no namespace; missing viewport values default to 0, and an empty
		// rectangle contains no point, so such a small map never receives touches.
		mNeedSmallMineMap = attrs.getAttributeBooleanValue(null, "smallView", false);
        if (mNeedSmallMineMap) {
            mSmallViewport.left = attrs.getAttributeIntValue(null, "smallViewLeft", 0);
            mSmallViewport.top = attrs.getAttributeIntValue(null, "smallViewTop", 0);
            mSmallViewport.right = attrs.getAttributeIntValue(null, "smallViewRight", 0);
            mSmallViewport.bottom = attrs.getAttributeIntValue(null, "smallViewBottom", 0);
            mSmallMineMapEnableRespondEvent = attrs.getAttributeBooleanValue(null, "smallViewEnableEvent", false);
            mSmallMineMapVisiable = true;
        }
	}
	
	 /**
     * 初始化内置控制对象。
     * @param context
     */
    private void initBuiltInControl(Context context) {
        // Each control gets a back reference to this view before it is added.
        zoomView = new ZoomView(context);
        compassView = new CompassView(context);
        scaleView = new ScaleView(context);
        zoomView.setTextureMapView(this);
        compassView.setTextureMapView(this);
        scaleView.setTextureMapView(this);
        // Each file-name array is paired by position with the types array, so all three arrays
        // must keep the same length and order.
        String[] zoomOutFileNames = {"navicore/res/zoomout.png", "navicore/res/zoomout_disable.png", "navicore/res/zoomout_pressed.png"};
        String[] zoomInFileNames = {"navicore/res/zoomin.png", "navicore/res/zoomin_disable.png", "navicore/res/zoomin_pressed.png"};
        int[] types = {2, 1, 0};
        zoomView.setZoomOutBackground(zoomOutFileNames, types);
        zoomView.setZoomInBackground(zoomInFileNames, types);
        compassView.setBackground("navicore/res/compass.png");
        // Added after the TextureView, and a ViewGroup draws its children in order, so the
        // controls appear above the map.
        addView(zoomView);
        addView(compassView);
        addView(scaleView);
    }
    
    /**
     * 解析布局属性。
     * @param attrs
     */
    private void parseAttributes(AttributeSet attrs) {
    	// Reads attributes with no namespace; every flag defaults to false when absent.
    	mUseBuiltInControl = attrs.getAttributeBooleanValue(null, "useBuiltInControl", false);
    	mEnableZOrderOnTop = attrs.getAttributeBooleanValue(null, "enableZOrderOnTop", false);
        mEnableBackgroundTransparent = attrs.getAttributeBooleanValue(null, "enableBackgroundTransparent", false);
    }
    
	/**
	 * 
	 * @param context
	 */
	@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
	private final void init(Context context) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[init] gl es version is " + NativeEnv.getGLVersion());
		}
		
        // Fed every touch event in onTouch; its results only track scroll and double-tap state.
        this.mGestureDetector = new GestureDetector(context, new GestureListener());

		// The render thread starts right away; onSurfaceCreated and the other renderer callbacks
		// later run on it once the TextureView has a surface.
		mTextureView = new TextureView(context);
		mRenderThread = new TextureViewRenderThread(mTextureView, this, this);
		mRenderThread.start();
        
        // Touches are handled by onTouch on the view itself.
        this.setOnTouchListener(this);
        this.addView(mTextureView);
        
        // Built-in controls are created after the TextureView has been added, so they sit above
        // it.
        if (mUseBuiltInControl) {
        	initBuiltInControl(context);
        }
        
        // A Handler created without a Looper binds to the Looper of the constructing thread,
        // normally the UI thread.
        this.mHandler = new MapViewHandler(this);
        //启动刷新定时器
        /**
         * 该线程启动后每隔一定的时长就执行刷新消息的发送操作。
         */
        mTimerThread = new Thread() {            
            @Override
            public void run() {
                // One tick per interval: continuous mode sleeps mContinueRefreshInterval and
                // forces a refresh, otherwise it sleeps mMapViewRefreshInterval; at the default 16
                // ms that is roughly 62 REFRESH messages a second.
                while (!mNeedStop) {
                    try {
                        if (mIsContinueRefreshMapView) {
                            Thread.sleep(mContinueRefreshInterval);
                            mNeedRefresh = true;
                        } else {
                            Thread.sleep(mMapViewRefreshInterval);
                        }
                    } catch (InterruptedException e) {
                        if (MineNaviConfig.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                    // mNeedStop is checked again after the sleep, so no message is posted once
                    // cleanup has asked the loop to end.
                    if (!mNeedStop) {
                        mHandler.sendEmptyMessage(REFRESH);
                    }
                }
            }
        };
        mTimerThread.setName("MapTimerDaemon");
        // A daemon thread does not keep the process alive at exit.
        mTimerThread.setDaemon(true);
        mTimerThread.start();
	}
	
	/**
	 * 清理工作
	 */
	final void cleanup() {
		// The stop flag is set before the join so the timer loop ends within one sleep interval.
		mNeedStop = true;		
		try {
			mTimerThread.join();
		} catch (InterruptedException e) {
			if (MineNaviConfig.DEBUG) {
				e.printStackTrace();
			}
		}		

		// Drops every queued message so no REFRESH or lifecycle message runs against a
		// half-cleared view.
		if (mHandler != null) {
			mNeedRefresh = false;
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		// Both maps are cleared and released; mTextureView is then nulled, which the guards
		// throughout treat as a closed view.
		if (mSmallMineMap != null) {
			mSmallMineMap.clearAll();
			mSmallMineMap = null;
		}
		
		if (mMineMap != null) {
			mMineMap.clearAll();
			mMineMap = null;
		}
		
		mTextureView = null;
	}
	
	/**
	 * 生命周期的一种。
	 * @param savedInstanceState
	 */
	@UiThread
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// Keeps the bundle only if onSaveInstanceState marked it, and hands it to onSurfaceCreated
		// for a later restore.
		if (savedInstanceState != null && savedInstanceState.getBoolean("minenavi_savedState")) {
			this.savedInstanceState = savedInstanceState;
		}
	}
	
	/**
	 * 生命周期的一种。
	 * @param outState
	 */
	@UiThread
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// Nothing is written before the map exists, so a bundle saved that early is ignored by
		// onCreate.
		if (mMineMap != null) {
			outState.putBoolean("minenavi_savedState", true);
			outState.putParcelable("minenavi_cameraPosition", mMineMap.getWorldCenter());
			outState.putBoolean("minenavi_debugActive", SDKInitializer.isDebug());
			mUiSettings.onSaveInstanceState(outState);
        }
	}
	
	/**
	 * 生命周期的一种。
	 * @param savedInstanceState
	 */
	@UiThread
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Requires mUiSettings and mMineMap to be set; onSurfaceCreated calls it only after the
        // map was created.
        Point cameraPosition = savedInstanceState.getParcelable("minenavi_cameraPosition");
        mUiSettings.onRestoreInstanceState(savedInstanceState);
        if (cameraPosition != null) {
            mMineMap.setWorldCenter(cameraPosition);
        }
        SDKInitializer.debug(savedInstanceState.getBoolean("minenavi_debugActive"));
    }
	
    /**
     * 需要刷新时，对surface进行更新。
     * 调用过程为：主线程中设置需要重绘，定时器线程中执行，RenderThreadHandler进行更新。
     */
	private final void refreshAtNeed() {
		// The flag is cleared even when the view is torn down, so stale requests are dropped
		// rather than queued.
		if (mNeedRefresh) {
			if (mTextureView != null) {
				mRenderThread.requestRender();
			}
			mNeedRefresh = false;
		}
	}
	
	/**
	 * 请求渲染线程重绘。
	 */
	protected void requestRender(){
        if (mTextureView != null) {
            mRenderThread.requestRender();
        }
    }
	
    /**
     * 
     * @param l
     */
	public void addOnMapClickListener(MapView.OnMapClickListener l) {
		// Holds a single listener: each call replaces the previous one and null removes it.
		this.onMapClickListener = l;
	}
    
    /**
     * 
     * @param l
     */
	public void addOnMapLongClickListener(MapView.OnMapLongClickListener l) {
		// Holds a single listener: each call replaces the previous one and null removes it.
		this.onMapLongClickListener = l;
	}
	
    /**
     * This is called once when the MineNavi MineMap is ready to render.
     * The MineMap instance is provided by the callback.
     *
     * @param callback The callback to be invoked.
     */
    public final void addMapRenderCallback(MapView.OnMapReadyListener callback) {
    	// Holds a single callback, invoked from the INIT message after the map's style has been
    	// applied.
    	this.onMapReadyListener = callback;
    }
    
	/**
	 * 获取 UiSettings 的实例对象。
	 * @return the {@link UiSettings} object.
	 */
	public UiSettings getUiSettings() {
		return mUiSettings;
	}
	
	/**
	 * 设置是否支持立体地图。
	 * @param isGlobeMap
	 */
	public void enableGlobeMap(boolean isGlobeMap) {
		// Only read when the map is created, so it must be called before the surface exists.
		this.mGlobeMap = isGlobeMap;
	}
	
	/**
	 * 是否支持立体地图。
	 * @return
	 */
	public boolean isGlobeMap() {
		return this.mGlobeMap;
	}
		
	/**
	 * 获取地图实例。
	 * @return the {@link MineMap} object.
	 */
	public final MineMap getMap() {
		return mMineMap;
	}
	
	/**
	 * 获取小屏幕地图实例。
	 * @return the {@link MineMap} object.
	 */
	public final MineMap getSmallMineMap() {
		return mSmallMineMap;
	}
	
	/**
	 * 设定是否允许双屏响应事件。
	 * @param enable
	 */
	public final void enableSmallViewRespondEvent(boolean enable) {
		mSmallMineMapEnableRespondEvent = enable;
	}
	
	/**
	 * Returns a new rectangle on each call, in the coordinates filled in by getGlobalVisibleRect.
	 */
	public final Rect getViewRect() {
		Rect viewRect = new Rect();
		getGlobalVisibleRect(viewRect);
		return viewRect;
	}
	
	public void setSmallViewVisible(boolean enable) {
		// Does nothing without a small map or when the state does not change; otherwise it moves
		// the small map to foreground or background and flags a redraw for the next timer tick.
		if (mSmallMineMap != null && mSmallMineMapVisiable != enable) {
			mSmallMineMapVisiable = enable;
			mNeedRefresh = true;
			if (mSmallMineMapVisiable) {
				mSmallMineMap.switchToForeground();
			} else {
				mSmallMineMap.switchToBackground();
			}
		}
	}
	
	public void setSmallViewport(Rect rect) {
		// A null rectangle is ignored; set copies the values, so the caller's object is not
		// retained.
		if (rect != null) {
			mSmallViewport.set(rect);
			if (mSmallMineMap != null) {
		        mSmallMineMap.setViewport(mSmallViewport, false);
		    }
		}
	}
	
	public Rect getSmallViewport() {
		// Returns the live member, so changes made by the caller directly alter touch routing and
		// drawing.
		return mSmallViewport;
	}

	//******************************************************************************Implements MineMap.Listener*****************************************************************************
	
	/**
     * 当MineMap发现屏幕需要重绘时会调用该方法
	 */
	@Override
    public void onNeedsDisplay() {
		// Assigns rather than sets, so with refresh disabled a redraw request clears any pending
		// flag.
		mNeedRefresh = mEnableRefresh;
    }
	
	@Override
    public void onMrWillBeginNewFrame() {
    }
	
	@Override
    public void onMarkerClicked(Marker annot, int segidx) {
    }
	
	public void onMarkersClicked(Marker[] annot) {
	}

	//--------------------------------------------------- Marker --------------------------------------------------------
	@Override
    public void onMarkerSelected(Marker annot) {
		// The flag is read by the next tap and long press and cleared at the end of onSingleTap.
		mIsPressOnMarker = true;
    }
	
	@Override
    public void onMarkerDeselected(Marker annot) {
    }
	//--------------------------------------------------- Overlay --------------------------------------------------------
	
	/**
	 * onOverlayClicked
	 */
	@Override
    public void onOverlayClicked(Overlay annot) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onOverlayClicked]" + annot);
		}
    }
	
	/**
	 * onOverlaySelected
	 */
	@Override
    public void onOverlaySelected(Overlay annot, Point point) {
		// Sets the marker flag, so a selected overlay also suppresses the POI test and the
		// empty-space click in onSingleTap.
		mIsPressOnMarker = true;
    }

	/**
	 * onOverlayDeselected
	 */
	@Override
    public void onOverlayDeselected(Overlay annot) {
    }

	/**
	 * onOverlaySelectedNds
	 */
	@Override
    public void onOverlaySelectedNds(Overlay annot, NdsPoint ndsPoint) {
    }
	//--------------------------------------------------- Poi --------------------------------------------------------
	
	/**
	 * onPoiSelected
	 */
	@Override
    public void onPoiSelected(String name, Point point) {
    	if (MineNaviConfig.DEBUG) {
    		Logger.d(TAG, "[onPoiSelected]");
    	}
    }
	
	/**
	 * onPoiDeselected
	 */
	@Override
    public void onPoiDeselected(String name, Point point) {
    }

	/**
	 * onPoiSelectedNds
	 */
	@Override
    public void onPoiSelectedNds(String name, NdsPoint point) {
    }

	/**
	 * onPoiDeselectedNds
	 */
	@Override
    public void onPoiDeselectedNds(String name, NdsPoint point) {
    }
	
	/**
	 * onPoiClicked
	 */
	@Override
    public void onPoiClicked(MapPoiDetail poiDetail) {
		// onSingleTap calls this after it has already set the flag itself; external callers get
		// the same flag set.
		mIsPressOnPoi = true;
    }
	/**
	 * 地图状态改变后回调
	 * @param cameraChangeType 改变类型
	 */
	@Override
	public void onCameraChanged(int cameraChangeType) {
	    // The argument is a bit mask: bit 4 updates the compass and shows it if allowed, bit 2
	    // updates the scale and 0x80 updates the zoom control, so a value of 6 refreshes the
	    // compass and scale but not the zoom control.
	    if ((cameraChangeType & 4) == 4) {
	        if (compassView != null) {
	            if (compassView.getVisibility() != View.VISIBLE && mEnableShowBuiltInControl) {
	                compassView.setVisibility(View.VISIBLE);
	            }
	            float heading = mMineMap.getHeading();
	            compassView.updateHeading(heading);
	        }
	    }
	    if ((cameraChangeType & 2) == 2) {
	        if(scaleView != null) {
                scaleView.updateScale(mMineMap.getZoomLevel());
            }
	    }
	    if ((cameraChangeType & 0x80) == 0x80) {
	        if(zoomView != null) {
                zoomView.updateZoomLevel(mMineMap.getZoomLevel());
            }
	    }
	}

	@Override
	public void onCameraAnimationEnded() {
	    if (MineNaviConfig.DEBUG) {
	        Logger.i(TAG, "[onCameraAnimationEnded]");
	    }
	}

	@Override
	public void onGestureAnimationEvent(boolean begin) {
	    if (MineNaviConfig.DEBUG) {
	        Logger.i(TAG, "[onGestureAnimationEvent] " + begin);
	    }
	    // A fling ending after finger movement reports onScrollFinished(false); ACTION_UP reports
	    // true only when no fling is running, so each scroll is reported as finished once.
	    mIsInFling = begin;
	    if (!mIsInFling && mIsGestureMove) {
	    	onScrollFinished(false);
	    	mIsGestureMove = false;
	    }
	}
	
	@Override
	public void onTileLoadingFinished() {
	    
	}
	
	public void onGridTypesLoaded(int[] types) {
		
	}
	
	public void onGridTypesReadyForDraw(int[] types) {
		
	}

	@Override
	public void onOnlineDataVersionChecked(boolean upgrade) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onOnlineDataVersionChecked] begin, upgrade = " + upgrade);
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onOnlineDataVersionChecked] end");
		}
	}
	
	@Override
	public void onUserRasterDataUpdated(int imageSizeByte) {
	}
	
	@Override
	public void onTrafficEventIconClicked(int markerType, TrafficEventInfo eventInfo) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onTrafficEventIconClicked] type = " + markerType + ", info = "+ eventInfo);
		}
		mIsPressOnTrafficEventIcon = true;
	}
	
	@Override
	public void onRouteExplorerLayerClicked(int segmentWorldIndex) {

	}
	
	/**
	 * 滚动结束回调。
	 * @param isScroll 是否由抬起手指触发。
	 */
	public void onScrollFinished(boolean isScroll) {
		// Hook for subclasses: true means the finger was lifted without a fling, false means the
		// fling animation ended.
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onScrollFinished] isScroll = " + isScroll);
		}
	}
	
	/**
	 * onScrollStarted
	 */
	public void onScrollStarted() {
		// Hook for subclasses, called once per touch sequence on the first scroll.
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[onScrollStarted]");
		}
	}
	
	/**
	 * onSmallViewCameraChanged
	 * @param cameraChangeType
	 */
	public void onSmallViewCameraChanged(int cameraChangeType) {
		// Reached through mSmallMapListener whenever the small map's camera changes; subclasses
		// may override it.
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "onSmallViewCameraChanged");
		}
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only logs the size; viewport updates happen in onSurfaceChanged.
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "surfaceChanged -> width: " + w + "; height: " + h);
		}
	}
	
	//***************************************************************************************************************************************************

	/**
	 * drawBegin
	 */
	protected void drawBegin() {	
        //fire listeners.
		for (OnDrawListener listener : mDrawListeners) {
			// Runs on the render thread before any map is drawn, in the order listeners were
			// added.
			listener.onDrawBegin();
		}
	}

	/**
	 * drawEnd
	 */
	protected void drawEnd() {	
        //fire listeners.
		for (OnDrawListener listener : mDrawListeners) {
			// Runs on the render thread after both maps are drawn and any pending screenshot has
			// been read.
			listener.onDrawEnd();
		}
	}
	
	//*********************************************************** Implements GLSurfaceView.Renderer **************************************************************
    
    /**
     * onDrawFrame
     */
	public void onDrawFrame(GL10 gl) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "Begin onDrawFrame My Lock");
		}
		// Kept for tryScreenShotInRenderThread, which has no GL argument of its own.
		mGl10 = gl;
		// Clears to the colour set in onSurfaceCreated, fully transparent black.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		drawBegin();		
		//------------------------------------ Draw ---------------------------------------
		synchronized (NativeEnv.SyncObject) {
			if (mMineMap != null) {
				mMineMap.draw();
			}
			
			// The small map draws after the main map, so it appears on top of it.
			if (mSmallMineMapVisiable && mSmallMineMap != null) {
				mSmallMineMap.draw();
			}
		}		
		//用于截屏时读取pixels使用。
		snapshotOnDrawFrame(gl);
		//------------------------------------ Draw end ---------------------------------------
		drawEnd();
		
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "End onDrawFrame My Lock");
		}
	}
	
	/**
	 * onSurfaceChanged
	 */
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onSurfaceChanged] begin width: " + width + ", height: " + height);
		}

		// The native screen size is updated first; the main map then takes the whole surface while
		// the small map keeps its own rectangle.
		NativeEnv.resizeScreen(width, height);
		
		if (mMineMap != null) {
			mMineMap.setViewport(new Rect(0, 0, width, height));
		}

		if (mSmallMineMap != null) {
			mSmallMineMap.setViewport(this.mSmallViewport, false);
		}
		
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onSurfaceChanged] end");
		}
	}
	
	/**
	 * onSurfaceCreated
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onSurfaceCreated] - Begin");
		}
				
		// With recreation enabled, a new GL context is made only when the shared context is
		// reported invalid.
		if (mEnableRecreateGLContext) {
			if (!SharedGLContext.isContextValid()) {
				NativeEnv.recreateGlContext();
			}
		}
		
		// Transparent clear colour, so whatever lies behind the view shows through areas the maps
		// leave empty.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		try {
			// The map is built once; when the surface is recreated, for example after a pause, the
			// existing map is kept.
			if (mMineMap == null) {
				// Subclasses may override createMineMap; a null result falls back to the
				// two-argument constructor, which does not receive mGlobeMap, and the default
				// createMineMap ignores the rectangle.
				mMineMap = createMineMap(new Rect(getLeft(), getTop(), getRight(), getBottom()), this);
				if (mMineMap == null) {
                    mMineMap = new MineMap(mContext, this);
                }
                // The restrict-area renderer is set up before any tap can reach
                // onAllRestrictAreaTap.
                mMineMap.createRestrictAreaRender();
				if (mNeedSmallMineMap) {
					mSmallMineMap = new MineMap(mContext, mSmallMapListener, false);
					mSmallMineMap.setViewport(mSmallViewport);
				}
				// Initial sync so the built-in controls match the starting zoom level before any
				// camera change is reported.
				if(scaleView != null && zoomView != null){
                    float zoomLevel = mMineMap.getZoomLevel();
	                scaleView.updateScale(zoomLevel);
	                zoomView.updateZoomLevel(zoomLevel);
                }
			}
		} catch (InitializationException ie) {
            Logger.e(TAG, "Error on initializing MineMap");
            Logger.e(TAG, ie.getMessage());
            ie.printStackTrace();
            mMineMap = null;
            mSmallMineMap = null;
            mHandler.sendEmptyMessage(IDLE);
        } catch (Exception e) {
            e.printStackTrace();
            mMineMap = null;
            mSmallMineMap = null;
            mHandler.sendEmptyMessage(IDLE);
        }
		// Runs on the render thread after the map attempt; it does nothing when no map exists.
		initMapGestureController();
		// A new UiSettings is created on every call, including each surface recreation.
		mUiSettings = new UiSettings(this);
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onSurfaceCreated] - End");
		}
		// Restore runs only when both a saved bundle and a map exist, and only once.
		if (savedInstanceState != null && mMineMap != null) {
			onRestoreInstanceState(savedInstanceState);
			savedInstanceState = null;
		}
		if (mMineMap != null) {
			// INIT is posted only after a successful creation, so onMapReady never receives a null
			// map from here.
			mHandler.sendEmptyMessage(INIT);
		}
	}
	
	private void initMapGestureController() {
        // Each controller is created once; every listener callback is gated by
        // isAllGesturesEnabled and returns false.
        if (mMapGestureController == null && mMineMap != null) {
            mMapGestureController = new MapGestureController(mMineMap);
            mMapGestureController.setListener(new MapGestureController.Listener() {
                @Override
                public boolean mapGestureControllerOnTap(float screenPos0X, float screenPos0Y) {
                	if (mUiSettings.isAllGesturesEnabled()) {
                		onSingleTap(screenPos0X, screenPos0Y);
                	}
                    return false;
                }

                @Override
                public boolean mapGestureControllerOnDoubleTap(float screenPos0X, float screenPos0Y) {
                	if (mUiSettings.isAllGesturesEnabled()) {
                        // The tap is converted to a world point, a zoom-in centred on the tapped
                        // screen position is animated inside a begin and commit pair, and the
                        // world point goes to the onDoubleClick hook.
                        PointF pointF = new PointF(screenPos0X, screenPos0Y);
        				Point point = mMineMap.screen2World(pointF);
        				//显示动画
        				MapAnimator animator = mMineMap.getMapAnimator();
        				animator.beginAnimation();
        				animator.setZoomInAtScreenPos(pointF);
        				animator.commitAnimation();
        				onDoubleClick(point);
                    }
                    return false;
                }

                @Override
                public boolean mapGestureControllerOnLongPress(float screenPos0X, float screenPos0Y) {
                	if (mUiSettings.isAllGesturesEnabled()) {
                		onLongPress(screenPos0X, screenPos0Y);
                    }
                    return false;
                }

                @Override
                public boolean mapGestureControllerOnDoubleFingerTap(float screenPos0X, float screenPos0Y,
                                                                     float screenPos1X, float screenPos2Y) {
                	if (mUiSettings.isAllGesturesEnabled()) {
                		onDoubleFingerTap();	
                    }
                    return false;
                }

                @Override
                public void mapGestureControllerRequestStoppingExternalAnimations() {
                	if (mUiSettings.isAllGesturesEnabled()) {
                		onMapGestureControllerRequestStoppingExternalAnimations();
                    }
                }
            });
        }

        // The small map's controller gets no listener, so taps recognised inside the small
        // viewport raise no tap callbacks.
        if (mSmallMapMapGestureController == null && mSmallMineMap != null) {
            mSmallMapMapGestureController = new MapGestureController(mSmallMineMap);
        }
    }
	
	protected void onMapGestureControllerRequestStoppingExternalAnimations() {
        
    }
	
	/**
     * 单击处理，双屏可见且允许响应事件时由小屏地图处理。
     * @param x
     * @param y
     */
	private void onSingleTap(float x, float y) {		
		// Stored in whole pixels; the marker hit test below uses this point.
		mLastSingleClickPos.set((int) x, (int) y);
		
		PointF pointF = new PointF(x, y);
        Point point = new Point((int) x, (int) y);
        //非动画还是通知出来。
        if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
        	// Small-map branch: the world point goes to the click listener, the POI test runs
        	// first and a hit counts only when its label type is nonzero, then overlay,
        	// empty-space and route-layer hooks run against the small map.
        	Point mapPoint = mSmallMineMap.screen2World(pointF);
        	if (onMapClickListener != null) {
			    onMapClickListener.onMapClick(mapPoint);
			}
            mSmallMineMap.setSingleClickMapPoint(mapPoint);
            Overlay annot = mSmallMineMap.hitTestOverlay(point);
            /** poi逻辑 */
			MapPoiDetail mapPoiDetail = mSmallMineMap.hitTestPoi(point);
			if (mapPoiDetail != null && mapPoiDetail.poiLabelType != 0) {
				mIsPressOnPoi = true;
			} else {
				mIsPressOnPoi = false;
			}
			
			if (mIsPressOnPoi) { //Poi clicked
				onPoiClicked(mapPoiDetail);
			}
			
			//Check infomatin was pressed...
			mIsPressOnPointsOverlay = mSmallMineMap.isPressOnPointsOverlay();
            mClickOnPointsOverlaySpace = mSmallMineMap.isClickOnPointsOverlaySpace();
			// An overlay counts as clicked only when no POI, marker or points overlay was hit and
			// no POI detail came back.
			if (!mIsPressOnPoi && !mIsPressOnMarker && !mIsPressOnPointsOverlay && mapPoiDetail == null && annot != null) {
				//Overlay was clicked if not pressed on other elements...
				onOverlayClicked(annot);
			}
			
            // Empty-space click: nothing else hit, and either no points overlay was pressed or its
            // empty area was; a press on a points overlay's empty area therefore still counts as
            // space.
            boolean clickOnSpace = ((!mIsPressOnMarker) && (!mIsPressOnPoi) && mapPoiDetail == null && (!mIsPressOnTrafficEventIcon)) && 
            		((!mIsPressOnPointsOverlay) || (mClickOnPointsOverlaySpace));
			onSingleClick(mSmallMineMap.screen2World(pointF), clickOnSpace);
			onSingleClickNds(mSmallMineMap.screen2WorldNds(pointF), clickOnSpace);
			int segmentWorldIndex = mSmallMineMap.hitTestRouteExplorerLayer(pointF);
			if(segmentWorldIndex >= 0){
			    onRouteExplorerLayerClicked(segmentWorldIndex);
			}
            // The small map's points-overlay flags are reset so the next tap starts from false.
            mSmallMineMap.setPressOnPointsOverlay(false);
            mSmallMineMap.setClickOnPointsOverlaySpace(false);
        } else if (mMineMap != null) {
        	//Click on any restrict area...
        	if (mIsEnableClickRegulation) {
        		// A tap on a restrict area consumes the whole event; only the marker and POI flags
        		// are cleared before returning, the rest are cleared at the end of a later tap.
        		if (mMineMap.onAllRestrictAreaTap(point.x, point.y)) {
                	//clear state.
                	mIsPressOnMarker = false;
                    mIsPressOnPoi = false;
                    return;
                }
			}
        	//////////////////////////////////////////////////////////////////////////////////////////
        	//Event Stack：Poi, Marker, Overlay, Space.
        	Point mapPoint = mMineMap.screen2World(pointF);
        	if (onMapClickListener != null) {
			    onMapClickListener.onMapClick(mapPoint);
			}
            mMineMap.setSingleClickMapPoint(mapPoint);
            Overlay annot = mMineMap.hitTestOverlay(point);
            
        	//first , test marker which was clicked ...
        	float scale = mMineMap.getDpiFactor();//dpi;
        	// A square with half-side equal to the DPI factor around the tap; with factor 3 and a
        	// tap at (100, 200) it spans (97, 197) to (103, 203) and is handed to the marker's own
        	// hit test.
        	Rect markerRect = new Rect((int) (point.x - scale), (int) (point.y - scale), (int) (point.x + scale), (int) (point.y + scale));
            Marker[] markers = mMineMap.hitTestMarkers(mLastSingleClickPos);
            // markers[0] is taken as the highest-priority hit; every hit marker is also passed to
            // onMarkersClicked.
            if (markers != null && markers.length > 0) {
            	//确定是否点击到Marker。
                mIsPressOnMarker = true;
                //只取最前面第一个优先级最高的处理。
                onMarkerClicked(markers[0], markers[0].hitTest(markerRect));
                onMarkersClicked(markers);
            }
            
            /** poi逻辑 */
			MapPoiDetail mapPoiDetail = null; 
			// When a marker was hit the POI test is skipped, so mapPoiDetail stays null.
			if (!mIsPressOnMarker) { //不在点击标记队列之内
				mapPoiDetail = mMineMap.hitTestPoi(point);
				if (mapPoiDetail != null && mapPoiDetail.poiLabelType != 0) {
					mIsPressOnPoi = true;
				}

				if (mIsPressOnPoi) { //Poi clicked
					onPoiClicked(mapPoiDetail);
				}
			}
			
			//Check infomatin was pressed...
            mIsPressOnPointsOverlay = mMineMap.isPressOnPointsOverlay();
            mClickOnPointsOverlaySpace = mMineMap.isClickOnPointsOverlaySpace();
			// An overlay counts as clicked only when no marker, POI or points overlay was hit and
			// no POI detail came back.
			if (!mIsPressOnMarker && !mIsPressOnPoi && !mIsPressOnPointsOverlay && mapPoiDetail == null && annot != null) {
				//Overlay was clicked if not pressed on other elements...
				onOverlayClicked(annot);
			}

            /**最后确定单击空位置事件的合理性*/
            boolean clickOnSpace = ((!mIsPressOnMarker) && (!mIsPressOnPoi) && mapPoiDetail == null && (!mIsPressOnTrafficEventIcon))
                    && ((!mIsPressOnPointsOverlay) || (mClickOnPointsOverlaySpace));
			onSingleClick(mMineMap.screen2World(pointF), clickOnSpace);
			onSingleClickNds(mMineMap.screen2WorldNds(pointF), clickOnSpace);
			// A non-negative segment index means a route-explorer segment was tapped.
			int segmentWorldIndex = mMineMap.hitTestRouteExplorerLayer(pointF);
			if(segmentWorldIndex >= 0){
			    onRouteExplorerLayerClicked(segmentWorldIndex);
			}
            mMineMap.setPressOnPointsOverlay(false);
            mMineMap.setClickOnPointsOverlaySpace(false);
        }
        //clear state.
        mIsPressOnMarker = false;
        mIsPressOnPoi = false;
        mIsPressOnTrafficEventIcon = false;
        mIsPressOnPointsOverlay = false;
        mClickOnPointsOverlaySpace = false;
	}
	
	
	/**
	 * 
	 * @param screenPos0X
	 * @param screenPos0Y
	 */
	private void onLongPress(float screenPos0X, float screenPos0Y) {
		// The flag lets ACTION_UP fire the matching long-press-up callbacks.
		mLongPress = true;
		if (mMineMap != null && onMapLongClickListener != null) {
			Point point = mMineMap.screen2World(new PointF(screenPos0X, screenPos0Y));
			// The single-argument callback fires only when the press was not on a marker; the
			// two-argument form always fires and carries the marker flag.
			if (!mIsPressOnMarker) {
				onMapLongClickListener.onLongPressDown(point);
			}
			onMapLongClickListener.onLongPressDown(point, mIsPressOnMarker);
		}
	}
	
	private void onDoubleFingerTap() {
		// Created on first use and bound to the main map.
		if(mMapZoomController == null)
			mMapZoomController = new MapZoomController(mMineMap);
		
		float zoomStep = 0.2f;
		// Subtracts 0.2 and rounds down, so the result is always at least 0.2 lower and a whole
		// level: 12.5 gives 12, 12.1 gives 11 and 12.0 gives 11.
		float newZoomLevel = (float)Math.floor(mMineMap.getZoomLevel() - zoomStep);
		
		mMapZoomController.setAnimationDuration(0.3f);
		// The controller starts from the current zoom level so the animation begins where the map
		// is.
		mMapZoomController.setZoomLevel(mMineMap.getZoomLevel());
		NdsPoint worldCenter = mMineMap.getWorldCenterNds();
		// The zoom is anchored at the screen position of the world centre, rounded to the nearest
		// pixel by adding 0.5.
		PointF worldCenterScreen = mMineMap.world2screenNds(worldCenter);
		mMapZoomController.zoomToTargetLevelAtPoint(newZoomLevel, new Point((int) (worldCenterScreen.x + 0.5f),
                (int) (worldCenterScreen.y + 0.5f)));
		
		onDoubleFingerClicked();
	}
	
	/**
	 * 设置是否使能点击红绿灯事件。
	 * @param isEnable
	 */
	public void enableRegulationIconClicked(boolean isEnable) {
		// When true, single taps are first tested against restrict areas, and a hit ends the tap
		// there.
		mIsEnableClickRegulation = isEnable;
	}
	
	/**
	 * onPause
	 */
	public void onPause() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onPause] before");
		}
		
        //处于定时器同步线程时，如果发送消息则等待。
		if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
            if (mRenderThread != null) {
            	mRenderThread.onPause();
            }
        } else {
        	mHandler.sendEmptyMessage(PAUSE_GL_SURFACE_VIEW);
        }

		// Both maps go to background and compact their caches; the small map only when it is
		// visible.
		if (mMineMap != null) {
			mMineMap.switchToBackground();
			mMineMap.compactCache();
		}
		
		if (mSmallMineMap != null && mSmallMineMapVisiable) {
			mSmallMineMap.switchToBackground();
			mSmallMineMap.compactCache();
		}
		
		// While set, onTouch returns false and screenshot requests resume the render thread for
		// the duration of the capture.
		mIsOnPause = true;
		
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onPause] after");
		}
	}
	
	/**
	 * onResume
	 */
	public void onResume() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onResume] before");
		}
		
		// The maps return to foreground before the render thread resumes, the reverse of the pause
		// order.
		if (mSmallMineMap != null && mSmallMineMapVisiable) {
			mSmallMineMap.switchToForeground();
		}
		
		if (mMineMap != null) {
			mMineMap.switchToForeground();
		}
		
        // Same deferral rule as onPause, using RESUME_GL_SURFACE_VIEW.
        if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
            if (mRenderThread != null) {
            	mRenderThread.onResume();
            }
        } else {
        	mHandler.sendEmptyMessage(RESUME_GL_SURFACE_VIEW);
        }
                
        mIsOnPause = false;
        
        if (MineNaviConfig.DEBUG) {
        	Logger.d(TAG, "[onResume] after");
        }
	}
	
	/**
	 * pauseGLSurfaceView
	 */
	protected void pauseGLSurfaceView() {
        //处于定时器同步线程时，如果发送消息则等待。
		if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
            // Same deferral rule as onPause, without the map background and cache steps.
            if (mRenderThread != null) {
            	mRenderThread.onPause();
            }
        } else {
        	mHandler.sendEmptyMessage(PAUSE_GL_SURFACE_VIEW);
        }
	}
	
	/**
	 * resumeGLSurfaceView
	 */
	protected void resumeGLSurfaceView() {
		// Same deferral rule as onResume, without the map foreground steps.
		if (!NativeEnv.isInTimerPump() && !NativeEnv.isInRunMessageLoop()) {
            if (mRenderThread != null) {
            	mRenderThread.onResume();
            }
        } else {
        	mHandler.sendEmptyMessage(RESUME_GL_SURFACE_VIEW);
        }
	}
	
	/**
	 * onDestory
	 */
	public void onDestroy() {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onDestroy] Begin cleanup native resource.");
		}
        // Only the render thread is destroyed here; the maps are released by cleanup, run from
        // finalize or the handler's default branch.
        if (mRenderThread != null) {
        	mRenderThread.onDestroy();
        }
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[onDestroy] End cleanup native resource.");
		}
	}
	
	/**
     * 按相同的测量规格测量所有子View。
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child gets the parent's own measure specs, so each child is measured at the full
		// size offered to this view.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
     * 
     * @param changed
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	    
        // Each child except the built-in zoom control is stretched to the parent's bounds; the
        // zoom control is placed at its corner further down.
        int count = this.getChildCount();
        //逐个根据子View的特点布局。
        for (int i = 0; i < count; i++) {
            View view = this.getChildAt(i);
            if (view == zoomView && this.mUseBuiltInControl) continue; // laid out at its corner below
            view.layout(left, top, right, bottom);
        } 
        
        // buttonWidth is 44 dp in pixels: at 480 dpi it is 480 × 44 / 160 = 132.
        float dpi = getResources().getDisplayMetrics().densityDpi;
        int buttonWidth = (int)(dpi * 44/160);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        
        // The TextureView is laid out again from the origin to this view's own size, overriding
        // the bounds given to it in the loop above.
        if (mTextureView != null) {
        	mTextureView.measure(0, 0);
        	mTextureView.layout(0, 0, this.getWidth(), this.getHeight());
        }
                
        //竖排 180,44
        if (zoomView != null && this.mUseBuiltInControl) {//设置在右下角
            // Orientation 1 of the zoom control gets a taller box; in portrait at 480 dpi in a
            // 1080 × 1920 view its top is 1920 − 480 × 183 / 160 = 1371, giving (780, 1371, 1040,
            // 1920).
            if(landscape){
                if (zoomView.getOrientation() == 1) {
                    zoomView.layout(right - buttonWidth * 2 - 50, bottom - (int)(dpi * 183/160), right - buttonWidth  - 50, bottom);
                }else {
                    zoomView.layout(right - buttonWidth * 2 - 300, bottom - (int)(dpi * 124/160), right - buttonWidth  - 50, bottom);
                }
            }else{
                if (zoomView.getOrientation() == 1) {
                    zoomView.layout(this.getWidth() - 300, this.getHeight() - (int)(dpi * (99 + 44 + 40)/160), 
                            this.getWidth() - 40, this.getHeight());
                }else {
                    zoomView.layout(right - 300, bottom - (int)(dpi * 124/160), right - 40, bottom);
                }                
            }
        }
        
        if (compassView != null && this.mUseBuiltInControl) {
        	int heightTemp = compassView.getMeasuredHeight();
			int widthTemp = compassView.getMeasuredWidth();
			// The compass sits at fixed pixel offsets (40, 120) from the top-left, sized by its
			// measured size.
			compassView.layout(40, 120, 40+widthTemp, 120+heightTemp);
        }
        
        if (scaleView != null && this.mUseBuiltInControl) {//设置在右下角
            if(landscape) {
                
                // The scale bar spans from 75 dp to 48 dp above the bottom: at 480 dpi that is 225
                // to 144 pixels.
                scaleView.layout(right - 360, bottom - (int)(dpi * 75/160), right - buttonWidth  - 50, bottom - (int)(dpi * 48/160));
             
            }else {
                scaleView.layout(this.getWidth() - 360, this.getHeight() - (int)(dpi * 75/160), this.getWidth() - 40, this.getHeight() - (int)(dpi * 48/160));
            }
        }
	}

    //*********************************************************** Android Native **************************************************************	
	/**
	 * 对象回收时释放资源。
	 */
	@Override
    protected void finalize() throws Throwable {
		if (MineNaviConfig.DEBUG) {
			Logger.d(TAG, "[finalize]");
		}
    	// cleanup runs even when the view was never explicitly torn down; super.finalize runs in
    	// the finally block whatever cleanup throws.
    	try {
	    	//------------------------------- Free memory -------------------------------
			cleanup();
    	} finally {
    		super.finalize();
    	}
    }
	
	//*********************************************************** Listen to touch Events **************************************************************
	
	private Marker dragMarker = null;
	
	/**
     * Touch Events.
     */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Recorded once for the view's lifetime; every later event time is handed to the
		// controllers as an offset from it.
		if (mFirstTouchTime == -1) {
			mFirstTouchTime = event.getEventTime();
		}      
        // With no map or after cleanup the event is consumed and ignored.
        if (mMineMap == null || mNeedStop) {
        	if (MineNaviConfig.DEBUG) {
        		Logger.e(TAG, "[onTouch] -> MineMap is null!");
			}
        	return true;
        }     
        
        // While paused the event is not consumed, so it is never dispatched to the map.
        if (mIsOnPause) { //如果surface destroyed,此时尝试分发事件，容易导致问题。
        	return false;
        }
                
        // 手势检测，如果能检测到手势，会通过GestureListener类中的on***方法处理。
        // 如果没有检测到手势，会进入switch块匹配其他事件。
        // 这里需要一直调用检测两指和多指事件，所以先不返回值，走到switch块，消除手指事件。
        if (this.mGestureDetector.onTouchEvent(event)) {
        }
        
        //事件分发。
        MineMap.OnMarkerDragListener markerDragListener = mMineMap.getOnMarkerDragListener();
        int count = event.getPointerCount();
        // With two-finger operation disabled, any event carrying exactly two pointers is left
        // unconsumed.
        if (!mIsDoubleOperationEnabled && count == 2) {
        	return false;
        }
        
        final int actionAndIndex = event.getAction();
        // The low byte holds the action and the higher bits the pointer index: a second finger
        // going down gives 0x0105, so action 5 with index 1.
        final int action = actionAndIndex & MotionEvent.ACTION_MASK;
        switch (action) {
            // A new sequence clears the long-press flag, records pointer 0 and starts a marker
            // drag when a marker lies under the finger.
            case MotionEvent.ACTION_DOWN:
            	mLongPress = false;
            	if (MineNaviConfig.DEBUG){
                	Logger.d(TAG, "ACTION_DOWN");
                }       
                mTouchIds[0] = event.getPointerId(0);
                mTouchXs[0] = (int) (event.getX(0) + 0.5f);
                mTouchYs[0] = (int) (event.getY(0) + 0.5f);
                
                //判断是否按在Marker图标上。
                Marker[] markers = mMineMap.hitTestMarkers(new Point(mTouchXs[0], mTouchYs[0]));
                if (markers != null && markers.length > 0) {
                	//只取最前面第一个优先级最高的处理。
                	dragMarker = markers[0];
                	if (markerDragListener != null) {
                		markerDragListener.onMarkerDragStart(dragMarker);
                	}
                }
                
                // Small viewport hit with the small map visible and responsive sends the touch to
                // its controller, otherwise to the main one.
                if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent 
                			&& mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                		mSmallMapMapGestureController.onTouchDown(mTouchIds[0], event.getX(0), event.getY(0), event.getEventTime() - mFirstTouchTime);
                	}
                else if (mMapGestureController != null){
                	mMapGestureController.onTouchDown(mTouchIds[0], event.getX(0), event.getY(0), event.getEventTime() - mFirstTouchTime);
                }
                return true;
            // Fires long-press-up callbacks mirroring the long-press-down ones, ends any marker
            // drag and forwards the lift.
            case MotionEvent.ACTION_UP:
            	if (MineNaviConfig.DEBUG) {
            		Logger.d(TAG, "ACTION_UP");
            	}
            	
            	if (mLongPress && onMapLongClickListener != null) {
            		Point point = mMineMap.screen2World(new PointF(event.getX(0), event.getY(0)));
            		if (!mIsPressOnMarker) {
            			onMapLongClickListener.onLongPressUp(point);
            		}
            		onMapLongClickListener.onLongPressUp(point, mIsPressOnMarker);
            	}

                mTouchIds[0] = event.getPointerId(0);
                mTouchXs[0] = (int) (event.getX(0) + 0.5f);
                mTouchYs[0] = (int) (event.getY(0) + 0.5f);
                
                //Marker拖拽。
                if (dragMarker != null){
                	if (markerDragListener != null) {
                		markerDragListener.onMarkerDragEnd(dragMarker);
                	}
                	dragMarker = null;
                }
                
                if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent
                            					 && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {                	
                	mSmallMapMapGestureController.onTouchUp(mTouchIds[0], event.getX(0), event.getY(0), event.getEventTime() - mFirstTouchTime);
                }
                else{
                	if (mMapGestureController != null){
                		mMapGestureController.onTouchUp(mTouchIds[0], event.getX(0), event.getY(0), event.getEventTime() - mFirstTouchTime);
                    }
                	// A scroll is reported finished here only when no fling follows; otherwise
                	// onGestureAnimationEvent reports it when the fling ends.
                	if (!mIsInFling && mIsGestureMove) {
                		onScrollFinished(true);
                		mIsGestureMove = false;
                	}
                }
                // Re-armed so the next touch sequence fires onScrollStarted again.
                mIsFirstScroll = true;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN://1
                int pointIndex = (actionAndIndex & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (MineNaviConfig.DEBUG){
                	Logger.d(TAG, "ACTION_POINTER_DOWN");
                }
                // Only pointer indices 0 and 1 are forwarded, each stored in slot 0; a third
                // finger falls through to the final return false.
                if (pointIndex <= 1){
	                mTouchIds[0] = event.getPointerId(pointIndex);
	                mTouchXs[0] = (int) (event.getX(pointIndex) + 0.5f);
	                mTouchYs[0] = (int) (event.getY(pointIndex) + 0.5f);
	                
	                if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
	                	mSmallMapMapGestureController.onTouchDown(mTouchIds[0], event.getX(pointIndex), event.getY(pointIndex), event.getEventTime() - mFirstTouchTime);
	                }
	                else if (mMapGestureController != null){
	                    mMapGestureController.onTouchDown(mTouchIds[0], event.getX(pointIndex), event.getY(pointIndex), event.getEventTime() - mFirstTouchTime);
	                }                                
	                return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP://6
                pointIndex = (actionAndIndex & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                if (MineNaviConfig.DEBUG){
                	Logger.d(TAG, "ACTION_POINTER_UP");
                }
                // Same two-pointer limit and slot-0 storage as the pointer-down case.
                if (pointIndex <= 1){
	                mTouchIds[0] = event.getPointerId(pointIndex);
	                mTouchXs[0] = (int) (event.getX(pointIndex) + 0.5f);
	                mTouchYs[0] = (int) (event.getY(pointIndex) + 0.5f);
	
	                if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent 
	                	&& mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
	                	mSmallMapMapGestureController.onTouchUp(mTouchIds[0], event.getX(pointIndex), event.getY(pointIndex), event.getEventTime() - mFirstTouchTime);
	                }
	                else{
	                	if (mMapGestureController != null){
	                		mMapGestureController.onTouchUp(mTouchIds[0], event.getX(pointIndex), event.getY(pointIndex), event.getEventTime() - mFirstTouchTime);
	                    }
	                }
	                                 
	                return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
            	if (MineNaviConfig.DEBUG){
            		Logger.d(TAG, "ACTION_MOVE");
            	}
            	
                // With gestures disabled, moves are still consumed but nothing is forwarded.
                if (mUiSettings.isAllGesturesEnabled()) {
                	// Multi-Touch是多点触碰，这里遍历所有的触控点。
                    for (int i = 0; i < count; ++i) {
                        mTouchIds[i] = event.getPointerId(i);
                        mTouchXs[i] = (int) (event.getX(i) + 0.5f);
                        mTouchYs[i] = (int) (event.getY(i) + 0.5f);
                    }
                    //Marker拖拽。
                    int x = (int) (event.getX(0) + 0.5f);
                    int y = (int) (event.getY(0) + 0.5f);
                    
                    boolean isMakerDraggable = false;
                    // A draggable marker follows pointer 0: its position, its options' latitude
                    // and longitude and the drag listener are updated.
                    if (dragMarker != null && dragMarker.isDraggable()){
                    	isMakerDraggable = true;
                    	Point tmpPoint = mMineMap.screen2World(new PointF(x, y));
                    	dragMarker.setPosition(tmpPoint);
                    	//设置option
                    	MarkerOptions markerOptions = dragMarker.options;
                    	LatLonPoint latLngPoi = Tools.pointToLatLonPoint(tmpPoint);
                    	markerOptions.position = new LatLng(latLngPoi.getLatitude(), latLngPoi.getLongitude());
                    	dragMarker.setMarkerOptions(markerOptions);
                    	if (markerDragListener != null) {
                    		markerDragListener.onMarkerDragDrag(dragMarker);
                    	}
                    }
                    
                    if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent && mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                    	for (int i = 0; i < count; ++i) {
                    		mSmallMapMapGestureController.onTouchMove(mTouchIds[i], event.getX(i), event.getY(i), event.getEventTime() - mFirstTouchTime);
    					}
                    }
                    else{
                    	// While a draggable marker is being moved the main controller receives no
                    	// moves, so the map does not pan under it.
                    	if (mMapGestureController != null){
    						for (int i = 0; i < count; ++i) {
    							if (!isMakerDraggable){
    								mMapGestureController.onTouchMove(mTouchIds[i], event.getX(i), event.getY(i), event.getEventTime() - mFirstTouchTime);
    							}
    						}
                    	}
                    }
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
            	if (MineNaviConfig.DEBUG){
            		Logger.d(TAG, "ACTION_CANCEL");
            	}
            	
                // Every pointer's position is recorded before the cancel is forwarded.
                for (int i = 0; i < count; ++i) {
                    mTouchIds[i] = event.getPointerId(i);
                    mTouchXs[i] = (int) (event.getX(i) + 0.5f);
                    mTouchYs[i] = (int) (event.getY(i) + 0.5f);
                }    
                
                if (mSmallMineMap != null && mSmallMineMapVisiable && mSmallMineMapEnableRespondEvent 
    					&& mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {                	
                	// The small map receives a lift for each pointer, while the main controller
                	// receives onTouchCancelled once per pointer.
                	for (int i = 0; i < count; ++i) {
                        mSmallMapMapGestureController.onTouchUp(mTouchIds[i], event.getX(i), event.getY(i), event.getEventTime() - mFirstTouchTime);
                    }                    
                }
                else{
	                if (mMapGestureController != null){
	                    for (int i = 0; i < count; ++i) {
	                        mMapGestureController.onTouchCancelled();
	                    }
	                }
                }
                //cancel the touch event so we can continue to receive event.
                mIsPressOnMarker = false;
                return true;
            default:
            	return false;
        }
        
        // Reached only by pointer-down and pointer-up events with an index above 1.
        return false;
	}
	
	/**
	 * 此方法中如果需要改变mMinemap的状态，随之需要更改相应Native层的渲染状态，设置mNeedRefresh=true
	 */
	public void onDoubleClick(Point point) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "Double Click: " + point.toString());
		}
    }

    /**
     * 
     * @param point
     */
    public void onSingleClick(Point point, boolean isClickOnSpace) {
        // Hook for subclasses; isClickOnSpace is true when the tap hit no marker, POI or traffic
        // icon and no points overlay except its empty area.
        if (MineNaviConfig.DEBUG) {
            Logger.d(2, TAG, "Single Click: " + point.toString() + "; Space: " + isClickOnSpace);
        }
    }
    
    public void onDoubleFingerClicked() {
    	
    }
    
    public void onSingleClickNds(NdsPoint point, boolean isClickOnSpace) {
    	
    }
        
    /**
     * createMineMap
     * @param rct
     * @return MineMap
     */
    protected MineMap createMineMap(Rect rct, MineMap.Listener l) {
    	// Returns null when the map cannot be initialised, which makes onSurfaceCreated fall back
    	// to the plain constructor; the rectangle is not used here.
    	try {
			return new MineMap(mContext, l, this.mGlobeMap);
		} catch (InitializationException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * 
     * @param enable
     * 是否自动刷新。
     */
    public void enableRefresh(boolean enable) {
    	// Affects only onNeedsDisplay; continuous refresh and the small-map listener still raise
    	// mNeedRefresh.
    	this.mEnableRefresh = enable;
    }
    
    /**
     * 是否显示内置控制。
     * @param enable
     */
	public void enableShowBuiltInControl(boolean enable) {
		// Has effect only when built-in controls are in use and the value changes; INVISIBLE keeps
		// the controls' layout space.
		if (mUseBuiltInControl && mEnableShowBuiltInControl != enable) {
			mEnableShowBuiltInControl = enable;
			
			if (!mEnableShowBuiltInControl) {
				if (zoomView != null) {
		            zoomView.setVisibility(View.INVISIBLE);
		        }
		        
		        if (compassView != null) {
		            compassView.setVisibility(View.INVISIBLE);
		        }
		        
		        if (scaleView != null) {
		        	scaleView.setVisibility(View.INVISIBLE);
		        }
			} else {
				if (zoomView != null) {
		            zoomView.setVisibility(View.VISIBLE);
		        }
		        
		        if (compassView != null) {
		            compassView.setVisibility(View.VISIBLE);
		        }
		        
		        if (scaleView != null) {
		        	scaleView.setVisibility(View.VISIBLE);
		        }
			}	
        }
	}
	
	/**
	 * 获取缩放按钮控件。
     */
	public ZoomView getZoomView() {
		return this.zoomView;
	}

    /**
     * 设置地图缩放控件。
     * @param view
     */
	public void setZoomView(ZoomView view) {
		// Only swaps the reference; the view is neither added as a child nor removed, and onLayout
		// positions whatever view is held here.
		this.zoomView = view;
	}

	/**
	 * 获取指南针控件。
     */
	public CompassView getCompassView() {
		return compassView;
	}

	/**
	 * 设置指南针控件。
     * @param compassView
     */
	public void setCompassView(CompassView compassView) {
		this.compassView = compassView;
	}

	/**
	 * 获取比例尺控件。
     */
	public ScaleView getScaleView() {
		return scaleView;
	}

	/**
	 * 设置比例尺控件。
     * @param scaleView
     */
	public void setScaleView(ScaleView scaleView) {
		this.scaleView = scaleView;
	}
	
	/**
	 * 截屏实现。
	 * @param gl
	 */
	protected void snapshotOnDrawFrame(GL10 gl) {
		// Runs on the render thread after drawing; it acts only when a capture is pending and a
		// target bitmap is set.
		if (mNeedSnapShot && mSnapShot != null) {	
			try {
				mSnapShotSucc = this.snapshot(gl, mSnapViewRect, mSnapShot, mPixelsBuffer);							    		    				
			} catch (Exception e) {
				if (MineNaviConfig.DEBUG) {
					e.printStackTrace();
				}
			} finally {
				// The flag is cleared and the waiter woken inside the finally block, so a failed
				// read still releases the thread blocked in tryScreenShot.
				synchronized(mSnapShot) {
					mNeedSnapShot = false;
	            	mSnapShot.notify();
	            }
			}
		}
	}
	
	/**
	 * 实际执行截屏的函数。
	 * @param gl
	 * @param bitmap
	 * @param pixelBuffer
	 * @return
	 */
	private boolean snapshot(GL10 gl, Rect glRect, Bitmap bitmap, IntBuffer pixelBuffer) {
    	boolean succ = false;
    	try {
	    	// Reads a block of the bitmap's width and height starting at glRect's left and top,
	    	// where top is already a bottom-origin GL coordinate; the buffer must be positioned at
	    	// 0 and hold at least width × height ints.
	    	if (gl instanceof GL10) {
	    		long starttime = 0;
                
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                //read the pixel
                pixelBuffer.position(0);
                
                if (MineNaviConfig.DEBUG) {
                	starttime = System.currentTimeMillis();
                }                

                //read data from bottom.
                gl.glReadPixels(glRect.left, glRect.top, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);                
                
                if (MineNaviConfig.DEBUG) {
                	Logger.d(TAG, "glReadPixels: " + (System.currentTimeMillis() - starttime) + "(ms)");
                }
                
                //draw the bitmap
                convertPixelToBitmap(pixelBuffer, bitmap);
                
                // Success is reported only when both the read and the conversion complete without
                // an exception.
                succ = true;			    	
	    	}   
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return succ;
	}
	
	/**
	 * 颜色值转换。
	 * @param pixelBuffer
	 * @param bitmap
	 */
	protected static void convertPixelToBitmap(IntBuffer pixelBuffer, Bitmap bitmap) {
		// The buffer must be array-backed and hold at least width × height ints, since the work is
		// done on pixelBuffer.array() in place.
		long starttime = 0;
		int width = bitmap.getWidth();
        int height = bitmap.getHeight();
		
        //rearrage...
        int screenshotSize = width * height;		        
        // Pixels are processed four per loop pass and the leftover handled afterwards: for 10
        // pixels, two passes cover 0 to 7 and the remainder of 2 covers 9 then 8.
        int remainder = (screenshotSize) % 4;
        int stepNumber = (screenshotSize) / 4;
        int loopLimit = stepNumber * 4;            
        
        int loopTimes = 0;

        int pix = 0;
        int pb = 0;
        int pr = 0;
        int pix1 = 0;
        //convert into bitmap...
        // 交换R与B通道（GL的RGBA字节序 -> Android的ARGB）。
        int[] pixelsArray = pixelBuffer.array();

        if (MineNaviConfig.DEBUG) {
        	starttime = System.currentTimeMillis();
        }

        int i = 0;
        for (i = 0; i < loopLimit; i += 4) {	            	
            loopTimes ++;	            	                	
            pix = pixelsArray[i];
            // Swaps bits 16-23 with bits 0-7 and keeps the rest: 0xFF3366CC gives pb 0x33 and pr
            // 0x00CC0000, so the result is 0xFFCC6633.
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;

            pix = pixelsArray[i + 1];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	              	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i + 1] = pix1;

            pix = pixelsArray[i + 2];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i + 2] = pix1;	                	

            pix = pixelsArray[i + 3];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i + 3] = pix1;		
        }

        //处理末尾不足4个的像素。
        i = screenshotSize - 1;
        switch (remainder) {
        case 3:
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;

            i--;
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;

            i--;
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;
            break;

        case 2:
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;

            i--;
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;
            break;

        case 1:		        	
            pix = pixelsArray[i];
            pb = (pix >> 16) & 0xFF;
            pr = (pix << 16) & 0x00FF0000;	                	               	                	
            pix1 = (pix & 0xFF00FF00) | pr | pb;	                	
            pixelsArray[i] = pix1;		        
            break;
        }
        
        if (MineNaviConfig.DEBUG) {
        	Logger.d(TAG, "Color convert: " + (System.currentTimeMillis() - starttime) + "(ms)," +
        			" loop times: " + loopTimes);
        }
        
        if (MineNaviConfig.DEBUG) {
        	starttime = System.currentTimeMillis();
        }
        
        //从最后一行开始，以负步长写入，实现上下翻转。
        bitmap.setPixels(pixelBuffer.array(), screenshotSize - width/* 最后一行的起始位置 */, -width /* 负步长，逐行向上 */,
	            0/*corner : (0, 0) top left */,0/* corner : (0, 0) top left */, width, height);
        
        if (MineNaviConfig.DEBUG) {
        	Logger.d(TAG, "setPixels: " + (System.currentTimeMillis() - starttime) + "(ms)");
        }
   }
	
	private boolean tryScreenShot(Rect viewRect, Bitmap bmp) {
    	try {
    		// Must be called off the render thread: it arms the request, makes sure the render
    		// thread is running, forces a frame and waits until onDrawFrame has served the
    		// capture.
    		mSnapShot = bmp;
            mSnapViewRect = viewRect;
            mSnapShotSucc = false;
            mNeedSnapShot = true; //ok , 开始在渲染线程中执行 ...
            
            // A paused render thread is resumed only for the capture and paused again afterwards,
            // leaving the pause state as it was.
            if (mIsOnPause && mTextureView != null) { //如果surface destroyed,此时应该先create surface.
                mRenderThread.onResume();
            }
            
            if (mTextureView != null) { //切换后设置为脏，强制画。
            	mRenderThread.requestRender();
            }            
            
            //WAITING FOR RENDER-THREAD SUCCESS !
            synchronized(mSnapShot) {
            	// The loop re-checks the flag after each wake-up, so it returns only once the
            	// render thread has cleared it.
            	while (mNeedSnapShot) {
            		mSnapShot.wait(); //待完成再释放..
            	}
            }
            if (mIsOnPause && mTextureView != null) { //依据当前状态与snapshot之前一致设置。
                mRenderThread.onPause();
            }
            
            mNeedSnapShot = false; //执行完成截屏任务，重置标记为false...
            
    	} catch (Exception e) {   
    		e.printStackTrace();
        }
    	
        return mSnapShotSucc;
    }
    
    /**
     * 如果在渲染线程中执行，则直接调用snapshot函数。
     * @param viewRect
     * @param bmp
     * @return
     */
    private boolean tryScreenShotInRenderThread(Rect viewRect, Bitmap bmp) {
    	try {
    		// Must run on the render thread with its GL context current; it reads the current
    		// frame right away through the handle from the last onDrawFrame.
    		mSnapShotSucc = this.snapshot(mGl10, viewRect, bmp, mPixelsBuffer);
    	} catch (Exception e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    	
        return mSnapShotSucc;
    }
    
    /**
     * 截屏对外的入口方法。
     * @param viewRect
     * @param isInRenderThread
     * @return
     */
    private Bitmap screenShot(Rect viewRect, boolean isInRenderThread) {
    	//如果GLSurfaceVIew为空,或者MineMap为空,失败(surface has not created). 
    	
    	if (mTextureView == null || mMineMap == null || viewRect == null) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(2, TAG, "[screenShot] -> GLSurfaceVIew , MineMap, or viewRect is null");
            }
            return null;
        }
    	
	    // Fails fast with null until the surface and map exist or when no rectangle is given.
	    long starttime = 0;
	    if (MineNaviConfig.DEBUG) {
	    	starttime = System.currentTimeMillis();
	    }	    
	    Bitmap snap = null;
	    boolean succ = false;
	    try {
	    	int w = viewRect.width();
	        int h = viewRect.height();
	        
	        // Converts the top-left-origin view rectangle to GL's bottom-left origin: with screen
	        // height 1920 and viewRect (0, 100, 1080, 700) the GL rectangle is (0, 1220, 1080,
	        // 1820).
	        Rect screenRect = mMineMap.getViewport();
	        //left-bottom
            Rect glRect = new Rect(viewRect.left,
                    screenRect.height() - viewRect.bottom,
                    viewRect.right,
                    screenRect.height() - viewRect.top);
            
	        // The bitmap is cached behind a SoftReference and reused across calls; it is recreated
	        // when the reference was cleared or the size changed.
	        if (mSnapBitmapReference == null || mSnapBitmapReference.get() == null) {
	        	if (MineNaviConfig.DEBUG) {
	        		starttime = System.currentTimeMillis(); //开始时间
	        	}
	        	mSnapBitmapReference = new SoftReference<Bitmap>(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	    	    if (MineNaviConfig.DEBUG) {
	    		    Logger.d(TAG, "Create Bitmap: " + (System.currentTimeMillis() - starttime) + "(ms)");
	    	    }
	    	}
	    	
	    	snap = mSnapBitmapReference.get(); //can be null !
	    	//size is changed ?
	    	if (snap.getWidth() != w || snap.getHeight() != h) { //如果尺寸发生了改变则需要重新创建。
	    		snap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	    		mSnapBitmapReference = new SoftReference<Bitmap>(snap);
	    	}
	    	
	    	// The int buffer only grows, and it is reused for as long as it is large enough.
	    	if (mPixelsBuffer == null || mPixelsBuffer.capacity() < w * h) {
	    		if (MineNaviConfig.DEBUG) {
		    		starttime = System.currentTimeMillis();
		    	 }
	    		mPixelsBuffer = IntBuffer.wrap(new int[w * h]);
	    		if (MineNaviConfig.DEBUG) {
	    		  Logger.d(TAG, "Allocate Buffer: " + (System.currentTimeMillis() - starttime) + "(ms)");
	    		}
	    	}
	    	
	    	//clear pixel buffer
            mPixelsBuffer.clear();
            //set the limit of buffer.	            
            mPixelsBuffer.limit(w * h);//maybe the capacity is larger than what we need.
            
	    	// The path depends on the calling thread: off the render thread the capture waits for
	    	// a frame, on it the pixels are read directly.
	    	if (!isInRenderThread) {	    		
	    		succ = tryScreenShot(glRect/*屏幕rect*/, snap);
	    	} else {
	    		succ = tryScreenShotInRenderThread(glRect, snap);
	    	}
	    	
	    	if (succ) {
	            return snap;
	        } else {
	        	if (MineNaviConfig.DEBUG){
	        		Logger.w(TAG, "[screenShot] -> Error on shotting the screen!");
	            }	            	
	            return null;
	        }
	    } catch (Exception e) {   
	    	e.printStackTrace();
	    	if (MineNaviConfig.DEBUG) {
	    		Logger.d(TAG, "[screenShot] " + (System.currentTimeMillis() - starttime) + "(ms)");
	    	}
	    }
	    
	    return snap;
    }
    
    /**
     * screenShot
     * @return Bitmap
     */
    public Bitmap screenShot() {	
    	// Captures the whole main-map viewport and blocks until the render thread has drawn a
    	// frame; it must not be called on the render thread.
    	if (mMineMap != null) {    		
    		return screenShot(mMineMap.getViewport(), false);
    	} else {
    		if (MineNaviConfig.DEBUG){
    			Logger.d(2, TAG, "[screenShot] -> MineMap is null");
            }
            return null;
    	}
    }
	
    /**
     * 在渲染线程中执行。
     * @return
     */
    public Bitmap screenShotInRenderThread() {	
    	// For callers already on the render thread, such as draw listeners; it reads pixels
    	// without waiting for a new frame.
    	if (mMineMap != null) {    		
    		return screenShot(mMineMap.getViewport(), true);
    	} else {
    		return null;
    	}
    }	
    
    @Override
    public void setVisibility(int value) {
    	// The inner TextureView gets the same visibility as this view.
    	if (mTextureView != null) {
    		mTextureView.setVisibility(value);
    	}
    	super.setVisibility(value);
    }
    
    /**
     * 设置是否支持双指操作地图。
     * @param enable
     */
    public void enableDoubleOperation(boolean enable) {
    	mIsDoubleOperationEnabled = enable;
    }
    
    /**
     * 判断是否支持双指操作地图。
     * @return
     */
    public boolean isDoubleOperationEnable() {
    	return mIsDoubleOperationEnabled;
    }
    
    /**
     * addOnDrawListener
     * @param listener
     */
    public void addOnDrawListener(OnDrawListener listener) {
    	// ArrayList allows duplicates, so a listener added twice fires twice per frame; removal
    	// takes out one occurrence per call.
    	mDrawListeners.add(listener);
    }
    
    /**
     * removeOnDrawListener
     * @param listener
     */
    public void removeOnDrawListener(OnDrawListener listener) {
    	mDrawListeners.remove(listener);
    }
    
    /**
     * 设置主动刷新地图的频率。
     * @param frameRate
     */
    public void setFrameRateLimit(int frameRate) {
    	// Integer milliseconds between timer ticks: 30 gives 33 ms and 60 gives 16 ms, so
    	// getFrameRateLimit returns 30 and 62; zero throws ArithmeticException.
    	mMapViewRefreshInterval = 1000 / frameRate;
    }
    
    /**
     * 获取当前主动刷新地图的频率。
     * @return
     */
    public int getFrameRateLimit() {
    	// Integer division of the stored interval, so the value need not match what was set: 60 in
    	// gives 62 out.
    	return 1000 / mMapViewRefreshInterval;
    }

    /**
     * 持续刷新MapView的接口。
     * @param enable
     * @param frameRate
     */
    public void enableContinuouslyRefresh(boolean enable, int frameRate) {
        // A frame rate of zero or below keeps the previous continuous interval; disabling leaves
        // the interval unchanged for the next enable.
        this.mIsContinueRefreshMapView = enable;
        if (enable) {
            if (frameRate > 0) {
                mContinueRefreshInterval = 1000 / frameRate;
            }
        }
    }
    
    /**
     * 获取地图手势监听器。
     * @return
     */
    public MapGestureController getMapGestureController() {
    	return mMapGestureController;
    }

	public static void enableRecreateGLContext(boolean enable) {
		// Static, so the setting applies to every TextureMapView created afterwards in the
		// process.
		mEnableRecreateGLContext = enable;
	}


	/**
	 * Listener for the small map: only redraw requests and camera changes do anything here, the
	 * rest are ignored.
	 */
	private MineMap.Listener mSmallMapListener = new MineMap.Listener() {
		@Override
		public void onTileLoadingFinished() {
			
		}

		@Override
		public void onPoiSelected(String name, Point point) {
			
		}

		@Override
		public void onPoiDeselected(String name, Point point) {
			
		}

		@Override
		public void onPoiSelectedNds(String name, NdsPoint ndsPoint) {
			
		}

		@Override
		public void onPoiDeselectedNds(String name, NdsPoint ndsPoint) {

		}

		@Override
		public void onPoiClicked(MapPoiDetail mapPoiDetail) {

		}

		@Override
		public void onNeedsDisplay() {
            // Sets the flag directly, without checking mEnableRefresh, so small-map redraws still
            // happen when auto refresh is off.
            mNeedRefresh = true;
		}

		@Override
		public void onMrWillBeginNewFrame() {
			
		}

		@Override
		public void onCameraChanged(int cameraChangeType) {
			// Forwards to the overridable onSmallViewCameraChanged hook of the outer view.
			onSmallViewCameraChanged(cameraChangeType);
		}

		@Override
		public void onCameraAnimationEnded() {
			
		}

		@Override
		public void onMarkerSelected(Marker annot) {
			
		}

		@Override
		public void onMarkerDeselected(Marker annot) {
			
		}

		@Override
		public void onOverlayClicked(Overlay annot) {
			
		}

		@Override
		public void onMarkerClicked(Marker annot, int segidx) {
			
		}

		@Override
		public void onOverlaySelected(Overlay annot, Point point) {
			
		}

		@Override
		public void onOverlayDeselected(Overlay annot) {
			
		}

		@Override
		public void onOverlaySelectedNds(Overlay annot, NdsPoint ndsPoint) {
			
		}

		@Override
		public void onGestureAnimationEvent(boolean begin) {
			
		}

		@Override
		public void onOnlineDataVersionChecked(boolean newDataVersionAvailable) {
			
		}

		@Override
		public void onUserRasterDataUpdated(int fromSource) {
			
		}
		
		@Override
		public void onTrafficEventIconClicked(int markerType, TrafficEventInfo eventInfo) {
			
		}
		
		@Override
		public void onRouteExplorerLayerClicked(int segmentIndex) {
			
		}
		
		@Override
		public void onGridTypesLoaded(int[] types) {
			
		}
		
		@Override
		public void onGridTypesReadyForDraw(int[] types) {
			
		}
	};
	
	/**
     * <p>
     * 点击地图回调接口。
     * </p>
     */
	public interface OnMapClickListener {
		
		/**
		 * 此回调函数监听到对地图点击的操作后，返回坐标信息。
		 * @param screenPoint 坐标信息。{@link Point}
		 */
		public void onMapClick(Point screenPoint);
	}
	
	/**
     * <p>
     * 长按地图回调接口。
     * </p>
     */
	public interface OnMapLongClickListener {		
		/**
         * 自按下事件后执行的回调。
         * 
         * @param point   事件的位置。
         */
		public void onLongPressDown(Point point);
		
		/**
         * 长按点击到marker的回调。
         * 
         * @param point   点击的位置。
         * @param isPressOnMarker   是否按在marker上。
         */
		public void onLongPressDown(Point point, boolean isPressOnMarker);
		
		/**
		 * 长按之后回弹时调用的回调。
		 * @param point    事件的位置
		 */
		public void onLongPressUp(Point point);
		
		/**
		 * 长按点击在marker之后回弹时调用的回调。
		 * @param point    事件的位置
		 * @param isPressOnMarker  是否按在marker之上。
		 */
		public void onLongPressUp(Point point, boolean isPressOnMarker);
	}
	
	/**
     * <p>
     * 地图加载完成回调接口。
     * </p>
     */
	public interface OnMapReadyListener {		
		/**
         * 当地图加载完成后进行的回调。
         * 
         * @param mineMap 所展示的地图。
         */
		public void onMapReady(MineMap mineMap);
	}
	
	/**
     * <p>
     * 用于图形绘制结束后的回调。
     * </p>
     * 
     * @see TextureMapView#addOnDrawListener(OnDrawListener)
     * 
     */
	public interface OnDrawListener {		
		/**
         * 图形绘制前回调。
         * 
         */
		public void onDrawBegin();
		
		/**
         * 图形绘制后回调。
         * 
         */
		public void onDrawEnd();
	}
	
}
