package com.talrirex.minenavi.navi;

import android.text.TextUtils;

/**
 * Vehicle Info
 * 车辆信息，可用于设置车辆信息及获取车型。<br>
 */
public class VehicleInfo {
    /**
     * 车辆的长
     */
    public float length = 0;

    /**
     * 车辆的高度
     */
    public float height = 0;

    /**
     * 车辆宽度
     */
    public float width = 0;

    /**
     * 整车重量
     */
    public int weight = 0;

    /**
     * 车辆的载重限制
     */
    public int payload = 0;

    /**
     * 每轴限重
     */
    public int axelWeight = 0;

    /**
     * 车轴总数
     */
    public int axelCount = 0;

    /**
     * 车辆用途为客车或者货车<br>
     * 参考PurposeType
     */
    public int purpose;

    /**
     * 是否随车带有有效证件
     */
    public boolean hasPassport = true;

    /**
     * 载客车的座位数量或承载的人数。
     */
    public int seatNum;

    /**
     * 车辆指定载重等级
     * 参考取值范围{@linkplain TruckLoadType}
     */
    public int truckLoadType;

    /**
     * 指定车的类型
     * 参考取值范围{@linkplain TruckType}
     */
    public int truckType;

    /**
     * 车辆指定功能类型
     * 参考取值范围{@linkplain TruckFunction}
     */
    public int truckFunction;

    /**
     * 指定车辆的能源类型
     * 参考取值范围{@linkplain EnergyType}<br>
     */
    public int energyType;

    /**
     * 指定车的排放级别<br>
     * 参考取值范围{@linkplain EmissionStandard}<br>
     */
    public int emissionStandard;

    /**
     * 车牌号码
     */
    public String plateNumber = "";

    /**
     * 车牌颜色
     * 参考取值范围{@linkplain PlateColor}<br>
     */
    public int plateColor;

    /**
     * 指定车辆是否是临时车牌或特殊车牌
     */
    public boolean isTemporaryPlate;

    /**
     * 车辆类型描述
     */
    public class PurposeType {
        /**
         * 客车
         */
        public static final int car = 0;
        /**
         * 货车
         */
        public static final int truck = 1;
    }

    /**
     * 车辆载重等级
     */
    public class TruckLoadType {
        /**
         * 无载重限制
         */
        public static final int none = 0x0;
        /**
         * 小型
         */
        public static final int mini = 0x1;
        /**
         * 轻型
         */
        public static final int light = 0x2;
        /**
         * 中型
         */
        public static final int medium = 0x4;
        /**
         * 重型
         */
        public static final int heavy = 0x8;
    }

    /**
     * 车辆类型
     */
    public class TruckType {
        /**
         * 未定义
         */
        public static final int none = 0x0;
        /**
         * 挂车类
         */
        public static final int trailerTowing = 0x10;
        /**
         * 半挂车类
         */
        public static final int semiTrailerTowing = 0x20;
        /**
         * 牵引车类
         */
        public static final int semiTrailer = 0x40;
        /**
         * 拖挂车
         */
        public static final int trailer = 0x80;
        /**
         * 特型车
         */
        public static final int specialTruck = 0x100;
        /**
         * 其它
         */
        public static final int other = 0x200;
    }

    /**
     * 车辆功能
     */
    public class TruckFunction {
        /**
         * 未定义
         */
        public static final int none = 0;
        /**
         * 普通载货车
         */
        public static final int delivery = 1;
        /**
         * 运输车
         */
        public static final int transport = 2;
        /**
         * 设施设备车
         */
        public static final int facility = 3;
        /**
         * 农用运输车
         */
        public static final int farm = 4;
        /**
         * 爆炸性物品运输车
         */
        public static final int withAnExplosiveLoad = 5;
        /**
         * 水污染性物品运输车
         */
        public static final int withAWaterPollutingLoad = 6;
        /**
         * 其它危险物品运输车
         */
        public static final int withOtherDangerousLoads = 7;
        /**
         * 邮政车
         */
        public static final int mail = 8;
        /**
         * 罐车
         */
        public static final int tanker = 9;
    }

