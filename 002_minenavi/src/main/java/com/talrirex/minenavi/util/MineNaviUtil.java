/*
 * Static helpers for a native navigation engine: most public methods pass their arguments to a
 * matching private native method and return its result, with Points unpacked into int coordinates.
 * A few add checks around that call. KCode conversion maps an empty string or the
 * (Integer.MAX_VALUE, Integer.MAX_VALUE) sentinel to null. Day/night queries return false or null
 * on a null argument, and speech calls run only once NativeEnv reports it is initialized.
 * Java-only parts cover car/map heading conversion, the invalid-point sentinel, packet path
 * building and length scaling, and logging happens only when MineNaviConfig.DEBUG is set.
 */
package com.talrirex.minenavi.util;

import android.graphics.Point;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.DistanceStringInfo;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;

/**
 * <pre>
 * 导航引擎DAL层工具类。
 * 提供主要的标准化运算类，包括距离、角度、坐标操作等。
 * </pre>
 */
public final class MineNaviUtil {

    /**
     * 任意角度，无具体方向角度
     */
    public static final int JUST_ANY_ANGLE = 0x7FFF;

    /**
     *
     * @category Distance Unit
     */
    public final class DistanceUnit {
        /** 无单位，输出原值 */
        public static final int none = 0;
        /** 通常米制 : 米/千米*/
        public static final int normal = 1;
        /** 车辆控制模块用: 米/千米 */
        public static final int cvh = 2;
        /** 英制: 英里/英尺*/
        public static final int english = 3;
    }

    /**
     * GIS库格式。
     *
     *
     * @category GIS Unit
     */
    public final class GisUnit {
        /** 无 */
        public final static int none = 0;
        /** 米 */
        public final static int m = 1;
        /** 千米 */
        public final static int km = 2;
        /** 英里 */
        public final static int mi = 3;
        /** 英尺 */
        public final static int ft = 4;
    }

    /**
     *
     * @category Base DataState
     */
    public final class BaseDataState {
        /** 基础数据尚未位于NativeEnv初始化工程中 */
        public static final int none = 0;
        /** 基础数据位于NativeEnv初始化工程中 */
        public static final int inApk = 1;
        /** 基础数据可能位于SD卡中 */
        public static final int inCard = 2;
    }

    /**
     * Prefix on every log line written by this class.
     */
    private static final String TAG = "[MineNaviUtil]";

    /**
     * 获取基础数据状态，见BaseDataState。
     *
     * @return
     */
    public static int getBaseDataState() {
        return nativeGetBaseDataState();
    }

    /**
     * 计算两点间角度。
     *
     * @param p1
     * @param p2
     * @return 两点间角度
     */
    private static native int nativeAngle(int x1, int y1, int x2, int y2);

