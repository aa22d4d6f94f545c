/*
 * Pairs a numeric error code with a message for POI queries, where the message may be null. Codes
 * are grouped by range: 0 for none, 1 to 5 for general request errors, 100 for route diffusion,
 * 200 for POI detail failure and 1000 upward for POI search errors. The constructor always
 * overwrites the field defaults, so code holds whatever the caller passes, even a value outside
 * ErrorCode.
 */
package com.talrirex.minenavi.poiquery;

/**
 * POI查询错误信息
 */

class PoiSearchErrorInfo {

    protected class ErrorCode {
        protected static final int none = 0;
        protected static final int genericError = 1;
        protected static final int illegalRequestData = 2;
        protected static final int missingArgument = 3;
        protected static final int rangeError = 4;
        protected static final int illegalArgument = 5;

        protected static final int routeDiffusionFailed = 100;

        //poi详情返回错误
        protected static final int poiDetailFailed = 200;

        //poiSearch错误码
        protected static final int noSupport = 1000;
        protected static final int notInMainThread = 1001;
        protected static final int isQuerying = 1002;
        protected static final int invalidAK = 1003;
        protected static final int invalidSearchUrl = 1004;
        protected static final int invalidFilter = 1005;
        protected static final int httpError = 1006;
        protected static final int noData = 1007;
        protected static final int noResult = 1008;
    }

    protected int code = ErrorCode.none;
    protected String info = null;

    protected PoiSearchErrorInfo(int errorCode, String errorInfo) {
        code = errorCode;
        info = errorInfo;
    }
}
