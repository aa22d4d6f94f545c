/*
 * Wraps a native route object, held as a long handle, and passes queries for length, time,
 * segments, way points, restrictions, traffic, cameras and maneuvers to static native methods that
 * take that handle. Each call into native code is guarded by a non-zero handle check that
 * otherwise returns a fixed fallback (0, false, null or a named default), so calls after release()
 * never reach native code. A static list of weak references, guarded by a shared lock, records
 * every instance built with a non-zero handle so releaseAll() can free those still reachable, and
 * finalize() frees any the caller missed. Two serializers walk the segments through the same
 * public accessors: toByteArray() builds a PathOuterClass.Path split into sections at way points,
 * and getPathProtoData()/getPathProtoDataString() build a NavigationtrailZebra.Path whose point
 * ids are drawn at random.
 */
package com.talrirex.minenavi.navi;

import static com.talrirex.minenavi.mapdal.MineNaviConfig.DEBUG;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.protobuf.TextFormat;
import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PoiFavorite;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import zebramap.protocol.ehorizon.NavigationtrailZebra;

/**
 * The constructor adds a native reference and release() drops it, so each instance balances one
 * nativeAddRef with one nativeRelease, whether release comes explicitly, through releaseAll() or
 * from finalize(). Besides the handle, an instance carries mutable serializer state (count,
 * routeId, generatedIds, RANDOM) that its serialization methods read and overwrite.
 */
public class RouteBase {

    /**
     *  路径点之间的调整角度信息
     */
    public static class AdasPoint {

        /**
         * Formats all four fields for logging; for example distance 120, slope 0.5, curvature 3
         * and heading 90 print as AdasPoint{distance=120, slope=0.5, curvature=3, heading=90.0}.
         */
        @Override
        public String toString() {
            return "AdasPoint{" +
                    "distance=" + distance +
                    ", slope=" + slope +
                    ", curvature=" + curvature +
                    ", heading=" + heading +
                    '}';
        }

        public int distance;
        public float slope;
        public int curvature;
        public float heading;

        public AdasPoint(int distance, float slope, int curvature, float heading) {
            this.distance = distance;
            this.slope = slope;
            this.curvature = curvature;
            this.heading = heading;
        }
    }

    /**
     * Equal to Integer.MAX_VALUE, the largest value an int distance can hold.
     */
    public static final int NO_USE_CURRENT_DISTANCE = 0x7FFFFFFF;

    /**
     * Integer codes for how TMC is rendered; offline (1) is also the value getType() returns when
     * the handle is zero.
     */
    private class Type {
        /** Rendering TMC of offline routes.*/
        public static final int offline = 1;

        /** Rendering TMC of online routes.*/
        public static final int online = 2;
    }

    /**
     * Integer codes accepted by setTmcStyle and returned by getTmcStyle; normal (1) is also the
     * fallback getTmcStyle returns when the handle is zero.
     */
    private class TmcStyle {

        /** Normal TMC style. */
        public static final int normal = 1;

        /** Lighter TMC style. */
        public static final int weaker = 2;
    }

    /**
     * Prefix for every log line from this class; most messages also repeat it with the method name
     * in brackets.
     */
    private static final String TAG = "[RouteBase]";

    /** Native RouteBase对象，为RouteBase提供底层支持，在RouteBase销毁时置空. */
    private long mRouteBase = 0;
    /**
     * Path id written by getPathProtoData and getPathProtoDataString; 0 means not yet assigned.
     * Once a random id is drawn it is kept for the life of the instance, so repeated
     * serializations of the same object report the same path id.
     */
    private int routeId = 0;

    /**
     * Registry of every instance built with a non-zero handle. Weak references keep this list from
     * holding instances alive, so unreachable ones can still be collected and finalized. release()
     * does not remove an entry; the list is only emptied wholesale by releaseAll().
     */
    private static ArrayList<WeakReference<RouteBase>> mNeedReleasedRouteBases = new ArrayList<WeakReference<RouteBase>>();
    /**
     * Lock taken by the constructor and by releaseAll(), so registering a new instance and the
     * bulk release never interleave; no other method takes it, and release() itself runs unlocked.
     */
    private static Object mSynObject = new Object();

    /**
     * RouteBase对象构造函数.
     * @param handle RouteBase底层对象指针
     */
    public RouteBase(long handle) {
        mRouteBase = handle;
        // A zero handle leaves the object permanently invalid: no native reference is added and
        // nothing is registered, so every wrapper returns its fallback and releaseAll() never sees
        // it.
        if (mRouteBase == 0) {
            if (DEBUG) {
                Logger.w(TAG, TAG + " RouteBase Native Object is NULL!");
            }
            return;
        }

        synchronized (mSynObject) {
            // The native reference is added before registration, so by the time releaseAll() can
            // find this instance there is already a reference for its release() to drop.
            nativeAddRef(handle);
            mNeedReleasedRouteBases.add(new WeakReference<RouteBase>(this));
            if (DEBUG) {
                // In DEBUG builds the instance is also registered as a reader with
                // DataUpdateObjectsManager; release() unlocks it under the same DEBUG flag, so the
                // two calls stay paired.
                DataUpdateObjectsManager.lockForReading(this, "handle " + handle);
            }
        }
    }

    /**
     * 获取RouteBase底层对象指针.
     * @return RouteBase底层对象指针
     */
    public long getRouteBase() {
        // Returns the raw handle, which becomes 0 once release() has run; a copy taken earlier
        // keeps the old value.
        return this.mRouteBase;
    }