    public static int angle(Point p1, Point p2){
        // Both points are unpacked here, so a null p1 or p2 throws NullPointerException before
        // native code runs; the same holds for distance, distanceF, encryptPoint, decryptPoint and
        // formatRelativePosition.
        return nativeAngle(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * 转换为含单位的距离字符表示。
     *
     * @param distance 计算出的距离值（米、英尺）
     * @param unit 输出单位，见DistanceUnit
     * @param needTail 是否需要补尾
     * @return 含有做了相应单位换算的距离字符串、相应单位字符串、固定的实际距离值
     */
    private static native DistanceStringInfo nativeDistance2String(int distance, int unit, boolean needTail);

    public static DistanceStringInfo distance2String(int distance, int unit, boolean needTail) {
        // unit takes a DistanceUnit code, while NaviUtil.formatDistance reads the returned unit
        // field as a GisUnit code and strips its label from distanceString.
        return nativeDistance2String(distance, unit, needTail);
    }

    /**
     * 计算两点间的距离。
     *
     * @param p1 起点
     * @param p2 终点
     * @return 与GIS库单位有关，可通过NativeEnv设置。
     */
    private static native int nativeDistance(int x1, int y1, int x2, int y2);

    public static int distance(Point p1, Point p2) {
        return nativeDistance(p1.x, p1.y, p2.x, p2.y);
    }

    /**
     * 计算两点间的距离。
     *
     * @param p1 起点
     * @param p2 终点
     * @return 与GIS库单位有关，可通过NativeEnv设置。
     */
    private static native double nativeDistanceF(int x1, int y1, int x2 ,int y2);

    /**
     * Same inputs as distance, but the double result keeps the fractional part that the int
     * version drops.
     */
    public static double distanceF(Point p1, Point p2) {
        return nativeDistanceF(p1.x, p1.y, p2.x, p2.y);
    }
    /**
     * 将对外输出的点值加密。
     *
     * @param point
     */
    private static native Point nativeEncryptPoint(int x, int y);

    public static Point encryptPoint(Point point) {
        // Native code gets only the two ints, so it cannot change the argument; the result is a
        // separate Point.
        return nativeEncryptPoint(point.x, point.y);
    }
    /**
     * 将内部存入的点值解密。
     *
     * @param point
     */
    private static native Point nativeDecryptPoint(int x, int y);

    public static Point decryptPoint(Point point) {
        // Like encryptPoint, the argument is passed as two ints and stays unchanged; the returned
        // Point comes from native code.
        return nativeDecryptPoint(point.x, point.y);
    }
    /**
     *  转换为KCode键值
     * @param point
     * @return 转换失败时为null
     */
    public static String point2KCode(Point point) {
        String kcode = nativePoint2KCode(point.x, point.y);
        // A null or an empty string from native code both count as failure and become null for the
        // caller.
        if (TextUtils.isEmpty(kcode)) {
            if(MineNaviConfig.DEBUG){
                Logger.w(TAG,"Failed to convert Point to KCode: " + point.toString());
            }
            return null;
        }else{
            return kcode;
        }
    }

    /**
     * 私有方法，转换为KCode键值
     * @param x
     * @param y
     * @return
     */
    private static native String nativePoint2KCode(int x, int y);

    /**
     * KCode键值转换为点。
     * @param kcode
     * @return 转换失败时为null
     */
    public static Point kcode2Point(String kcode) {
        Point point = nativeKCode2Point(kcode);
        // A Point at the invalid-point sentinel counts as a failed conversion and is turned into
        // the null this method promises.
        if (isInvalidPoint(point)) {
            if(MineNaviConfig.DEBUG){
                Logger.w(TAG,"Failed to convert KCode to Point: " + kcode);
            }
            return null;
        }else{
            return point;
        }
    }

    private static native Point nativeKCode2Point(String kcode);

    /**
     * 将此点设为无效点(Integer.MAX_VALUE, Integer.MAX_VALUE)。
     *
     * @param point
     */
    public static void invalidatePoint(Point point) {
        // Changes the given Point in place; both coordinates are set because isInvalidPoint
        // requires both to match.
        point.x = point.y = Integer.MAX_VALUE;
    }

    /**
     * 判断此点是否为无效点。
     *
     * @param point
     * @return
     */
    public static boolean isInvalidPoint(Point point) {
        // Only the pair matches: (Integer.MAX_VALUE, 0) is still a valid point. A null point
        // throws NullPointerException.
        if (point.x == Integer.MAX_VALUE && point.y == Integer.MAX_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * 车辆方向转图形侧角度。
     *
     * @param angle 车辆方向角度
     * @return 图形侧角度
     */
    public static int car2Map(int angle) {
        // The any-direction marker 0x7FFF (32767) passes through unchanged, so it survives
        // repeated conversions in either direction.
        if (angle == (int) JUST_ANY_ANGLE) {
            return angle;
        }
        // Rotates by -90 degrees modulo 360 for headings in 0..359: 0 becomes 270, 45 becomes 315,
        // 90 becomes 0 and 180 becomes 90. Values outside that range are not wrapped, so 400 gives
        // 310 and -10 gives 260.
        if (angle < 90) {
            return angle + 270;
        } else {
            return angle - 90;
        }
    }

    public static float car2Map(float angle) {
        // The cast truncates, so any float in [32767, 32768) counts as the marker and comes back
        // as exactly 32767.0.
        if ((int) angle == JUST_ANY_ANGLE) {
            return JUST_ANY_ANGLE;
        }

        if (angle < 90) {
            return angle + 270;
        } else {
            return angle - 90;
        }
    }

    /**
     * 图形侧角度转车辆方向。
     *
     * @param mapAngle 图形侧角度
     * @return 车辆方向角度
     */
    public static int map2Car(int mapAngle) {
        // Same marker pass-through as car2Map, so the marker keeps its value across both
        // conversions.
        if (mapAngle == (int) JUST_ANY_ANGLE) {
            return mapAngle;
        }

        // Rotates by +90 degrees; only values above 270 wrap: 300 becomes 30, 0 becomes 90, 180
        // becomes 270 and 270 becomes 360.
        if (mapAngle > 270) {
            return mapAngle - 270;
        } else {
            return mapAngle + 90;
        }
    }

    public static float map2Car(float mapAngle) {
        if ((int) mapAngle == JUST_ANY_ANGLE) {
            return JUST_ANY_ANGLE;
        }

        if (mapAngle > 270) {
            return mapAngle - 270;
        } else {
            return mapAngle + 90;
        }
    }

    private static native boolean nativeIsNight(short hours, short minutes, short seconds, short year, short month, short day, int x, int y);

    public static boolean isNight(DateTime datetime, Point pos) {
        // A null date or position is logged in debug builds and answered with false without
        // calling native code.
        if (datetime != null && pos != null) {
            return nativeIsNight(datetime.hours, datetime.minutes, datetime.seconds, datetime.year, datetime.month, datetime.day, pos.x, pos.y);
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG,"DateTime is null OR Position is null!");
            }
            return false;
        }
    }

    private static native DateTime[] nativeGetSunriseSunsetTimeOfDay(short hours, short minutes, short seconds, short year, short month, short day, int x, int y);

    /**
     *
     * @param datetime 要查询当天日出日落时分秒
     * @param pos 查询的特定位置
     */
    public static DateTime[] getSunriseSunsetTimeOfDay(DateTime datetime, Point pos) {
        // Null arguments yield null rather than an array, so callers must check before indexing
        // the result.
        if (datetime != null && pos != null) {
            return nativeGetSunriseSunsetTimeOfDay(datetime.hours, datetime.minutes, datetime.seconds, datetime.year, datetime.month, datetime.day, pos.x, pos.y);
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG,"DateTime is null OR Position is null!");
            }
        }
        return null;
    }

