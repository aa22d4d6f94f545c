package com.talrirex.minenavi.navi;

/**
 * 目的地信息
 * <p>
 * One destination as the engine returns it; the fields are those that addDest takes, plus the
 * hash id that getDestInfoById, delDest and delDests use.
 */
public class TripDestInfo {
    private int id;             //hash
    private int lon;            //经度
    private int lat;            //纬度
    private int cityID;         //城市ID
    private String name;        //名称
    private String address;     //地址
    private String roadName;    //当前道路名称

    public TripDestInfo(int id, int lon, int lat, int cityID, String name, String address, String roadName) {
        this.id = id;
        this.lon = lon;
        this.lat = lat;
        this.cityID = cityID;
        this.name = name;
        this.address = address;
        this.roadName = roadName;
    }

    /**
     * Starts at 0 with empty strings instead of nulls.
     */
    public TripDestInfo() {
        this(0, 0, 0, 0, "", "", "");
    }

    public int getId() {
        return id;
    }

    public int getLon() {
        return lon;
    }

    public int getLat() {
        return lat;
    }

    public int getCityID() {
        return cityID;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRoadName() {
        return roadName;
    }
}