    /**
     * 指定车辆的能源类型
     */
    public class EnergyType {
        /**
         * 未定义
         */
        public static final int none = 0x0;
        /**
         * 有燃料的车
         */
        public static final int fuel = 0x1;
        /**
         * 燃料和电力共用的车
         */
        public static final int fuelAndElectric = 0x2;
        /**
         * 使用电力的车
         */
        public static final int electric = 0x4;
        /**
         * 使用柴油
         */
        public static final int dieseOil = 0x8;
        /**
         * 汽油
         */
        public static final int petrol = 0x10;
    }

    /**
     * 排放标准
     */
    public class EmissionStandard {
        /**
         * 未定义
         */
        public static final int none = 0x0;
        /**
         * 国一
         */
        public static final int national_1 = 0x1;
        /**
         * 国二
         */
        public static final int national_2 = 0x2;
        /**
         * 国三
         */
        public static final int national_3 = 0x4;
        /**
         * 国四
         */
        public static final int national_4 = 0x8;
        /**
         * 国五
         */
        public static final int national_5 = 0x10;
        /**
         * 国六
         */
        public static final int national_6 = 0x20;
    }

    /**
     * 车牌颜色
     */
    public class PlateColor {
        /**
         * 未定义
         */
        public static final int none = 0x0;
        /**
         * 蓝牌
         */
        public static final int blue = 0x1;
        /**
         * 黄牌
         */
        public static final int yellow = 0x2;
        /**
         * 黑牌
         */
        public static final int black = 0x4;
        /**
         * 白牌
         */
        public static final int white = 0x8;
        /**
         * 绿牌
         */
        public static final int green = 0x10;
    }

    /**
     * Constructor
     */
    public VehicleInfo() {
    }

    /**
     * Constructor
     *
     * @param purpose          客车货车
     * @param plateNumber      车牌号码
     * @param plateColor       车牌颜色
     * @param energyType       能源类型
     * @param hasPassport      是否随车带有有效证件
     * @param isTemporaryPlate 是否是临时车牌
     * @param seatNum          客车的座位数
     */
    public VehicleInfo(int purpose, String plateNumber, int plateColor,
                       int energyType, boolean hasPassport, boolean isTemporaryPlate,
                       int seatNum) {
        // Fields this constructor does not set keep their declared defaults. Length, height,
        // width, weight and the truck values stay 0, and seatNum is the only size value set.
        this.purpose = purpose;
        // A null or empty plate number leaves the default "", so plateNumber is never null after
        // the public constructors.
        if (!TextUtils.isEmpty(plateNumber)) {
            this.plateNumber = plateNumber;
        }
        this.plateColor = plateColor;
        this.energyType = energyType;
        // The declared default for hasPassport is true, but here it is always overwritten by the
        // argument.
        this.hasPassport = hasPassport;
        this.isTemporaryPlate = isTemporaryPlate;
        this.seatNum = seatNum;
    }

