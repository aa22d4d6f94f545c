package com.talrirex.minenavi.poiquery;

/**
 * These are error codes passed to the search listeners. Each value is distinct, so callers compare
 * against these constants.
 */
public class SearchErrorCode {
    /**
     * 返回正常。
     */
    public final static int none = 0;

    /**
     * 无返回结果。
     */
    public final static int noData = 1;

    /**
     * 搜索关键字（Query）为空
     */
    public final static int noResult = 2;
    /**
     * 命令未执行。
     */
    public final static int notInitialized = 3;
    /**
     * 无效的搜索keyword。
     */
    public final static int invalidKeyword = 4;
    /**
     * 无效的搜索范围。
     */
    public final static int invalidCenter = 5;
    /**
     * 无效的搜索shapes。
     */
    public final static int invalidShapes = 6;

    /**
     * 关键字（Query）或 shape 为空
     */
    public final static int missingArgument = 7;

    /**
     * 关键字（Query）中包含非法字符
     */
    public final static int illegalArgument = 8;

    /**
     * 非法请求
     */
    public final static int illegalRequestData = 9;

    /**
     * 搜索中
     */
    public final static int isQuerying = 10;

    /**
     * 网络失败
     */
    public final static int httpError = 11;

    /**
     * 非主线程。
     */
    public final static int notInMainThread = 12;

    /**
     * POI筛选参数不合法。
     */
    public final static int invalidFilter = 13;

    /**
     * 半径范围错误
     */
    public final static int rangeError = 14;

    /**
     * 不支持的搜索功能
     */
    public final static int noSupport = 15;

    /**
     * 扩散公交路线搜索失败。
     */
    public final static int routeDiffusionFailed = 16;

    /**
     * 获取POI详情失败。
     */
    public final static int poiDetailFailed = 17;

    /**
     * 非法的key。
     */
    public final static int invalidAK = 18;

    /**
     * 非法的searchUrl。
     */
    public final static int invalidSearchUrl = 19;

    /**
     * 无权限。
     */
    public final static int noPermission = 20;

    /**
     * 未知错误。
     */
    public final static int genericError = 21;

    /**
     * 非法 KEY	错误码 22
     * （非法 KEY）	权限审核未通过或者不存在
     */
    public final static int illegalKeyword = 22;

    /**
     * 请求参数值非法（例如：invalid argument offset=9999, s=*, keywords=餐馆）	错误码 23
     * （请求参数非法）	提示该用户错误码 23，请和我们联系
     */
    public final static int invalidArgument = 23;

    /**
     * 请求参数非法	错误码 24
     * （请求参数非法）	请检查访问URL和参数
     */
    public final static int requestError = 24;

    /**
     * 地址数据结构错误
     */
    public final static int addressStructureError = 25;

    /**
     * 公交扩散失败
     */
    public final static int busDiffusionFailed = 26;

    /**
     * Protected so that the class is only used for its constants.
     */
    protected SearchErrorCode() {
    }
}