    /**
     * 判断点是否位于多边形内
     *
     * @param x 点的x坐标
     * @param y 点的y坐标
     * @param polygonX 多边形各点的x坐标
     * @param polygonY 多边形各点的y坐标
     * @return
     */
    private static native boolean nativeMathisPointInPolygon(int x, int y, int[] polygonX, int[] polygonY);

    /**
     * 判断点是否位于多边形内
     *
     * @param ndsPoint 点
     * @param ndsPointArray 要判定的面集合
     * @return
     */
    public static boolean mathisPointInPolygon(NdsPoint ndsPoint, NdsPoint[] ndsPointArray) {

        // A null ndsPointArray or any null element throws NullPointerException; an empty array
        // reaches native code as two empty arrays.
        int arrayLen = ndsPointArray.length;

        // The polygon is split into parallel arrays: index i of polygonX and polygonY together
        // form vertex i, in the given order.
        int[] polygonX = new int[arrayLen];
        int[] polygonY = new int[arrayLen];
        for (int i = 0; i < arrayLen; i++) {
            NdsPoint p = ndsPointArray[i];
            polygonX[i] = p.x;
            polygonY[i] = p.y;
        }

        return nativeMathisPointInPolygon(ndsPoint.x, ndsPoint.y, polygonX, polygonY);
    }

    private static native String nativeAngle2DirectionString(int angle);

    public static String angle2DirectionString(int angle) {
        return nativeAngle2DirectionString(angle);
    }

    /**
     *
     * @param pointA 相对的第一个点
     * @param pointB 相对的第二个点
     * @param distanceUnit 距离单位
     * @param needTail 是否需要补尾
     * @return 格式化后的字符串
     */
    public static String formatRelativePosition(Point pointA, Point pointB, int distanceUnit, boolean needTail ) {

        return nativeFormatRelativePosition(pointA.x, pointA.y,
                pointB.x, pointB.y,
                distanceUnit, needTail);
    }

    private static native String nativeFormatRelativePosition(int x0, int y0, int x1, int y1, int distanceUnit, boolean needTail);

