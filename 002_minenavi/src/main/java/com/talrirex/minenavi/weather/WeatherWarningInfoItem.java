/*
 * Holds one weather warning for an administrative area as a value object: the full constructor
 * fills every field, and the getters only read fields back, with no setters. The area centre is
 * passed in as integer lon and lat. It is wrapped in an android.graphics.Point and converted to a
 * LatLng by Tools.pointToLatLng while the object is built, so getAdminCenter returns the converted
 * value.
 */
package com.talrirex.minenavi.weather;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.DateTime;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

public class WeatherWarningInfoItem {
    private int adminCode;
    private String adminName;
    private LatLng adminCenter;
    private DateTime publishTime;
    private int type;
    private String typeDesc;
    private int level;
    private String levelDesc;
    private String content;
    private boolean removeWarning;
    private int waringId;

    /**
     * Leaves every field at its default: null references, zero ints and false for removeWarning,
     * so getAdminCenter returns null here.
     */
    public WeatherWarningInfoItem() {
    }

    public WeatherWarningInfoItem(int adminCode, String adminName, int lon, int lat, DateTime publishTime, int type, String typeDesc, int level, String levelDesc, String content, boolean removeWarning, int waringId) {
        this.adminCode = adminCode;
        this.adminName = adminName;
        // lon becomes Point.x and lat becomes Point.y, so swapping the arguments would transpose
        // the resulting coordinate.
        adminCenter = Tools.pointToLatLng(new Point(lon, lat));
        this.publishTime = publishTime;
        this.type = type;
        this.typeDesc = typeDesc;
        this.level = level;
        this.levelDesc = levelDesc;
        this.content = content;
        this.removeWarning = removeWarning;
        this.waringId = waringId;
    }

    public int getAdminCode() {
        return adminCode;
    }

    public String getAdminName() {
        return adminName;
    }

    public LatLng getAdminCenter() {
        return adminCenter;
    }

    public DateTime getPublishTime() {
        return publishTime;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public String getContent() {
        return content;
    }

    public boolean isRemoveWarning() {
        return removeWarning;
    }

    public int getWaringId() {
        return waringId;
    }
}
