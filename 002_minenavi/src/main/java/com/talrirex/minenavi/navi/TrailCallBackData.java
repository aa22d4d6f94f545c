/*
 * Carries the result of one trail operation: which operation ran (a TrailOperation code), an error
 * type and the trail id. TrailServer hands each instance, as the same object, to every registered
 * listener.
 */
package com.talrirex.minenavi.navi;

public class TrailCallBackData {
    private int operation;
    private int errorType;
    private int trailId;

    /**
     * Operation codes 0 to 14 that the operation field holds. Comparing getOperation with them
     * tells which request a callback answers.
     */
    public static class TrailOperation{
        public static final int ADD_TRAIL = 0;
        public static final int DEL_TRAIL = 1;
        public static final int CLE_TRAIL = 2;
        public static final int GET_TRAIL = 3;
        public static final int UPT_TRAIL = 4;
        public static final int GET_TRAIL_ANCHOR = 5;
        public static final int GET_TRAIL_DATA = 6;
        public static final int TRAIL_GET_LIST = 7;
        public static final int TRAIL_GET_MULTI = 8;
        public static final int DEL_TRAIL_FLAG = 9;
        public static final int SHARE_ADD_TRAIL = 10;
        public static final int SHARE_GET_LINK = 11;
        public static final int GET_SHARE_DATA = 12;
        public static final int GET_SHARE_LIST = 13;
        public static final int DEL_SHARE_CODE = 14;
    }

    public static class TrailType{
        public static final int AUTO_TRAIL = 0;
        public static final int MENU_TRAIL = 1;
    }

    /**
     * All three fields are plain ints, set here and changeable later through setters. One object
     * goes to every listener in a dispatch, so a listener that changes it alters what later
     * listeners see.
     */
    public TrailCallBackData(int operation, int errorType, int trailId) {
        this.operation = operation;
        this.errorType = errorType;
        this.trailId = trailId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public int getTrailId() {
        return trailId;
    }

    public void setTrailId(int trailId) {
        this.trailId = trailId;
    }
}