    /**
     * Constructor
     *
     * @param purpose          客车货车
     * @param plateNumber      车牌号码
     * @param plateColor       车牌颜色
     * @param energyType       能源类型
     * @param hasPassport      是否随车带有有效证件
     * @param isTemporaryPlate 是否是临时车牌
     * @param height           车高
     * @param width            车宽
     * @param payload          运载量
     * @param axelCount        车轴数
     * @param axelWeight       轴重
     * @param emissionStandard 排放量标准
     * @param truckType        卡车类型
     * @param truckLoadType    卡车运载量
     * @param truckFunction    卡车功能
     */
    public VehicleInfo(int purpose, String plateNumber, int plateColor,
                       int energyType, boolean hasPassport, boolean isTemporaryPlate,
                       float height, float width, int payload, int axelCount,
                       int axelWeight, int emissionStandard, int truckType, int truckLoadType, int truckFunction) {
        // This constructor leaves length, weight and seatNum at 0. The truck fields are meant to
        // take the bit values from TruckType, TruckLoadType, EmissionStandard and the other
        // constant classes.
        this.purpose = purpose;
        // As in the other public constructor, a null or empty plate keeps "" rather than storing
        // null.
        if (!TextUtils.isEmpty(plateNumber)) {
            this.plateNumber = plateNumber;
        }
        this.plateColor = plateColor;
        this.energyType = energyType;
        this.hasPassport = hasPassport;
        this.isTemporaryPlate = isTemporaryPlate;
        this.height = height;
        this.width = width;
        this.payload = payload;
        this.axelCount = axelCount;
        this.axelWeight = axelWeight;
        this.emissionStandard = emissionStandard;
        // The TruckType, TruckLoadType, EnergyType, EmissionStandard and PlateColor values are
        // distinct bits, so a single value can be tested with &. For example, (truckType &
        // TruckType.trailer) != 0.
        this.truckType = truckType;
        this.truckLoadType = truckLoadType;
        this.truckFunction = truckFunction;
    }

    /**
     * Constructor
     *
     * @param length           车辆长度
     * @param height           车辆高度
     * @param width            车辆宽度
     * @param weight           整车重量
     * @param payload          车辆运载量
     * @param axelWeight       轴重
     * @param axelCount        车轴数
     * @param purpose          用途
     * @param hasPassport      是否随车带有有效证件
     * @param seatNum          座位数
     * @param truckLoadType    卡车载重等级
     * @param truckType        卡车类型
     * @param truckFunction    卡车功能
     * @param energyType       车辆能源类型
     * @param emissionStandard 排放量标准
     * @param plateNumber      车牌号码
     * @param plateColor       车牌颜色
     * @param isTemporaryPlate 是否是临时车牌
     */
    private VehicleInfo(float length, float height, float width, int weight, int payload,
                        int axelWeight, int axelCount, int purpose, boolean hasPassport,
                        int seatNum, int truckLoadType, int truckType, int truckFunction,
                        int energyType, int emissionStandard, String plateNumber,
                        int plateColor, boolean isTemporaryPlate) {
        // The parameter order here is fixed by whoever calls this private constructor, so
        // reordering the parameters changes which value lands in which field.
        this.length = length;
        this.height = height;
        this.width = width;
        this.weight = weight;
        this.payload = payload;
        this.axelWeight = axelWeight;
        this.axelCount = axelCount;
        this.purpose = purpose;
        this.hasPassport = hasPassport;
        this.seatNum = seatNum;
        this.truckLoadType = truckLoadType;
        this.truckType = truckType;
        this.truckFunction = truckFunction;
        this.energyType = energyType;
        this.emissionStandard = emissionStandard;
        // Unlike the public constructors, this one stores the plate number as given, so it can be
        // null.
        this.plateNumber = plateNumber;
        this.plateColor = plateColor;
        this.isTemporaryPlate = isTemporaryPlate;
    }

    @Override
    public String toString() {
        // weight is not included in this output.
        return "VehicleInfo{" +
                "length=" + length + "height=" + height +
                ", width=" + width +
                ", payload=" + payload +
                ", axelWeight=" + axelWeight +
                ", axelCount=" + axelCount +
                ", purpose=" + purpose +
                ", hasPassport=" + hasPassport +
                ", seatNum=" + seatNum +
                ", truckLoadType=" + truckLoadType +
                ", truckType=" + truckType +
                ", truckFunction=" + truckFunction +
                ", energyType=" + energyType +
                ", emissionStandard=" + emissionStandard +
                ", plateNumber='" + plateNumber + '\'' +
                ", plateColor=" + plateColor +
                ", isTemporaryPlate=" + isTemporaryPlate +
                '}';
    }
}
