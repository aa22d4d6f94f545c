/*
 * Pairs Chinese message strings with numeric codes for POI search outcomes, and each instance
 * carries one code and one message read back through getErrorCode and getErrorMessage. The class
 * extends nothing but Object, so instances are passed around as plain values.
 */
package com.talrirex.minenavi.poiquery;

/**
 * mineNavi的异常类
 *
 */
public class MineNaviException {
    /**
     * 搜索成功的返回信息
     **/
    public static String MINENAVI_SUCCESS = "搜索成功";
    /**
     * 未知错误的错误信息
     **/
    public static String MINENAVI_SERVICE_UNKNOWN_ERROR = "未知错误";
    /**
     * 服务器返回无结果的错误信息
     **/
    public static String MINENAVI_SERVICE_NO_DATA = "无结果警告";
    /**
     * 错误的请求信息
     **/
    public static String MINENAVI_CLIENT_INVALID_ARGUMENT = "请求参数不合理";
    /**
     * 缺少必填参数关键字
     **/
    public static String MINENAVI_CLIENT_MISSING_ARGUMENT = "缺少必填参数";
    /**
     * 查询信息存在非法内容
     **/
    public static String MINENAVI_CLIENT_ILLEGAL_KEYWORDS = "查询信息存在非法内容";
    /**
     * 地址结构化异常的错误信息
     **/
    public static String MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR = "地址结构化异常";
    /**
     * 认证失败的错误信息
     **/
    public static String MINENAVI_SERVICE_NO_PERMISSION = "未授权";
    /**
     * 服务器拒绝请求的错误信息
     **/
    public static String MINENAVI_SERVICE_REQUEST_ERROR = "服务器拒绝请求";
    /**
     * 搜索成功的返回码
     **/
    public static int CODE_MINENAVI_SUCCESS = 0;
    /**
     * 未知错误的错误码
     **/
    public static int CODE_MINENAVI_SERVICE_UNKNOWN_ERROR = 20300;
    /**
     * 服务器返回无结果的错误码
     **/
    public static int CODE_MINENAVI_SERVICE_NO_DATA = 20301;
    /**
     * 错误的请求信息
     **/
    public static int CODE_MINENAVI_CLIENT_INVALID_ARGUMENT = 10101;
    /**
     * 缺少必填参数关键字
     **/
    public static int CODE_MINENAVI_CLIENT_MISSING_ARGUMENT = 10102;
    /**
     * 查询信息存在非法内容
     **/
    public static int CODE_MINENAVI_CLIENT_ILLEGAL_KEYWORDS = 10508;
    /**
     * 地址结构化异常的错误码
     **/
    public static int CODE_MINENAVI_CLIENT_ADDRESS_STRUCTURE_ERROR = 20302;
    /**
     * 认证失败的错误码
     **/
    public static int CODE_MINENAVI_SERVICE_NO_PERMISSION = 401;
    /**
     * 服务器拒绝请求的错误码
     **/
    public static int CODE_MINENAVI_SERVICE_REQUEST_ERROR = 403;
    /**
     * Protected so subclasses or classes in this package can assign it; neither constructor sets
     * it, so it keeps Java's default of 0, the same value as CODE_MINENAVI_SUCCESS.
     */
    protected int errorCode;
    protected String errorMessage;

    public MineNaviException() {
        super();
    }

    /**
     * Stores only the message, so getErrorCode on an instance built here returns 0 unless
     * something else assigns errorCode.
     */
    public MineNaviException(String error) {
        super();
        this.errorMessage = error;
    }

    /**
     * 返回异常代码。
     */
    public int getErrorCode() {
        // Returns whatever errorCode holds, which is 0 when nothing has assigned it.
        return errorCode;
    }

    /**
     * 返回异常信息。
     */
    public String getErrorMessage() {
        return errorMessage;
    }


}
