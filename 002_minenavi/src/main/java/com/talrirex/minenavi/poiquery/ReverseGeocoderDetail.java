/*
 * Holds one reverse-geocoding result and can turn it into a PoiFavorite through a native method.
 * The result has a position, two distances, a navigation point, a type code and administrative,
 * POI and road strings. The constructor takes raw x/y integers and wraps them in two Points.
 * toPoiFavorite unpacks those Points back into integers and passes all fields in the same order
 * the constructor takes them. toString prints every field in declaration order.
 */
package com.talrirex.minenavi.poiquery;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.PoiFavorite;

class ReverseGeocoderDetail {
    protected Point pos;
    protected int distance;
    protected int roadDistance;
    protected Point naviPos;
    protected int type;
    protected String province;
    protected String city;
    protected String area;
    protected String typeName;
    protected String poiDirection;
    protected String poiArea;
    protected String poiCity;
    protected String poiName;
    protected String poiAddress;
    protected String roadName;
    protected String roadDirection;
    protected String roadLevel;

    /**
     * Implemented in native code and bound when first called. Its parameter order matches the
     * constructor's, so a field added to one must be added at the same position in the other and
     * in the native side.
     */
    private static native PoiFavorite nativeToPoiFavorite(int x, int y, int distance, int roadDis, int navix, int naviy, int type, String province, String city, String area, String typeName, String poiDir, String poiArea, String poiCity, String poiName, String poiAddr, String roadName, String roadDir, String roadLevel);

    /**
     * x/y become pos and navix/naviy become naviPos. No argument is checked, so any string may be
     * null and is stored as given.
     */
    protected ReverseGeocoderDetail(int x, int y, int distance, int roadDis, int navix, int naviy, int type, String province, String city, String area, String typeName, String poiDir, String poiArea, String poiCity, String poiName, String poiAddr, String roadName, String roadDir, String roadLevel) {
        this.pos = new Point(x, y);
        this.distance = distance;
        this.roadDistance = roadDis;
        this.naviPos = new Point(navix, naviy);
        this.type = type;
        this.province = province;
        this.city = city;
        this.area = area;
        this.typeName = typeName;
        this.poiDirection = poiDir;
        this.poiArea = poiArea;
        this.poiCity = poiCity;
        this.poiName = poiName;
        this.poiAddress = poiAddr;
        this.roadName = roadName;
        this.roadDirection = roadDir;
        this.roadLevel = roadLevel;
    }

    /**
     * Reads pos.x, pos.y, naviPos.x and naviPos.y, so both Points must be non-null here or a
     * NullPointerException is thrown before the native call.
     */
    protected PoiFavorite toPoiFavorite() {
        return nativeToPoiFavorite(this.pos.x, this.pos.y, this.distance, this.roadDistance, this.naviPos.x, this.naviPos.y, this.type, this.province, this.city, this.area, this.typeName, this.poiDirection, this.poiArea, this.poiCity, this.poiName, this.poiAddress, this.roadName, this.roadDirection, this.roadLevel);
    }

    @Override
    public String toString() {
        // StringBuilder.append writes a null String field as the text "null", so a missing city
        // shows as "city=null".
        StringBuilder builder = new StringBuilder();
        builder.append("ReverseGeocoderDetail [");
        builder.append("pos=").append(this.pos).append(", ");
        builder.append("distance=").append(this.distance).append(", ");
        builder.append("roadDistance=").append(this.roadDistance).append(", ");
        builder.append("naviPos=").append(this.naviPos).append(", ");
        builder.append("type=").append(this.type).append(", ");
        builder.append("province=").append(this.province).append(", ");
        builder.append("city=").append(this.city).append(", ");
        builder.append("area=").append(this.area).append(", ");
        builder.append("typeName=").append(this.typeName).append(", ");
        builder.append("poiDirection=").append(this.poiDirection).append(", ");
        builder.append("poiArea=").append(this.poiArea).append(", ");
        builder.append("poiCity=").append(this.poiCity).append(", ");
        builder.append("poiName=").append(this.poiName).append(", ");
        builder.append("poiAddress=").append(this.poiAddress).append(", ");
        builder.append("roadName=").append(this.roadName).append(", ");
        builder.append("roadDirection=").append(this.roadDirection).append(", ");
        builder.append("roadLevel=").append(this.roadLevel);
        builder.append("]");
        return builder.toString();
    }


}
