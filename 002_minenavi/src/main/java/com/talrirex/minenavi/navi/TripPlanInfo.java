/*
 * Holds one trip plan as a plain mutable bean, with start, end and pass points and its timing and
 * distance. TripPlanServer.getTripPlanDetail returns it from native code. Every field is set in
 * the constructor and can be read or replaced through its getter and setter; no method checks or
 * derives anything.
 */
package com.talrirex.minenavi.navi;

import java.util.ArrayList;

public class TripPlanInfo {
    private int id;	    //hash
    private boolean completed;		//是否完成
    private boolean overdue;		//是否过期
    private int upset;		//判断属性
    private long planDate;		//出发时间
    private long updateTime;	//更新时间
    private int distance;		//里程
    private TripPointInfo startPoint;	//起点信息
    private TripPointInfo endPoint;	//终点信息
    private ArrayList<TripPointInfo> passPoint;	//经过点

    /**
     * Stores every argument as given. No null checks are made, so startPoint, endPoint or
     * passPoint can be null.
     */
    public TripPlanInfo(int id, boolean completed, boolean overdue, int upset,
                        long planDate, long updateTime, int distance, TripPointInfo startPoint,
                        TripPointInfo endPoint, ArrayList<TripPointInfo> passPoint){
        this.id = id;
        this.completed = completed;
        this.overdue = overdue;
        this.upset = upset;
        this.planDate = planDate;
        this.updateTime = updateTime;
        this.distance = distance;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.passPoint = passPoint;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public int getUpset() {
        return upset;
    }

    public void setUpset(int upset) {
        this.upset = upset;
    }

    public long getPlanDate() {
        return planDate;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public TripPointInfo getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(TripPointInfo startPoint) {
        this.startPoint = startPoint;
    }

    public TripPointInfo getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(TripPointInfo endPoint) {
        this.endPoint = endPoint;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing points through it changes
     * this plan.
     */
    public ArrayList<TripPointInfo> getPassPoint() {
        return passPoint;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to that list show up
     * here.
     */
    public void setPassPoint(ArrayList<TripPointInfo> passPoint) {
        this.passPoint = passPoint;
    }
}
