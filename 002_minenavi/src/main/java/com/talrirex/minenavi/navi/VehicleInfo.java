/*
 * Holds a vehicle profile: dimensions, weights, purpose, energy, emission standard, plate and
 * truck classification, all as public mutable fields. The nested classes provide the int values
 * for the matching int fields. Most groups use powers of two, while PurposeType and TruckFunction
 * count up from 0. Each public constructor sets only a subset of fields and leaves the rest at
 * their defaults, while the private constructor sets every field.
 */
package com.talrirex.minenavi.navi;

/**
 * 车辆基本信息
 */
public class VehicleInfo {

    /**
     * Values for the purpose field; 0 (car) is also the default of an unset purpose.
     */
    public class PurposeType {
        final public static int car              = 0;  //小型车
        final public static int truck            = 1;  //卡车
    }

    /**
     * Each value after none occupies a single bit, e.g. electric is 4 (binary 100) and petrol is
     * 16 (binary 10000).
     */
    public class EnergyType {
        final public static int none              = 0;
        final public static int fuel              = 1;   //燃油
        final public static int fuelAndElectric   = 2;  //油电混合
        final public static int electric          = 4;   //纯电动
        final public static int dieseOil          = 8;   //柴油
        final public static int petrol            = 16;   //汽油
    }

    public class PlateColor {
        final public static int none              = 0;
        final public static int blue              = 1;
        final public static int yellow            = 2;
        final public static int black             = 4;
        final public static int white             = 8;
        final public static int green             = 16;
    }

    /**
     * Values start at 16, so the lowest four bits are never used by this group.
     */
    public class TruckType {
        final public static int none              = 0;   //没有
        final public static int trailerTowing     = 16;    //拖挂
        final public static int semiTrailerTowing = 32;    //半挂
        final public static int semiTrailer       = 64;    //半挂车
        final public static int trailer           = 128;   //全挂车
        final public static int specialTruck      = 256;   //专项作业
        final public static int other             = 512;   //其他
    }
    public class TruckLoadType {
        final public static int none              = 0;
        final public static int mini              = 1;   //微型
        final public static int light             = 2;   //轻型
        final public static int medium            = 4;   //中型
        final public static int heavy             = 8;   //重型
    }

    /**
     * Unlike most groups these values are sequential, so 3 (facility) equals delivery|transport in
     * bits and cannot be read as a bit combination.
     */
    public class TruckFunction {
        final public static int none                    = 0;
        final public static int delivery                = 1;   //配送车辆
        final public static int transport               = 2;   //甩挂运输
        final public static int facility                = 3;   //公铁联运
        final public static int farm                    = 4;   //农用车
        final public static int withAnExplosiveLoad     = 5;   //危险品运输 易燃/易爆物品
        final public static int withAWaterPollutingLoad = 6;   //危险品运输 水污染物品
        final public static int withOtherDangerousLoads = 7;   //危险品运输 其它危险品
        final public static int mail                    = 8;   //邮政车辆
        final public static int tanker                  = 9;   //槽罐车
    }

    /**
     * The value does not equal the standard's numeral: national_3 is 4 and national_6 is 32.
     */
    public class EmissionStandard {
        final public static int none     = 0;
        final public static int national_1    = 1;   //国一排放标准
        final public static int national_2    = 2;   //国二排放标准
        final public static int national_3    = 4;   //国三排放标准
        final public static int national_4    = 8;   //国四排放标准
        final public static int national_5    = 16;   //国五排放标准
        final public static int national_6    = 32;   //国六排放标准
    }
    public float length             = 0.0f;  //车长：单位米
    public float height             = 0.0f;  //车高：单位米
    public float width              = 0.0f;  //车宽：单位米
    public int   weight             = 0;    //车重：单位kg
    public int payload              = 0;    //总重：单位Kg
    public int axelWeight           = 0;    //轴重：单位kg
    public int axelCount            = 0;    //轴数
    public int purpose  ;    //车辆用途
    /**
     * The only field with a non-zero default; the no-arg constructor keeps it true.
     */
    public boolean hasPassport = true;      //卡车中是否属于一车一档

    /**
     * Fields without an initializer start at 0, false or null, which for the constant groups
     * equals their none value.
     */
    public int seatNum  ;      //轻型客车座位数，单位个
    public int truckLoadType  ;     //卡车装载类型
    public int truckType;      //卡车类型
    public int truckFunction  ;     //卡车功能
    public int energyType  ;        //动力类型
    public int emissionStandard;          //尾气标准
    public String plateNumber   ;    //车牌号
    public int plateColor  ;        //车牌颜色
    public boolean isTemporaryPlate ;          //是否是临时车牌

    /**
     * Leaves every field at its declared default.
     */
    public VehicleInfo(){

    }
    /**
     * Sets identity, energy and seat fields; all dimensions, weights and truck classification
     * fields stay 0.
     */
    public VehicleInfo(int purpose, String plateNumber, int plateColor, int energyType, boolean hasPassport, boolean isTemporaryPlate, int seatNum){
        this.purpose = purpose;
        this.plateNumber = plateNumber;
        this.plateColor = plateColor;
        this.energyType = energyType;
        this.hasPassport = hasPassport;
        this.isTemporaryPlate = isTemporaryPlate;
        this.seatNum = seatNum;
    }
    /**
     * Sets height and width but not length, and payload and axle values but not weight, so length,
     * weight and seatNum remain 0.
     */
    public VehicleInfo(int purpose, String plateNumber, int plateColor, int energyType, boolean hasPassport, boolean isTemporaryPlate,
                       float height, float width, int payload, int axelCount, int axelWeight,  int emissionStandard, int truckType, int truckLoadType, int truckFunction){
        this.purpose = purpose;
        this.plateNumber = plateNumber;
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
        this.truckType = truckType;
        this.truckLoadType = truckLoadType;
        this.truckFunction = truckFunction;
    }
    /**
     * Assigns all 18 fields; its parameter order (length first, plate fields last) differs from
     * both public constructors, so arguments must be matched by name, not position.
     */
    private VehicleInfo(float length, float height, float width, int weight, int payload, int axelWeight, int axelCount,
                        int purpose, boolean hasPassport, int seatNum, int truckLoadType, int truckType, int truckFunction,
                        int energyType, int emissionStandard, String plateNumber, int plateColor, boolean isTemporaryPlate) {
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
        this.plateNumber = plateNumber;
        this.plateColor = plateColor;
        this.isTemporaryPlate = isTemporaryPlate;
    }
    @Override
    public String toString() {
        // Constant fields print as raw ints and must be mapped back through the nested classes,
        // e.g. energyType=4 means electric.
        return "VehicleInfo{" +
                "length=" + length +
                "height=" + height +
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