    private static native int nativeGetBaseDataState();

    /**
     * 整包根目录路径。
     */
    private static final String PACKET_ROOT = ":map3d";

    /**
     * 构建整包根目录下的子路径。若传入错误的参数，仍将返回根目录路径。
     *
     * @param path
     *      应为""或"a/b/c"或"/a/b/c"样式
     * @return
     */
    public static String buildPathInPacket(String path) {
        // Null, or any path with a leading '.', returns the bare root ':map3d' and is logged only
        // in debug builds.
        if ((path == null) || path.startsWith(".") || path.startsWith("..")) {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[buildPathInPacket] -> Illegal path: " + path);
            }
            return PACKET_ROOT;
        }

        StringBuilder sbRet = new StringBuilder();
        sbRet.append(PACKET_ROOT);
        // A separator is added only when missing: 'a/b' and '/a/b' both give ':map3d/a/b', and ''
        // gives ':map3d/'.
        if (!path.startsWith("/")) {
            sbRet.append('/');
        }
        sbRet.append(path);
        return sbRet.toString();
    }

    /* 文字转语音功能。
     * 通过此接口，请求朗读相应导视文字信息。
     */
    public static void speak(String text) {
        // Without an initialized NativeEnv the text is dropped, and outside debug builds nothing
        // is logged, so the call quietly does nothing.
        if (NativeEnv.isInited()) {
            if(MineNaviConfig.DEBUG){
                Logger.d(TAG, "[speak] -> " + text);
            }

            nativeSpeak(text);
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[speak] -> Please initialze NativeEnv!");
            }
        }
    }

    /**
     * 停止朗读。
     */
    public static void stopSpeak() {
        // Same initialization guard as speak: stopping before init does nothing.
        if (NativeEnv.isInited()) {
            nativeStopSpeak();
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[stopSpeak] -> Please initialze NativeEnv!");
            }
        }
    }

    private static native void nativeStopSpeak();
    private static native void nativeSpeak(String text);

    /**
     * 单位转换float类型。
     * @param len
     * @return
     */
    public static float len2NdsLen(float len){
        // Multiplies in double and casts to float on return, so 1.0 becomes about 119.3046;
        // ndsLen2Len applies the reciprocal to go back, up to float rounding.
        return (float)(len * NDS_COORD_TIMES);
    }

    /**
     * 单位转换float类型
     * @param len
     * @return
     */
    public static float ndsLen2Len(float len){
        return (float)(len * NDS_COORD_TIMES_INVERT);
    }

    private static double NDS_COORD_TIMES = 119.304647111111111111111;
    /**
     * The reciprocal is computed once at class initialization so that ndsLen2Len can multiply
     * instead of divide; it reads NDS_COORD_TIMES, so it must stay declared after it.
     */
    private static double NDS_COORD_TIMES_INVERT = 1 / NDS_COORD_TIMES;

    /*
     * 不支持：调试模式下返回null，否则抛出异常。
     */
    public static byte[] authBase64decode(String file) {
        byte[] data = null;
        if(MineNaviConfig.DEBUG){
            Logger.e(TAG, "Function is not supported!");
        }else{
            throw new RuntimeException("Function is not supported!");
        }
        return data;
    }
    private static native byte[] nativeAuthBase64Decode(String file);

    /*
     * 不支持：调试模式下返回null，否则抛出异常。
     */
    public static byte[] authDecryptFromFile(String file) {
        byte[] data = null;
        if(MineNaviConfig.DEBUG){
            Logger.e(TAG, "Function is not supported!");
        }else{
            throw new RuntimeException("Function is not supported!");
        }
        return data;
    }
    private static native byte[] nativeAuthDecryptFromFile(String file);

    private static native String nativeRelativeTimeStringFromNow(int seconds, boolean bLongFormat);

    public static String relativeTimeStringFromNow(int seconds, boolean bLongFormat) {
        return nativeRelativeTimeStringFromNow(seconds, bLongFormat);
    }

    private static native float nativeAngleSlerpF(float angle1, float angle2, float ratio);

    public static float angleSlerpF(float angle1, float angle2, float ratio) {
        return nativeAngleSlerpF(angle1, angle2, ratio);
    }
}