    /** 获取底层路线的长度(单位:米).
     * @return 长度(单位:米)，如RouteBase对象已经失效，将返回0
     */
    public int getLength() {
        // Also supplies the total length written into both serialized paths, and the length of the
        // single section toByteArray builds when there are no way points.
        if (mRouteBase != 0) {
            final int length = nativeGetLength(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getLength] -> " + length);
            }
            return length;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getLength] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /** Gets the estimated travel time (unit: seconds).
     * @return Estimated travel time (unit: second). If the RouteBase object is invalid, then 0 will be returned
     */
    public int getEstimatedTime() {
        // Whole-route estimate; calculateEstimatedTimeInDistanceRange gives the estimate for a
        // sub-range of the route.
        if (mRouteBase != 0) {
            final int remainTime = nativeGetEstimatedTime(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getEstimatedTime] -> " + remainTime);
            }
            return remainTime;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getEstimatedTime] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 将距离文本转为语音文本.
     * @param distance 距离(单位:米)
     * @return distance对应语音文本，如RouteBase对象已经失效，返回null
     */
    public String distance2VoiceString(int distance) {
        // The native conversion receives only the distance, not the handle, yet the call is still
        // refused with null once this route is released.
        if (mRouteBase != 0) {
            final String distanceStr = nativeDistance2VoiceString(distance);
            if (DEBUG) {
                Logger.d(4, TAG, "[distance2VoiceString] -> " + distanceStr);
            }
            return distanceStr;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[distance2VoiceString] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 将时间转转为语音文本.
     * @param time 时间(单位:秒)
     * @return time对应语音文本，如RouteBase对象已经失效，返回null
     */
    public String estimatedTime2VoiceString(int time) {
        // As in distance2VoiceString, the handle only gates the call; only the number of seconds
        // is passed to native code.
        if (mRouteBase != 0) {
            final String timeStr = nativeEstimatedTime2VoiceString(time);
            if (DEBUG) {
                Logger.d(4, TAG, "[estimatedTime2VoiceString] -> " + timeStr);
            }
            return timeStr;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[estimatedTime2VoiceString] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取路线边界框.
     * @return 边界框，如RouteBase对象已经失效，返回null
     */
    public Rect getBoundingBox() {
        // The Rect comes straight from native code; toShortString() is only evaluated when DEBUG
        // is on.
        if (mRouteBase != 0) {
            final Rect rect = nativeGetBoundingBox(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getBoundingBox] -> " + rect.toShortString());
            }
            return rect;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getBoundingBox] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取路线第一个路段首段坐标点.
     * @return 第一个路段首段坐标点(uint位置码)，如RouteBase对象已经失效，返回null
     */
    public Point getFirstShapePoint() {
        // toByteArray uses this point as the start of the first section, or of the only section
        // when the route has no way points.
        if (mRouteBase != 0) {
            final Point point = nativeGetFirstShapePoint(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getFirstShapePoint] -> " + point.toString());
            }
            return point;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getFirstShapePoint] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取最后一个路段的尾端点的坐标.
     * @return 最后一个路段的尾端点的坐标(uint位置码)，如RouteBase对象已经失效，返回null
     */
    public Point getLastShapePoint() {
        // toByteArray uses this point as the destination only in the no-way-point case; with way
        // points the final section ends at getSegmentLastPoint of the last segment instead.
        if (mRouteBase != 0) {
            final Point point = nativeGetLastShapePoint(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getLastShapePoint] -> " + point.toString());
            }
            return point;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getLastShapePoint] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取启动方向.
     * @return 启动方向(单位:度)，如RouteBase对象已经失效，返回零
     */
    public int getStartDirection() {
        // The fallback 0 is also a valid degree value, so this result alone cannot distinguish a
        // released route from a start heading of 0.
        if (mRouteBase != 0) {
            final int direction = nativeGetStartDirection(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getStartDirection] -> " + direction);
            }
            return direction;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getStartDirection] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 按照索引顺序获取路线中间点的位置坐标.
     * @param index 添加的顺序,第一个为0
     * @return 按照添加顺序的中间点的位置坐标(uint位置码)，如RouteBase对象已经失效，返回null
     */
    public Point getWayPointPositionWithIndex(int index) {
        // The index is passed to native code without a range check here; valid values run from 0
        // to getWayPointCount() - 1.
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getWayPointPositionWithIndex] index " + index);
            }
            return nativeGetWayPointPositionWithIndex(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getWayPointPositionWithIndex] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取路线中间点的个数.
     *
     * @return 路线中间点的个数，如RouteBase对象已经失效，返回 0
     */
    public int getWayPointCount() {
        // toByteArray treats 0 as no way points and builds one section; any other count n yields n
        // + 1 sections.
        if (mRouteBase != 0) {
            return nativeGetWayPointCount(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getWayPointCount] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取路线从起点到中间点的长度
     *
     * @param index 中间点的索引,添加的顺序,从0开始
     * @return 路线从起点到中间点的长度,单位米，如RouteBase对象已经失效，返回 0
     */
    public int getWayPointDistance(int index) {
        // toByteArray passes each of these distances to getSegmentIndexByDistance to find the
        // segment at which a section ends.
        if (mRouteBase != 0) {
            return nativeGetWayPointDistance(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getWayPointDistance] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 通过距离路线起点的路线长度，计算路线上给定点的位置.
     * @param distanceRelativeStart 给定点距离路线起点的路线长度（路线行进距离）
     * @return 路线上给定点的位置，如RouteBase对象已经失效，返回null
     */
    public NdsPoint getPositionOnRouteAtDistance(int distanceRelativeStart) {
        // Returns null both for a released route and for whatever native code returns on an
        // out-of-range distance, so a null here does not say which case occurred.
        if (mRouteBase != 0) {
            return nativeGetPositionOnRouteAtDistance(mRouteBase, distanceRelativeStart);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getPositionOnRouteAtDistance] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取路线路段数.
     *
     * @return 路线路段数，如RouteBase对象已经失效，返回 0
     */
    public int getSegmentNumber() {
        // Segment indices used by every per-segment accessor run from 0 to this value minus 1;
        // both serializers loop over exactly this range.
        if (mRouteBase != 0) {
            final int num = nativeGetSegmentNumber(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentNumber] -> " + num);
            }
            return num;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentNumber] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取路段的精细点点集.
     * @param index 路线段的索引,从0开始
     * @return 路线段的精细点集（uint位置码），如RouteBase对象已经失效，返回null
     */
    public Point[] getSegmentFinePoints(int index) {
        // Both link builders copy these points into their messages; createLink reverses them for
        // links whose vendor id is not positive, while createLink2 keeps this order.
        if (mRouteBase != 0) {
            final Point[] points = nativeGetSegmentFinePoints(mRouteBase, index);
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentFinePoints] -> index = " + index + ", points size = " + points.length);
            }
            return points;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentFinePoints] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取路段长度.
     * @param index 路线段的索引,从0开始
     * @return 路线段的长度,单位:米,如RouteBase对象已经失效，返回零
     */
    public int getSegmentLength(int index) {
        // toByteArray adds these per-segment lengths to get each section's length when the route
        // has way points.
        if (mRouteBase != 0) {
            final int len = nativeGetSegmentLength(mRouteBase, index);
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentLength] -> index = " + index + ", len = " + len);
            }
            return len;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentLength] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取指定距离处的路段索引.
     * @param absDistance 指定位置距离起点的距离
     * @return  指定位置对应路段索引，如RouteBase对象已经失效，返回零
     */
    public int getSegmentIndexByDistance(int absDistance) {
        // Maps a distance measured from the route start to the index of the segment containing it;
        // toByteArray treats the result as the last segment, inclusive, of a section.
        if (mRouteBase != 0) {
            int index = nativeGetSegmentIndexByDistance(mRouteBase, absDistance);
            if (DEBUG) {
                Logger.d(4, TAG, "[_getSegmentIndexByDistance] -> index = " + index);
            }
            return index;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[_getSegmentIndexByDistance] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取路段绝对距离
     * @param index 路段索引，从0开始
     * @return 路段绝对距离(单位:米)，如RouteBase对象已经失效，返回零
     */
    public int getSegmentAbsDistance(int index) {
        // Takes a segment index and returns a distance in metres, the reverse direction of
        // getSegmentIndexByDistance.
        if (mRouteBase != 0) {
            int distance = nativeGetSegmentAbsDistance(mRouteBase, index);
            if (DEBUG) {
                Logger.d(4, TAG, "[_getSegmentAbsDistance] -> distance = " + distance);
            }
            return distance;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[_getSegmentAbsDistance] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获得当前路段索引的首部第一个点的位置坐标（uint位置码）
     * @param index 路线段的索引,从0开始
     * @return 当前路段首部第一个点坐标（uint位置码），如RouteBase对象已经失效，返回null
     */
    public Point getSegmentFirstPoint(int index) {
        // toByteArray uses this as the start point of every section after the first, taking the
        // segment just after the previous way point's segment.
        if (mRouteBase != 0) {
            return nativeGetSegmentFirstPoint(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentFirstPoint] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得当前路段索引的尾部最后一个点的位置坐标（uint位置码）
     * @param index 路线段的索引,从0开始
     * @return 当前路段尾部最后一个点坐标（uint位置码），如RouteBase对象已经失效，返回null
     */
    public Point getSegmentLastPoint(int index) {
        // toByteArray uses this as the end point of each section, and as the start point of the
        // final section when the last way point lies in the last segment.
        if (mRouteBase != 0) {
            return nativeGetSegmentLastPoint(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentLastPoint] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得当前路段的起点在整条路线中的距离.
     * @param index 路线段的索引,从0开始
     * @return 当前路段起点距路线起点的距离,单位:米 如RouteBase对象已经失效，返回零
     */
    public int getSegmentStartDistance(int index) {
        // Together with getSegmentEndDistance this gives the span, measured from the route start,
        // that one segment covers.
        if (mRouteBase != 0) {
            return nativeGetSegmentStartDistance(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentStartDistance] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获得当前路段的终点在整条路线中的距离
     * @param index 路线段的索引,从0开始
     * @return 当前路段终点距路线起点的距离,单位:米，如RouteBase对象已经失效，返回零
     */
    public int getSegmentEndDistance(int index) {
        if (mRouteBase != 0) {
            return nativeGetSegmentEndDistance(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentEndDistance] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获得当前路段索引的属性.
     * @param index 路线段的索引,从0开始
     * @return 当前路段相关属性,属性列表详见SegmentAttributes,如RouteBase对象已经失效，返回null
     */
    public SegmentAttributes getSegmentAttributes(int index) {
        // Both link builders read fields of this result directly, so they need a valid handle and
        // a non-null result for every segment index they visit.
        if (mRouteBase != 0) {
            return nativeGetSegmentAttributes(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentAttributes] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得指定segment的范围盒.
     * @param segmentIndex segment索引
     * @return 给定路段范围盒，如RouteBase对象已经失效，返回null
     */
    public Rect getSegmentBox(int segmentIndex) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentBox] segmentIndex " + segmentIndex);
            }
            // The index is logged in DEBUG builds and then passed to native code unchanged.
            return nativeGetSegmentBox(mRouteBase, segmentIndex);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentBox] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得指定segment对应的限速.
     * @param index segment索引
     * @return 路段限速值，如RouteBase对象已经失效，返回零
     */
    public int getSegmentSpeedLimit(int index) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentSpeedLimit] segmentIndex " + index);
            }
            // createLink writes this value as the link's speed limit; createLink2 does not use it.
            return nativeGetSegmentSpeedLimit(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentSpeedLimit] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获得指定segment对应的货车限速.
     * @param index segment索引
     * @return 路段货车限速值，如RouteBase对象已经失效，返回零
     */
    public int getSegmentTruckSpeedLimit(int index) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentTruckSpeedLimit] segmentIndex " + index);
            }
            // Separate native query from getSegmentSpeedLimit; neither serializer writes this
            // value.
            return nativeGetSegmentTruckSpeedLimit(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentTruckSpeedLimit] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * Grab one segment from RouteBase near the given position.
     *
     * @param position position.
     * @return grab result, or null if the RouteBase object is invalid.
     */
    public SegmentGrabInfo grabOneSegment(Point position) {
        if (mRouteBase != 0) {
            // Only the x and y of position are passed, so position must be non-null whenever the
            // handle is valid.
            return nativeGrabOneSegment(mRouteBase, position.x, position.y);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[grabOneSegment] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得指定segment对应的限制类型信息.
     * @param index segment索引
     * @return 路段限制信息，如RouteBase对象已经失效，返回null
     */
    public RestrictionInfo getRestrictionInfo(int index) {
        if (mRouteBase != 0) {
            // createLink marks a link as restricting only when this result is non-null and its
            // hasRestrictionInfo flag is set.
            RestrictionInfo restrictionInfo = nativeGetRestrictionInfo(mRouteBase, index);
            if (DEBUG) {
                Logger.d(4, TAG, "[getRestrictionInfo] -> index = " + index + ", restrictionInfo = " + restrictionInfo);
            }
            return restrictionInfo;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getRestrictionInfo] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得限制路段的点.
     * @param creepDistance 当前行进距离
     * @return 限制路段点，如RouteBase对象已经失效，返回null
     */
    public Point[] getRestrictionSegmentPoint(int creepDistance) {
        if (mRouteBase != 0) {
            // Both restriction-segment queries take the same travelled distance and return the
            // native arrays unchanged, or null for a released route.
            return nativeGetRestrictionSegmentPoint(mRouteBase, creepDistance);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getRestrictionSegmentPoint] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得限制路段的索引.
     * @param creepDistance 当前行进距离
     * @return  限制路段索引，如RouteBase对象已经失效，返回null
     */
    public int[] getRestrictionSegmentIndex(int creepDistance) {
        if (mRouteBase != 0) {
            return nativeGetRestrictionSegmentIndex(mRouteBase, creepDistance);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getRestrictionSegmentIndex] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 判断底层路线上是否存在违反的限制.
     * @return 如RouteBase对象已经失效，返回false
     */
    public boolean hasBrokenRestrictions() {
        if (mRouteBase != 0) {
            // A false result is also what a released route yields, so it cannot by itself prove
            // the route keeps every restriction.
            return nativeHasBrokenRestrictions(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[isBrokenRestrictions] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * 判断区域回避是否成功.
     * @return true:回避成功; 如RouteBase对象已经失效，返回false
     */
    public boolean getAreaAvoidanceSucceeded() {
        if (mRouteBase != 0) {
            // As with the other boolean queries, false covers both a failed avoidance and a
            // released route.
            return nativeAreaAvoidanceSucceeded(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getAreaAvoidanceSucceeded] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * 路线重新绕开指定道路.
     * @param segmentIndex 路段索引
     * @return true:绕开成功; false:无法绕开，如RouteBase对象已经失效，返回false
     */
    public boolean avoidSegmentsByDescription(int segmentIndex) {
        if (mRouteBase != 0) {
            // The native success flag is returned unchanged; false is also the result for a
            // released route, so the two cases look the same to the caller.
            return nativeAvoidSegmentsByDescription(mRouteBase, segmentIndex);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[avoidSegmentsByDescription] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * 获取规避失败的道路名.
     * @return 规避失败的道路名。如RouteBase对象已经失效，返回null
     */
    public String[] getAvoidFailedRoadNames() {
        if (mRouteBase != 0) {
            return nativeGetAvoidFailedRoadNames(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getAvoidFailedRoadNames] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取指定路段的Vendor Id.
     * @param index 路段索引
     * @return Vendor Id。如RouteBase对象已经失效，返回0
     */
    public long getVendorId(int index) {
        if (mRouteBase != 0) {
            // createLink uses the sign of this id to choose point order and writes its absolute
            // value as the link id.
            return nativeGetVendorId(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getVendorId] -> RouteBase Native Object is NULL!");
            }
            return 0L;
        }
    }

    /**
     * 获取所有路段的Vendor Id.
     * @return 所有Vendor Id值。如RouteBase对象已经失效，返回null
     */
    public long[] getVendorIds() {
        if (mRouteBase != 0) {
            // Returns the ids of all segments in one native call instead of one getVendorId call
            // per index.
            return nativeGetVendorIds(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getVendorIds] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * Gets the number of traffic lights along the plan route.
     * @return Number of traffic lights along the route. If the RouteBase object is invalid, then 0 will be returned
     */
    public int getTrafficLightNumber() {
        if (mRouteBase != 0) {
            // Whole-route count; calculateTrafficLightCountInDistanceRange counts lights in a
            // sub-range.
            return nativeGetTrafficLightNumber(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTrafficLightNumber] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 判断该路线是否包含乘船或渡轮路段.
     * @return true:包含; false: 不包含, 如RouteBase对象已经失效，返回false
     */
    public boolean hasSailingRoute() {
        if (mRouteBase != 0) {
            final boolean has = nativeHasSailingRoute(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[hasSailingRoute] -> " + has);
            }
            return has;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[hasSailingRoute] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * Determines if the route contains a toll road.
     * @return True if toll road exists.
     */
    public boolean hasToll() {
        if (mRouteBase != 0) {
            // Unlike hasSailingRoute, the invalid-handle case is not mentioned in the doc comment,
            // but it also returns false.
            final boolean has = nativeHasToll(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[hasToll] -> " + has);
            }
            return has;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[hasToll] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * Determines if the route contains a highway.
     * @return True if highway exists.
     */
    public boolean hasHighWay() {
        if (mRouteBase != 0) {
            final boolean has = nativeHasHighway(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[hasHighway] -> " + has);
            }
            return has;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[hasHighway] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * 获取底层路线上的收费站信息.
     * @return 收费站信息，如RouteBase对象已经失效，返回null
     */
    public TollStation[] getTollStations() {
        if (mRouteBase != 0) {
            // Returns the native array unchanged; null means the route was released.
            return nativeGetTollStations(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTollStations] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取底层路线上的收费信息
     * @return 底层路线上的收费信息，如RouteBase对象已经失效，返回零
     */
    public int getTollCharge() {
        if (mRouteBase != 0) {
            // Only logs and returns the native value; 0 is both a possible charge and the
            // released-route fallback.
            final int tollCharge = nativeGetTollCharge(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getTollCharge] tollCharge " + tollCharge);
            }
            return tollCharge;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTollCharge] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 返回该条路线的特性数量.
     * @return 特性数量，如RouteBase对象已经失效，返回零
     */
    public int getTraitNumber() {
        if (mRouteBase != 0) {
            // Upper bound, exclusive, for the index passed to getRouteTrait.
            return nativeGetTraitNumber(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTraitNumber] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 返回该条路线的特性.
     * 索引从0到getTraitNumber()-1
     * @param index 在getTraitNumber()范围内的索引，从0开始
     * @return 路线特性，如RouteBase对象已经失效，返回null
     */
    public String getRouteTrait(int index) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getRouteTrait] index = " + index);
            }
            // The index is not range-checked here; it goes to native code as given.
            return nativeGetRouteTrait(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getRouteTrait] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取指定segment对应的道路等级.
     * @param segIndex segment索引
     * @return 路段对应等级,如RouteBase对象已经失效，返回8
     */
    public int getSegmentPriority(int segIndex) {
        if (mRouteBase != 0) {
            // The fallback is 8, not 0 as in most accessors; 8 is also the priority that both link
            // builders map to the in-county road level.
            return nativeGetSegmentPriority(mRouteBase, segIndex);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentPriority] -> RouteBase Native Object is NULL!");
            }
            return 8;
        }
    }

    /**
     * 获取segmentIndex对应segment的tmc状态.
     * @param segmentIndex segment索引
     * @return 路段tmc状态,如RouteBase对象已经失效，返回零
     */
    public int getSegmentTmc(int segmentIndex) {
        if (mRouteBase != 0) {
            // Returns the TMC state of one segment; 0 is also the released-route fallback.
            return nativeGetSegmentTmc(mRouteBase, segmentIndex);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentTmc] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取底层路线上的交通速度信息.
     * @return 底层路线上的交通速度信息，如RouteBase对象已经失效，返回null
     */
    public float[] getTrafficSpeedArray() {
        if (mRouteBase != 0) {
            // Returns the native array unchanged; null means the route was released.
            return nativeGetTrafficSpeedArray(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTrafficSpeedArray] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /** 计算指定距离范围内的红绿灯数
     * @param lower 距离范围的下界,单位为米
     * @param upper 距离范围的上界,单位为米
     * @return 红绿灯数，如RouteBase对象已经失效，返回零
     */
    public int calculateTrafficLightCountInDistanceRange(int lower, int upper) {
        if (mRouteBase != 0) {
            // Both bounds go to native code as given; no check here that lower does not exceed
            // upper.
            return nativeCalculateTrafficLightCountInDistanceRange(mRouteBase, lower, upper);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[calculateTrafficLightCountInDistanceRange] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /** 计算在指定距离范围内预计用时.
     * @param lower 距离范围的下界,单位为米
     * @param upper 距离范围的上界,单位为米
     * @return  秒
     */
    public int calculateEstimatedTimeInDistanceRange(int lower, int upper) {
        if (mRouteBase != 0) {
            // Like the traffic-light range query, the bounds are passed unchecked and a released
            // route yields 0.
            return nativeCalculateEstimatedTimeInDistanceRange(mRouteBase, lower, upper);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[calculateEstimatedTimeInDistanceRange] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取交通事件数.
     * @return 交通事件数，如RouteBase对象已经失效，返回零
     */
    public int getTrafficEventCount() {
        if (mRouteBase != 0) {
            // Upper bound, exclusive, for the index passed to getTrafficEventAtIndex.
            return nativeTrafficEventCount(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[trafficEventCount] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取指定交通事件索引对应的交通事件信息.
     * @param index 交通事件索引
     * @return 交通事件信息，如RouteBase对象已经失效，返回null
     */
    public EnrouteTrafficEvent getTrafficEventAtIndex(int index) {
        if (mRouteBase != 0) {
            // The index is passed to native code without a range check.
            return nativeTrafficEventAtIndex(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[trafficEventAtIndex] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获得指定距离起的测速摄像头数据.
     * @param distance 路线行进距离
     * @return 测速摄像头数组，如RouteBase对象已经失效，返回null
     */
    public CameraData[] getCamerasFromDistance(int distance) {
        if (mRouteBase != 0) {
            // distance is the travelled distance from which cameras are listed; the array length
            // is logged in DEBUG builds.
            final CameraData[] result = nativeGetCamerasFromDistance(mRouteBase, distance);
            if (DEBUG) {
                Logger.i(4, TAG, "[getCamerasFromDistance] -> result size = " + result.length);
            }
            return result;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getCamerasFromDistance] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 获取底层路线禁停信息.
     * @param isTruck 是否是货车
     * @return 禁停信息，如RouteBase对象已经失效，返回null
     */
    public SNoParkingArr[] getNoParkingInfo(boolean isTruck) {
        if (mRouteBase != 0) {
            // isTruck is passed to native code, which selects the truck variant of the no-parking
            // data.
            final SNoParkingArr[] result = nativeGetNoParkingInfo(this.mRouteBase, isTruck);
            if (DEBUG) {
                Logger.i(4, TAG, "[getNoParkingInfo] -> result size = " + result.length);
            }
            return result;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getNoParkingInfo] -> RouteBase Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 获取底层路线上的操作信息数目.
     * @return 底层路线上的操作信息数目，如RouteBase对象已经失效，返回零
     */
    public int getManeuverCount() {
        if (mRouteBase != 0) {
            // Upper bound, exclusive, for the index passed to getManeuverAtIndex.
            return nativeManeuverCount(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getManeuverCount] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 获取指定索引的操作信息.
     * @param index 操作索引
     * @return 操作信息，如RouteBase对象已经失效，返回null
     */
    public Maneuver getManeuverAtIndex(int index) {
        if (mRouteBase != 0) {
            // The index is passed to native code without a range check.
            return nativeManeuverAtIndex(mRouteBase, index);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getManeuverAtIndex] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 以json格式返回该条路线的信息.
     * @return json格式的路线信息，如RouteBase对象已经失效，返回null
     */
    public String toJson() {
        if (mRouteBase != 0) {
            // The JSON text is produced entirely by native code; this wrapper only gates and
            // forwards the call.
            return nativeToJson(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[toJson] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * Counts UTF-8 bytes rather than chars: "ab" gives 2, while two CJK characters give 6 because
     * each takes three bytes. UTF-8 support is required on every Java platform, so the catch
     * branch that returns 0 is not expected to run.
     */
    private int getStringByteSize(String str) {
        int returnVal = 0;
        try {
            returnVal = str.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnVal;
    }

    /**
     * Running id for link points; toByteArray resets it to 0 and each createLink call advances it
     * once per point, so point ids are consecutive across all links of one toByteArray call.
     */
    private int count = 0;

    /**
     * Builds one PathOuterClass.Link for a segment from its vendor id, attributes, fine points,
     * speed limit and restriction info, each fetched through the public accessors of this class.
     */
    private PathOuterClass.Link createLink(int segIndex) {
        long linkId = getVendorId(segIndex);
        SegmentAttributes attr = getSegmentAttributes(segIndex);
        PathOuterClass.Type linkType = PathOuterClass.Type.TypeNULL;
        PathOuterClass.Level level = PathOuterClass.Level.LevelNULL;
        PathOuterClass.Usage usage = PathOuterClass.Usage.UsageNULL;
        int priority = attr.priority;
        boolean tunnel = attr.tunnel;
        boolean elevated = attr.elevated;
        int usageFlag = attr.usageFlag;
        // The flag tests form a priority chain in which the first matching bit alone decides
        // usage: a flag of 0x14 has both the 4 and 0x10 bits set and yields DivisedLink.
        // Reordering branches changes the result for flags with several bits set.
        if ((usageFlag & 4) > 0) {
            usage = PathOuterClass.Usage.DivisedLink;
        } else if ((usageFlag & 0x10) > 0) {
            usage = PathOuterClass.Usage.CrossLink;
        } else if ((usageFlag & 8) > 0) {
            usage = PathOuterClass.Usage.JCT;
        } else if ((usageFlag & 1) > 0) {
            usage = PathOuterClass.Usage.RoundCircle;
        } else if ((usageFlag & 0x80) > 0) {
            usage = PathOuterClass.Usage.ServiceRoad;
        } else if ((usageFlag & 0x400) > 0) {
            usage = PathOuterClass.Usage.SideRoad;
        } else if ((usageFlag & 2) > 0) {
            // Only this branch sets both usage and linkType from the flags.
            usage = PathOuterClass.Usage.CommonLink;
            linkType = PathOuterClass.Type.Common;
        } else if ((usageFlag & 0x100) > 0) {
            // This branch sets linkType only, so usage stays UsageNULL when 0x100 is the first
            // matching bit.
            linkType = PathOuterClass.Type.Bridge;
        } else if ((usageFlag & 0x20000) > 0) {
            usage = PathOuterClass.Usage.BusRoad;
        } else if ((usageFlag & 0x20) > 0) {
            usage = PathOuterClass.Usage.IC;
        } else if ((usageFlag & 0x40) > 0) {
            usage = PathOuterClass.Usage.Pa;
        } else if ((usageFlag & 0x100) > 0) {
            usage = PathOuterClass.Usage.UsageBridge;
        } else if ((usageFlag & 0x200) > 0) {
            usage = PathOuterClass.Usage.UsagePedestrian;
        } else if ((usageFlag & 0x800) > 0) {
            usage = PathOuterClass.Usage.Ramp;
        } else if ((usageFlag & 0x1000) > 0) {
            usage = PathOuterClass.Usage.ControlledAccess;
        } else if ((usageFlag & 0x2000) > 0) {
            usage = PathOuterClass.Usage.UndefinedTraffic;
        } else if ((usageFlag & 0x4000) > 0) {
            usage = PathOuterClass.Usage.PoiAccess;
        } else if ((usageFlag & 0x8000) > 0) {
            usage = PathOuterClass.Usage.UsageTunnel;
        } else if ((usageFlag & 0x40000) > 0) {
            usage = PathOuterClass.Usage.RightTurn;
        } else if ((usageFlag & 0x80000) > 0) {
            usage = PathOuterClass.Usage.ScenicRoute;
        } else if ((usageFlag & 0x100000) > 0) {
            usage = PathOuterClass.Usage.Internal;
        } else if ((usageFlag & 0x200000) > 0) {
            usage = PathOuterClass.Usage.LeftTurn;
        } else if ((usageFlag & 0x400000) > 0) {
            usage = PathOuterClass.Usage.UTurn;
        } else if ((usageFlag & 0x800000) > 0) {
            usage = PathOuterClass.Usage.ConnectingLink;
        } else if ((usageFlag & 0x1000000) > 0) {
            usage = PathOuterClass.Usage.VirtualConnection;
        } else if ((usageFlag & 0x2000000) > 0) {
            usage = PathOuterClass.Usage.ParkingLot;
        } else if ((usageFlag & 0x4000000) > 0) {
            usage = PathOuterClass.Usage.ParkingLotAccess;
        }

        // Priorities without a case, such as 5 or anything above 11, leave level at LevelNULL.
        // Cases 9 and 10 also overwrite the usage or linkType chosen from the flags above.
        switch (priority) {
            case 0:
                level = PathOuterClass.Level.Freeway;
                break;
            case 1:
                level = PathOuterClass.Level.CitySpeedway;
                break;
            case 2:
                level = PathOuterClass.Level.NationalRoad;
                break;
            case 3:
                level = PathOuterClass.Level.ProvinceRoad;
                break;
            case 4:
                level = PathOuterClass.Level.CountyRoad;
                break;
            case 6:
                level = PathOuterClass.Level.RuralRoad;
                break;
            case 7:
                level = PathOuterClass.Level.PoiConnector;
                break;
            case 8:
                level = PathOuterClass.Level.InCountyRoad;
                break;
            case 9:
                usage = PathOuterClass.Usage.NonMotorizedVehicleLine;
                level = PathOuterClass.Level.BicycleLane;
                break;
            case 10:
                linkType = PathOuterClass.Type.Ferry;
                level = PathOuterClass.Level.SailingRoute;
                break;
            case 11:
                level = PathOuterClass.Level.Pedestrian;
                break;
        }

        // Applied after the switch, so a tunnel replaces Common, Bridge or Ferry; the elevated
        // test runs last and wins when both flags are set.
        if (tunnel) {
            linkType = PathOuterClass.Type.Tunnel;
        }

        if (elevated) {
            linkType = PathOuterClass.Type.ElevatedRd;
        }

        List<PathOuterClass.LinkPoint> linkPoints = new ArrayList<>();
        Point[] points = getSegmentFinePoints(segIndex);
        // Points are emitted in reverse order for links with a non-positive vendor id
        if (linkId > 0) {
            // Each point takes the current count as its id before count advances: a first link
            // with 5 points uses ids 0 to 4, and the next link starts at 5.
            for (int inx = 0; inx < points.length; inx++) {
                Point point = points[inx];
                PathOuterClass.GeoPos2D geoPos2 = PathOuterClass.GeoPos2D.newBuilder()
                        .setX(point.x)
                        .setY(point.y)
                        .build();

                PathOuterClass.LinkPoint linkPoint = PathOuterClass.LinkPoint.newBuilder()
                        .setId(count)
                        .setCoord(geoPos2)
                        .build();
                ++count;
                linkPoints.add(linkPoint);
            }
        } else {
            // Ids still ascend in emitted order, so the last fine point gets the smallest id of
            // this link; a vendor id of exactly 0 also takes this branch.
            for (int inx = points.length - 1; inx >= 0; inx--) {
                Point point = points[inx];
                PathOuterClass.GeoPos2D geoPos2 = PathOuterClass.GeoPos2D.newBuilder()
                        .setX(point.x)
                        .setY(point.y)
                        .build();

                PathOuterClass.LinkPoint linkPoint = PathOuterClass.LinkPoint.newBuilder()
                        .setId(count)
                        .setCoord(geoPos2)
                        .build();
                ++count;
                linkPoints.add(linkPoint);
            }
        }

        int speedLimit = getSegmentSpeedLimit(segIndex);
        // The average speed field is always written as 0.
        int averageSpeed = 0;
        int length = attr.length;

        String linkName = attr.name;

        RestrictionInfo restrictionInfo = getRestrictionInfo(segIndex);

        // The link id is written as an absolute value, so a vendor id of -42 becomes 42 and the
        // sign survives only in the point order. isInnerRoad tests usageFlag for exact equality,
        // so a flag with any other bit set beside 0x100000 yields false; isToll is the inverse of
        // tollFree.
        PathOuterClass.Link link = PathOuterClass.Link.newBuilder()
                .setLinkId(linkId > 0 ? linkId : -linkId)
                .setType(linkType)
                .setLevel(level)
                .setUsage(usage)
                .addAllLinkPoints5(linkPoints)
                .setLinkPointsCount14(linkPoints.size())
                .setSpeedLimit(speedLimit)
                .setAverageSpeed(averageSpeed)
                .setLength(length)
                .setName(linkName)
                .setNameSize(getStringByteSize(linkName))
                .setIsInnerRoad(attr.usageFlag == 0x100000)
                .setIsRestricting(restrictionInfo != null && restrictionInfo.hasRestrictionInfo)
                .setIsParkingRoad(attr.usage == 6)
                .setIsToll(!attr.tollFree)
                .build();

        return link;
    }

    /**
     * 将底层路线转换为字节数组.
     * @return 底层路线字节数据
     */
    public byte[] toByteArray() {
        // Sections are collected here and then wrapped into one Path whose route id is the native
        // handle value itself.
        List<PathOuterClass.Section> sections = new ArrayList<>();
        int wayPointCount = getWayPointCount();
        // Point ids restart at 0 on every call, so two calls on the same route number their points
        // identically.
        count = 0;
        // With no way points the whole route becomes one section whose length comes from
        // getLength() rather than a sum of segment lengths; a route with zero segments yields a
        // section with no links.
        if (wayPointCount == 0) {
            int length = getLength();
            Point firstPoint = getFirstShapePoint();
            PathOuterClass.GeoPos2D firstGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                    .setX(firstPoint.x)
                    .setY(firstPoint.y)
                    .build();

            Point lastPoint = getLastShapePoint();
            PathOuterClass.GeoPos2D lastGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                    .setX(lastPoint.x)
                    .setY(lastPoint.y)
                    .build();
            List<PathOuterClass.Link> links = new ArrayList<>();
            int numSegment = getSegmentNumber();
            for (int segIndex = 0; segIndex < numSegment; segIndex++) {
                PathOuterClass.Link link = createLink(segIndex);
                links.add(link);
            }

            PathOuterClass.Section section = PathOuterClass.Section.newBuilder()
                    .setLength(length)
                    .setStartPoint(firstGeoPos2D)
                    .setDestPoint(lastGeoPos2D)
                    .addAllLinkList4(links)
                    .setLinkListCount5(links.size())
                    .build();

            sections.add(section);
        } else {
            // One section per way point, plus a final section to the destination
            List<Integer> segmentIndexList = new ArrayList<>();
            // Maps each way point to the segment containing its distance; each entry becomes the
            // inclusive last segment of one section. Example: 10 segments with way points in
            // segments 3 and 6 give the list [3, 6].
            for (int wayPointIndex = 0; wayPointIndex < wayPointCount; wayPointIndex++) {
                int distance = getWayPointDistance(wayPointIndex);
                int segmentIndex = getSegmentIndexByDistance(distance);
                segmentIndexList.add(segmentIndex);
            }

            // Runs once more than there are way points: with [3, 6] and 10 segments it builds
            // sections over segments 0 to 3, 4 to 6 and 7 to 9. The extra pass reads entry
            // sectionIndex - 1, so the list is never indexed past its end.
            for (int sectionIndex = 0; sectionIndex <= segmentIndexList.size(); sectionIndex++) {
                int segmentIndex = 0;
                if (sectionIndex < segmentIndexList.size()) {
                    segmentIndex = segmentIndexList.get(sectionIndex);
                } else {
                    segmentIndex = segmentIndexList.get(sectionIndex - 1);
                }

                int length = 0;
                PathOuterClass.GeoPos2D firstGeoPos2D = null;
                PathOuterClass.GeoPos2D lastGeoPos2D = null;
                List<PathOuterClass.Link> links = new ArrayList<>();
                // The first section starts at the route's first shape point and ends at the last
                // point of the first way point's segment.
                if (sectionIndex == 0) {
                    for (int inx = 0; inx <= segmentIndex; inx++) {
                        length += getSegmentLength(inx);
                    }
                    Point firstPoint = getFirstShapePoint();
                    firstGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(firstPoint.x)
                            .setY(firstPoint.y)
                            .build();
                    Point lastPoint = getSegmentLastPoint(segmentIndex);
                    lastGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(lastPoint.x)
                            .setY(lastPoint.y)
                            .build();

                    for (int inx = 0; inx <= segmentIndex; inx++) {
                        PathOuterClass.Link link = createLink(inx);
                        links.add(link);
                    }
                } else if (sectionIndex < segmentIndexList.size()) {
                    // Middle sections start one segment after the previous way point's segment;
                    // with [3, 6] this sums segments 4 to 6. If two way points share a segment, as
                    // in [3, 3], the range is empty, length stays 0, and the start point is taken
                    // from segment 4 while the end point comes from segment 3.
                    for (int inx = segmentIndexList.get(sectionIndex - 1) + 1; inx <= segmentIndex; inx++) {
                        length += getSegmentLength(inx);
                    }
                    Point firstPoint = getSegmentFirstPoint(segmentIndexList.get(sectionIndex - 1) + 1);
                    firstGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(firstPoint.x)
                            .setY(firstPoint.y)
                            .build();
                    Point lastPoint = getSegmentLastPoint(segmentIndex);
                    lastGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(lastPoint.x)
                            .setY(lastPoint.y)
                            .build();
                    for (int inx = segmentIndexList.get(sectionIndex - 1) + 1; inx <= segmentIndex; inx++) {
                        PathOuterClass.Link link = createLink(inx);
                        links.add(link);
                    }
                } else {
                    int numSegment = getSegmentNumber();
                    // If the last way point is in the final segment, the range is empty and the
                    // section starts and ends at the last point of the final segment.
                    for (int inx = segmentIndexList.get(sectionIndex - 1)+1; inx < numSegment; inx++) {
                        length += getSegmentLength(inx);
                    }
                    Point firstPoint = segmentIndexList.get(sectionIndex - 1) + 1 < numSegment
                            ? getSegmentFirstPoint(segmentIndexList.get(sectionIndex - 1)+1)
                            : getSegmentLastPoint(numSegment - 1);
                    firstGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(firstPoint.x)
                            .setY(firstPoint.y)
                            .build();

                    // The final section ends at the last point of the last segment, whatever the
                    // position of the last way point.
                    Point lastPoint = getSegmentLastPoint(getSegmentNumber() - 1);
                    lastGeoPos2D = PathOuterClass.GeoPos2D.newBuilder()
                            .setX(lastPoint.x)
                            .setY(lastPoint.y)
                            .build();
                    for (int inx = segmentIndexList.get(sectionIndex - 1)+1; inx < getSegmentNumber(); inx++) {
                        PathOuterClass.Link link = createLink(inx);
                        links.add(link);
                    }
                }

                PathOuterClass.Section section = PathOuterClass.Section.newBuilder()
                        .setLength(length)
                        .setStartPoint(firstGeoPos2D)
                        .setDestPoint(lastGeoPos2D)
                        .addAllLinkList4(links)
                        .setLinkListCount5(links.size())
                        .build();
                sections.add(section);
            }
        }

        // The total length is taken from getLength(), not summed from the section lengths built
        // above.
        PathOuterClass.Path pathBuilder = PathOuterClass.Path.newBuilder()
                .setRouteId(this.mRouteBase)
                .setLength(getLength())
                .addAllSectionList3(sections)
                .setSectionListCount4(sections.size())
                .build();

        byte[] pathData = pathBuilder.toByteArray();
        return pathData;
    }

    /**
     * Draws six-digit ids from 100000 to 999999 (900000 values) and redraws until one not already
     * in generatedIds appears, then records it. Ids are distinct only within the current
     * generatedIds set, which each Zebra serializer call replaces.
     */
    private int generateUniqueId() {
        int min = 100000;
        int max = 999999;
        int id;
        do {
            id = min + RANDOM.nextInt(max - min + 1);
        } while (generatedIds.contains(id));
        generatedIds.add(id);
        return id;
    }

    /**
     * Builds a NavigationtrailZebra.Link for a segment with the same flag chain and priority
     * switch as createLink, but writes no link id, speed limit or restriction data, and keeps
     * points in native order whatever the vendor id.
     */
    private NavigationtrailZebra.Link createLink2(int segIndex) {

        SegmentAttributes attr = getSegmentAttributes(segIndex);

        NavigationtrailZebra.LinkType linkType = NavigationtrailZebra.LinkType.EnLinkTypeNull;

        NavigationtrailZebra.RoadClass level = NavigationtrailZebra.RoadClass.EnRoadClassNULL;
        NavigationtrailZebra.Formway usage = NavigationtrailZebra.Formway.EnFormayNULL;
        int priority = attr.priority;
        boolean tunnel = attr.tunnel;
        boolean elevated = attr.elevated;
        int usageFlag = attr.usageFlag;
        // Same bits, same order and same first-match rule as the chain in createLink; a change to
        // one mapping needs the matching change in the other.
        if ((usageFlag & 4) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayDivisedLink;
        } else if ((usageFlag & 0x10) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayCrossLink;
        } else if ((usageFlag & 8) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayJCT;
        } else if ((usageFlag & 1) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayRoundCircle;
        } else if ((usageFlag & 0x80) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayServiceRoad;
        } else if ((usageFlag & 0x400) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwaySideRoad;
        } else if ((usageFlag & 2) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayCommonLink;
            linkType = NavigationtrailZebra.LinkType.EnLinkTypeCommon;
        } else if ((usageFlag & 0x100) > 0) {
            linkType = NavigationtrailZebra.LinkType.EnLinkTypeBridge;
        } else if ((usageFlag & 0x20000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayBusRoad;
        } else if ((usageFlag & 0x20) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayIC;
        } else if ((usageFlag & 0x40) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayPa;
        } else if ((usageFlag & 0x100) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayBridge;
        } else if ((usageFlag & 0x200) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayPedestrian;
        } else if ((usageFlag & 0x800) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayRamp;
        } else if ((usageFlag & 0x1000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayControlledAccess;
        } else if ((usageFlag & 0x2000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayUndefinedTraffic;
        } else if ((usageFlag & 0x4000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayPoiAccess;
        } else if ((usageFlag & 0x8000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayUsageTunnel;
        } else if ((usageFlag & 0x40000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayRightTurn;
        } else if ((usageFlag & 0x80000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayScenicRoute;
        } else if ((usageFlag & 0x100000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayInternal;
        } else if ((usageFlag & 0x200000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayLeftTurn;
        } else if ((usageFlag & 0x400000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayUTurn;
        } else if ((usageFlag & 0x800000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayConnectingLink;
        } else if ((usageFlag & 0x1000000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayVirtualConnection;
        } else if ((usageFlag & 0x2000000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayParkingLot;
        } else if ((usageFlag & 0x4000000) > 0) {
            usage = NavigationtrailZebra.Formway.EnFormwayParkingLotAccess;
        }

        // As in createLink, priorities without a case leave the level at EnRoadClassNULL, and
        // cases 9 and 10 overwrite the usage or link type.
        switch (priority) {
            case 0:
                level = NavigationtrailZebra.RoadClass.EnRoadClassFreeway;
                break;
            case 1:
                level = NavigationtrailZebra.RoadClass.EnRoadClassCitySpeedway;
                break;
            case 2:
                level = NavigationtrailZebra.RoadClass.EnRoadClassNationalRoad;
                break;
            case 3:
                level = NavigationtrailZebra.RoadClass.EnRoadClassProvinceRoad;
                break;
            case 4:
                level = NavigationtrailZebra.RoadClass.EnRoadClassCountyRoad;
                break;
            case 6:
                level = NavigationtrailZebra.RoadClass.EnRoadClassRuralRoad;
                break;
            case 7:
                level = NavigationtrailZebra.RoadClass.EnRoadClassPoiConnector;
                break;
            case 8:
                level = NavigationtrailZebra.RoadClass.EnRoadClassInCountyRoad;
                break;
            case 9:
                usage = NavigationtrailZebra.Formway.EnFormwayNonMotorizedVehicleLine;
                level = NavigationtrailZebra.RoadClass.EnRoadClassBicycleLane;
                break;
            case 10:
                linkType = NavigationtrailZebra.LinkType.EnLinkTypeFerry;
                level = NavigationtrailZebra.RoadClass.EnRoadClassSailingRoute;
                break;
            case 11:
                level = NavigationtrailZebra.RoadClass.EnRoadClassPedestrian;
                break;
        }

        // The elevated test again runs last, so it overrides both tunnel and ferry.
        if (tunnel) {
            linkType = NavigationtrailZebra.LinkType.EnLinkTypeTunnel;
        }

        if (elevated) {
            linkType = NavigationtrailZebra.LinkType.EnLinkTypeElevatedRd;
        }

        List< NavigationtrailZebra.LonLat> linkPoints = new ArrayList<>();
        Point[] points = getSegmentFinePoints(segIndex);
        // Each point's x becomes lon and y becomes lat, and every point gets a fresh random id
        // from generateUniqueId.
        for (int inx = 0; inx < points.length; inx++) {
            Point point = points[inx];
            NavigationtrailZebra.LonLat geoPos2 = NavigationtrailZebra.LonLat.newBuilder()
                    .setLon(point.x)
                    .setLat(point.y)
                    .setId(generateUniqueId())
                    .build();

            linkPoints.add(geoPos2);
        }

        int length = attr.length;

        String linkName = attr.name;

        NavigationtrailZebra.Link link = NavigationtrailZebra.Link.newBuilder()
                .setLength(length)
                .setLevel(level)
                .setUsage(usage)
                .setType(linkType)
                .setName(linkName)
                .addAllLinkpt(linkPoints)
                .build();
        return link;
    }

    /**
     * Per-instance generator behind generateUniqueId, so serializing the same route twice
     * generally produces different point ids.
     */
    private final Random RANDOM = new Random();

    /**
     * Ids already handed out during the current Zebra serialization; replaced with an empty set at
     * the start of each getPathProtoData or getPathProtoDataString call.
     */
    private Set<Integer> generatedIds = new HashSet<>(); //生成的随机数

    /**
     * Serializes the route as a NavigationtrailZebra.Path: one point per plan destination, then
     * one link per segment in index order, with every id drawn from generateUniqueId.
     */
    public byte[] getPathProtoData() {
        // Resetting here makes ids distinct within one call only; ids may repeat across calls.
        generatedIds = new HashSet<>();
        int length = getLength();
        // getPlan() returns null for a released route and the result is dereferenced on the next
        // line, so this method needs a valid handle.
        RoutePlan routePlan = getPlan();
        int destinationNum = routePlan.getDestinationNum();

        List<NavigationtrailZebra.LonLat> destpts = new ArrayList<>();
        for (int i = 0; i < destinationNum; i++) {
            PoiFavorite destination = routePlan.getDestination(i);
            // Each destination is written at its entryPoint, with x as lon and y as lat.
            Point entryPoint = destination.entryPoint;
            NavigationtrailZebra.LonLat destpt = NavigationtrailZebra.LonLat.newBuilder()
                    .setLon(entryPoint.x)
                    .setLat(entryPoint.y)
                    .setId(generateUniqueId())
                    .build();

            destpts.add(destpt);
        }

        List<NavigationtrailZebra.Link> links = new ArrayList<>();
        int numSegment = getSegmentNumber();
        for (int segIndex = 0; segIndex < numSegment; segIndex++) {
            NavigationtrailZebra.Link link = createLink2(segIndex);
            links.add(link);
        }
        // The path id is drawn only on the first call; later calls reuse it even though
        // generatedIds has been replaced.
        if (routeId == 0) {
            routeId = generateUniqueId();
        }
        NavigationtrailZebra.Path pathBuilder = NavigationtrailZebra.Path.newBuilder()
                .setPathid(routeId)
                .setLength(length)
                .addAllDestpt(destpts)
                .addAllLinks(links)
                .build();

        byte[] pathData = pathBuilder.toByteArray();
        return pathData;
    }

    /**
     * Builds the same Path as getPathProtoData, step for step, but returns protobuf text format
     * instead of bytes, so a change to either builder needs the matching change in the other.
     */
    public String getPathProtoDataString() {
        generatedIds = new HashSet<>();
        int length = getLength();
        RoutePlan routePlan = getPlan();
        int destinationNum = routePlan.getDestinationNum();

        List<NavigationtrailZebra.LonLat> destpts = new ArrayList<>();
        for (int i = 0; i < destinationNum; i++) {
            PoiFavorite destination = routePlan.getDestination(i);
            Point entryPoint = destination.entryPoint;
            NavigationtrailZebra.LonLat destpt = NavigationtrailZebra.LonLat.newBuilder()
                    .setLon(entryPoint.x)
                    .setLat(entryPoint.y)
                    .setId(generateUniqueId())
                    .build();

            destpts.add(destpt);
        }

        List<NavigationtrailZebra.Link> links = new ArrayList<>();
        int numSegment = getSegmentNumber();
        for (int segIndex = 0; segIndex < numSegment; segIndex++) {
            NavigationtrailZebra.Link link = createLink2(segIndex);
            links.add(link);
        }
        if (routeId == 0) {
            routeId = generateUniqueId();
        }
        NavigationtrailZebra.Path pathBuilder = NavigationtrailZebra.Path.newBuilder()
                .setPathid(routeId)
                .setLength(length)
                .addAllDestpt(destpts)
                .addAllLinks(links)
                .build();
        String spath = "";
        // escapingNonAscii(false) keeps non-ASCII characters, such as those in road names, as
        // literal characters instead of escape sequences.
        String builder = TextFormat.printer().escapingNonAscii(false).printToString(pathBuilder);
        try {
            // Encodes to UTF-8 and decodes back; UTF-8 is always available on a Java platform, and
            // the checked exception is rethrown unchecked if it were not.
            spath = new String(builder.getBytes("UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return spath;
    }

    /**
     * Two instances are equal when they hold the same native handle, so two released instances,
     * both holding 0, also compare equal.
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

        final RouteBase other = (RouteBase) obj;
        if (this.mRouteBase != other.mRouteBase) {
            return false;
        }

        return true;
    }

    /**
     * Appends the handle to Object.toString(), giving text such as RouteBase@1a2b3c(handle is
     * 123456).
     */
    @Override
    public String toString() {
        String info = super.toString();
        info += "(handle is " + mRouteBase + ")";

        return info;
    }

    /**
     * Releases the underlying native object explicitly.
     * Failing to explicitly release native resources will result in memory leak.
     * Once the RouteBase is released, all the native resources held by this object will be gone.
     * Any operation on this object will fail.
     */
    public void release() {
        // Zeroing the handle right after nativeRelease turns any later call into a logged no-op,
        // which lets releaseAll() and finalize() both call release() without dropping the native
        // reference twice.
        if (mRouteBase != 0) {

            if (DEBUG) {
                DataUpdateObjectsManager.unlockForReading(this);
                Logger.d(TAG, "[release] -> routebase = " + mRouteBase);
            }

            // Balances the single nativeAddRef made in the constructor; the instance stays in
            // mNeedReleasedRouteBases until releaseAll() clears it.
            nativeRelease(mRouteBase);
            mRouteBase = 0;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[release] RouteBase Native Object is NULL!");
            }
        }
    }

    /**
     * Releases every registered instance that is still reachable; an instance already released
     * explicitly only logs a warning when reached here.
     */
    public static void releaseAll() {

        synchronized (mSynObject) {
            // Live instances are copied out first and the registry is cleared before any release()
            // runs, so the shared list is not modified while being iterated.
            ArrayList<RouteBase> tempNeedReleasedRouteBases = new ArrayList<>();
            for (WeakReference<RouteBase> routeRef : mNeedReleasedRouteBases) {
                // Entries whose instance has been collected return null and are skipped; such
                // instances release their handle through finalize().
                if (routeRef.get() != null) {
                    tempNeedReleasedRouteBases.add(routeRef.get());
                }
            }
            if (DEBUG) {
                // Logs the registry size, which counts entries whose instances are gone and so can
                // exceed the number actually released.
                Logger.d(TAG, "[releaseAll] route num is " + mNeedReleasedRouteBases.size());
            }

            mNeedReleasedRouteBases.clear();

            Iterator<RouteBase> it = tempNeedReleasedRouteBases.iterator();
            while (it.hasNext()) {
                RouteBase routeBase = it.next();

                if (routeBase != null) {
                    routeBase.release();
                    it.remove();
                }
            }
        }
    }

    /**
     * Releases instances whose owner never called release(); since release() zeroes the handle, an
     * instance already released only logs here.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (mRouteBase != 0) {

                if (DEBUG) {
                    Logger.d(TAG, "[finalize] -> finalize routebase = " + mRouteBase);
                }
                release();
            } else {
                if (DEBUG) {
                    Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
                }
            }
        } finally {
            // Placed in finally so the superclass finalizer runs even if release() throws.
            super.finalize();
        }
    }

    /**
     * Returns the native render type; the fallback 1 equals Type.offline.
     */
    private int getType() {
        if (mRouteBase != 0) {
            final int type = nativeGetType(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getType] -> type = " + type);
            }
            return type;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getType] -> RouteBase Native Object is NULL!");
            }
            return 1;
        }
    }

    /**
     * Both Zebra serializers call this and use the result without a null check.
     */
    public RoutePlan getPlan() {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getPlan]");
            }
            return nativeGetPlan(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getPlan] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /** Gets the time used to render the Traffic Message Channel (TMC).
    *
    * @return Time, or null if the RouteBase object is invalid.
    */
    private DateTime getTmcTime() {
        if (mRouteBase != 0) {
            // The DateTime is logged via toString() only in DEBUG builds.
            final DateTime time = nativeGetTmcTime(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getTmcTime] -> time is " + time.toString());
            }
            return time;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcTime] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * Gets the route description.
     * @return The underlying route description, or null if empty.
     */
    private String getDescription() {
        if (mRouteBase != 0) {
            // Empty strings from native code are turned into null, so callers check a single case
            // for no description.
            String str = nativeGetDescription(mRouteBase);
            if (TextUtils.isEmpty(str)) {
                str = null;
            }
            if (DEBUG) {
                Logger.d(4, TAG, "[getDescription] -> " + str);
            }
            return str;
        } else {
            if(DEBUG){
                Logger.w(TAG, "[getDescription] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /**
     * 设置是否开启TMC颜色.
     * @param enable ture:开启; false:不开启
     */
    private void enableTmcColors(boolean enable) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[enableTmcColors] -> enable = " + enable);
            }
            // Only forwards the flag to native code; isTmcColorsEnabled reads the setting back.
            nativeEnableTmcColors(mRouteBase, enable);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[enableTmcColors] -> RouteBase Native Object is NULL!");
            }
        }

    }

    /**
     * 判断是否开启了TMC颜色.
     * @return 是否开启了TMC颜色.
     */
    private boolean isTmcColorsEnabled() {
        if (mRouteBase != 0) {
            final boolean enable = nativeIsTmcColorsEnabled(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[isTmcColorsEnabled] -> enable = " + enable);
            }
            return enable;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[isTmcColorsEnabled] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**设置路线TMC渲染样式
     * @param style 可选风格:RouteBase.TmcStyle
     */
    private void setTmcStyle(int style) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[setTmcStyle] -> style = " + style);
            }
            // style is expected to be one of the TmcStyle codes but is passed through without
            // validation.
            nativeSetTmcStyle(mRouteBase, style);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[setTmcStyle] -> RouteBase Native Object is NULL!");
            }
        }
    }

    private int getTmcStyle() {
        if (mRouteBase != 0) {
            final int style = nativeGetTmcStyle(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getTmcStyle] -> style = " + style);
            }
            return style;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcStyle] -> RouteBase Native Object is NULL!");
            }
            // Falls back to TmcStyle.normal for a released route.
            return TmcStyle.normal;
        }
    }

    /**
     * 获取路线的TMC分段信息.
     * @param pixelNum 像素数
     * @return TMC分段信息，如RouteBase对象已经失效，返回null
     */
    public TmcSections getTmcSections(int pixelNum) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getTmcSections] pixelNum " + pixelNum);
            }
            // pixelNum is passed to native code unchanged.
            return nativeGetTmcSections(mRouteBase, pixelNum);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcSections] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }


    /**
     * 获取路段的adas信息
     *
     * @param segIndex 路段的index
     * @return 路段adas信息，如RouteBase对象已经失效，返回null
     */
    public AdasPoint[] getSegmentAdasPoints(int segIndex) {
        if (mRouteBase != 0) {
            // Returns the AdasPoint array for one segment as produced by native code.
            final AdasPoint[] result = nativeGetSegmentAdasPoints(mRouteBase, segIndex);
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentAdasPoints] = " + result.toString());
            }
            return result;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentAdasPoints] -> RouteBase Native Object is NULL!");
            }
        }
        return null;
    }

    /*
     * get fork points
     */
    public ForkPoint[] getForkPoints() {
        if (mRouteBase != 0) {
            // Returns the native array unchanged; null means the route was released.
            final ForkPoint[] result = nativeGetForkPoints(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[getForkPoints] = " + result.toString());
            }
            return result;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getForkPoints] -> RouteBase Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 获取路段的过渡adas信息
     * @param segIndex 当前路段的index
     * @return 当前路段过渡adas信息，如RouteBase对象已经失效，返回null
     */
    public TransitionAdas getSegmentTransitionAdasPoint(int segIndex) {
        if (mRouteBase != 0) {
            // Returns one TransitionAdas for the given segment, or null for a released route.
            final TransitionAdas result = nativeGetSegmentTransitionAdasPoint(mRouteBase, segIndex);
            if (DEBUG) {
                Logger.d(4, TAG, "[getSegmentTransitionAdasPoint]");
            }
            return result;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getSegmentTransitionAdasPoint] -> RouteBase Native Object is NULL!");
            }
        }
        return null;
    }

    /**
     * 获取指定路段之间的TMC分段信息
     * @param startSegmentIndex 起始路段的Index
     * @param endSegmentIndex 结束路段的Index
     * @param pixelNum 像素数
     * @return TMC分段信息，如RouteBase对象已经失效，返回null
     */
    private TmcSections getTmcBarForLinksInRange(int startSegmentIndex, int endSegmentIndex, int pixelNum) {
        if (mRouteBase != 0) {
            if (DEBUG) {
                Logger.d(4, TAG, "[getTmcBarForLinksInRange] startSegmentIndex " + startSegmentIndex + ", endSegmentIndex = " + endSegmentIndex + ", " + pixelNum );
            }
            // All three arguments go to native code as given; neither index is checked against
            // getSegmentNumber() here.
            return nativeGetTmcBarForLinksInRange(mRouteBase, startSegmentIndex, endSegmentIndex, pixelNum);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcBarForLinksInRange] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    private long getDSegmentIdByIndex(int segmentIndex) {
        // The fallback is -1 rather than the 0 used by most accessors.
        long Id = -1;
        if (mRouteBase != 0) {
            Id = nativeGetDSegmentIdByIndex(mRouteBase, segmentIndex);
            return Id;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[finalize] RouteBase Native Object is NULL!");
            }
            return Id;
        }
    }

    /**
     * 判断点位是否在路线指定范围内
     * @param point 点位信息
     * @param range 范围
     * @return true 是; false 不是
     */
    private boolean testPoint(Point point, int range) {
        if (mRouteBase != 0) {
            // Only the x and y of point and the range are passed, so point must be non-null
            // whenever the handle is valid.
            final boolean succ = nativeTestPoint(mRouteBase, point.x, point.y, range);
            if (DEBUG) {
                Logger.d(4, TAG, "[testPoint] -> " + succ);
            }
            return succ;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[testPoint] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /** 获取路线的TmcState值
     * @return TmcState值，如RouteBase对象已经失效，返回null
     */
    private byte[] getTmcStates(){
        if (mRouteBase != 0) {
            // Returns the raw byte array from native code; each value can be passed to
            // getLengthByTmcState.
            byte[] tmcStates = nativeGetTmcStates(mRouteBase);
            return tmcStates;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcStates] -> RouteBase Native Object is NULL!");
            }
            return null;
        }
    }

    /** 获取对应TmcState对应的路段长度
     *
     * @param tmcState 参考getTmcStates
     * @return tmcState对应的长度
     */
    private int getLengthByTmcState(int tmcState){
        if (mRouteBase != 0) {
            // tmcState is passed to native code as given.
            int length = nativeGetLengthByTmcState(mRouteBase,tmcState);
            return length;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getTmcLength] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /** 获取路线当前精准ETA
     *
     * @return 当前路线对应的动态ETA，单位秒
     */
    private int getOnlineEta(){
        if (mRouteBase != 0){
            // Returns the native value in seconds without logging; 0 also means the route was
            // released.
            return nativeGetOnlineEta(mRouteBase);
        }else {
            if (DEBUG) {
                Logger.w(TAG, "[getOnlineEta] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /** 是否使用预测速度
     *
     * @return true or false
     */
    private boolean usePredictedTi(){
        if (mRouteBase != 0) {
            boolean isUsePredictedTi = nativeUsePredictedTi(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[usePredictedTi] usePredictedTi " + isUsePredictedTi);
            }
            return isUsePredictedTi;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[usePredictedTi] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /** 是否选择假日出发
     *
     * @return true or false
     */
    private boolean departOnHolidays(){
        if (mRouteBase != 0) {
            boolean isHolidays = nativeDepartOnHolidays(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[departOnHolidays] departOnHolidays " + isHolidays);
            }
            return isHolidays;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[departOnHolidays] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * getEndPedestrianSegmentCount
     * @return  在路线结尾的步行路段的数量
     */
    private int getEndPedestrianSegmentCount(){
        if(mRouteBase != 0){
            // Returns the native count directly; 0 also means the route was released.
            return nativeEndPedestrianSegmentCount(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getEndPedestrianSegmentCount] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    private int getHadTripCount(){
        if(mRouteBase != 0){
            // Returns the native count directly, or 0 for a released route.
            return nativeGetHadTripCount(mRouteBase);
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[getHadTripCount] -> RouteBase Native Object is NULL!");
            }
            return 0;
        }
    }

    /**
     * 判断是否明显比平日更拥堵
     * @return true or false
     */
    private boolean isObviouslyWorseThanCommonDays(){
        if (mRouteBase != 0) {
            // The native answer is logged in DEBUG builds and returned unchanged.
            boolean isObviouslyWorseThanCommonDays = nativeIsObviouslyWorseThanCommonDays(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[isObviouslyWorseThanCommonDays] = " + isObviouslyWorseThanCommonDays);
            }
            return isObviouslyWorseThanCommonDays;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[isObviouslyWorseThanCommonDays] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * 判断是否支持过去到达时间
     * @return true or false
     */
    private boolean isSupportPastEta(){
        if (mRouteBase != 0) {
            // The native answer is logged in DEBUG builds and returned unchanged.
            boolean isSupportPastEta = nativeIsSupportPastEta(mRouteBase);
            if (DEBUG) {
                Logger.d(4, TAG, "[isSupportPastEta] = " + isSupportPastEta);
            }
            return isSupportPastEta;
        } else {
            if (DEBUG) {
                Logger.w(TAG, "[isSupportPastEta] -> RouteBase Native Object is NULL!");
            }
            return false;
        }
    }

    /**
     * Every native entry point is static and receives the handle as an explicit argument; the Java
     * wrappers above filter out a zero handle before calling any of these.
     */
    private static native void nativeAddRef(long handle);

    /**
     * Called from release() once per instance, balancing the nativeAddRef made in the constructor.
     */
    private static native void nativeRelease(long handle);

    private static native int nativeGetLength(long handle);

    private static native int nativeGetEstimatedTime(long handle);

    /**
     * Takes no handle; the result depends only on the value passed.
     */
    private static native String nativeDistance2VoiceString(int distance);

    /**
     * Takes no handle; the result depends only on the number of seconds passed.
     */
    private static native String nativeEstimatedTime2VoiceString(int time);

    private static native RoutePlan nativeGetPlan(long handle);

    private static native int nativeGetType(long handle);

    private static native int nativeGetStartDirection(long handle);

    private static native Rect nativeGetBoundingBox(long handle);

    private static native Point nativeGetFirstShapePoint(long handle);

    private static native Point nativeGetLastShapePoint(long handle);

    private static native void nativeSetDirectionsFlag(long handle, int directionsFlag);

    private static native DateTime nativeGetTmcTime(long handle);

    private static native int nativeGetSegmentNumber(long handle);

    private static native Point[] nativeGetSegmentFinePoints(long handle, int index);

    private static native int nativeGetSegmentLength(long handle, int index);

    private static native boolean nativeHasSailingRoute(long handle);

    private static native boolean nativeHasToll(long handle);

    private static native boolean nativeHasHighway(long handle);

    private static native String nativeGetDescription(long handle);

    private static native void nativeEnableTmcColors(long handle, boolean enable);

    private static native boolean nativeIsTmcColorsEnabled(long handle);

    private static native void nativeSetTmcStyle(long handle, int style);

    private static native int nativeGetTmcStyle(long handle);

    private static native int nativeGetSegmentIndexByDistance(long handle, int absDistance);

    private static native int nativeGetSegmentAbsDistance(long handle, int segIndex);

    private static native boolean nativeTestPoint(long handle, int wgs84X, int wgs84Y, int distanceMeter);

    private static native String nativeToJson(long handle);

    private static native byte[] nativeGetTmcStates(long handle);

    private static native long nativeGetVendorId(long handle, int segIndex);

    private static native long[] nativeGetVendorIds(long handle);

    private static native int nativeGetTrafficLightNumber(long handle);

    private static native float[] nativeGetTrafficSpeedArray(long handle);

    private static native int nativeGetLengthByTmcState(long handle, int tmcState);

    private static native boolean nativeAreaAvoidanceSucceeded(long handle);

    private static native boolean nativeAvoidSegmentsByDescription(long handle, int segmentIndex);

    private static native String[] nativeGetAvoidFailedRoadNames(long handle);

    private static native int nativeGetSegmentTmc(long handle, int segmentIndex);

    private static native RestrictionInfo nativeGetRestrictionInfo(long handle, int segmentIndex);

    private static native Point[] nativeGetRestrictionSegmentPoint(long handle, int creepDistance);

    private static native int[] nativeGetRestrictionSegmentIndex(long handle, int creepDistance);

    private static native Point nativeGetSegmentFirstPoint(long handle, int segIndex);

    private static native Point nativeGetSegmentLastPoint(long handle, int segIndex);

    private static native int nativeGetSegmentStartDistance(long handle, int segIndex);

    private static native int nativeGetSegmentEndDistance(long handle, int segIndex);

    private static native boolean nativeHasBrokenRestrictions(long handle);

    private static native SegmentAttributes nativeGetSegmentAttributes(long handle, int segIndex);

    private static native TollStation[] nativeGetTollStations(long handle);

    private static native int nativeGetOnlineEta(long handle);

    private static native int nativeGetTraitNumber(long handle);

    private static native String nativeGetRouteTrait(long handle, int index);

    private static native int nativeGetTollCharge(long handle);

    private static native Rect nativeGetSegmentBox(long handle, int segmentIndex);

    private static native int nativeGetSegmentSpeedLimit(long handle, int segmentIndex);

    private static native int nativeGetSegmentTruckSpeedLimit(long handle, int segmentIndex);

    private static native long nativeGetDSegmentIdByIndex(long handle, int segIndex);

    private static native TmcSections nativeGetTmcSections(long handle, int pixelNum);

    private static native Point nativeGetWayPointPositionWithIndex(long handle, int index);

    private static native int nativeGetWayPointCount(long handle);

    private static native int nativeGetWayPointDistance(long handle, int index);

    private static native TmcSections nativeGetTmcBarForLinksInRange(long handle, int startSegmentIndex, int endSegmentIndex, int pixelNum);

    private static native boolean nativeUsePredictedTi(long handle);

    private static native boolean nativeDepartOnHolidays(long handle);

    private static native int nativeGetSegmentPriority(long handle, int segIndex);

    private static native int nativeCalculateTrafficLightCountInDistanceRange(long handle, int distance1, int distance2);

    private static native int nativeCalculateEstimatedTimeInDistanceRange(long handle, int distance1, int distance2);

    private static native boolean nativeIsObviouslyWorseThanCommonDays(long handle);

    private static native boolean nativeIsSupportPastEta(long handle);

    private static native AdasPoint[] nativeGetSegmentAdasPoints(long handle, int segIndex);

    private static native ForkPoint[] nativeGetForkPoints(long handle);

    private static native TransitionAdas nativeGetSegmentTransitionAdasPoint(long handle, int segIndex);

    private static native SegmentGrabInfo nativeGrabOneSegment(long handle, int wgs84X, int wgs84Y);

    private static native int nativeEndPedestrianSegmentCount(long handle);

    private static native int nativeGetHadTripCount(long handle);

    private static native long nativeGetHadProbeResult(long handle);

    private static native NdsPoint nativeGetPositionOnRouteAtDistance(long handle, int distance);

    private static native EnrouteTrafficEvent nativeTrafficEventAtIndex(long handle, int index);

    private static native int nativeTrafficEventCount(long handle);

    private static native CameraData[] nativeGetCamerasFromDistance(long handle, int distance);

    private static native SNoParkingArr[] nativeGetNoParkingInfo(long handle, boolean isTruck);

    private static native int nativeManeuverCount(long handle);

    private static native Maneuver nativeManeuverAtIndex(long handle, int segmentIndex);
}
