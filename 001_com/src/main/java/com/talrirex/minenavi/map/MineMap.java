/*
 * Wraps one native map-renderer instance, held as the long handle mMineMap, and forwards nearly
 * every call to a static native method while holding the process-wide lock NativeEnv.SyncObject.
 * Native code reports events through an InternalListener using raw handles and ints. The anonymous
 * implementation in the constructor resolves those handles through the registries of markers,
 * overlays and points overlays, then fans the results out to each public Listener. The add*
 * factories turn option objects into overlay wrappers, converting LatLng to world points with
 * Tools, and register them so later callbacks can be mapped back. Location and orientation
 * updates, started by setMyLocationStyle, move the my-location overlay and the camera. clearAll,
 * also run from finalize, invalidates the wrappers and destroys the native instance once.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.location.MineLocationListener;
import com.talrirex.minenavi.location.MineLocationManager;
import com.talrirex.minenavi.location.MineLocationOptions;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.InitializationException;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsPoint3D;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.mapdal.Range;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Most public methods take NativeEnv.SyncObject around their native call. That lock is shared by
 * every MineMap and by the static helpers, so a long draw() on one map blocks camera, overlay and
 * query calls on all maps until the frame ends.
 */
public class MineMap{
    /**
     * Prefix for the Logger calls below. All of them sit behind MineNaviConfig.DEBUG, so release
     * builds skip both the string building and the logging.
     */
    private static final String TAG = "[MineMap]";
    //mr
    private long mMineMap = 0;

    //overlay.hash vs overlay
    private ConcurrentHashMap<Long, Overlay> mInternalOverlays = null;
    //overlay.hash vs overlay
    private ConcurrentHashMap<Long, Marker> mInternalMarkers = null;
    //overlay.hash vs overlay
    private ConcurrentHashMap<Long, PointsOverlay> mInternalPointsOverlays = null;

    /**
     * Built in the constructor and handed to nativeCreate. The engine calls back through this
     * object, and each method translates handles into wrapper objects before notifying mListeners.
     */
    private InternalListener mInternalListener = null;
    /**
     * Only stored and handed back through the getter and setter below; this class keeps no other
     * drag state.
     */
    private OnMarkerDragListener mOnMarkerDragListener = null;
    /**
     * The constructor puts its listener here first, and each InternalListener callback walks the
     * list in insertion order. A null listener given to the constructor is stored too, and the
     * first forwarded event would then throw on it.
     */
    private CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Read by draw() on every frame: false selects plain nativeDraw, true selects one of the two
     * mask paths.
     */
    private boolean mEnableMaskDraw = false;
    /**
     * When mask drawing is on and this is non-null, draw() passes its handle and method to
     * nativeMaskDraw. When it is null, draw() falls back to mMaskColor.
     */
    private MaskDrawer mMaskDrawer = null;
    /**
     * Colour given to nativeMaskDrawWithColor when mask drawing is on without a MaskDrawer.
     * Integer.MIN_VALUE is what gets passed if setMaskColor was never called.
     */
    private int mMaskColor = Integer.MIN_VALUE;

    /**
     * Integer codes for the kind of object that holds focus. 0 means nothing is focused.
     */
    private static class FocusedObjType
    {
        public static final int none     = 0;
        public static final int annoatation = 1;
        public static final int overLay   = 2;
        public static final int poi = 3;
    }

    /**
     * Integer ids for render settings. The private setConfigInt and setConfigBoolean helpers
     * forward a configType int to native unchanged.
     */
    private static class RenderConfig
    {
        public static final int maxCustomIconSize     = 1;
        public static final int orderAnnotDynamically = 2;
        public static final int keepCurPoiInRefreshingDraw = 3;
        public static final int textTextureSize = 4;
        public static final int markerDropInterval = 5;
        public static final int markerDropFrameNum = 6;
        public static final int enableMarkerDrop = 7;
        public static final int forceRefreshPoiTime = 9;
    }

    /**
     * Two render modes, map and navi, coded 0 and 1.
     */
    private static class RenderMode
    {
        public static final int map  = 0;
        public static final int navi = 1;
    }

    /**
     * Values for the levelCase argument of getZoomLevelOf, which asks native for the zoom level
     * tied to each case. The values run from 0 to highest = 4.
     */
    public static class LevelCase
    {
        public static final int maxIndoor = 0;
        public static final int maxMap = 1;
        public static final int maxCountryMap = 2;
        public static final int maxWorldMap = 3;
        public static final int highest = 4;
    }

    /**
     * Layer-type codes, numbered from BASIC = 0.
     */
    private static class MapLayerType
    {
        public static final int BASIC = 0;
        public static final int TMC = 1;
        public static final int SATELLITE = 2;
        public static final int SATELLITE_BING = 3;
        public static final int USER_RASTER = 4;
        public static final int MCM = 5;
    }

    /**
     * Values for the sourceType argument of setSatelliteImageType. Only siweiEarthDaily and
     * siweiEarthInlaid start the asynchronous item query, both there and in onCameraChanged. The
     * constructor selects the constant with value 0.
     */
    public static class SatelliteImageSource {
        public static final int bing = 0;
        public static final int google = 1;
        public static final int googleTerrain = 2;
        public static final int greatWallMotor = 3;
        public static final int xinjiang = 4;
        public static final int navinfo = 5;
        public static final int siweiEarthDaily = 6;
        public static final int siweiEarthInlaid = 7;
        public static final int satellite = 8;
        public static final int baseSatellite = 9;
        public static final int max = 100;
    }

    /**
     * Declared as a non-static inner class, but its members are compile-time constants, so
     * MineMap.UrlType.basicMap can be read without an instance.
     */
    public class UrlType
    {
        public static final int basicMap = 0;
        public static final int tmcRoadShape = 1;
        public static final int model3d = 2;
        public static final int panorama = 3;
        public static final int tmcTraffic = 4;
        public static final int tmcProvinceList = 5;
        public static final int satellite = 6;
        public static final int userRaster = 7;
    }

    /**
     * Source codes start at 1. Each is meant to be switched on or off on its own through
     * setTrafficEventLayerSource.
     */
    public static class TrafficEventSource
    {
        public static final int trafficAdministrativeDepartment = 1;
        public static final int trafficPolicePlatform = 2;
        public static final int bigDataMiningPlatform = 3;
        public static final int trafficRadio = 4;
        public static final int fieldDataAcquisition = 5;
        public static final int other = 6;
    }

    /**
     * Every value is a distinct power of two, so flags combine with OR and are tested with AND.
     * For example worldCenter | scale | heading = 1 + 2 + 4 = 7, and 7 & heading is non-zero.
     */
    public class CameraSetting {
        public static final int worldCenter = 1;
        public static final int scale = 2;
        public static final int heading = 4;
        public static final int elevation = 8;
        public static final int viewport = 16;
        public static final int viewShift = 32;
        public static final int DpiFactor = 64;
        public static final int zoomLevel = 128;
    }

	/**
	 * Each constant's value equals the number in its name, so text14 is 14.
	 */
	public class TextSizeLevel {
		public static final int text10 = 10;
		public static final int text12 = 12;
		public static final int text14 = 14;
		public static final int text16 = 16;
		public static final int text18 = 18;
		public static final int text20 = 20;
	}

    /**
     * Holds frame statistics as public fields. getFpsCounter returns an instance produced by
     * native code.
     */
    public static class FpsCounter {
        public float averageFps;
        public float lastFrameFps;
        public int lastRenderTime;

        /**
         * Copies the three values as given; no range is checked.
         */
        public FpsCounter(float averageFps, float lastFrameFps, int lastRenderTime) {
            this.averageFps = averageFps;
            this.lastFrameFps = lastFrameFps;
            this.lastRenderTime = lastRenderTime;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("FpsCounter [averageFps=").append(averageFps)
                    .append(", lastFrameFps=").append(lastFrameFps)
                    .append(", lastRenderTime=").append(lastRenderTime).append("]");
            return sb.toString();
        }
    }

    /**
     * Animation-curve codes: linear is 0 and flyOver is 1.
     */
    private class Animation
    {
        public static final int linear  = 0;
        public static final int flyOver = 1;
    }

    /**
     * Touch-up classifications. Plain touches are 0, single clicks 1 and double clicks 2.
     */
    private class TouchUpType
    {
        public static final int  singleClicked = 1;
        public static final int  doubleClicked = 2;
        public static final int others  = 0;
    }

    /**
     * Each POI category occupies its own bit, so a filter is the OR of the wanted flags. For
     * example railwayStation | airport | hotel = 0x1 + 0x2 + 0x100 = 0x103. none clears every bit
     * and all sets every bit.
     */
    private class PoiType {
        public static final int none = 0x0000_0000;                 // 所有POI都不显示
        public static final int railwayStation = 0x0000_0001;       // 车站
        public static final int airport = 0x0000_0002;              // 机场
        public static final int dock = 0x0000_0004;                 // 码头
        public static final int subwayStation = 0x0000_0008;        // 地铁
        public static final int community = 0x0000_0010;            // 小区
        public static final int school = 0x0000_0020;               // 学校
        public static final int hospital = 0x0000_0040;             // 医院
        public static final int park = 0x0000_0080;                 // 公园
        public static final int hotel = 0x0000_0100;                // 酒店
        public static final int seeingSite = 0x0000_0200;           // 景点
        public static final int toilet = 0x0000_0400;               // 厕所
        public static final int gasStation = 0x0000_0800;           // 加油站
        public static final int parkingLot = 0x0000_1000;           // 停车场
        public static final int trafficLight = 0x0000_2000;         // 红绿灯
        public static final int bank = 0x0000_8000;                 // 银行
        public static final int chinaPost = 0x0001_0000;            // 邮局
        public static final int McDonald = 0x0002_0000;             // 麦当劳
        public static final int KFC = 0x0004_0000;                  // 肯德基
        public static final int subwayExit = 0x0008_0000;           // 地铁出入口
        public static final int others = 0x0010_0000;               // 其他（门牌）
        public static final int all = 0xFFFF_FFFF;                  // 全显示
    }

    /**
     * Map heading modes: none is 0, then north, 2D car heading and 3D car heading.
     */
    private static class MapHeadingType
    {
        public  static final int none   = 0;
        public  static final int north  = 1;
        public  static final int carHeading2D  = 2;
        public  static final int carHeading3D  = 3;
    }

    /**
     * Provider codes start at 1.
     */
    private class SatellitePicProvider
    {
        public  static final int Default   = 1;
        public  static final int Bing   = 2;
    }

    /**
     * Describes one raster area: its bounds, zoom range, floor range and floor names. The
     * constructor is private and the class is nested and private.
     */
    private static class URasterArea {
        public Rect bounds;
        public Vector2D zoomLevelRange;
        public Vector2D floorRange;
        public int floorCount;
        public String areaName;
        public String[] floorNames;

        private URasterArea(int left, int top, int right, int bottom, int minZoomLevel, int maxZoomLevel,
                int minFloor, int maxFloor, int floorCount, String areaName, String floorNames) {
            // The Rect takes left, top, right and bottom in that order, unsorted, so an inverted
            // rectangle stays inverted.
            bounds = new Rect(left, top, right, bottom);
            // Packs the minimum and maximum into one Vector2D. floorRange on the next line follows
            // the same pattern.
            zoomLevelRange = new Vector2D(minZoomLevel, maxZoomLevel);
            floorRange = new Vector2D(minFloor, maxFloor);
            this.floorCount = floorCount;
            this.areaName = areaName;
            // floor names are separated by ';'
            this.floorNames = floorNames.split(";");
        }

        /**
         * Leaves out floorNames, so two areas that differ only in floor names print alike.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("URasterArea [bounds=").append(bounds)
                    .append(", zoomLevelRange=").append(zoomLevelRange)
                    .append(", floorRange=").append(floorRange)
                    .append(", floorCount=").append(floorCount)
                    .append(", areaName=").append(areaName).append("]");
            return sb.toString();
        }

        /**
         * Combines areaName, bounds and floorCount with multiplier 31, the same three fields
         * equals compares, so equal areas get equal hashes. The zoom range, floor range and floor
         * names are ignored by both methods.
         */
        @Override
        public int hashCode() {
            int prime = 31;
            int result = 1;
            result = 31 * result + (areaName == null ? 0 : areaName.hashCode());
            result = 31 * result + (bounds == null ? 0 : bounds.hashCode());
            result = 31 * result + floorCount;
            return result;
        }

        /**
         * Requires exactly the same runtime class, so a subclass instance never equals a
         * URasterArea. A null areaName or null bounds matches only another null in the same field.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            URasterArea other = (URasterArea) obj;
            if (areaName == null) {
                if (other.areaName != null) {
                    return false;
                }
            } else if (!areaName.equals(other.areaName)) {
                return false;
            }
            if (bounds == null) {
                if (other.bounds != null) {
                    return false;
                }
            } else if (!bounds.equals(other.bounds)) {
                return false;
            }
            if (floorCount != other.floorCount) {
                return false;
            }
            return true;
        }
    }

    /**
     * Raster-state codes numbered 0 to 3, with none as 0.
     */
    private static class URasterState {
        public static final int none = 0;
        public static final int onlyOtherZoom = 1;
        public static final int bothSame = 2;
        public static final int bothDifferent = 3;
    }

    /**
     * Pairs a state code from URasterState with the areas it applies to; the array is stored
     * without copying.
     */
    private static class URasterData {
        public int state;
        public URasterArea[] areas;

        private URasterData(int state, URasterArea[] areas) {
            this.state = state;
            this.areas = areas;
        }
    }

	/**
	 * Callback that PointsOverlay wrappers receive through setDelegate in addPointsOverlay. It
	 * reports the picked item's NDS coordinates and its text.
	 */
	protected interface PointsOverlayDelegate {
		void pointsOverlayOnItemSelected(long overlay, int grabbedNdsPointX,
				int grabbedNdsPointY, String text);
	}

    /**
     * Receives engine events as primitive handles and coordinates. The implementation in the
     * constructor looks the handles up in the registries and calls mListeners with wrapper objects
     * instead.
     */
    private interface InternalListener {
        void onNeedsDisplay();
        void onMrWillBeginNewFrame();

        void onMarkerClicked(long annot, int area);
        void onMarkerSelected(long annot);
        void onMarkerDeselected(long annot);

        void onOverlaySelected(long overlay, int grabbedPointX, int grabbedPointY);
        void onOverlayDeselected(long overlay);
        void onOverlaySelectedNds(long overlay, int grabbedNdsPointX, int grabbedNdsPointY);

        void onPoiSelected(String name, int lon, int lat);
        void onPoiDeselected(String name, int lon, int lat);
        void onPoiSelectedNds(String name, int ndsX, int ndsY);
        void onPoiDeselectedNds(String name, int ndsX, int ndsY);

        @Deprecated
        void onPoiClicked(String name, int x, int y);

        void onCameraChanged(int changeType);
        void onCameraAnimationEnded();
        void onGestureAnimationEvent(boolean animStarted);

        void onTileLoadingFinished();

        void onGridTypesLoaded(int[] loadedLayers);
        void onGridTypesReadyForDraw(int[] layerTypes);

        void onOnlineDataVersionChecked(boolean upgraded);

        void onUserRasterDataUpdated(int fromSource);

        void onTrafficEventIconClicked(int type, TrafficEventInfo trafficEventInfo);
    }

    /**
     * Shared by every points overlay of this map. It sets the two volatile flags that the
     * protected getters isPressOnPointsOverlay and isClickOnPointsOverlaySpace expose.
     */
    private PointsOverlayDelegate mPointsOverlayDelegate = new PointsOverlayDelegate() {
        @Override
        public void pointsOverlayOnItemSelected(long overlay, int grabbedNdsPointX, int grabbedNdsPointY, String text) {
            // Set before the distance test, so a press is recorded whichever way the distance
            // check goes.
            mIsPressOnPointsOverlay = true;
            NdsPoint grabbedNdsPoint = new NdsPoint(grabbedNdsPointX, grabbedNdsPointY);
            // Converts the NDS grab point to a world Point so it is in the same units as
            // mSingleClickMapPoint.
            Point grabbedPoint = grabbedNdsPoint.toPoint();

            // Needs mSingleClickMapPoint to have been supplied through setSingleClickMapPoint.
            // Worked example: click at (100,100) and item at (130,140) give a distance of exactly
            // 50, which is not below 50, so the click counts as space. At (130,139) the distance
            // is about 49.2, and the flag becomes false.
            double distance = MineNaviUtil.distanceF(mSingleClickMapPoint, grabbedPoint);
            if(distance < 50){
                mClickOnPointsOverlaySpace = false;
                for (Listener listener : mListeners) {
                    PointsOverlay temp = mInternalPointsOverlays.get(overlay);
                }
            }else{
                mClickOnPointsOverlaySpace = true;
            }
        }
    };

    public interface OnMarkerDragListener {
        /**
         * 当marker开始被拖动时回调此方法, 这个marker的位置可以通过getPosition()方法返回。 这个位置可能与拖动开始之前的marker的位置有轻微的不同
         * 因为 拖动可能开始于一个稍微不同的点
         * @param marker
         */
        void onMarkerDragStart(Marker marker);
        /**
         * 在拖动连续进行过程中，会调用此方法
         * @param marker
         */
        void onMarkerDragDrag(Marker marker);
        /**
         * 在拖动完成之后，调用此方法
         * @param marker
         */
        void onMarkerDragEnd(Marker marker);
    }
    
    /**
     * Public events carry Marker, Overlay, Point and NdsPoint objects rather than handles. Marker
     * and overlay events reach a listener only when the handle is still registered in this map.
     */
    public interface Listener {
        void onNeedsDisplay();
        void onMrWillBeginNewFrame();

