/*
 * Plain data record for one city result of an enroute-city request: its administrative level,
 * bounding Rect, position, names and admin code, with all fields public and mutable.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;
import android.graphics.Rect;

/** 请求返回的各项数据。
 *
 */
class EnrouteCityResponse {
    public int level;
    public Rect rect;
    public Point pos;
    public String chsName;
    public String directory;
    public String pinyin;
    public int adminCode;
    public boolean isSpecialAdmin;
    public EnrouteCityResponse(int level, Rect rect, int cx, int cy, String chsName, String directory, String pinyin, int adminCode, boolean isSpecialAdmin) {
        this.level = level;
        this.rect = rect;
        // The two coordinates are stored in a new Point, so pos is never null, while rect holds
        // whatever the caller passed, null included.
        this.pos = new Point(cx, cy);
        this.chsName = chsName;
        this.directory = directory;
        this.pinyin = pinyin;
        this.adminCode = adminCode;
        this.isSpecialAdmin = isSpecialAdmin;
    }

    @Override
    public String toString() {
        // Rect and Point supply their own toString forms inside this string.
        return "EnrouteCityResponse{" +
                "level=" + level +
                ", rect=" + rect +
                ", pos=" + pos +
                ", chsName='" + chsName + '\'' +
                ", directory='" + directory + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", adminCode=" + adminCode +
                ", isSpecialAdmin=" + isSpecialAdmin +
                '}';
    }
}
