/*
 * Describes one restriction shown on the map. Its kind and icon are integer codes from the two
 * nested constant classes, alongside a display point, text lines, line shapes, area shapes,
 * ranges, and whether the current vehicle and trucks are affected. The fields are public and
 * filled by the constructor; nothing here validates them or links them to each other.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Range;

import java.util.Arrays;

/**
 * 路线规划限制条目类
 * 该类表示地图显示时，显示到地图上的限制条目
 */
public class RestrictionItem {
    /**
     * Stores the Point and every array by reference without copying, so later changes to the
     * caller's arrays show through this item; null arguments stay null.
     */
    public RestrictionItem(boolean isCurrentVehicleRestricted,
                           int adminCode, int itemType, int iconType, Point position,
                           String[] descriptions, RestrictionShape[] shapes,
                           RestrictionShape[] areas, Range[] ranges,
                           boolean isTruckRegulation, float width,
                           float height, float weight) {
        this.isCurrentVehicleRestricted = isCurrentVehicleRestricted;
        this.adminCode = adminCode;
        this.itemType = itemType;
        this.iconType = iconType;
        this.position = position;
        this.descriptions = descriptions;
        this.shapes = shapes;
        this.areas = areas;
        this.ranges = ranges;
        this.isTruckRegulation = isTruckRegulation;
        this.width = width;
        this.height = height;
        this.weight = weight;
    }

    /**
     * 限制条目类型
     */
    public class RestrictionItemType {
        /**
         * itemType codes; they are a separate numbering from RestrictionIconType, for example
         * underConstruction is 4 here but 7 as an icon, so one set must not be used to read the
         * other.
         */
        public static final int none = 0;
        public static final int forbiddenCarPass = 1;             // 禁止小客车通行
        public static final int forbiddenTruckPass = 2;           // 禁止货车
        public static final int physicalRestriction = 3;          // 物理限制
        public static final int underConstruction = 4;            // 施工
        public static final int underRepair = 5;                  // 修理
        public static final int oneWay = 6;                       // 单行
        public static final int forbidThrough = 7;                // 禁止穿过
        public static final int forbidEnter = 8;                  // 禁止进入
        public static final int regulationBasedRestriction = 9;   // 法规
    }

    /**
     * 限制条目图标类型
     */
    public class RestrictionIconType{
        /**
         * iconType codes 0 to 13, finer than the item types: height, width, weight and axle-weight
         * limits and car and truck regulations each get their own value.
         */
        public static final int none                         = 0; // none
        public static final int forbiddenCarPass             = 1; // 禁止小客车
        public static final int forbiddenTruckPass           = 2; // 禁止货车
        public static final int heightLimit                  = 3; // 车辆高度
        public static final int widthLimit                   = 4; // 车辆宽度
        public static final int weightLimit                  = 5; // 车辆总重量
        public static final int axleWeightLimit              = 6; // 车辆轴重
        public static final int underConstruction            = 7; // 施工
        public static final int underRepair                  = 8; // 修理
        public static final int oneWay                       = 9; // 单行
        public static final int forbidThrough                = 10; // 禁止穿过
        public static final int forbidEnter                  = 11; // 禁止进入
        public static final int regulationForCar             = 12; // 小客车法规限行
        public static final int regulationForTruck           = 13; // 大货车法规限行
    }

    public boolean isCurrentVehicleRestricted;     // 当前车型是否对该路段有限制
    public int adminCode;                          // 对应该事件的 adminCode
    public int itemType;                           // 对应该事件的 type，所有枚举见 RestrictionItemType 类
    public int iconType;                           // 对应该事件的图标类型，所有枚举见 RestrictionIconType 类
    public Point position;                         // 展示位置
    public String[] descriptions;                  // 对应该事件的描述
    /**
     * Both arrays hold RestrictionShape, and each element carries its own Type; lines and areas
     * are told apart only by which array holds them.
     */
    public RestrictionShape[] shapes;              // 用于显示整体的线
    public RestrictionShape[] areas;               // 用于显示作用范围的面
    public Range[] ranges;                         // 对应整体的 range
    public boolean isTruckRegulation;              // 是否是货车法规限行
    /**
     * Taken from the constructor's last three arguments in the order width, height, weight; since
     * all three are float, swapped arguments still compile.
     */
    public float width;
    public float height;
    public float weight;

    /**
     * Arrays.toString prints each element's own toString and prints a null array as null, so a
     * missing shapes or ranges array does not throw here.
     */
    @Override
    public String
    toString() {
        return "RestrictionItem{" +
                "isCurrentVehicleRestricted=" + isCurrentVehicleRestricted +
                ", adminCode=" + adminCode +
                ", itemType=" + itemType +
                ", iconType=" + iconType +
                ", position=" + position +
                ", descriptions=" + Arrays.toString(descriptions) +
                ", shapes=" + Arrays.toString(shapes) +
                ", areas=" + Arrays.toString(areas) +
                ", ranges=" + Arrays.toString(ranges) +
                '}';
    }
}