        void onMarkerClicked(Marker marker, int area);
        void onMarkerSelected(Marker marker);
        void onMarkerDeselected(Marker marker);

        void onOverlayClicked(Overlay overlay);
        void onOverlaySelected(Overlay overlay, Point grabbedPoint);
        void onOverlaySelectedNds(Overlay overlay, NdsPoint grabbedNdsPoint);
        void onOverlayDeselected(Overlay overlay);

        void onPoiSelected(String name, Point point);
        void onPoiDeselected(String name, Point point);

        void onPoiSelectedNds(String name, NdsPoint point);
        void onPoiDeselectedNds(String name, NdsPoint point);
        
        void onPoiClicked(final MapPoiDetail detail);

        void onCameraChanged(int changeType);
        void onGestureAnimationEvent(boolean animStarted);
        void onCameraAnimationEnded();

        void onTileLoadingFinished();

        void onGridTypesLoaded(int[] loadedLayers);
        void onGridTypesReadyForDraw(int[] layerTypes);

        void onOnlineDataVersionChecked(boolean upgraded);
        
        void onUserRasterDataUpdated(int fromSource);

        void onTrafficEventIconClicked(int side, TrafficEventInfo info);

        void onRouteExplorerLayerClicked(int type);
    }

    /**
     * True until mLocationListener has applied a fix. setMyLocationStyle does anything only while
     * it is true, and removing a MyLocationStyle overlay sets it back to true so a new style can
     * be installed.
     */
    private boolean mFirstLocate = true;
    /**
     * The style that setMyLocationStyle installed. mLocationListener reads its type, interval and
     * showing flag on every fix.
     */
    private MyLocationStyle mStyle;
    /**
     * The delegate only ever sets this flag to true. This setter lets callers clear it before the
     * next hit test.
     */
    protected void setPressOnPointsOverlay(boolean isPressOnPointsOverlay) {
        mIsPressOnPointsOverlay = isPressOnPointsOverlay;
    }

    /**
     * Stored for initSensor, which looks up the sensor service, and for initLocation, which
     * initialises MineLocationManager.
     */
    private Context mContext;
    /**
     * Same as the three-argument constructor with mapInMapMode false.
     */
    public MineMap(Context context, Listener listener) throws InitializationException {
        this(context, listener, false);
    }

