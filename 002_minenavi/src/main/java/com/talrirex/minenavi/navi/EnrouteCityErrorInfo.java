/*
 * Mutable holder pairing an enroute-city request error code with its text description; the nested
 * class lists the code values, with 0 for success, 1 to 6 for request, data and routing problems,
 * and 101 and 102 for cases with no usable response.
 */
package com.talrirex.minenavi.navi;

/**
 * Error info for enroute city data request
 */
class EnrouteCityErrorInfo {

    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误描述
     */
    private String errorText;

    /**
     * Plain int constants rather than an enum, so errorCode can hold any int and is compared
     * against these by value.
     */
    public static class EnrouteCityError {
        public static final int succ = 0; // 成功
        public static final int methodNotSupported = 1; // 接口不支持
        public static final int paramError = 2; // 参数错误
        public static final int routingDataNotSupported = 3; // 路线尚未计算完成
        public static final int sameOriginDest = 4; // 起终点在同一地市
        public static final int routeFailed = 5; // 算路失败
        public static final int missingData = 6; // 缺少必要数据
        public static final int needNotRequest = 101; // 进行中路线无需计算
        public static final int noResponse = 102; // 无需求响应
        public static final int responseDataError = 102; // 反序列化失败
    }

    /**
     * 获取错误码
     * @return int
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 设置错误码
     * @param errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * 获取错误描述
     * @return String
     */
    public String getErrorText() {
        return errorText;
    }

    /**
     * 设置错误描述
     * @param errorText
     */
    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public EnrouteCityErrorInfo(int code, String errorText) {
        errorCode = code;
        this.errorText = errorText;
    }

    @Override
    public String toString() {
        // The text is wrapped in quotes, so a null description prints as null between quotes.
        return "EnrouteCityErrorInfo{" +
                "errorCode=" + errorCode +
                ", errorText='" + errorText + '\'' +
                '}';
    }
}
