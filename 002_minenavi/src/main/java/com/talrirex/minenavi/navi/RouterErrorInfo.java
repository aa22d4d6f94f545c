/*
 * Describes a routing failure as an integer code plus optional free text. The codes are the int
 * constants in Type, numbered 0 (None) through 20. errCode is a plain int, so nothing checks that
 * a value passed in is one of them.
 */
package com.talrirex.minenavi.navi;

public class RouterErrorInfo {
    /**
     * Codes run from 0 to 20 with no gaps, and None (0) stands for no error.
     */
    public class Type {
        public static final int None                    = 0;
        public static final int OriDestTooNear          = 1;
        public static final int SetOriFailed            = 2;
        public static final int SetDestFailed           = 3;
        public static final int ComputeFailed           = 4;
        public static final int MissingSubfiles         = 5;
        public static final int NotEnoughMemory         = 6;
        public static final int NetworkError            = 7;
        public static final int oriNoData               = 8;
        public static final int destNoData              = 9;
        public static final int waypointNoData          = 10;
        public static final int oriAuthError            = 11;
        public static final int destAuthError           = 12;
        public static final int waypointAuthError       = 13;
        public static final int illegalCall             = 14;
        public static final int oriGuidMismatch         = 15;
        public static final int destGuidMismatch        = 16;
        public static final int waypointGuidMismatch    = 17;
        public static final int baseDataInvalidOrMissing= 18;
        public static final int busRouteError           = 19;
        public static final int vrpRouteError           = 20;
    }

    /**
     * The constructor always replaces the Type.None default, and it is the only constructor.
     */
    public int errCode = Type.None;
    public String additionalMessage = null;

    public RouterErrorInfo(int errCode, String additionalMessage) {
        this.errCode = errCode;
        this.additionalMessage = additionalMessage;
    }

    /**
     * A null additionalMessage prints as the text null, for example RouterErrorInfo [errCode=4,
     * additionalMessage=null].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RouterErrorInfo [errCode=");
        builder.append(errCode);
        builder.append(", additionalMessage=");
        builder.append(additionalMessage);
        builder.append("]");
        return builder.toString();
    }
}