    /**
     * Fails fast with InitializationException before any field is set if NativeEnv has not been
     * initialised. In that case no native instance exists and nothing needs cleaning up.
     */
    public MineMap(Context context, Listener listener, boolean mapInMapMode) throws InitializationException {
        if (!NativeEnv.isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that MineMap cann't be initialized!");
        }
        mContext = context;
        // The three registries start with capacity 4 and grow as markers and overlays are added.
        mInternalOverlays = new ConcurrentHashMap<Long, Overlay>(4);
        mInternalMarkers = new ConcurrentHashMap<Long, Marker>(4);
        mInternalPointsOverlays = new ConcurrentHashMap<Long, PointsOverlay>(4);

        mListeners.add(listener);

        // Every callback either forwards directly or first resolves a handle. Events for handles
        // that are no longer registered are dropped, with an error logged in DEBUG builds.
        mInternalListener = new InternalListener()
        {
            @Override
            public void onNeedsDisplay() {
                for (Listener listener : mListeners) {
                    listener.onNeedsDisplay();
                }
            }

            @Override
            public void onMrWillBeginNewFrame() {
                for (Listener listener : mListeners) {
                    listener.onMrWillBeginNewFrame();
                }
            }

            @Override
            public void onMarkerClicked(long annot, int area) {
                // A marker removed or detached before the event arrives is no longer in
                // mInternalMarkers. The click is then dropped instead of being reported with a
                // null marker.
                Marker marker = mInternalMarkers.get(annot);
                if (marker != null) {
                    for (Listener listener : mListeners) {
                        listener.onMarkerClicked(marker, area);
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onMarkerClicked] -> Marker is null "  + annot);
                }
            }

            @Override
            public void onMarkerSelected(long annot) {
                Marker marker = mInternalMarkers.get(annot);
                if (marker != null) {
                    for (Listener listener : mListeners) {
                        listener.onMarkerSelected(marker);
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onMarkerSelected] -> Marker is null");
                }
            }

            @Override
            public void onMarkerDeselected(long annot) {
                Marker marker = mInternalMarkers.get(annot);

                if (marker != null) {
                    for (Listener listener : mListeners) {
                        listener.onMarkerDeselected(marker);
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onMarkerDeselected] -> Marker is null");
                }
            }

            @Override
            public void onOverlaySelected(long overlay, int grabbedPointX, int grabbedPointY) {
                // The grabbed coordinates are wrapped in a new Point for each listener, so one
                // listener changing its Point does not affect the next.
                Overlay overlay2 = mInternalOverlays.get(overlay);
                if (overlay2 != null) {
                    for (Listener listener : mListeners) {
                        listener.onOverlaySelected(overlay2, new Point(grabbedPointX, grabbedPointY));
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onOverlaySelected] -> Overlay is null");
                }
            }

            @Override
            public void onOverlayDeselected(long overlay) {
                Overlay overlay2 = mInternalOverlays.get(overlay);
                if (overlay2 != null) {
                    for (Listener listener : mListeners) {
                        listener.onOverlayDeselected(overlay2);
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onOverlayDeselected] -> Overlay is null");
                }
            }

            @Override
            public void onOverlaySelectedNds(long overlay, int grabbedNdsPointX, int grabbedNdsPointY) {
                Overlay overlay2 = mInternalOverlays.get(overlay);
                if (overlay2 != null) {
                    for (Listener listener : mListeners) {
                        listener.onOverlaySelectedNds(overlay2, new NdsPoint(grabbedNdsPointX, grabbedNdsPointY));
                    }
                } else if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[onOverlaySelectedNds] -> Overlay is null");
                }
            }

            @Override
            public void onPoiSelected(String name, int lon, int lat) {
                for (Listener listener : mListeners) {
                    listener.onPoiSelected(name, new Point(lon, lat));
                }
            }

            @Override
            public void onPoiDeselected(String name, int lon, int lat) {
                for (Listener listener : mListeners) {
                    listener.onPoiDeselected(name, new Point(lon, lat));
                }
            }

            @Override
            public void onPoiSelectedNds(String name, int ndsX, int ndsY) {
                for (Listener listener : mListeners) {
                    listener.onPoiSelectedNds(name, new NdsPoint(ndsX, ndsY));
                }
            }

            @Override
            public void onPoiDeselectedNds(String name, int ndsX, int ndsY) {
                for (Listener listener : mListeners) {
                    listener.onPoiDeselectedNds(name , new NdsPoint(ndsX, ndsY));
                }
            }

            // Builds a MapPoiDetail from fixed values 0, 0 and 1, a fixed label string and the POI
            // name, with x and y given twice. A new detail object is made for each listener.
            @Override
            public void onPoiClicked(String name, int x, int y) {
                for (Listener listener : mListeners) {
                    listener.onPoiClicked(new MapPoiDetail(0, 0, 1, "\u9ed8\u8ba4\u56fe\u6807", name, x, y, x, y));
                }
            }

            // Before listeners are told, a camera change may refresh the image-item list used by
            // queryTileData, but only for the two daily and inlaid image sources.
            @Override
            public void onCameraChanged(int changeType) {
                if(mSatelliteImageSource == SatelliteImageSource.siweiEarthDaily ||
                        mSatelliteImageSource == SatelliteImageSource.siweiEarthInlaid)
                {
                    // The flag is cleared here and set again when the reply arrives, whether or
                    // not it succeeded; a failed reply keeps the previous item list.
                    if (mSiweiQueryComplete) {
                        mSiweiQueryComplete = false;
                        // The viewport's four corners are converted to world points and then to
                        // LatLng. The first corner is added again at the end, so the polygon is
                        // closed with 5 points.
                        Rect rect = getViewport();
                        List<LatLng> polygon = new ArrayList<LatLng>();
                        polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.top))));
                        polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.right, rect.top))));
                        polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.right, rect.bottom))));
                        polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.bottom))));
                        polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.top))));
                        // One query object is reused across camera changes. A query installed
                        // through setSiweiEathQuery is kept, but its imageType and polygon are
                        // overwritten here.
                        if (mSiweiEathQuery == null) {
                            mSiweiEathQuery = new SiweiEathQuery();
                        }

                        // The daily and inlaid sources each send their own imageType code. The
                        // enclosing check rules out any other source.
                        if(mSatelliteImageSource == SatelliteImageSource.siweiEarthDaily )
                        {
                            mSiweiEathQuery.imageType = 101;
                        }
                        else if(mSatelliteImageSource == SatelliteImageSource.siweiEarthInlaid)
                        {
                            mSiweiEathQuery.imageType = 102;
                        }
                        mSiweiEathQuery.setPolygon(polygon);
                        // A new task object is made for each query; only the query object is
                        // reused.
                        SiweiEathQueryAsyncTask siweiEathQueryAsyncTask = new SiweiEathQueryAsyncTask();
                        siweiEathQueryAsyncTask.setOnSiweiEathQueryListener(new OnSiweiEathQueryListener() {
                            @Override
                            public void onSiweiEathQueryed(List<SiweiEathItem> items, int errCode) {
                                // Only errCode 0 replaces the list. Because the list is static,
                                // the new items serve every MineMap instance and every later
                                // queryTileData call.
                                if (errCode == 0) {
                                    mSiweiEathItemList.clear();
                                    mSiweiEathItemList.addAll(items);
                                }
                                mSiweiQueryComplete = true;
                            }
                        });
                        siweiEathQueryAsyncTask.execute(mSiweiEathQuery);
                    }
                }
                // Listeners are notified whether or not a query was started, and before any query
                // reply arrives.
                for (Listener listener : mListeners) {
                    listener.onCameraChanged(changeType);
                }
            }

            @Override
            public void onCameraAnimationEnded() {
                for (Listener listener : mListeners) {
                    listener.onCameraAnimationEnded();
                }
            }

            @Override
            public void onGestureAnimationEvent(boolean animStarted) {
                for (Listener listener : mListeners) {
                    listener.onGestureAnimationEvent(animStarted);
                }
            }

            @Override
            public void onTileLoadingFinished() {
                for (Listener listener : mListeners) {
                    listener.onTileLoadingFinished();
                }
            }

            @Override
            public void onGridTypesLoaded(int[] loadedLayers) {
                for (Listener listener : mListeners) {
                    listener.onGridTypesLoaded(loadedLayers);
                }
            }

            @Override
            public void onGridTypesReadyForDraw(int[] layerTypes) {
                for (Listener listener : mListeners) {
                    listener.onGridTypesReadyForDraw(layerTypes);
                }
            }

            @Override
            public void onOnlineDataVersionChecked(boolean upgraded) {
                for (Listener listener : mListeners) {
                    listener.onOnlineDataVersionChecked(upgraded);
                }
            }

            @Override
            public void onUserRasterDataUpdated(int fromSource) {
                for (Listener listener : mListeners) {
                    listener.onUserRasterDataUpdated(fromSource);
                }
            }

            @Override
            public void onTrafficEventIconClicked(int type, TrafficEventInfo trafficEventInfo) {
                for (Listener listener : mListeners) {
                    listener.onTrafficEventIconClicked(type, trafficEventInfo);
                }
            }
        };

        // Creates the native instance under the global lock. From here on mMineMap is non-zero,
        // and native code may call mInternalListener.
        synchronized (NativeEnv.SyncObject) {
            mMineMap = nativeCreate(mInternalListener, mapInMapMode);
        }

        // Preference 2 is checked first, so it wins even when offline is forced. Otherwise a
        // forced offline or preference 0 gives 0, and only then is preference 1 used. Example:
        // preference 1 with force-offline on sends 0. Any other value sends nothing, and native
        // keeps its own default.
        if (SDKInitializer.getDataPreference() == 2) {
            setDataPreference(2);
        } else if (SDKInitializer.getDataPreference() == 0 || SDKInitializer.isForceOffline()) {
            setDataPreference(0);
        } else if (SDKInitializer.getDataPreference() == 1) {
            setDataPreference(1);
        }

        // Created only after mMineMap exists, since the animator is built around this map.
        mMapAnimator = new MapAnimator(this);

        // mSatelliteImageSource is static, so building a new map resets the source value that
        // every existing MineMap instance reads.
        mSatelliteImageSource = SatelliteImageSource.bing;
    }

    //if you want to read more info about how to do marker dragging, please set the listener.
    public void setOnMarkerDragListener(OnMarkerDragListener listener){
        // Replaces any earlier listener; null clears it.
        mOnMarkerDragListener = listener;
    }

    public OnMarkerDragListener getOnMarkerDragListener() {return mOnMarkerDragListener;}

    /**
     * Takes effect on the next draw() call; no native call is made here.
     */
    public void enableMaskDraw(boolean enable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "enableMaskDraw " + enable);
        }
        mEnableMaskDraw = enable;
    }

    /**
     * With a null drawer, draw() uses mMaskColor instead whenever mask drawing is enabled.
     */
    public void setMaskDrawer(MaskDrawer stencilWriter) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "setStencilWriter");
        }
        mMaskDrawer = stencilWriter;
    }

    /**
     * Read only on the mask-with-colour path of draw().
     */
    public void setMaskColor(int maskColor) { mMaskColor = maskColor; }

    public void setDataUrlPrefix(int urlType, String value) {
        // The thread check runs before logging and before the lock is taken.
        NativeEnv.enforceMainThread();

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setDataUrlPrefix] -> urlType = " +
                    urlType + ", value = " + value);
        }
        synchronized(NativeEnv.SyncObject) {
            nativeSetDataUrlPrefix(mMineMap, urlType, value);
        }
    }

    /**
     * Turns the base satellite layer on or off. It is separate from the layer toggled by
     * enableSatelliteLayer, and each has its own query method below.
     */
    public void enableBaseSatelliteLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBaseSatelliteLayer(mMineMap,enable);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableSatelliteLayer] -> enable= " +
                    enable);
        }
    }

    public void enableSatelliteLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            nativeEnableSatelliteLayer(mMineMap,enable);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableSatelliteLayer] -> enable= " +
                    enable);
        }
    }

    /**
     * Reads the state under the lock and logs it in DEBUG builds, as the other is*Enabled getters
     * in this class do.
     */
    public boolean isBaseSatelliteLayerEnabled() {
        boolean enable;
        synchronized (NativeEnv.SyncObject) {
            enable = nativeIsBaseSatelliteLayerEnabled(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isSatelliteLayerEnabled] -> " +
                    enable);
        }
        return enable;
    }

    public boolean isSatelliteLayerEnabled() {
        boolean enable;
        synchronized (NativeEnv.SyncObject) {
            enable = nativeIsSatelliteLayerEnabled(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isSatelliteLayerEnabled] -> " +
                    enable);
        }
        return enable;
    }

    /**
     * Turns the WMTS layer on or off for this map instance only.
     */
    public void enableWmts(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            nativeEnableWmts(mMineMap,enable);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableWmts] -> enable= " +
                    enable);
        }
    }

    public boolean isWmtsEnabled() {
        boolean enable;
        synchronized (NativeEnv.SyncObject) {
            enable = nativeIsWmtsEnabled(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isWmtsEnabled] -> " +
                    enable);
        }
        return enable;
    }

    /**
     * The native call takes no map handle, so the URL applies to every MineMap in the process.
     */
    public void setSatelliteUrl(String url) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetSatelliteUrl(url);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setSatelliteUrl] -> url= " +
                    url);
        }
    }

    /**
     * Static and starts empty. Query replies with errCode 0 replace its contents, and
     * queryTileData picks an item from it, so all map instances share one list.
     */
    private static List<SiweiEathItem> mSiweiEathItemList = new ArrayList<SiweiEathItem>();
    /**
     * Guards onCameraChanged so that camera moves start at most one query at a time. It is cleared
     * when a query starts and set again when any reply arrives.
     */
    private boolean mSiweiQueryComplete = true;
    /**
     * Created lazily by the first query and reused afterwards; setSiweiEathQuery can replace it.
     */
    private SiweiEathQuery mSiweiEathQuery;
    /**
     * Static, so the last value set by any instance, including the constructor's default, is what
     * every instance's onCameraChanged compares against.
     */
    private static int mSatelliteImageSource = 0;
    /**
     * Stores the source before the native call, so camera events that follow already see it. The
     * daily and inlaid sources start a query right away, without checking mSiweiQueryComplete.
     */
    public void setSatelliteImageType(int sourceType, CoordType coordType) {
        mSatelliteImageSource = sourceType;
        if(mSatelliteImageSource == SatelliteImageSource.siweiEarthDaily ||
        mSatelliteImageSource == SatelliteImageSource.siweiEarthInlaid)
        {
            mSiweiQueryComplete = false;
            // Builds the same closed 5-point viewport polygon as onCameraChanged, from the current
            // viewport.
            Rect rect = getViewport();
            List<LatLng> polygon = new ArrayList<LatLng>();
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.top))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.right, rect.top))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.right, rect.bottom))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.bottom))));
            polygon.add(Tools.pointToLatLng(screen2World(new PointF(rect.left, rect.top))));
            if (mSiweiEathQuery == null) {
                mSiweiEathQuery = new SiweiEathQuery();
            }

            if(mSatelliteImageSource == SatelliteImageSource.siweiEarthDaily )
            {
                mSiweiEathQuery.imageType = 101;
            }
            else if(mSatelliteImageSource == SatelliteImageSource.siweiEarthInlaid)
            {
                mSiweiEathQuery.imageType = 102;
            }
            mSiweiEathQuery.setPolygon(polygon);
            SiweiEathQueryAsyncTask siweiEathQueryAsyncTask = new SiweiEathQueryAsyncTask();
            siweiEathQueryAsyncTask.setOnSiweiEathQueryListener(new OnSiweiEathQueryListener() {
                @Override
                public void onSiweiEathQueryed(List<SiweiEathItem> items, int errCode) {
                    if (errCode == 0) {
                        mSiweiEathItemList.clear();
                        mSiweiEathItemList.addAll(items);
                    }
                    mSiweiQueryComplete = true;
                }
            });
            siweiEathQueryAsyncTask.execute(mSiweiEathQuery);
        }

        synchronized (NativeEnv.SyncObject) {
            // The coordinate type is sent as an int: GCJ02 gives 1 and every other CoordType,
            // including null, gives 0.
            nativeSetSatelliteImageType(mMineMap, sourceType, coordType == CoordType.GCJ02 ? 1 : 0);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setSatelliteImageType]");
        }
    }

    /**
     * Only stores the object. The next query still overwrites its imageType and polygon before
     * executing it.
     */
    public void setSiweiEathQuery(SiweiEathQuery siweiEathQuery)
    {
        mSiweiEathQuery = siweiEathQuery;
    }

    public void enableTrafficEventLayer(boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            nativeEnableTrafficEventLayer(mMineMap,enable);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[enableTrafficEventLayer] -> enable= " +
                    enable);
        }
    }

    /**
     * Toggles one source, a TrafficEventSource value, without changing whether the whole layer set
     * by enableTrafficEventLayer is on.
     */
    public void setTrafficEventLayerSource(int source, boolean enable) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetTrafficEventLayerSource(mMineMap,source,enable);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setTrafficEventLayerSource] -> enable= " +
                    enable);
        }
    }

    /**
     * Reports the layer-wide switch, not the per-source switches.
     */
    public boolean isTrafficEventLayerEnable() {
        boolean enable;
        synchronized (NativeEnv.SyncObject) {
            enable = nativeIsTrafficEventLayerEnable(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isTrafficEventLayerEnable] -> " +
                    enable);
        }
        return enable;
    }

    /**
     * A static native call that takes no map handle.
     */
    public void rendererSystemPresent() {
        synchronized (NativeEnv.SyncObject) {
            nativeRendererSystemPresent();
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[rendererSystemPresent] -> ");
        }
    }

    /**
     * The whole frame runs under the global lock. Timing is measured only in DEBUG builds, and
     * only frames taking 100 ms or more are logged.
     */
    public void draw() {
        synchronized (NativeEnv.SyncObject) {
            long beginTime = 0;
            if (MineNaviConfig.DEBUG) {
                beginTime = System.currentTimeMillis();
            }
            // Mask mode first prefers the MaskDrawer, then falls back to the colour. Plain
            // nativeDraw runs only when mask drawing is off.
            if (mEnableMaskDraw) {
                if (mMaskDrawer != null) {
                    nativeMaskDraw(mMineMap, mMaskDrawer.getHandle(), mMaskDrawer.getMethod());
                } else {
                    nativeMaskDrawWithColor(mMineMap, mMaskColor);
                }
            } else {
                nativeDraw(mMineMap);
            }

            if (MineNaviConfig.DEBUG) {
                long costTime = System.currentTimeMillis() - beginTime;
                if (costTime >= 100) {
                    Logger.d(TAG, "[draw] cost time is " + costTime + " ms");
                }
            }
        }
    }

    /**
     * A null texture is passed on as a null object with handle 0.
     */
    public void setRenderTarget(Texture textureTarget) {
        synchronized (NativeEnv.SyncObject) {
            if (textureTarget != null) {
                nativeSetRenderTarget(mMineMap, textureTarget, textureTarget.getHandle());
            } else {
                nativeSetRenderTarget(mMineMap, null, 0);
            }
        }
    }

    /**
     * Only the native call is locked; the DEBUG log lines before and after run outside the lock.
     */
    public void switchToBackground() {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "before switchToBackground");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSwitchToBackground(mMineMap);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "after switchToBackground");
            }
    }

    public void switchToForeground() {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "before switchToForeground");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeSwitchToForeground(mMineMap);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "after switchToForeground");
            }
    }

    /**
     * Returns the native result directly; the lock is released as the method returns.
     */
    public boolean loadStyleSheet(String filePath) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[loadStyleSheet] -> filePath = " + filePath);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeLoadStyleSheet(mMineMap,filePath);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public boolean setStyleClass(String styleClass) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setStyleClass] -> styleClass = " + styleClass);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeSetStyleClass(mMineMap,styleClass);
        }
    }

    /**
     * Returns whatever class name native reports, which may differ from the one last passed to
     * setStyleClass if native rejected it.
     */
    public String getStyleClass() {
        String styleClass;
        synchronized (NativeEnv.SyncObject) {
            styleClass = nativeGetStyleClass(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getStyleClass] -> styleClass = " + styleClass);
        }
        return styleClass;
    }

    /**
     * Same as the two-argument overload with reset true.
     */
    public void setViewport(Rect rct) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setViewport] -> viewport is " + rct.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewport(mMineMap,rct.left, rct.top, rct.right, rct.bottom,true);
        }
    }

    public void setViewport(Rect rct, boolean reset) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setViewport] -> viewport is " + rct.toShortString() + ", reset = " + reset);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewport(mMineMap,rct.left, rct.top, rct.right, rct.bottom,reset);
        }
    }

    /**
     * A separate native entry point without a reset argument.
     */
    public void setViewportPurely(Rect rct) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setViewportPurely] -> viewport is " + rct.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewportPurely(mMineMap,rct.left, rct.top, rct.right, rct.bottom);
        }
    }

    /**
     * Both Siwei query paths call this to get the screen corners of the polygon.
     */
    public Rect getViewport() {
        Rect rct;
        synchronized (NativeEnv.SyncObject) {
            rct = nativeGetViewport(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getViewport] -> viewport is " + rct.toShortString());
        }
        return rct;
    }

    /**
     * Sends the Point's int components as floats. The argument is an offset, while panTo below
     * takes a target position.
     */
    public void pan(Point pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[pan] -> offset is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativePan(mMineMap, pt.x, pt.y);
        }
    }

    public void panTo(Point pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[panTo] -> position is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativePanTo(mMineMap, pt.x, pt.y);
        }
    }

    public void setDpiFactor(float factor) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setDpiFactor] -> factor = " + factor);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDpiFactor(mMineMap, factor);
        }
    }

    public float getDpiFactor() {
        float factor;
        synchronized (NativeEnv.SyncObject) {
            factor = nativeGetDpiFactor(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getDpiFactor] -> factor = " + factor);
        }
        return factor;
    }

    /**
     * Goes through the protected Point overload, so x and y are treated as world coordinates, not
     * NDS.
     */
    public void setPointToCenter(int x, int y)
    {
        this.setWorldCenter(new Point(x, y));
    }

    public void setNdsPointToCenter(int x, int y)
    {
        this.setWorldCenterNds(new NdsPoint(x, y));
    }

    /**
     * isNds false: pt is in world units. setWorldCenterNds sends the same call with true.
     */
    protected void setWorldCenter(Point pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWorldCenter] -> center is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetCenter(mMineMap,pt.x, pt.y, false);
        }
    }

    /**
     * Uses a separate native call that also carries the height component.
     */
    public void setWorldCenter(NdsPoint3D pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWorldCenter] -> center is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetNdsPoint3DCenter(mMineMap, pt.x, pt.y, pt.height);
        }
    }

    /**
     * nativeGetCenter returns Object; with isNds false this method casts it to Point, and
     * getWorldCenterNds casts to NdsPoint.
     */
    public Point getWorldCenter() {
        Point center;
        synchronized (NativeEnv.SyncObject) {
            center = (Point)nativeGetCenter(mMineMap, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWorldCenter] -> center is " + center.toString());
        }
        return center;
    }

    public void setWorldCenterNds(NdsPoint pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setWorldCenterNds] -> center is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetCenter(mMineMap,pt.x, pt.y, true);
        }
    }

    /**
     * Neither native call takes NativeEnv.SyncObject here, unlike the other setters. Centre and
     * heading are sent one after the other.
     */
    public void setWorldCenterNdsAndHeadingNotSync(NdsPoint pt, float heading) {
        nativeSetCenter(mMineMap,pt.x, pt.y, true);
        nativeSetHeading(mMineMap, heading);
    }

    public NdsPoint getWorldCenterNds() {
        NdsPoint center;
        synchronized (NativeEnv.SyncObject) {
            center = (NdsPoint)nativeGetCenter(mMineMap, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getWorldCenterNds] -> center is " + center.toString());
        }
        return center;
    }

    public void setBoundArea(Rect area) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setBoundArea] -> area is " + area);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetBoundArea(mMineMap,area.left,area.top,area.right,area.bottom);
        }
    }

    /**
     * The cast Rect is returned without any logging.
     */
    public Rect getBoundArea() {
        synchronized (NativeEnv.SyncObject) {
            return (Rect)nativeGetBoundArea(mMineMap);
        }
    }

    public void setScale(float scale) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setScale] -> scale = " + scale);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetScale(mMineMap,scale);
        }
    }

    public float getScale() {
        float scale;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetScale(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getScale] -> scale = " + scale);
        }
        return scale;
    }

    public float getZoomLevel() {
        float zoomLevel;
        synchronized (NativeEnv.SyncObject) {
            zoomLevel = nativeGetZoomLevel(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getZoomLevel] -> zoomlevel = " + zoomLevel);
        }
        return zoomLevel;
    }

    public void setZoomLevel(float zoomLevel) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setZoomLevel] -> zoomlevel = " + zoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevel(mMineMap, zoomLevel);
        }
    }

    /**
     * Sends zoomLevel to native unchanged; how it turns into a level change is decided there.
     */
    public void zoomIn(float zoomLevel)
    {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[zoomIn] -> zoomlevel = " + zoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeZoomIn(mMineMap, zoomLevel);
        }
    }

    public void zoomOut(float zoomLevel)
    {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[zoomOut] -> zoomlevel = " + zoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeZoomOut(mMineMap, zoomLevel);
        }
    }

    /**
     * Static with no map handle, so the answer does not depend on any instance.
     */
    public static float getZoomLevelOf(int levelCase) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getZoomLevelOf] -> levelCase is " + levelCase);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetZoomLevelOf(levelCase);
        }
    }

    /**
     * Static conversion with no instance state; scale2ZoomLevel below goes the other way.
     */
    public static float zoomLevel2Scale(float zoomLevel) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[zoomLevel2Scale] -> zoomLevel is " + zoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeZoomLevel2Scale(zoomLevel);
        }
    }

    public static float scale2ZoomLevel(float scale) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[scale2ZoomLevel] -> scale is " + scale);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeScale2ZoomLevel(scale);
        }
    }

    /**
     * Reads the current range and writes it back with only the minimum replaced. Example: range
     * (3, 20) with setMinZoomLevel(5) becomes (5, 20). The read and the write take the lock
     * separately.
     */
    public void setMinZoomLevel(float minZoomLevel) {
        Vector2DF zoomLevelRange = getZoomLevelRange();
        setZoomLevelRange(new Vector2DF(minZoomLevel, zoomLevelRange.y));
    }

    /**
     * Same read-modify-write as setMinZoomLevel, keeping x. Example: range (3, 20) with
     * setMaxZoomLevel(18) becomes (3, 18).
     */
    public void setMaxZoomLevel(float maxZoomLevel) {
        Vector2DF zoomLevelRange = getZoomLevelRange();
        setZoomLevelRange(new Vector2DF(zoomLevelRange.x, maxZoomLevel));
    }

    /**
     * Each of these getters makes its own native round trip through getZoomLevelRange.
     */
    public float getMinZoomLevel(){
        Vector2DF zoomLevelRange = getZoomLevelRange();
        return zoomLevelRange.x;
    }

    public float getMaxZoomLevel(){
        Vector2DF zoomLevelRange = getZoomLevelRange();
        return zoomLevelRange.y;
    }

    /*
     用于设置地图层级(缩放)限制
     .x 类型为float，表示最小地图层级
     .y 类型为float，表示最大地图层级
     */
    public void setZoomLevelRange(Vector2DF zoomLevelRange) {
        // Range values are passed to native unchecked, so a minimum above the maximum is not
        // rejected here.
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setZoomLevelRange] -> range is " + zoomLevelRange.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevelRange(mMineMap,zoomLevelRange.getX(), zoomLevelRange.getY());
        }
    }

    /*
    包含了MineMap类型中设置的最大最小层级
     .x 类型为float，表示最小地图层级
     .y 类型为float，表示最大地图层级
     */
    public Vector2DF getZoomLevelRange() {
        Vector2DF zoomLevelRange;
        synchronized (NativeEnv.SyncObject) {
            zoomLevelRange = nativeGetZoomLevelRange(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getZoomLevelRange] -> range is " + zoomLevelRange.toString());
        }
        return zoomLevelRange;
    }

    /**
     * Sends the target level together with the point's int coordinates in one native call.
     */
    public void setZoomLevelAtPoint(float zoomLevel, Point pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setZoomLevelFixedTo] -> level = " + zoomLevel +
                    ", pos is " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetZoomLevelAtPoint(mMineMap, zoomLevel, pt.x, pt.y);
        }
    }

    public void setIsCanDrawPois(boolean isCanDrawPois) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setIsCanDrawPois] -> isCanDrawPois = " + isCanDrawPois);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetIsCanDrawPois(mMineMap, isCanDrawPois);
        }
    }

    public float getElevation() {
        float elev;
        synchronized (NativeEnv.SyncObject) {
            elev = nativeGetElevation(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getElevation] -> elevation = " + elev);
        }
        return elev;
    }

    public void setElevation(float elev) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setElevation] -> elevation = " + elev);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetElevation(mMineMap, elev);
        }
    }

    public float getHeading() {
        float heading;
        synchronized (NativeEnv.SyncObject) {
            heading = nativeGetHeading(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getHeading] -> heading = " + heading);
        }
        return heading;
    }

    public void setHeading(float heading) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setHeading] -> heading = " + heading);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetHeading(mMineMap, heading);
        }
    }

    /**
     * Asks native for the minimum elevation at the given zoom level; the map's own state is not
     * changed.
     */
    public float zoomLevel2MinElevation(float zoomLevel) {
        float elev;
        synchronized (NativeEnv.SyncObject) {
            elev = nativeZoomLevel2MinElevation(mMineMap, zoomLevel);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[zoomLevel2MinElevation] -> elevation = " + elev);
        }
        return elev;
    }

    public void fitWorldArea(Rect area) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[fitWorldArea] -> area is " + area.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldArea(mMineMap, area.left, area.top, area.right, area.bottom);
        }
    }

    /**
     * Same as fitWorldAreaToRect except for the isNds flag, which makes native read rWorldArea as
     * NDS coordinates.
     */
    public void fitWorldAreaToRectNds(Rect rWorldArea, Rect rToFit) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[fitWorldAreaToRectNds] -> area is " + rWorldArea.toShortString()
                    + ", fitToRect is " + rToFit.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldAreaToRect(mMineMap, rWorldArea.left, rWorldArea.top, rWorldArea.right,
                    rWorldArea.bottom, rToFit.left, rToFit.top, rToFit.right, rToFit.bottom, true);
        }
    }

    public void fitWorldAreaToRect(Rect rWorldArea, Rect rToFit) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[fitWorldAreaToRect] -> area is " + rWorldArea.toShortString()
                    + ", fitToRect is " + rToFit.toShortString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeFitWorldAreaToRect(mMineMap, rWorldArea.left, rWorldArea.top, rWorldArea.right,
                    rWorldArea.bottom, rToFit.left, rToFit.top, rToFit.right, rToFit.bottom, false);
        }
    }

    /**
     * Sends the ratio to native as given; no range is checked here.
     */
    public void setViewShift(float ratioBelowCenter) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setViewShift] -> ratioBelowCenter = " + ratioBelowCenter);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewShift(mMineMap, ratioBelowCenter);
        }

    }

    public float getViewShift() {
        float viewShift;
        synchronized (NativeEnv.SyncObject) {
            viewShift = nativeGetViewShift(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getViewShift] -> viewShift = " + viewShift);
        }
        return viewShift;
    }

    public void setViewShiftXY(float ratioRightToCenter, float ratioBelowCenter) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setViewShiftXY] -> x = " + ratioRightToCenter + ", y = " + ratioBelowCenter);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetViewShiftXY(mMineMap, ratioRightToCenter, ratioBelowCenter);
        }
    }

    public Vector2DF getViewShiftXY() {
        Vector2DF viewShift;
        synchronized (NativeEnv.SyncObject) {
            viewShift = nativeGetViewShiftXY(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getViewShiftXY] -> viewShift is " + viewShift.toString());
        }
        return viewShift;
    }

    /**
     * The world rect comes from the same native call as getWorldRectNds; the flag chooses whether
     * a Rect or an NdsRect comes back.
     */
    public Rect getWorldRect() {
        Rect rect;
        synchronized (NativeEnv.SyncObject) {
            rect = (Rect)nativeGetWorldRect(mMineMap, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getWorldRect] -> rect is " + rect.toShortString());
        }
        return rect;
    }

    public NdsRect getWorldRectNds() {
        NdsRect rect;
        synchronized (NativeEnv.SyncObject) {
            rect = (NdsRect)nativeGetWorldRect(mMineMap, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getWorldRectNds] -> rect is " + rect.toShortString());
        }
        return rect;
    }

    public MapState getMapState() {
        MapState mapState;
        synchronized (NativeEnv.SyncObject) {
            mapState = nativeGetMapState(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getMapState] -> state is " + mapState.toString());
        }
        return mapState;
    }

    public MapStateNds getMapStateNds() {
        MapStateNds mapState;
        synchronized (NativeEnv.SyncObject) {
            mapState = nativeGetMapStateNds(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getMapStateNds] -> state is " + mapState.toString());
        }
        return mapState;
    }

    /**
     * Unpacks worldCenter, heading, zoomLevel, elevation, viewport and viewShift into one native
     * call, so all of them change together under a single lock.
     */
    public void setMapState(MapState state) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setMapState] -> state is " + state.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetMapState(mMineMap,state.worldCenter.x, state.worldCenter.y,
                    state.heading, state.zoomLevel, state.elevation,
                    state.viewport.left, state.viewport.top,
                    state.viewport.right, state.viewport.bottom, state.viewShift);
        }
    }

    public void setMapStateNds(MapStateNds state) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setMapStateNds] -> state is " + state.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetMapStateNds(mMineMap, state.worldCenter.x, state.worldCenter.y,
                    state.heading, state.zoomLevel, state.elevation,
                    state.viewport.left, state.viewport.top,
                    state.viewport.right, state.viewport.bottom, state.viewShift);
        }
    }

    /**
     * Reads the other instance's handle field directly. Both maps are touched within one lock, so
     * neither can change during the copy.
     */
    public void copyMapState(final MineMap mapCopyFrom) {
        synchronized (NativeEnv.SyncObject) {
            nativeCopyMapState(mMineMap, mapCopyFrom.mMineMap);
        }
    }

    /**
     * Created once in the constructor; every animation method delegates to it.
     */
    private MapAnimator mMapAnimator = null;
    public void beginAnimations() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[beginAnimations]");
        }

        mMapAnimator.beginAnimation();
    }
    /**
     * The duration is given in milliseconds and the animator takes seconds. Example: 500 becomes
     * 0.5f. The type argument is only logged.
     */
    public void commitAnimations(int duration, int type) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[commitAnimations] -> duration = " + duration +
                    ", type = " + type);
        }

        mMapAnimator.setDuration(duration/1000.0f);
        mMapAnimator.commitAnimation();
    }

    /**
     * Also called first by clearAll, before the native instance is destroyed.
     */
    public void cancelAnimations() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[cancelAnimations]");
        }
        mMapAnimator.stopAnimation();
    }

    /**
     * Checked by the location listener to retarget a running animation instead of starting a new
     * one.
     */
    public boolean isInAnimation()
    {
        return mMapAnimator.isInAnimation();
    }

    public MapAnimator getMapAnimator() { return mMapAnimator; }

    /**
     * isNds false makes native return a world Point. screen2WorldNds sends true and casts to
     * NdsPoint.
     */
    public Point screen2World(PointF pt) {
        Point worldPoint;
        synchronized (NativeEnv.SyncObject) {
            worldPoint = (Point)nativeScreen2World(mMineMap, pt.x, pt.y, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[screen2World] -> world position is " + worldPoint.toString());
        }
        return worldPoint;
    }

    public PointF world2screen(Point pt) {
        PointF pos;
        synchronized (NativeEnv.SyncObject) {
            pos = (PointF)nativeWorld2screen(mMineMap, pt.x, pt.y, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[world2screen] -> screen position X = " + pos.x + ", Y = " + pos.y);
        }
        return pos;
    }

    public PointF world2screenNds(NdsPoint pt_nds) {
        PointF pos;
        synchronized(NativeEnv.SyncObject) {
            pos = (PointF)nativeWorld2screen(mMineMap, pt_nds.x, pt_nds.y, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[world2screenNds] -> screen position X = " + pos.x + ", Y = " + pos.y);
        }
        return pos;
    }

    public NdsPoint screen2WorldNds(PointF pt) {
        NdsPoint pos;
        synchronized (NativeEnv.SyncObject) {
            pos = (NdsPoint)nativeScreen2World(mMineMap, pt.x, pt.y, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[screen2WorldNds] -> world position is " + pos.toString());
        }
        return pos;

    }

    /**
     * The four unit converters share two native calls; the flag chooses world units or NDS units.
     */
    public float unitWorld2Screen(float unit) {
        float scrUnit;
        synchronized (NativeEnv.SyncObject) {
            scrUnit = nativeUnitWorld2Screen(mMineMap, unit, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[unitWorld2Screen] -> world unit = " + unit + ", screen Unit = " + scrUnit);
        }
        return scrUnit;
    }

    public float unitScreen2World(float unit) {
        float worldUnit;
        synchronized (NativeEnv.SyncObject) {
            worldUnit = nativeUnitScreen2World(mMineMap, unit, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[unitScreen2World] -> world unit = " + worldUnit + ", screen Unit = " + unit);
        }
        return worldUnit;
    }

    public float unitWorld2ScreenNds(float unit) {
        float scrUnit;
        synchronized (NativeEnv.SyncObject) {
            scrUnit = nativeUnitWorld2Screen(mMineMap, unit, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[unitWorld2ScreenNds] -> world unit = " + unit + ", screen Unit = " + scrUnit);
        }
        return scrUnit;
    }

    public float unitScreen2WorldNds(float unit) {
        float ndsUnit;
        synchronized (NativeEnv.SyncObject) {
            ndsUnit = nativeUnitScreen2World(mMineMap, unit, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[unitScreen2WorldNds] -> world unit = " + ndsUnit + ", screen Unit = " + unit);
        }
        return ndsUnit;
    }

    /**
     * Both the ground length and the result are ints, so fractions are dropped.
     */
    public int meter2Pixel(int groundlength) {
        int length;
        synchronized (NativeEnv.SyncObject) {
            length = nativeMeter2Pixel(mMineMap, groundlength);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[meter2Pixel] -> pixel = " + length);
        }
        return length;
    }

    public float getTraditionalMapScale()
    {
        float scale;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetTraditionalMapScale(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getTraditionalMapScale] -> scale = " + scale);
        }
        return scale;
    }


    public float getTraditionalMapScaleOf(float zoomLevel)
    {
        float scale;
        synchronized (NativeEnv.SyncObject) {
            scale = nativeGetTraditionalMapScaleOf(mMineMap,zoomLevel);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getTraditionalMapScaleOf] -> zoomLevel = "+ zoomLevel + ", scale = " + scale);
        }
        return scale;
    }

    /**
     * The visibility checks share two native calls with an isNds flag; the Point and Rect
     * overloads send false.
     */
    public boolean isPointVisible(Point pt) {
        boolean isVisible;
        synchronized (NativeEnv.SyncObject) {
            isVisible = nativeIsPointVisible(mMineMap,pt.x,pt.y, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isPointVisible] -> point " + pt.toString() + " visible is " + isVisible);
        }
        return isVisible;
    }

    public boolean isRectVisible(Rect rt) {
        boolean isVisible;
        synchronized (NativeEnv.SyncObject) {
            isVisible = nativeIsRectVisible(mMineMap,rt.left,rt.top,rt.right,rt.bottom, false);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isRectVisible] -> rect " + rt.toShortString() + " visible is " + isVisible);
        }
        return isVisible;
    }

    public boolean isPointVisibleNds(NdsPoint pt_nds) {
        boolean isVisible;
        synchronized (NativeEnv.SyncObject) {
            isVisible = nativeIsPointVisible(mMineMap, pt_nds.x, pt_nds.y, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isPointVisibleNds] -> point " + pt_nds.toString() + " visible is " + isVisible);
        }
        return isVisible;
    }

    public boolean isRectVisibleNds(NdsRect rt_nds) {
        boolean isVisible;
        synchronized (NativeEnv.SyncObject) {
            isVisible = nativeIsRectVisible(mMineMap, rt_nds.left, rt_nds.top,
                    rt_nds.right, rt_nds.bottom, true);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isRectVisibleNds] -> rect " + rt_nds.toShortString() + " visible is " + isVisible);
        }
        return isVisible;
    }

    /**
     * Constructs the native-backed Marker first. A handle of 0 means native creation failed, and
     * null is returned before anything is registered.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = new Marker(markerOptions);
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[addMarker] -> marker is " + marker + ", handle is " + marker.getMarker());
        }
        if (marker.getMarker() != 0) {

            // A handle that is already registered is not added to native a second time. The option
            // values below are still applied, and the same marker is returned.
            if (mInternalMarkers.get(marker.getMarker()) == null) {
                mInternalMarkers.put(marker.getMarker(), marker);
                // The created flag is cleared before the native add; detachMarker sets it back to
                // true.
                marker.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeAddAnnotation(mMineMap, marker, marker.getMarker());
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[addMarker] -> Marker has exist");
            }

            // The properties are set after registration, so the marker is already in the registry
            // when its setters run.
            marker.setTitle(markerOptions.title);
            marker.setSnippet(markerOptions.snippet);
            marker.setTag(markerOptions.tag);
            CalloutStyle calloutStyle = marker.getCalloutStyle();
            calloutStyle.titleColor = markerOptions.titleColor;
            calloutStyle.subtitleColor = markerOptions.snippetColor;
            calloutStyle.titleSize = markerOptions.titleSize;
            calloutStyle.subtitleSize = markerOptions.snippetSize;

            // The value 0 means "not set" for the highlight colours and the icons, so style
            // defaults are kept. As a result a colour value of exactly 0 cannot be chosen through
            // the options.
            if(markerOptions.titleColorHighlighted != 0)
                calloutStyle.titleColorHighlighted = markerOptions.titleColorHighlighted;
            if(markerOptions.subtitleColorHighlighted != 0)
                calloutStyle.subtitleColorHighlighted = markerOptions.subtitleColorHighlighted;

            if(markerOptions.leftIcon != 0)
                calloutStyle.leftIcon = markerOptions.leftIcon;

            if(markerOptions.rightIcon != 0)
                calloutStyle.rightIcon = markerOptions.rightIcon;

            // The callout anchor is built from the option offsets, then the whole style is written
            // back through setCalloutStyle.
            calloutStyle.anchor = new Vector2DF(markerOptions.offsetX, markerOptions.offsetY);
            marker.setCalloutStyle(calloutStyle);

            // visibility is set before the position
            marker.setVisible(markerOptions.visible);

            // markerOptions.position is converted from LatLng to a world Point.
            marker.setPosition(Tools.latLngToPoint(markerOptions.position));

            // Auto-scale, the info window and clickability are applied last, after the position.
            marker.enableAutoScale(markerOptions.enableAutoScale);
            marker.setInfoWindowEnable(markerOptions.infoWindowEnable);

            marker.setClickable(markerOptions.clickable);

            return marker;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addMarker] -> Marker handle is NULL");
            }
            return null;
        }
    }

    /**
     * Each LatLng is converted to a world Point in order; an empty list gives an empty array.
     */
    public Polyline addPolyline(PolylineOptions polylineOptions) {
        List<LatLng> latLngList = polylineOptions.points;
        Point[] ptArray = new Point[latLngList.size()];
        for (int i = 0; i < latLngList.size(); i++) {
            ptArray[i] = Tools.latLngToPoint(latLngList.get(i));
        }
        Polyline polyline = new Polyline(ptArray, polylineOptions.isClosed);
        // Stroke codes: a solid line with butt caps gets 3 and any other cap gets 2. A dotted line
        // gets 5 for square dots and 4 for circular dots. Any other dotted type leaves the
        // Polyline's own default.
        if (!polylineOptions.isDottedLine) {
            //线的绘制类型，LineCapRound LineCapButt
            if (polylineOptions.lineCapType == PolylineOptions.LineCapType.LineCapButt){
                polyline.setStrokeStyle(3);
            }else {
                polyline.setStrokeStyle(2);
            }
        } else {
            if (polylineOptions.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE) {
                polyline.setStrokeStyle(5);
            } else if (polylineOptions.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                polyline.setStrokeStyle(4);
            }
        }
        polyline.setWidth(polylineOptions.width);
        polyline.setZLevel(polylineOptions.zLevel);
        polyline.setColor(polylineOptions.color);
        polyline.setOutlineColor(polylineOptions.outlineColor);
        polyline.setVisible(polylineOptions.isVisible);
        // If the polyline has a 0 handle, addOverlay only logs in DEBUG, yet the polyline is still
        // returned.
        addOverlay(polyline);
        return polyline;
    }

    /**
     * Colours come from the options object passed to the constructor, so unlike addPolyline no
     * setColor call is made here.
     */
    public ColorfulPolyline addColorfulPolyline(ColorfulPolylineOptions colorfulPolylineOptions){
        List<LatLng> latLngList = colorfulPolylineOptions.points;
        Point[] ptArray = new Point[latLngList.size()];
        for (int i = 0; i < latLngList.size(); i++) {
            ptArray[i] = Tools.latLngToPoint(latLngList.get(i));
        }
        ColorfulPolyline colorfulPolyline = new ColorfulPolyline(ptArray,colorfulPolylineOptions, colorfulPolylineOptions.isClosed);
        if (!colorfulPolylineOptions.isDottedLine) {
            //控制线的绘制方式
            if (colorfulPolylineOptions.lineCapType == PolylineOptions.LineCapType.LineCapButt){
                colorfulPolyline.setStrokeStyle(3);
            }else {
                colorfulPolyline.setStrokeStyle(2);
            }
        } else {
            if (colorfulPolylineOptions.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE) {
                colorfulPolyline.setStrokeStyle(5);
            } else if (colorfulPolylineOptions.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                colorfulPolyline.setStrokeStyle(4);
            }
        }
        colorfulPolyline.setWidth(colorfulPolylineOptions.width);
        colorfulPolyline.setZLevel(colorfulPolylineOptions.zLevel);
        colorfulPolyline.setOutlineColor(colorfulPolylineOptions.outlineColor);
        colorfulPolyline.setVisible(colorfulPolylineOptions.isVisible);
        addOverlay(colorfulPolyline);

        return colorfulPolyline;
    }

    public Polygon addPolygon(PolygonOptions polygonOptions) {
        List<LatLng> latLngList = polygonOptions.points;
        Point[] ptArray = new Point[latLngList.size()];
        for (int i = 0; i < latLngList.size(); i++) {
            ptArray[i] = Tools.latLngToPoint(latLngList.get(i));
        }
        // The fill style is always 3.
        Polygon polygon = new Polygon(ptArray);
        polygon.setStyle(3);
        // Border codes follow addPolyline: round joins get 2 and others get 3, square dots 5 and
        // circular dots 4.
        if (!polygonOptions.isDottedLine) {
            //边框样式，LineJoinRound：带圆角边框
            if(polygonOptions.lineJoinType == MineMapParam.LineJoinType.LineJoinRound){
                polygon.setBorderStyle(2);
            }else {
                polygon.setBorderStyle(3);
            }
        } else {
            if (polygonOptions.type == PolylineOptions.DOTTEDLINE_TYPE_SQUARE) {
                polygon.setBorderStyle(5);
            } else if (polygonOptions.type == PolylineOptions.DOTTEDLINE_TYPE_CIRCLE) {
                polygon.setBorderStyle(4);
            }
        }
        polygon.setBorderWidth(polygonOptions.strokeWidth);
        polygon.setBorderColor(polygonOptions.strokeColor);
        polygon.setColor(polygonOptions.fillColor);
        polygon.setVisible(polygonOptions.isVisible);
        polygon.setZLevel(polygonOptions.zLevel);

        // Hole points arrive flattened, and holePointNum gives the count for each hole. Example:
        // two holes of 4 and 5 points mean holePoints has 9 entries, holePointNum is [4, 5] and
        // holeNum is 2.
        if (polygonOptions.holeNum > 0)
        {
            // Hole points are converted to NDS, while the outer ring above uses world Points.
            NdsPoint[] holePts = new NdsPoint[polygonOptions.holePoints.size()];
            for(int i =0; i < polygonOptions.holePoints.size(); i++)
            {
                holePts[i] = Tools.latLngToNdsPoint(polygonOptions.holePoints.get(i));
            }

            // the stream API needs API level 24
            if (Build.VERSION.SDK_INT >= 24){
                // On API levels below 24 the converted holes are not passed on, and the polygon is
                // drawn without them.
                polygon.setHoles(holePts, polygonOptions.holePointNum.stream().mapToInt(Integer::intValue).toArray(), polygonOptions.holeNum);
            }
        }
        addOverlay(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions circleOptions) {
        // The centre is converted to a world Point; the radius is passed unchanged.
        Circle circle = new Circle(Tools.latLngToPoint(circleOptions.center), circleOptions.radius);
        circle.setBorderColor(circleOptions.strokeColor);
        // DOTTEDLINE_TYPE_DEFAULT gives solid border 3 and SQUARE gives 5. Every other value,
        // including circle, gives 4.
        if (circleOptions.strokeDottedLineType == MineMapParam.DOTTEDLINE_TYPE_DEFAULT){
            circle.setBorderStyle(3);
        } else if (circleOptions.strokeDottedLineType == MineMapParam.DOTTEDLINE_TYPE_SQUARE){
            circle.setBorderStyle(5);
        } else {
            circle.setBorderStyle(4);
        }
        circle.setBorderWidth(circleOptions.strokeWidth);
        circle.setStyle(3);
        circle.setColor(circleOptions.fillColor);
        circle.setVisible(circleOptions.isVisible);
        circle.setZLevel(circleOptions.zLevel);
        addOverlay(circle);
        return circle;
    }

    /**
     * The layer is constructed with this map and is not passed to addOverlay here. File icons are
     * added before bitmap icons, then the style is set, with items last.
     */
    public MarkerLayer addMarkerLayer(MarkerLayerOptions markerLayerOptions) {
        MarkerLayer markerLayer = new MarkerLayer(this);
        if (markerLayerOptions.iconFileMap.size() > 0) {
            for (Map.Entry<String, String> entry : markerLayerOptions.iconFileMap.entrySet()) {
                markerLayer.addIconWithFile(entry.getKey(), entry.getValue());
            }
        }
        if (markerLayerOptions.iconBitmapMap.size() > 0) {
            for (Map.Entry<String, Bitmap> entry : markerLayerOptions.iconBitmapMap.entrySet()) {
                markerLayer.addIconWithBitmap(entry.getKey(), entry.getValue());
            }
        }

        // A null range leaves the layer's default zoom range.
        if (markerLayerOptions.range != null) {
            markerLayer.setZoomLevelRange(markerLayerOptions.range);
        }

        markerLayer.enableIconRotatingWithMap(markerLayerOptions.isIconRotatingWithMap);
        markerLayer.setTextColor(markerLayerOptions.textColor);
        markerLayer.setTextOutColor(markerLayerOptions.textOutColor);
        markerLayer.enableCollision(markerLayerOptions.isCollision);
        markerLayer.setPreferredDirection(markerLayerOptions.direction);
        // Items come last, after the icons and text style are in place.
        markerLayer.setMarkerItems(markerLayerOptions.items);
        return markerLayer;
    }
    /**
     * Each item's LatLng is converted to a world Point and paired with its colour, then the whole
     * list is set at once.
     */
    public RippleCircleOverlay addRippleCircleOverlay(HaloRippleCircleOptions haloRippleCircleOptions){
        RippleCircleOverlay rippleCircleOverlay = new RippleCircleOverlay();
        List<RippleCircleOverlay.RippleCircleItem> itemList = new ArrayList<RippleCircleOverlay.RippleCircleItem>();
        List<HaloRippleCircleOptions.HaloRippleCircleItem> dataList = haloRippleCircleOptions.getItems();
        for(HaloRippleCircleOptions.HaloRippleCircleItem item : dataList){
            RippleCircleOverlay.RippleCircleItem tmp = new RippleCircleOverlay.RippleCircleItem();
            tmp.point = Tools.latLngToPoint(item.latLng);
            tmp.color = item.getColor();
            itemList.add(tmp);
        }
        rippleCircleOverlay.setItems(itemList);
        rippleCircleOverlay.setMaxRadius(haloRippleCircleOptions.getMaxRadius());

        addOverlay(rippleCircleOverlay);
        return rippleCircleOverlay;
    }
    /**
     * Built the same way as addRippleCircleOverlay but yields a HaloCircleOverlay; both take
     * HaloRippleCircleOptions.
     */
    public HaloCircleOverlay addHaloCircleOverlay(HaloRippleCircleOptions haloCircleOptions){
        HaloCircleOverlay haloCircleOverlay = new HaloCircleOverlay();
        List<HaloCircleOverlay.HaloCircleItem> itemList = new ArrayList<HaloCircleOverlay.HaloCircleItem>();
        List<HaloRippleCircleOptions.HaloRippleCircleItem> dataList = haloCircleOptions.getItems();
        for(HaloRippleCircleOptions.HaloRippleCircleItem item : dataList){
            HaloCircleOverlay.HaloCircleItem tmp = new HaloCircleOverlay.HaloCircleItem();
            tmp.point = Tools.latLngToPoint(item.latLng);
            tmp.color = item.getColor();
            itemList.add(tmp);
        }
        haloCircleOverlay.setItems(itemList);
        haloCircleOverlay.setMaxRadius(haloCircleOptions.getMaxRadius());
        addOverlay(haloCircleOverlay);
        return haloCircleOverlay;
    }

    /**
     * Each endpoint is converted to a world Point and stored as an int[2] of x and y.
     */
    public ODLineOverlay addODLineOverlay(ODAirLineOptions odLineOptions){
        ODLineOverlay odLineOverlay = new ODLineOverlay();
        List<ODLineOverlay.ODLineItem> items = new ArrayList<ODLineOverlay.ODLineItem>();
        List<ODAirLineOptions.ODAirLineItem> dataList = odLineOptions.getItems();
        for(ODAirLineOptions.ODAirLineItem item : dataList){
            ODLineOverlay.ODLineItem tmp = new ODLineOverlay.ODLineItem();
            Point temp = Tools.latLngToPoint(item.getStartPoint());
            tmp.start = new int[]{temp.x,temp.y};
            temp = Tools.latLngToPoint(item.getEndPoint());
            tmp.end = new int[]{temp.x,temp.y};
            tmp.color = item.getColor();
            items.add(tmp);
        }
        odLineOverlay.setItems(items);
        odLineOverlay.setWidth(odLineOptions.getWidth());
        addOverlay(odLineOverlay);
        return odLineOverlay;
    }
    /**
     * Converts items like addODLineOverlay, but sets the width before the items.
     */
    public AirLineOverlay addAirLineOverlay(ODAirLineOptions airLineOptions){
        AirLineOverlay airLineOverlay = new AirLineOverlay();
        List<AirLineOverlay.AirLineItem> items = new ArrayList<AirLineOverlay.AirLineItem>();
        List<ODAirLineOptions.ODAirLineItem> dataList = airLineOptions.getItems();
        for(ODAirLineOptions.ODAirLineItem item : dataList){
            AirLineOverlay.AirLineItem tmp = new AirLineOverlay.AirLineItem();
            Point temp = Tools.latLngToPoint(item.getStartPoint());
            tmp.start = new int[]{temp.x,temp.y};
            temp = Tools.latLngToPoint(item.getEndPoint());
            tmp.end = new int[]{temp.x,temp.y};
            tmp.color = item.getColor();
            items.add(tmp);
        }
        airLineOverlay.setWidth(airLineOptions.getWidth());
        airLineOverlay.setItems(items);
        addOverlay(airLineOverlay);
        return airLineOverlay;
    }
    /**
     * The model's position, heading, layer and scale settings come from the options getters
     * unchanged.
     */
    public Model addModel(ModelOptions modelOptions){
        Model model = new Model(modelOptions.getObjFile());
        model.setPosition(modelOptions.getPosition());
        model.setHeading(modelOptions.getHeading());
        model.setLayer(modelOptions.getLayer());
        model.setVisible(modelOptions.isVisible);
        model.setScaleFactor(modelOptions.getScaleFactor());
        model.setKeepScaleSize(modelOptions.getKeepScaleSize());
        addOverlay(model);
        return model;
    }
    /**
     * Returns null without creating anything when the options carry no RouteBase.
     */
    public Route addRoute(RouteOptions routeOptions){
        RouteBase routeBase = routeOptions.getRouteBase();
        if(routeBase == null){
            return null;
        }
        Route route = new Route(routeBase);
        route.setTitle(routeOptions.getTitle());
        route.selectStyleClass(routeOptions.getStyleClass());
        route.setColorType(routeOptions.getColorType());
        route.setVisible(routeOptions.isVisible());

        Range[] range = routeOptions.getRange();

        // Restriction ranges are set only for a non-empty array; null or empty leaves the route's
        // default.
        if(range != null && range.length > 0){
            route.setRestrictionRanges(range);
        }

        addOverlay(route);
        return route;
    }
    /**
     * All arrow geometry and colours are set before registration through addOverlay.
     */
    public NavigateArrow addNavigateArrow(NavigateArrowOptions navigateArrowOptions){
        NavigateArrow navigateArrow = new NavigateArrow(navigateArrowOptions.getArrowInfo());
        navigateArrow.setZLevel(navigateArrowOptions.getZLevel());
        navigateArrow.enableBorder(navigateArrowOptions.isEnableBorder());
        navigateArrow.setLayer(navigateArrowOptions.getLayer());
        navigateArrow.setWidth(navigateArrowOptions.width);
        navigateArrow.setHeight(navigateArrowOptions.getHeight());
        navigateArrow.setColor(navigateArrowOptions.getTopColor());
        navigateArrow.setBorderWidth(navigateArrowOptions.getBorderWidth());
        navigateArrow.setBorderColor(navigateArrowOptions.getBorderColor());
        navigateArrow.setSideColor(navigateArrowOptions.getSideColor());
        addOverlay(navigateArrow);
        return navigateArrow;
    }
    /**
     * Each point becomes a ClusterElement at its world position with weight 1.
     */
    public MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions multiPointsOptions){
        List<MultiPointOverlayOptions.MultiPointItem> multiPointItemList = multiPointsOptions.getItems();
        ClusterElement[] elements = new ClusterElement[multiPointItemList.size()];
        for(int i = 0; i < multiPointItemList.size(); i++)
        {
            MultiPointOverlayOptions.MultiPointItem item = multiPointItemList.get(i);
            Point pos = Tools.latLngToPoint(item.getLatLng());
            elements[i] = new ClusterElement(pos.x, pos.y, 1);
        }
        // The clustering parameters are the options' minimum zoom, maximum zoom and radius.
        SuperclusterOptions superclusterOptions = new SuperclusterOptions(multiPointsOptions.getMinZoom(), multiPointsOptions.getMaxZoom(), multiPointsOptions.getRadius());
        MultiPointOverlay overlay = new MultiPointOverlay(this);
        overlay.setStyleSheetFile(multiPointsOptions.getStyleSheetFile());
        // The overlay must exist first, because the data source is built from its handle.
        overlay.setDataSource(new ClusterLayerDataSource(overlay.getHandle(), elements, superclusterOptions));
        overlay.setVisible(multiPointsOptions.isVisible);
        return overlay;
    }

    /**
     * Built the same way as addMultiPointOverlay, but yields a HeatMapLayer; it is not passed to
     * addOverlay either.
     */
    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions heatMapLayerOptions) {
        List<HeatMapLayerOptions.HeatMapItem> heatMapItemList = heatMapLayerOptions.getItems();
        ClusterElement[] elements = new ClusterElement[heatMapItemList.size()];
        for(int i = 0; i < heatMapItemList.size(); i++)
        {
            HeatMapLayerOptions.HeatMapItem item = heatMapItemList.get(i);
            Point pos = Tools.latLngToPoint(item.getLatLng());
            elements[i] = new ClusterElement(pos.x, pos.y, 1);
        }
        SuperclusterOptions superclusterOptions = new SuperclusterOptions(heatMapLayerOptions.getMinZoom(), heatMapLayerOptions.getMaxZoom(), heatMapLayerOptions.getRadius());
        HeatMapLayer heatMap = new HeatMapLayer(this);
        heatMap.setStyleSheetFile(heatMapLayerOptions.getStyleSheetFile());
        heatMap.setDataSource(new ClusterLayerDataSource(heatMap.getHandle(), elements, superclusterOptions));
        heatMap.setVisible(heatMapLayerOptions.isVisible);
        return heatMap;
    }

    /**
     * Reuses the incoming options object as the cluster configuration for the data source. Its
     * points get weight 1 like the other cluster layers.
     */
    public SuperclusterLayer addSuperclusterLayer(SuperclusterOptions superclusterOptions) {
        List<SuperclusterOptions.SuperclusterItem> superclusterItemList = superclusterOptions.getItems();
        ClusterElement[] elements = new ClusterElement[superclusterItemList.size()];
        for(int i = 0; i < superclusterItemList.size(); i++)
        {
            SuperclusterOptions.SuperclusterItem item = superclusterItemList.get(i);
            Point pos = Tools.latLngToPoint(item.getLatLng());
            elements[i] = new ClusterElement(pos.x, pos.y, 1);
        }
        SuperclusterLayer supercluster = new SuperclusterLayer(this);
        // A null or empty style-sheet path leaves the layer's default style.
        if(!TextUtils.isEmpty(superclusterOptions.styleSheetFile)){
            supercluster.setStyleSheetFile(superclusterOptions.styleSheetFile);
        }
        supercluster.setDataSource(new ClusterLayerDataSource(supercluster.getHandle(), elements, superclusterOptions));
        supercluster.setVisible(superclusterOptions.isVisible);
        return supercluster;
    }

    /**
     * 设置定位样式,定位点的样式以overlay方式绘制
     */
    public void setMyLocationStyle(final MyLocationStyle mStyle) {
        // Does nothing once a fix has been applied, until removeOverlay or removeMyLocationStyle
        // sets mFirstLocate back to true. The style is then stored and added as an overlay.
        if (mFirstLocate) {
            this.mStyle = mStyle;
            addOverlay(mStyle);

            // Type 0 shows the style without starting orientation or location updates. Any other
            // type starts both, and each start method returns early if already running.
            int type = this.mStyle.getMyLocationType();
            if (type != 0) {
                initSensor();
                initLocation();
            }
        }
    }

    /**
     * 移除定位样式,定位点的样式以overlay方式绘制
     */
    public void removeMyLocationStyle(){
        // Goes through removeOverlay, which for a MyLocationStyle also detaches the location
        // listener and the sensor and sets mFirstLocate back to true.
        removeOverlay(mStyle);
    }

    /**
     * 移除掉标注物件
     * @param marker 将要移除的标注物件
     */
    public void removeMarker(Marker marker) {
        // A 0 handle means the marker was never created or is already gone; nothing is sent to
        // native.
        long markerHandle = marker.getMarker();
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[removeMarker] -> marker is " + marker + ", handle is " + markerHandle);
        }
        if (markerHandle != 0) {
            Marker returnedMarker = mInternalMarkers.remove(markerHandle);
            // The marker is invalidated even when it was not in this map's registry. The native
            // removal runs only when the registry held it.
            marker.setInvalid();
            if (returnedMarker != null) {
                synchronized (NativeEnv.SyncObject) {
                    nativeRemoveAnnotation(mMineMap, marker, markerHandle);
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[removeMarker] -> Marker has removed");
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[removeMarker] -> Marker has removed");
        }
    }

    /**
     * 移除所有的标注物件
     */
    public void removeAllMarkers() {
        // The whole loop runs under the lock, with one native removal per entry, then the registry
        // is emptied. Each wrapper is invalidated before its native removal.
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[removeAllMarkers] -> before");
        }
        synchronized (NativeEnv.SyncObject) {
            for (Map.Entry<Long, Marker> entry : mInternalMarkers.entrySet()) {
                Marker marker = entry.getValue();
                marker.setInvalid();
                nativeRemoveAnnotation(mMineMap, marker, entry.getKey());
            }
            mInternalMarkers.clear();
        }

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[removeAllMarkers] -> after");
        }
    }

    /**
     * 删除该标注对象与引擎之间的关联
     *
     * @param marker 入参标注对象
     */
    public void detachMarker(Marker marker) {
        // Unlike removeMarker, the wrapper is not invalidated. It is unregistered and natively
        // detached, and its created flag goes back to true so it can be added again.
        long markerHandle = marker.getMarker();
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[detachMarker] -> marker is " + marker +
                    ", handle is " + markerHandle);
        }
        if (markerHandle != 0) {
            Marker returnedMarker = mInternalMarkers.remove(markerHandle);
            if (returnedMarker != null) {
                synchronized (NativeEnv.SyncObject) {
                    nativeDetachAnnotation(mMineMap, markerHandle);
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[detachMarker] -> Marker has removed or returned");
            }
            // Set even when the marker was not registered here.
            marker.setCreated(true);
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[detachMarker] -> Marker has removed");
        }
    }

    /**
     * Only native annotations move, under one lock. Neither map's mInternalMarkers changes, so
     * callbacks on this map for the moved handles find no wrapper.
     */
    public void moveMarkers(final MineMap mapFrom) {
        synchronized (NativeEnv.SyncObject) {
            nativeMoveAnnotations(mMineMap, mapFrom.mMineMap);
        }
    }

    /**
     * Native-only move, like moveMarkers; mInternalOverlays of both maps stay as they were.
     */
    public void moveOverlays(final MineMap mapFrom) {
        synchronized (NativeEnv.SyncObject) {
            nativeMoveOverlays(mMineMap, mapFrom.mMineMap);
        }
    }

    public void selectMarker(Marker marker) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[selectMarker] -> marker is " + marker.getMarker());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSelectAnnotation(mMineMap,marker.getMarker());
        }
    }

    /**
     * Returns null when native reports no hits. Otherwise it makes two passes: one to count the
     * handles still registered and one to fill an array of exactly that size. Example: native
     * returns 3 handles and one was removed, giving an array of 2 in native order.
     */
    protected Marker[] hitTestMarkers(Point pt) {
        long[] handles = null;

        synchronized (NativeEnv.SyncObject) {
            handles = nativeHitTestAnnotations(mMineMap,pt.x,pt.y);
        }

        Marker[] hitTestMarkers = null;
        if (handles != null && handles.length > 0) {
            int num = 0;
            for (int i = 0; i < handles.length; ++i) {
                Marker obj = mInternalMarkers.get(handles[i]);
                if (obj != null) {
                    ++num;
                }
            }

            int index = 0;
            hitTestMarkers = new Marker[num];
            for (int i = 0; i < handles.length; ++i) {
                Marker obj = mInternalMarkers.get(handles[i]);
                if (obj != null) {
                    hitTestMarkers[index++] = obj;
                }
            }
        }

        return hitTestMarkers;
    }

    /**
     * Registration follows the same rules as addMarker: 0 handles are ignored, duplicates are not
     * re-added, and the created flag is cleared before the native add.
     */
    public void addOverlay(Overlay overlay) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[addOverlay] -> overlay is " + overlay + ", handle is " + overlay.getOverlay());
        }
        if (overlay.getOverlay() != 0) {
            if (mInternalOverlays.get(overlay.getOverlay()) == null) {
                mInternalOverlays.put(overlay.getOverlay(), overlay);
                overlay.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeAddOverlay(mMineMap, overlay, overlay.getOverlay());
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addOverlay] -> Overlay has exist");
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[addOverlay] -> Overlay handle is NULL");
        }
    }

    /**
     * 在指定位置插入Overlay。
     * @param overlay 待插入的Overlay
     * @param index Overlay被插入到的位置
     */
    public void insertOverlayAtIndex(Overlay overlay, int index) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[insertOverlayAtIndex] overlay is " +
                    overlay.getOverlay() + ", index = " + index);
        }
        // Same registration checks as addOverlay; only the native call differs, inserting at index
        // instead of appending.
        if (overlay.getOverlay() != 0) {
            if (mInternalOverlays.get(overlay.getOverlay()) == null) {
                mInternalOverlays.put(overlay.getOverlay(), overlay);
                overlay.setCreated(false);
                synchronized (NativeEnv.SyncObject) {
                    nativeInsertOverlayAtIndex(mMineMap, overlay, overlay.getOverlay(), index);
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[insertOverlayAtIndex] -> Overlay has exist");
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[insertOverlayAtIndex] -> Overlay handle is NULL");
        }
    }

    public void removeOverlay(Overlay overlay) {

        // Removing the my-location style also stops its location listener and sensor, and sets
        // mFirstLocate back to true so setMyLocationStyle works again.
        if (overlay instanceof MyLocationStyle) {
            if (mLocationInited) {
                MineLocationManager.getInstance().removeListener(mLocationListener);
                mLocationInited = false;
            }
            unRegisterSensorEventListener();
            mFirstLocate = true;
        }

        long overlayHandle = overlay.getOverlay();
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[removeOverlay] -> overlay is " + overlay + ", handle is " + overlayHandle);
        }
        if (overlayHandle != 0) {
            Overlay returnedOverLay = mInternalOverlays.remove(overlayHandle);
            // Invalidated even when not registered; native removal runs only for a registered
            // overlay.
            overlay.setInvalid();
            if (returnedOverLay != null) {
                if (MineNaviConfig.DEBUG) {
                    // The read lock is released only in DEBUG builds, before the native removal.
                    DataUpdateObjectsManager.unlockForReading(returnedOverLay);
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeRemoveOverlay(mMineMap, overlay, overlayHandle);
                }
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[removeOverlay] -> Overlay has removed!");
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[removeOverlay] -> Overlay has removed!");
        }
    }

    /**
     * Mirrors removeAllMarkers for overlays; mInternalPointsOverlays is not touched here.
     */
    public void removeAllOverlays() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[removeAllOverlays] -> before");
        }
        synchronized (NativeEnv.SyncObject) {
            for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
                Overlay overlay = entry.getValue();
                overlay.setInvalid();
                nativeRemoveOverlay(mMineMap, overlay, entry.getKey());
            }
            mInternalOverlays.clear();
        }

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[removeAllOverlays] -> after");
        }
    }

    /**
     * 删除该Overlay对象与引擎之间的关联
     *
     * @param overlay 入参Overlay对象
     */
    public void detachOverlay(Overlay overlay) {
        // Unlike detachMarker, the created flag returns to true only when the overlay was
        // registered in this map.
        long overlayHandle = overlay.getOverlay();
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[detachOverlay] -> overlay is " + overlay +
                    ", handle is " + overlayHandle);
        }
        if (overlayHandle != 0) {
            Overlay returnedOverLay = mInternalOverlays.remove(overlayHandle);
            if (returnedOverLay != null) {
                if (MineNaviConfig.DEBUG) {
                    DataUpdateObjectsManager.unlockForReading(returnedOverLay);
                }

                synchronized (NativeEnv.SyncObject) {
                    nativeDetachOverlay(mMineMap, overlayHandle);
                }
                overlay.setCreated(true);
            } else if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[detachOverlay] -> Overlay has removed or returned!");
            }
        } else if (MineNaviConfig.DEBUG) {
            Logger.e(TAG, "[detachOverlay] -> Overlay has removed!");
        }
    }


    /**
     * These z-order calls send the handle without checking that the overlay is registered in this
     * map.
     */
    public void bringOverlayToTop(Overlay overlay) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[bringOverlayToTop] -> overlay is " + overlay +
                    ", handle is " + overlay.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeBringOverlayToTop(mMineMap, overlay.getOverlay());
        }
    }

    public void sendOverlayToBack(Overlay overlay) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[sendOverlayToBack] -> overlay is " + overlay +
                    ", handle is " + overlay.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSendOverlayToBack(mMineMap, overlay.getOverlay());
        }
    }

    /**
     * Swaps the two overlays' positions in the native drawing order.
     */
    public void exchangeOverlayIndices(Overlay overlayL, Overlay overlayR) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[exchangeOverlayIndices] -> overlayL is " +
                    overlayL.getOverlay() + "overlayR is " + overlayR.getOverlay());
        }
        synchronized (NativeEnv.SyncObject) {
            nativeExchangeOverlayIndices(mMineMap, overlayL.getOverlay(), overlayR.getOverlay());
        }
    }

    /**
     * The whole reload runs under the lock, with DEBUG logs before and after.
     */
    public void reload() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reload] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeReload(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[reload] after");
        }
    }
    
    /**
     * clearCache and compactCache are separate native operations on this map's cache.
     */
    public void clearCache() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[clearCache]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeClearCache(mMineMap);
        }
    }

    public void compactCache() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[compactCache]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeCompactCache(mMineMap);
        }
    }

    public void enableBasicMap(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableBasicMap] " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBasicMap(mMineMap, isEnable);
        }
    }
    
    public boolean isBasicMapEnabled() {
        boolean isEnabled;
        synchronized (NativeEnv.SyncObject) {
            isEnabled = nativeIsBasicMapEnabled(mMineMap);
        }

        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isBasicMapEnabled] -> enable = " + isEnabled);
        }
        return isEnabled;
    }

    public void enableTmc(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableTmc] -> enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableTmc(mMineMap, isEnable);
        }
    }
    
    public boolean isTmcEnabled() {
        boolean isEnabled;
        synchronized (NativeEnv.SyncObject) {
            isEnabled = nativeIsTmcEnabled(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isTmcEnabled] -> enable = " + isEnabled);
        }
        return isEnabled;
    }

    /**
     * The language code is passed through as an int and read back with getLanguage.
     */
    public void setLanguage(int language) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetLanguage(mMineMap, language);
        }
    }

    public int getLanguage() {
        synchronized (NativeEnv.SyncObject) {
            return nativeGetLanguage(mMineMap);
        }
    }
    
    /**
     * mListeners is copy-on-write, so adding or removing while an engine callback iterates over it
     * takes effect from the next event.
     */
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public int getTmcRefreshInterval() {
        int interval;
        synchronized (NativeEnv.SyncObject) {
            interval = nativeGetTmcRefreshInterval(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getTmcRefreshInterval] -> interval = " + interval);
        }
        return interval;
    }

    public void setTmcRefreshInterval(int interval) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setTmcRefreshInterval] -> interval = " + interval);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetTmcRefreshInterval(mMineMap, interval);
        }
    }

    /**
     * The constructor sends 0, 1 or 2 here according to SDKInitializer. Callers can change the
     * mode later for this map alone.
     */
    public void setDataPreference(int mode) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setDataPreference] -> mode = " + mode);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetDataPreference(mMineMap, mode);
        }
    }

    public int getDataPreference() {
        synchronized (NativeEnv.SyncObject) {
            int dataPreference = nativeGetDataPreference(mMineMap);
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[getDataPreference] -> mode = " + dataPreference);
            }
            return dataPreference;
        }
    }

    public void enableBuilding(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableBuilding] -> enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBuilding(mMineMap, isEnable);
        }
    }
    
    public boolean isBuildingEnabled() {
        boolean isEnabled;
        synchronized (NativeEnv.SyncObject) {
            isEnabled = nativeIsBuildingEnabled(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[isBuildingEnabled] -> enable = " + isEnabled);
        }
        return isEnabled;
    }

    /**
     * 设置建筑物绘制的最高层级
     *
     * @param zoomLevel 建筑物绘制的最高地图层级
     * @param landmarkZoomLevel 地标绘制的最高地图层级
     */
    public void setHighestBuildingZoom(float zoomLevel, float landmarkZoomLevel) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setHighestBuildingZoom] -> zoomLevel = " + zoomLevel + "landmarkZoomLevel =" + landmarkZoomLevel);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetHighestBuildingZoom(mMineMap, zoomLevel, landmarkZoomLevel);
        }
    }

    /**
     * The local named quality holds the building zoom level returned by native; only the first
     * value given to setHighestBuildingZoom has a getter.
     */
    public float getHighestBuildingZoom() {
        float quality = 0;
        synchronized (NativeEnv.SyncObject) {
            quality = nativeGetHighestBuildingZoom(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getHighestBuildingZoom] -> quality = " + quality);
        }
        return quality;
    }

    /**
     * Returns whatever native produced, with no logging, unlike most getters.
     */
    public FpsCounter getFpsCounter() {
        FpsCounter dataObject = null;
        synchronized (NativeEnv.SyncObject) {
            dataObject = nativeGetFpsCounter(mMineMap);
        }
        return dataObject;
    }

    /**
     * Private: sends a landmark id to native and logs it afterwards in DEBUG builds.
     */
    private void setHighlightedLandmark(long landmarkId) {
        synchronized (NativeEnv.SyncObject) {
            nativeSetHighlightedLandmark(mMineMap, landmarkId);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setHighlightedLandmark] -> " + landmarkId);
        }
    }

    /**
     * The factor is passed as given; getSkyFactor reads it back under the same lock.
     */
    public void setSkyFactor(float factor) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setSkyFactor] -> RatioFactor = " + factor);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetSkyFactor(mMineMap, factor);
        }
    }

    public float getSkyFactor() {
        synchronized (NativeEnv.SyncObject) {
            float ratioFactor = nativeGetSkyFactor(mMineMap);
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[getSkyFactor] -> RatioFactor = " + ratioFactor);
            }
            return ratioFactor;
        }
    }

    public int getSkyBottomPosition() {
        int skyBottomPosition = 0;
        synchronized (NativeEnv.SyncObject) {
            skyBottomPosition = nativeGetSkyBottomPosition(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getSkyBottomPosition] -> SkyBottomPosition = " + skyBottomPosition);
        }

        return 0;
    }

    public void enableBackground(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableBackground] -> enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableBackground(mMineMap, isEnable);
        }
    }
    
    public boolean isBackgroundEnabled() {
        synchronized (NativeEnv.SyncObject) {
            boolean isEnabled = nativeIsBackgroundEnabled(mMineMap);
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[isBackgroundEnabled] -> enable = " + isEnabled);
            }
            return isEnabled;
        }
    }

    /**
     * 注册用户图标，返回图标下标
     */
    public static int registerCustomIcon(Bitmap icon) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[RegisterCustomIconWithBuffer] called");
        }
        // Icons are registered through static calls with no map handle, so the returned id is
        // global. It is the value unregisterCustomIcon takes.
        synchronized (NativeEnv.SyncObject) {
            return nativeRegisterCustomIconWithBuffer(icon);
        }
    }
    
    public static int registerCustomIcon(String iconPath) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[RegisterCustomIconWithFile] called");
        }
        synchronized (NativeEnv.SyncObject) {
           return nativeRegisterCustomIconWithFile(iconPath);
        }
    }

    /**
     * Static like registration, so unregistering affects every map that uses the id.
     */
    public static void unregisterCustomIcon(int iconId) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[unRegisterCustomIcons] called");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeUnregisterCustomIcon(iconId);
        }
    }
    
    /**
     * Returns 0 after clearAll.
     */
    public long getMineMapHandle() {
        return this.mMineMap;
    }

    public float getAutomaticZoomLevelForMineMap(float topPaddingRatio) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getAutomaticZoomLevelForMineMap] topPaddingRatio = " + topPaddingRatio);
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetAutomaticZoomLevelForMapRenderer(mMineMap, topPaddingRatio);
        }
    }

    /**
     * Toggles five en-route layers. The outer lock is re-entered by each inner call, since Java
     * monitors are reentrant, so no other thread sees only some of the layers switched.
     */
    public void enableEnrouteSignLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableEnrouteSignLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            enableEnrouteCameraLayer(isEnable);
            enableEnrouteCongestionLayer(isEnable);
            enableEnrouteTrafficEventLayer(isEnable);
            enableEnrouteTrafficLightLayer(isEnable);
            enableEnrouteHighwayGuideLayer(isEnable);
        }
    }

    public void enableEnrouteTrafficLightLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enableTrafficLightLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteTrafficLightLayer(mMineMap, isEnable);
        }
    }

    public void enableEnrouteHighwayGuideLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enableEnrouteHighwayGuideLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteHighwayGuideLayer(mMineMap, isEnable);
        }
    }

    public void enableEnrouteCameraLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enableCameraLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteCameraLayer(mMineMap, isEnable);
        }
    }

    public void enableEnrouteCongestionLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enableCongestionLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteCongestionLayer(mMineMap, isEnable);
        }
    }

    public void enableEnrouteTrafficEventLayer(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[enableTrafficEventLayer] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableEnrouteTrafficEventLayer(mMineMap, isEnable);
        }
    }

    /**
     * The regulation-layer methods each make one native call under the lock and return nothing
     * except the open-state getter.
     */
    public void openAllRegulationLayer() {
        synchronized (NativeEnv.SyncObject) {
            nativeOpenAllRegulationLayer(mMineMap);
        }
    }
    public void closeAllRegulationLayer() {
        synchronized (NativeEnv.SyncObject) {
            nativeCloseAllRegulationLayer(mMineMap);
        }
    }
    public boolean getAllRegulationLayerOpenState() {
        boolean bOpen;
        synchronized (NativeEnv.SyncObject) {
            bOpen = nativeGetAllRegulationLayerOpenState(mMineMap);
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getAllRegulationLayerOpenState] -> bOpen = " + bOpen);
        }
        return bOpen;
    }
    public void setAllRegulationLayerHidden(boolean hidden) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setAllRegulationLayerHidden] -> hidden = " + hidden);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetAllRegulationLayerHidden(mMineMap, hidden);
        }
    }
    public void createRestrictAreaRender(){
        synchronized (NativeEnv.SyncObject){
            nativeCreateRestrictAreaRender(mMineMap);
        }
    }

    public void deleteRouteRegulationLayer(){
        synchronized (NativeEnv.SyncObject){
            nativeDeleteRouteRegulationLayer(mMineMap);
        }
    }
    //初始化路线标志图层
    public void createRouteRegulationLayer(){
        synchronized (NativeEnv.SyncObject){
            nativeCreateRouteRegulationLayer(mMineMap);
        }
    }

    /**
     * Runs the tap test without taking NativeEnv.SyncObject; x and y are passed unchanged.
     */
    public boolean onAllRestrictAreaTap(int x,int y){
        return nativeOnAllRestrictAreaTap(mMineMap,x,y);
    }

    /**
     * The track methods use instance native methods rather than static ones, but still pass
     * mMineMap.
     */
    public void drawTrackOverSpeed(int trailId){
        synchronized (NativeEnv.SyncObject){
            nativeDrawTrackOverSpeed(mMineMap,trailId);
        }
    }

    public void clearTrackOverSpeed(){
        synchronized (NativeEnv.SyncObject){
            nativeClearTrackOverSpeed(mMineMap);
        }
    }

    /**
     * The four ints are sent as given with the trail id; no Rect is built.
     */
    public void fitTrackOverlay(int trailId,int left,int top,int right,int bottom){
        synchronized (NativeEnv.SyncObject){
            nativeFitTrackOverlay(mMineMap,trailId,left,top,right,bottom);
        }
    }

    public void drawTrackOverlay(int trailId,boolean isDrawDest){
        synchronized (NativeEnv.SyncObject){
            nativeDrawTrackOverlay(mMineMap,trailId,isDrawDest);
        }
    }

    public void clearTrackOverlay(){
        synchronized (NativeEnv.SyncObject){
            nativeClearTrackOverlay(mMineMap);
        }
    }

    /**
     * The field-of-view value is passed unchanged, and getFovy reads it back.
     */
    public void setFovy(float fovy) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setFovy] fovy = " + fovy);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetFovy(mMineMap, fovy);
        }
    }

    public float getFovy() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getFovy]  ");
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetFovy(mMineMap);
        }
    }

    public void setMarkerIconFolderPrefix(String folderPrefix) {
        synchronized (NativeEnv.SyncObject) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setMarkerIconFolderPrefix] folderPrefix = " + folderPrefix);
            }
            nativeSetAnnotationIconFolderPrefix(mMineMap, folderPrefix);
        }
    }

    public void setLayerDisplayArea(Rect displayArea) {
        synchronized (NativeEnv.SyncObject) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setLayerDisplayArea] rect is " + displayArea.toString());
            }
            // Sends width and height instead of right and bottom, counting both edges. Example:
            // left 0 and right 99 give width 100. Math.abs makes the value positive for reversed
            // edges too, though a reversed rect counts one less than a forward one.
            nativeSetLayerDisplayArea(mMineMap, displayArea.left, displayArea.top, Math.abs(displayArea.right - displayArea.left + 1), Math.abs(displayArea.bottom - displayArea.top + 1));
        }
    }

    public void enableDebug(boolean isEnable) {
        if (MineNaviConfig.DEBUG ) {
            Logger.i(TAG, "[enableDebug] isEnable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableDebugInfo(mMineMap, isEnable);
        }
    }

    public String getCenterTiInfo() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[getCenterTiInfo]");
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeGetCenterTiInfo(mMineMap);
        }
    }

    /**
     * 设置高精数据功能开关
     * @param isEnable 数据功能开关
     */
    private void enableHadData(boolean isEnable) {
        // Private and only forwards the flag to native, logging it in DEBUG builds.
        if (MineNaviConfig.DEBUG ) {
            Logger.i(TAG, "[enableHadData] isEnable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableHadData(mMineMap, isEnable);
        }
    }

    /**
     * Registered with MineLocationManager by initLocation and removed by removeOverlay or
     * clearAll. Each fix moves the my-location style, and for some types the camera, according to
     * mStyle.getMyLocationType().
     */
    private MineLocationListener mLocationListener = new MineLocationListener() {
        @Override
        public void onSimLocationChanged(MineLocation location) {

        }

        @Override
        public void onLocationChanged(MineLocation location) {
            // Fixes are ignored while no style is set or it is hidden. The timestamp is not
            // touched, so the first fix after the style shows again is applied at once.
            if (mStyle == null || !mStyle.isMyLocationShowing()) {
                return;
            }

            // Updates are throttled to mStyle.getInterval() ms. The timestamp is refreshed only
            // when a fix is applied.
            if (mLastTimestamp == 0 || System.currentTimeMillis() - mLastTimestamp >= mStyle.getInterval()) {
                // Degrees are scaled by 100000 and truncated toward zero. Example: longitude
                // 116.397 gives x 11639700 and latitude 39.908 gives y 3990800.
                Point point = new Point((int) (location.getLongitude() * 1e5), (int) (location.getLatitude() * 1e5));

                // GCJ02 encoding is applied only when the SDK uses GCJ02 and the provider name
                // contains gps or network. Points from other providers keep their scaled
                // coordinates.
                if (SDKInitializer.getCoordType().equals(CoordType.GCJ02)
                        && (location.getProvider().contains("gps") || location.getProvider().contains("network"))) {
                    //do gcjEncrypt for gps coords
                    Point point_02 = MineNaviUtil.encryptPoint(point);
                    point.set(point_02.x, point_02.y);
                }

                // The types differ in three ways: whether the marker moves on every fix or only
                // the first, whether the camera follows, and whether the sensor angle sets the map
                // heading or the marker orientation.
                switch (mStyle.getMyLocationType()) {
                    // Type 1 places the marker once, on the first fix; later fixes leave it where
                    // it is.
                    case 1:
                        if (mFirstLocate) {
                            mStyle.setPosition(point);
                        }
                        break;
                    // Type 2, on the first fix only, places the marker, jumps to zoom 0, then
                    // animates over 6 seconds to the point at zoom 14. Later fixes do nothing.
                    case 2:
                        if (mFirstLocate) {
                            mStyle.setPosition(point);
                            setZoomLevel(0);
                            mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point).setZoomLevel(14).commitAnimation();
                        }
                        break;
                    // Type 3 moves the marker on every fix. The first fix gets the 6-second
                    // fly-in, and later fixes recentre over 0.5 seconds.
                    case 3:
                        mStyle.setPosition(point);
                        if (mFirstLocate) {
                            setZoomLevel(0);
                            mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point).setZoomLevel(14).commitAnimation();
                        } else {
                            // A running animation is retargeted rather than restarted, so the
                            // fly-in or the previous recentre carries on toward the new point.
                            if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f).commitAnimation();
                            }
                        }
                        break;
                    // Type 4 follows like type 3 and also sets the map heading to the latest
                    // sensor angle. That angle is 0 if no orientation event has arrived.
                    case 4:
                        mStyle.setPosition(point);
                        if (mFirstLocate) {
                            setZoomLevel(0);
                            mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point).setZoomLevel(14).commitAnimation();
                        } else {
                            if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f).commitAnimation();
                            }
                        }
                        setHeading(mlatestMagneticFieldAngle);
                        break;

                    // Type 5 follows like type 3 but turns the marker, not the map, to the sensor
                    // angle.
                    case 5:
                        mStyle.setPosition(point);
                        mStyle.orientAngle(mlatestMagneticFieldAngle);
                        if (mFirstLocate) {
                            setZoomLevel(0);
                            mMapAnimator.beginAnimation().setDuration(6.0f).setWorldCenter(point).setZoomLevel(14).commitAnimation();
                        } else {
                            if (mMapAnimator.isInAnimation()) {
                                mMapAnimator.setWorldCenter(point);
                            } else {
                                mMapAnimator.beginAnimation().setWorldCenter(point).setDuration(0.5f).commitAnimation();
                            }
                        }
                        break;

                    // Type 6 moves and orients the marker without moving the camera.
                    case 6:
                        mStyle.setPosition(point);
                        mStyle.orientAngle(mlatestMagneticFieldAngle);
                        break;

                    // Type 7 only moves the marker.
                    case 7:
                        mStyle.setPosition(point);
                        break;

                    // Type 8 moves the marker and turns the map heading to the sensor angle,
                    // without recentring.
                    case 8:
                        mStyle.setPosition(point);
                        setHeading(mlatestMagneticFieldAngle);
                        break;

                    default:
                        break;
                }
                // Runs for every type, including unknown ones, so after the first accepted fix the
                // first-fix branches never run again.
                mFirstLocate = false;
                mLastTimestamp = System.currentTimeMillis();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * 添加路线图层
     * @param routes
     */
    public void setRouteExplorerLayer(Route[] routes) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setRouteExplorerLayer]");
        }
        // The route array is kept in mExplorerRoutes, and the handles are collected under the same
        // lock as the native call.
        synchronized (NativeEnv.SyncObject) {
            mExplorerRoutes = routes;
            // A null array is sent as an empty handle array.
            int routesCount = (routes != null) ? routes.length : 0;
            long[] handles = new long[routesCount];
            for (int i = 0; i < routesCount; ++i) {
                handles[i] = routes[i].mHandle;
            }

            nativeSetRouteExplorerLayer(mMineMap,handles);
        }
    }

    /**
     * 清理路线图层
     */
    public void clearRouteExplorerLayer() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[clearRouteExplorerLayer]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeClearRouteExplorerLayer(mMineMap);
        }
    }

    /**
     * Holds the routes last passed to setRouteExplorerLayer; clearRouteExplorerLayer does not
     * reset it.
     */
    private Route[] mExplorerRoutes;
    /**
     * Returns the native int result for the screen point.
     */
    protected int hitTestRouteExplorerLayer(PointF pt) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[hitTestRouteExplorerLayer] clickScreenPoint = " + pt.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeHitTestRouteExplorerLayer(mMineMap, pt.x, pt.y);
        }
    }

    private void enableTdr(boolean isEnable) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[enableTdr] enable = " + isEnable);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeEnableTdr(mMineMap, isEnable);
        }
    }

    private boolean isTdrEnabled() {
        synchronized (NativeEnv.SyncObject) {
            boolean isEnabled = nativeIsTdrEnabled(mMineMap);
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[isTdrEnabled] enable = " + isEnabled);
            }
            return isEnabled;
        }
    }

    /**
     * Generic config setters that pass the type id and values to native unchanged; the two-value
     * form uses a separate native method.
     */
    private void setConfigInt(int configType, int value) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setConfigInt] configType = " + configType + ", value = " + value);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigInt(mMineMap, configType, value);
        }
    }

    private void setConfigInt(int configType, int value1, int value2) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setConfigInt] configType = " + configType + ", value1 = " + value1 + ", value2 = " + value2);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigInt2(mMineMap, configType, value1, value2);
        }
    }

    private void setConfigBoolean(int configType, boolean value) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[setConfigBoolean] configType = " + configType + ", value " + value);
        }
        synchronized (NativeEnv.SyncObject) {
            nativeSetConfigBoolean(mMineMap, configType, value);
        }
    }

    /**
     * Private. It builds parallel arrays of world points, texts and icon ids, one entry per item.
     */
    private PointsOverlay addPointsOverlay(PointsOverlayOptions pointsOverlayOptions) {
        List<PointsOverlayOptions.PointsOverlayItem> itemList = pointsOverlayOptions.getItems();
        // A null or empty item list returns null before any native object is created.
        if (itemList == null || itemList.size() == 0) {
            return null;
        }

        Point[] points = new Point[itemList.size()];
        String[] names = new String[itemList.size()];
        int[] iconIds = new int[itemList.size()];
        for (int i = 0; i < itemList.size(); i++) {
            PointsOverlayOptions.PointsOverlayItem item = itemList.get(i);
            points[i] = Tools.latLngToPoint(item.getLatLng());
            names[i] = item.getText();
            iconIds[i] = item.getIconId();
        }
        PointsOverlay pointsOverlay = new PointsOverlay(pointsOverlayOptions.textSizeLevel, pointsOverlayOptions.checkCollision,
                pointsOverlayOptions.textColor, pointsOverlayOptions.textOutlineColor,
                pointsOverlayOptions.minZoom, pointsOverlayOptions.maxZoom);
        // A 0 handle means native creation failed, and null is returned.
        if (pointsOverlay.getOverlay() != 0) {

            // Keyed by the same handle as mInternalOverlays; addOverlay on the next lines puts the
            // overlay in that registry too.
            if (mInternalPointsOverlays.get(pointsOverlay.getOverlay()) == null) {
                mInternalPointsOverlays.put(pointsOverlay.getOverlay(), pointsOverlay);
                // The delegate is attached before registration with the native map, so the first
                // pick can already reach it.
                pointsOverlay.setDelegate(mPointsOverlayDelegate);

                addOverlay(pointsOverlay);
                // The points are set only after addOverlay, followed by tag, clickability and
                // visibility.
                pointsOverlay.setPoints(points, names, iconIds);
                pointsOverlay.setTag(pointsOverlayOptions.tag);
                pointsOverlay.setClickable(pointsOverlayOptions.clickable);

                pointsOverlay.setVisible(pointsOverlayOptions.isVisible);
            } else if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "[addPointsOverlay] -> PointsOverlay has exist");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[addPointsOverlay] -> PointsOverlay handle is NULL");
            }
            return null;
        }

        return pointsOverlay;
    }

    // selects the Siwei image item that overlaps the given tile range the most
    private static void queryTileData(int left, int top, int right, int bottom) {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[queryTileData] left = " + left + ", top = " + top + ", right = " + right + ", bottom = " + bottom);
        }
        // maxArea starts at 0 and the comparison is strictly greater, so ties keep the earlier
        // item. When nothing overlaps, bestIndex stays 0 and the first item is used.
        double maxArea = 0;
        int bestIndex = 0;
        if (mSiweiEathItemList != null && mSiweiEathItemList.size() > 0) {
            for (int i = 0; i < mSiweiEathItemList.size(); i++) {
                SiweiEathItem item = mSiweiEathItemList.get(i);
                int itemMinX = item.rect_minx;
                int itemMinY = item.rect_miny;
                int itemMaxX = item.rect_maxx;
                int itemMaxY = item.rect_maxy;
                int tileMinX = top;
                int tileMinY = right - (bottom - top);
                int tileMaxX = bottom;
                int tileMaxY = right;
                double area = 0;
                // The bounds test is inclusive, so boxes that only touch pass but get area 0,
                // which cannot beat maxArea.
                if (itemMinX <= tileMaxX && itemMaxX >= tileMinX && itemMinY <= tileMaxY && itemMaxY >= tileMinY) {
                    // Example: an item spanning x 0 to 10 and y 0 to 10 against tile bounds x 5 to
                    // 20 and y 8 to 30 overlaps 5 by 2, giving area 10.
                    double overlapX = Math.min(itemMaxX, tileMaxX) - Math.max(itemMinX, tileMinX);
                    double overlapY = Math.min(itemMaxY, tileMaxY) - Math.max(itemMinY, tileMinY);
                    area = overlapX * overlapY;
                } else {
                    area = 0;
                }
                if (area > maxArea) {
                    maxArea = area;
                    bestIndex = i;
                }
            }
            // Sends the chosen item's data id and version to native through a static call, under
            // the global lock.
            SiweiEathItem bestItem = mSiweiEathItemList.get(bestIndex);
            synchronized (NativeEnv.SyncObject) {
                nativeSetTileData(bestItem.dataId, bestItem.dataVersion);
            }
        } else {
            synchronized (NativeEnv.SyncObject) {
                // An empty list sends 0, 0 instead of an item.
                nativeSetTileData(0, 0);
            }
        }
    }

    /**
     * Sets the 3D NDS centre and the vertical view shift in one native call, so both change
     * together.
     */
    public void setCenterNds3DWithViewShiftY(NdsPoint3D pt, float viewShiftY) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[setCenterNds3DWithViewShiftY]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeCenterNds3DWithViewShiftY(mMineMap, pt.x, pt.y, pt.height, viewShiftY);
        }
    }

    public void removeRouteRestrictionIcon(){
        synchronized (NativeEnv.SyncObject) {
            nativeRemoveRouteRestrictionIcon(mMineMap);
        }
    }

    /**
     * 设置路线限制绘制类型
     * @param type 绘制类型
     */
    public void setRouteLimitDrawType(int type){
        synchronized (NativeEnv.SyncObject) {
            nativeSetRouteLimitDrawType(mMineMap,type);
        }
    }

    /**
     * Releases the native instance through clearAll. super.finalize runs in the finally block even
     * if clearAll throws.
     */
    @Override
    protected void finalize() throws Throwable {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[finalize]");
        }
        
        try {
            clearAll();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns the native result for the screen point, which may be null when no POI is hit.
     */
    protected MapPoiDetail hitTestPoi(Point screenPoint) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(TAG, "[hitTestPoi] -> screenPoint = "  + screenPoint.toString());
        }
        synchronized (NativeEnv.SyncObject) {
            return nativeHitTestPoi(mMineMap, screenPoint.x, screenPoint.y);
        }
    }

    protected boolean isPressOnPointsOverlay() {
        return mIsPressOnPointsOverlay;
    }

    protected boolean isClickOnPointsOverlaySpace() {
        return mClickOnPointsOverlaySpace;
    }

    /**
     * The map point that the points-overlay delegate measures distances from; the field is
     * volatile.
     */
    protected void setSingleClickMapPoint(Point mSingleClickMapPoint) {
        this.mSingleClickMapPoint = mSingleClickMapPoint;
    }

    protected void setClickOnPointsOverlaySpace(boolean mClickOnPointsOverlaySpace) {
        this.mClickOnPointsOverlaySpace = mClickOnPointsOverlaySpace;
    }

    /**
     * Guarded by mMineMap != 0, so it runs once. Animations, the location listener and the sensor
     * are stopped before the registries are emptied and the native instance is destroyed.
     */
    protected void clearAll() {
        if (mMineMap != 0) 
        {
            cancelAnimations();

            if (mLocationInited) {
                MineLocationManager.getInstance().removeListener(mLocationListener);
                mLocationInited = false;
            }
            unRegisterSensorEventListener();

            {
                // Wrappers are invalidated without any per-item native removal; nativeDestroy
                // below releases the whole native instance.
                for (Map.Entry<Long, Overlay> entry : mInternalOverlays.entrySet()) {
                    Overlay obj = entry.getValue();
                    obj.setInvalid();
                }
                mInternalOverlays.clear();
            }
            
            {
                for (Map.Entry<Long, Marker> entry : mInternalMarkers.entrySet()) {
                    Marker obj = entry.getValue();
                    obj.setInvalid();
                }
                mInternalMarkers.clear();
            }

            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "Before - nativeDestroy");
            }
            synchronized (NativeEnv.SyncObject) {
                nativeDestroy(mMineMap);
            }
            if (MineNaviConfig.DEBUG) {
                Logger.i(TAG, "After - nativeDestroy");
            }
            // Reset so the guard above skips later calls and getMineMapHandle reports 0.
            mMineMap = 0;
        }
    }

    /**
     * Returns null when native hits nothing or the handle is not registered, since addOverlay
     * never stores a 0 key.
     */
    protected Overlay hitTestOverlay(Point screenPoint) {
        long hitTestOverlay = 0;
        
        synchronized (NativeEnv.SyncObject) {
            hitTestOverlay = nativeHitTestOverlay(mMineMap,screenPoint.x, screenPoint.y);
        }
        return mInternalOverlays.get(hitTestOverlay);
    }


    /**
     * Runs the transaction's body under the global lock, passing this map and the optional
     * parameter; the one-argument form passes null.
     */
    private void commitDrawTransaction(DrawTransaction trans, Object param) 
    {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[commitDrawTransaction] called");
        }
        synchronized (NativeEnv.SyncObject) {
            trans.doTransaction(this, param);
        }
    }

    private void commitDrawTransaction(DrawTransaction trans) 
    {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[commitDrawTransaction] called");
        }
        synchronized (NativeEnv.SyncObject) {
            trans.doTransaction(this, null);
        }
    }

    /**
     * Set by initSensor. mSensorInited records whether the listener is registered, so
     * unRegisterSensorEventListener only calls unregister after a registration.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private boolean mSensorInited = false;
    /**
     * True while mLocationListener is registered with MineLocationManager. initLocation sets it;
     * removeOverlay and clearAll clear it after removing the listener.
     */
    private boolean mLocationInited = false;
    /**
     * Written on sensor events and read by mLocationListener for the heading and orientation
     * types; 0 until the first event.
     */
    private float mlatestMagneticFieldAngle;
    /**
     * Time of the last applied fix in milliseconds; 0 means no fix yet, which lets the first fix
     * through the interval check.
     */
    private long mLastTimestamp = 0;
    /**
     * The points-overlay flags and click point are volatile because the delegate may set them on a
     * different thread from the protected getters.
     */
    private volatile boolean mIsPressOnPointsOverlay = false;
    private volatile boolean mClickOnPointsOverlaySpace = false;
	private volatile Point mSingleClickMapPoint;

    /**
     * Only stores the newest angle. Location fixes apply it, so the heading changes at the fix
     * rate, not the sensor rate.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            // Only TYPE_ORIENTATION events update the angle, negated so it can be applied as the
            // map heading.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION)
            {
                // Example: an azimuth of 90 degrees is stored as -90.
                float currentAngle = -event.values[0];
                mlatestMagneticFieldAngle = currentAngle;
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {

        }
    };
    /**
     * Idempotent. When no orientation sensor is available, mSensorInited stays false and the angle
     * keeps its default of 0.
     */
    private void initSensor() {
        if (mSensorInited) {
            return;
        }

        // Looks up the orientation sensor through the system sensor service; a device without one
        // leaves mSensor null.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (mSensor != null) {
            synchronized (NativeEnv.SyncObject) {
                // Registration and the flag change happen under the lock, so a concurrent
                // unRegisterSensorEventListener sees both or neither.
                mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                this.mSensorInited = true;
            }
        } else {
            Log.e("SensorError", "Orientation sensor not available");
        }
    }


    // 取消监听传感器
    private void unRegisterSensorEventListener() {
        // Does nothing unless initSensor registered the listener, so it can be called more than
        // once.
        if (mSensorInited) {
            synchronized (NativeEnv.SyncObject) {
                mSensorManager.unregisterListener(sensorEventListener);
                mSensorInited = false;
            }
        }
    }

    /**
     * Returns at once if already registered. Otherwise it reuses an initialised
     * MineLocationManager or initialises and starts it.
     */
    private void initLocation() {
        if (mLocationInited) {
            return;
        }

        // The manager singleton is shared. When another map already started it, only the listener
        // is added and start is not called again.
        if (!MineLocationManager.getInstance().isInited()) {
            MineLocationOptions locationOptions = new MineLocationOptions();
            if (SDKInitializer.isUseSimLocation()) {
                // Simulated location initialises with mode 3 and the sim tool address, and the
                // MineNavi GPS uses mode 2. If neither is configured, no init call is made, but
                // start still runs.
                MineLocationManager.getInstance().init(mContext, 3);
                locationOptions.setSimToolIp(SDKInitializer.getSimToolIp());
            } else if (SDKInitializer.isUseMineNaviGPS()) {
                MineLocationManager.getInstance().init(mContext, 2);
            }

            MineLocationManager.getInstance().addListener(mLocationListener);
            MineLocationManager.getInstance().start(locationOptions);
        } else {
            MineLocationManager.getInstance().addListener(mLocationListener);
        }

        mLocationInited = true;
    }

    /**
     * Private: asks native to watch data readiness for this map.
     */
    private void monitorDataReadiness() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[monitorDataReadiness]");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeMonitorDataReadiness(mMineMap);
        }
    }

    /**
     * Static, with no handle and no lock; the arguments go straight to the native call.
     */
    private static void glReadPixels(
            int x,
            int y,
            int width,
            int height,
            int format,
            int type) {
        nativeGlReadPixels(x, y, width, height, format, type);
    }

    /**
     * restoreStates and resetBindings are static, take the global lock and pass no map handle.
     */
    private static void restoreStates() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[restoreStates] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeRestoreStates();
        }
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[restoreStates] after");
        }
    }

    private static void resetBindings() {
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[resetBindings] before");
        }
        synchronized (NativeEnv.SyncObject) {
            nativeResetBindings();
        }
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[resetBindings] after");
        }
    }

    /**
     * A unit of work that commitDrawTransaction runs with the lock held, receiving the map and an
     * optional parameter.
     */
    private interface DrawTransaction
    {
        void doTransaction(MineMap map, Object param);
    }

    /**
     * Returns the new native handle stored in mMineMap; the listener is the callback target for
     * engine events.
     */
    private static native long nativeCreate(InternalListener listener, boolean mapInMapMode);
    /**
     * Takes the handle that clearAll then resets to 0.
     */
    private static native void nativeDestroy(long mineMap);

    private static native void nativeSetDataUrlPrefix(long mineMap, int urlType, String value);
    /**
     * Takes no map handle, so the URL is global.
     */
    private static native void nativeSetSatelliteUrl(String url);
    private static native void nativeEnableBaseSatelliteLayer(long mineMap, boolean enable);
    private static native void nativeEnableSatelliteLayer(long mineMap, boolean enable);
    private static native boolean nativeIsBaseSatelliteLayerEnabled(long mineMap);
    private static native boolean nativeIsSatelliteLayerEnabled(long mineMap);
    private static native void nativeSetSatelliteImageType(long mineMap, int sourceType, int coordType);
    private static native void nativeEnableWmts(long mineMap, boolean enable);
    private static native boolean nativeIsWmtsEnabled(long mineMap);
    private static native void nativeEnableTrafficEventLayer(long mineMap, boolean enable);
    private static native void	nativeSetTrafficEventLayerSource(long mineMap, int source, boolean enable);
    private static native boolean nativeIsTrafficEventLayerEnable(long mineMap);

    private static native void nativeRendererSystemPresent();
    private static native void nativeDraw(long mineMap);
    private static native void nativeMakeCurrentRenderThread();
    private static native void nativeSwitchToBackground(long mineMap);
    private static native void nativeSwitchToForeground(long mineMap);
    private static native boolean nativeLoadStyleSheet(long mineMap, String filePath);
    private static native boolean nativeSetStyleClass(long mineMap, String styleClass);
    private static native String nativeGetStyleClass(long mineMap);
    private static native void nativeSetIsCanDrawPois(long mineMap, boolean isCanDrawPois);

    private static native void nativeSetViewport(long mineMap, int left, int top, int right, int bottom, boolean reset);
    private static native void nativeSetViewportPurely(long mineMap, int left, int top, int right, int bottom);
    private static native Rect nativeGetViewport(long mineMap);
    private static native void nativeSetWindowHeight(int height);
    private static native void nativePan(long mineMap, float offsetX, float offsetY);
    private static native void nativePanTo(long mineMap, float posX, float posY);
    private static native void nativeSetDpiFactor(long mineMap, float scaleFactor);
    private static native float nativeGetDpiFactor(long mineMap);
    /**
     * isNds chooses whether x and y are read as NDS or world coordinates; the getters and
     * visibility checks use the same flag.
     */
    private static native void nativeSetCenter(long mineMap, int x, int y, boolean isNds);
    private static native Object nativeGetCenter(long mineMap, boolean isNds);
    private static native void nativeSetNdsPoint3DCenter(long mineMap, int x, int y, float height);
    private static native void nativeSetBoundArea(long mineMap, int left, int top, int right, int bottom);
    private static native Rect nativeGetBoundArea(long mineMap);
    private static native void nativeSetScale(long mineMap, float scale);
    private static native float nativeGetScale(long mineMap);
    private static native float nativeGetZoomLevel(long mineMap);
    private static native void nativeSetZoomLevel(long mineMap, float zoomLevel);
    private static native void nativeZoomIn(long mineMap, float zoomLevel);
    private static native void nativeZoomOut(long mineMap, float zoomLevel);
    private static native float nativeGetZoomLevelOf(int levelCase);
    private static native float nativeZoomLevel2Scale(float zoomLevel);
    private static native float nativeScale2ZoomLevel(float scale);
    private static native void nativeSetZoomLevelRange(long mineMap, float min, float max);
    private static native Vector2DF nativeGetZoomLevelRange(long mineMap);
    private static native void nativeSetZoomLevelAtPoint(long mineMap, float level, int x, int y);
    private static native float nativeGetElevation(long mineMap);
    private static native void nativeSetElevation(long mineMap, float elevation);
    private static native float nativeGetHeading(long mineMap);
    private static native void nativeSetHeading(long mineMap, float heading);
    private static native float nativeZoomLevel2MinElevation(long mineMap, float zoomLevel);
    private static native void nativeFitWorldArea(long mineMap, int left, int top, int right, int bottom);
    private static native void nativeFitWorldAreaToRect(long mineMap, int wLeft, int wTop, int wRight, int wBottom, int sLeft, int sTop, int sRight, int sBottom, boolean isNds);
    private static native void nativeSetViewShift( long mineMap, float ratioBelowCenter);
    private static native float nativeGetViewShift(long mineMap);
    private static native void nativeSetViewShiftXY( long mineMap, float ratioRightToCenter, float ratioBelowCenter);
    private static native Vector2DF nativeGetViewShiftXY(long mineMap);
    private static native Object nativeGetWorldRect(long mineMap, boolean isNds);
    private static native MapState nativeGetMapState(long mineMap);
    private static native MapStateNds nativeGetMapStateNds(long mineMap);
    private static native void nativeCopyMapState(long dstMineMap, long srcMineMap);
    private static native void nativeSetMapState(long mineMap, int worldCenterX, int worldCenterY,
        float heading, float zoomLevel, float elevation, int vpLeft, int vpTop, int vpRight, int vpBottom, float viewShift);
    private static native void nativeSetMapStateNds(long mineMap, int worldCenterX, int worldCenterY,
                                                    float heading, float zoomLevel, float elevation, int vpLeft, int vpTop, int vpRight, int vpBottom, float viewShift);
    private static native void nativeSetHighlightedLandmark(long mineMap, long landmarkId);
    private static native void nativeSetSkyFactor(long mineMap, float sizeRatioToCenter);
    private static native float nativeGetSkyFactor(long mineMap);
    private static native int nativeGetSkyBottomPosition(long mineMap);
    /**
     * Returns an NdsPoint when isReturnNds is true and a Point otherwise, so callers cast to match
     * the flag they send.
     */
    private static native Object nativeScreen2World(long mineMap, float screenX, float screenY, boolean isReturnNds);
    private static native PointF nativeWorld2screen(long mineMap, int worldX, int worldY, boolean isNds);
    private static native boolean nativeIsPointVisible(long mineMap, int x, int y, boolean isNds);
    private static native boolean nativeIsRectVisible(long mineMap, int left, int top, int right, int bottom, boolean isNds);
    private static native float nativeUnitWorld2Screen(long mineMap, float unitWorld, boolean isNds);
    private static native float nativeUnitScreen2World(long mineMap, float unitScreen, boolean isNds);
    private static native int nativeMeter2Pixel(long mineMap, int meter);
    private static native float nativeGetTraditionalMapScale(long mineMap);
    private static native float nativeGetTraditionalMapScaleOf(long mineMap,float zoomLevel);
    private static native void nativeAddAnnotation(long mineMap, Marker marker, long handle);
    private static native void nativeRemoveAnnotation(long mineMap, Marker marker, long handle);
    private static native void nativeMoveAnnotations(long dstMineMap, long srcMineMap);
    private static native void nativeDetachAnnotation(long mineMap, long annot);
    private static native void nativeSelectAnnotation(long mineMap, long handle);
    private static native long[] nativeHitTestAnnotations(long mineMap,int x, int y);
    private static native long nativeHitTestOverlay(long mineMap,int x, int y);
    private static native void nativeAddOverlay(long mineMap, Overlay overlay, long handle);
    private static native void nativeInsertOverlayAtIndex(long mineMap, Overlay overlay, long handle, int index);
    private static native void nativeRemoveOverlay(long mineMap, Overlay overlay, long handle);
    private static native void nativeDetachOverlay(long mineMap, long handle);
    private static native void nativeMoveOverlays(long dstMineMap, long srcMineMap);
    private static native void nativeBringOverlayToTop(long mineMap, long handle);
    private static native void nativeSendOverlayToBack(long mineMap, long handle);
    private static native void nativeExchangeOverlayIndices(long mineMap, long lHandle, long rHandle);
    private static native void nativeReload(long mineMap);
    private static native void nativeClearCache(long mineMap);
    private static native void nativeCompactCache(long mineMap);
    private static native void nativeEnableBasicMap(long mineMap, boolean enable);
    private static native boolean nativeIsBasicMapEnabled(long mineMap);
    private static native void nativeEnableTmc(long mineMap, boolean enable);
    private static native boolean nativeIsTmcEnabled(long mineMap);
    private static native void nativeSetLanguage(long mineMap, int language);
    private static native int nativeGetLanguage(long mineMap);
    private static native void nativeSetConfigInt(long mineMap, int configType, int value);
    private static native void nativeSetConfigInt2(long mineMap, int configType, int value1, int value2);
    private static native void nativeSetConfigBoolean(long mineMap, int configType, boolean value);
    private static native int nativeGetTmcRefreshInterval(long mineMap);
    private static native void nativeSetTmcRefreshInterval(long mineMap, int interval);
    private static native void nativeSetDataPreference(long mineMap, int mode);
    private static native int nativeGetDataPreference(long mineMap);
    private static native void nativeEnableBuilding(long mineMap, boolean enable);
    private static native boolean nativeIsBuildingEnabled(long mineMap);
    private static native void nativeSetHighestBuildingZoom(long mineMap, float zoomLevel,float landmarkZoomLevel);
    private static native float nativeGetHighestBuildingZoom(long mineMap);
    private static native FpsCounter nativeGetFpsCounter(long mineMap);
    private static native void nativeEnableBackground(long mineMap, boolean enable);
    private static native boolean nativeIsBackgroundEnabled(long mineMap);
    private static native void nativeMonitorDataReadiness(long mineMap);
    private static native int nativeRegisterCustomIconWithBuffer(Bitmap icon);
    private static native int nativeRegisterCustomIconWithFile(String iconPath);
    private static native void nativeUnregisterCustomIcon(int iconId);
    private static native void nativeSetRenderTarget(long mineMap, Texture textureTarget, long handle);
    private static native void nativeMaskDraw(long mineMap, long stencilWriterHandle, int method);
    private static native void nativeMaskDrawWithColor(long mineMap, int maskColor);
    private static native void nativeGlReadPixels(int x, int y, int width, int height, int format, int type);
    private static native float nativeGetAutomaticZoomLevelForMapRenderer(long mineMap, float topPaddingRatio);
    private static native void nativeRestoreStates();
    private static native void nativeResetBindings();
    private static native MapPoiDetail nativeHitTestPoi(long mineMap,int x, int y);
    private static native void nativeEnableEnrouteTrafficLightLayer(long mineMap, boolean enable);
    private static native void nativeEnableEnrouteHighwayGuideLayer(long mineMap, boolean enable);
    private static native void nativeEnableEnrouteCameraLayer(long mineMap, boolean enable);
    private static native void nativeEnableEnrouteCongestionLayer(long mineMap, boolean enable);
    private static native void nativeEnableEnrouteTrafficEventLayer(long mineMap, boolean enable);
    private static native boolean nativeIsHeatMapLayerEnable(long mineMap);
    private static native void nativeClearRouteExplorerLayer(long mineMap);
    private static native void nativeSetRouteExplorerLayer(long mineMap, long[] handles);
    private static native int nativeHitTestRouteExplorerLayer(long mineMap, float x, float y);
    private static native boolean nativeOnAllRestrictAreaTap(long mineMap,int x, int y);
    /**
     * These track methods are instance natives, unlike the static natives around them.
     */
    private native void nativeClearTrackOverlay(long mineMap);
    private native void nativeDrawTrackOverlay(long mineMap, int id, boolean isDrawDest);
    private native void nativeDrawTrackOverSpeed(long mineMap, int trailId);
    private native void nativeClearTrackOverSpeed(long mineMap);
    private native void nativeFitTrackOverlay(long mineMap,int trailId,int left,int top,int right,int bottom);
    private static native void nativeSetFovy(final long mMineMap, final float fovy);
    private static native float nativeGetFovy(final long mMineMap);
    private static native void nativeEnableTdr(long mineMap, boolean enable);
    private static native boolean nativeIsTdrEnabled(long mineMap);
    private static native void nativeSetAnnotationIconFolderPrefix(long mineMap, String folderPrefix);
    private static native void nativeSetLayerDisplayArea(long mineMap, int left, int top, int width, int height);
    private static native void nativeEnableDebugInfo(long mineMap, boolean isEnable);
    private static native void nativeEnableHadData(long mineMap, boolean isEnable);
    private static native String nativeGetCenterTiInfo(long mineMap);
    private static native void nativeCenterNds3DWithViewShiftY(long mineMap, int x, int y, float height, float viewShiftY);
    /**
     * Static and global: the chosen tile data applies to every map instance.
     */
    private static native void nativeSetTileData(int tileID, int timeStamp);
    private static native void nativeCreateRestrictAreaRender(long mineMap);
    private static native void nativeCreateRouteRegulationLayer(long mineMap);
    private static native void nativeDeleteRouteRegulationLayer(long mineMap);
    private static native void nativeOpenAllRegulationLayer(long mineMap);
    private static native void nativeCloseAllRegulationLayer(long mineMap);
    private static native boolean nativeGetAllRegulationLayerOpenState(long mineMap);
    private static native void nativeSetAllRegulationLayerHidden(long mineMap, boolean hidden);

    private static native void nativeRemoveRouteRestrictionIcon(long mineMap);
    private static native void nativeSetRouteLimitDrawType(long mineMap, int type);
    private static native void nativeDrawRouteInstallation(long mineMap,int routeId, boolean enable);
}
