package com.example.car_and_road_3d.models;

/**
 * Javascript 回调数据
 * <p>
 * The answer of the page to a bridge call: {success, data, errorMessage}.
 */
public class JavascriptCallbackData {
    /** 是否成功 */
    private final boolean success;
    /** 返回数据 */
    private final Object data;
    /** 错误信息 */
    private final String errorMessage;

    /**
     * success and errorMessage are independent of each other; data has no getter, so only the
     * outcome and the message can be read back.
     */
    public JavascriptCallbackData(boolean success, Object data, String errorMessage) {
        this.success = success;
        this.data = data;
        this.errorMessage = errorMessage;
    }

    /**
     * A failed answer with no data.
     */
    public JavascriptCallbackData(String errorMessage) {
        this(false, null, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
