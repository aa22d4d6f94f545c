package com.talrirex.minenavi.navi;

/**
 * 列表简要信息
 * <p>
 * Brief entry of a trip-plan list (TripPlanServer) or a trail list (TrailServer); the full record
 * is TripPlanInfo or TrailInfo, found by the id.
 */
public class TripPageInfo {
    private int id;             //hash / 行程id
    private long time;          //出发时间 / 行程时间
    private int distance;       //里程
    private String startName;   //起点名称
    private String endName;     //终点名称

    public TripPageInfo(int id, long time, int distance, String startName, String endName) {
        this.id = id;
        this.time = time;
        this.distance = distance;
        this.startName = startName;
        this.endName = endName;
    }

    /**
     * Starts at 0 with empty names instead of nulls.
     */
    public TripPageInfo() {
        this(0, 0L, 0, "", "");
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public int getDistance() {
        return distance;
    }

    public String getStartName() {
        return startName;
    }

    public String getEndName() {
        return endName;
    }
}
