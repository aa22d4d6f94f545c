/*
 * Wraps a dynamic segment id for native road-attribute lookups. getSlopePoints returns native
 * slope data for the stored id, or null when the id equals INVALID_DSEGMENT_ID (-1).
 * getTransitionAdas is static and depends only on the two link ids passed to it.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

class DSegment {

    /** 单个点与坡度的对应关系 */
    public static class SlopePoint{
        /** 前一坡度点到当前点的距离，单位：米 */
        public int distance;
        /** 坡度值 */
        public float slope;

        /**
         * distance is measured from the previous slope point, so positions add up: distances 120
         * and 80 put the second point 200 m past the point before the first.
         */
        public SlopePoint(int distance, float slope) {
            super();
            this.distance = distance;
            this.slope = slope;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("SlopePoint [distance=");
            builder.append(distance);
            builder.append(", slope=");
            builder.append(slope);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * This is the sentinel -1, checked by getSlopePoints before it calls native code.
     */
    public static final long INVALID_DSEGMENT_ID = -1;

    private long mDSegmentId = -1;

    /**
     * 构造函数
     * @param id 动态段id
     */
    public DSegment(long id) {
        // The id is not validated, so constructing with -1 makes getSlopePoints return null.
        mDSegmentId = id;
    }

    /**
     * 获取动态段的坡度信息数组
     * @param linkId 动态段的id
     * @return 坡度信息数组
     */
    private static native SlopePoint[] nativeGetSlopePoints(long linkId);

    /**
     * 获取两个link之间转向附加元素
     * @param inLinkId 进入链路的linkId
     * @param outLinkId 走出链路的linkId
     * @return 转向附加元素 TransitionAdas
     */
    private static native TransitionAdas nativeGetTransitionAdas(long inLinkId, long outLinkId);

    /**
     * 获取动态段的坡度信息数组
     * @return 坡度信息数组
     */
    public SlopePoint[] getSlopePoints() {
        if (mDSegmentId != INVALID_DSEGMENT_ID) {
            return nativeGetSlopePoints(mDSegmentId);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG,"[getSlopePoints] dsegmentId is invalid!");
            }
            return null;
        }
    }

    /**
     * 获取两个link之间转向附加元素
     * @param inLinkId 进入链路的linkId
     * @param outLinkId 走出链路的linkId
     * @return 转向附加元素 TransitionAdas
     */
    public static TransitionAdas getTransitionAdas(long inLinkId, long outLinkId){
        // The native result is returned unchanged.
        TransitionAdas data = nativeGetTransitionAdas(inLinkId, outLinkId);
        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG,"[getTransitionAdas] transition adas data's " + data);
        }
        return data;
    }

    private static final String TAG = "[DSegment]";

}
