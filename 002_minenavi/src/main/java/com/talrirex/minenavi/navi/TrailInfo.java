/*
 * A Serializable record of one trail: id and timestamp, start and end place names, length, time,
 * speeds, start and end dates, over-speed count, type, and file and share details. The constructor
 * fills all eighteen fields, and each has a plain getter and setter. Nothing is computed or
 * checked, and object references are stored as given. TrailServer returns it from its detailed
 * list, search, by-id and share calls.
 */
package com.talrirex.minenavi.navi;

import java.io.Serializable;

public class TrailInfo implements Serializable {
    private int id;
    /**
     * The only long field; setTimestamp and getTimestamp keep its full 64-bit range.
     */
    private long timestamp;
    private TrailName startName;
    /**
     * Stored separately from endName, and no code here ties it to endName.length. For example,
     * count 2 with a three-element array keeps both values as given.
     */
    private int endNameCount;
    /**
     * The array reference itself is kept, so later writes into the caller's array show up through
     * getEndName.
     */
    private TrailName[] endName;
    private int totalLength;
    private int totalTime;
    private int averSpeed;
    private int highSpeed;
    private TrailDate startTime;
    private TrailDate endTime;
    private int overSpeedCount;
    private int type;
    private String fileName;
    private String fileUrl;
    private int state;
    /**
     * Read and written through getShareId and setShareId, whose names differ from this field's
     * spelling.
     */
    private int shareid;
    private String shareCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(int overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public TrailName getStartName() {
        return startName;
    }

    public void setStartName(TrailName startName) {
        this.startName = startName;
    }

    public int getEndNameCount() {
        return endNameCount;
    }

    public void setEndNameCount(int endNameCount) {
        this.endNameCount = endNameCount;
    }

    /**
     * Returns the stored array, not a copy, so changing its elements changes this record.
     */
    public TrailName[] getEndName() {
        return endName;
    }

    public void setEndName(TrailName[] endName) {
        this.endName = endName;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getAverSpeed() {
        return averSpeed;
    }

    public void setAverSpeed(int averSpeed) {
        this.averSpeed = averSpeed;
    }

    public int getHighSpeed() {
        return highSpeed;
    }

    public void setHighSpeed(int highSpeed) {
        this.highSpeed = highSpeed;
    }

    public TrailDate getStartTime() {
        return startTime;
    }

    public void setStartTime(TrailDate startTime) {
        this.startTime = startTime;
    }

    public TrailDate getEndTime() {
        return endTime;
    }

    public void setEndTime(TrailDate endTime) {
        this.endTime = endTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getShareId() {
        return shareid;
    }

    public void setShareId(int shareId) {
        this.shareid = shareId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Parameters map one to one onto the fields in declaration order. No argument is checked, so
     * null names, dates or strings are stored as null.
     */
    public TrailInfo(int id,long timestamp, TrailName startName, int endNameCount, TrailName[] endName,
                     int totalLength, int totalTime, int averSpeed, int highSpeed, TrailDate   startTime,
                     TrailDate endTime, int overSpeedCount, int type, String fileName, String fileUrl, int state,int shareid,String shareCode) {
        this.id = id;
        this.timestamp = timestamp;
        this.startName = startName;
        this.endNameCount = endNameCount;
        this.endName = endName;
        this.totalLength = totalLength;
        this.totalTime = totalTime;
        this.averSpeed = averSpeed;
        this.highSpeed = highSpeed;
        this.startTime = startTime;
        this.endTime = endTime;
        this.overSpeedCount = overSpeedCount;
        this.type = type;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.state = state;
        this.shareid = shareid;
        this.shareCode = shareCode;
    }
}
