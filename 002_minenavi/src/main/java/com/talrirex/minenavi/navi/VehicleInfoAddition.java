/*
 * Extends VehicleInfo with wheelbase, tread, overhang, steering and ground clearance measurements.
 * The full constructor copies every base field itself and then derives tread width and front
 * overhang from fixed rules instead of taking them as arguments.
 */
package com.talrirex.minenavi.navi;

public class VehicleInfoAddition extends VehicleInfo {

    public float wheelBaseLength;        //轮距：单位米
    public float trailerWheelBaseLength;  //挂车轴距

    //以下为路径规划使用参数 单位均为米,用于计算是否通过
    public float wheelTreadWidth;   //轮胎宽度
    public float frontOverLangLength;   //前悬
    /**
     * Set by the field initializer, so both constructors yield 34 degrees.
     */
    public int steeringLockAngle  = 34;    //最大转向角度°
    public float rearOverLangLength;   //后悬
    public float  groundClearanceLength;   //车辆离地间隙

    /**
     * The added float measurements stay 0.
     */
    public VehicleInfoAddition() {
        super();
    }

    /**
     * The parameter order (height, width, length) differs from the base class constructors.
     */
    public VehicleInfoAddition(float height, float width, float length, float wheelBaseLength,
                               float trailerWheelBaseLength, int weight, int payload, int axelWeight, int axelCount,
                               int purpose, boolean hasPassport, int seatNum, int truckLoadType, int truckType, int truckFunction,
                               int energyType, int emissionStandard, String plateNumber, int plateColor, boolean isTemporaryPlate) {
        // Base fields are assigned one by one because the VehicleInfo constructor that sets them
        // all is private and not callable from a subclass.
        this.height = height;
        this.width = width;
        this.length = length;

        this.wheelBaseLength = wheelBaseLength;
        this.trailerWheelBaseLength = trailerWheelBaseLength;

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

        // Examples: width 2.5 gives 2.3, width 2.1 gives 1.9, and width 1.8 or exactly 2 gives
        // 2.0, because only widths above 2 are reduced.
        wheelTreadWidth = width > 2 ? width - 0.2f : 2f;
        // Fixed at 1.2 whatever the input; rear overhang and ground clearance are left at 0.
        frontOverLangLength = 1.2f;
    }

}
