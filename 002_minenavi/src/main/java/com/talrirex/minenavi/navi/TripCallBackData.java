/*
 * Carries the outcome of one trip-plan or destination request: which data set it touched, which
 * operation ran, how the request was started and the error code. TripPlanServer hands it to every
 * OnTripPlanServerListener through onNetResult. The nested classes hold the codes for tripType,
 * operation and errorCode; requestType has no constant class.
 */
package com.talrirex.minenavi.navi;

public class TripCallBackData {
    private int tripType;       //0.行程 1.目的地
    private int operation;      //0.添加1.修改2.删除3.同步4.合并5.查询
    private int requestType;    //0.为http请求1.到期自动同步请求
    private int errorCode;      //0.未出错

    /**
     * Codes for tripType; the remaining nested classes serve operation and errorCode in the same
     * way.
     */
    public static class TripType {
        public static final int enTripPlan = 0;		//行程
        public static final int enTripDest = 1;		//目的地
    }

    public static class TripOperation {
        public static final int enAdd = 0;		//添加
        public static final int enModify = 1;	//修改
        public static final int enDelete = 2;	//删除
        public static final int enSync = 3;	    //同步
        public static final int enMerger = 4;	//合并
        public static final int enQuery = 5;	//查询
    }

    public static class TripErrorType {
        public static final int emTripError_Correct = 0;			//正确
        public static final int emTripError_NoLogin = 1;			//未登录
        public static final int emTripError_NoNet = 2;				//无网络
        public static final int emTripError_DBError = 3;			//数据库错误
        public static final int emTripError_LimitsExceed = 4;		//超过上限
    }

    /**
     * Example: (TripType.enTripDest, TripOperation.enSync, 1, TripErrorType.emTripError_NoNet)
     * reads as an automatic destination sync that failed for lack of network.
     */
    public TripCallBackData(int tripType, int operation, int requestType, int errorCode){
        this.tripType = tripType;
        this.operation = operation;
        this.requestType = requestType;
        this. errorCode = errorCode;
    }


    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
