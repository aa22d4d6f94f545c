package com.talrirex.minenavi.navi;

import java.io.Serializable;

/**
 * 行程时间
 * <p>
 * Start or end time of a trail, filled in by the engine; the fields are laid out like
 * mapdal.DateTime. Serializable because TrailInfo is.
 */
public class TrailDate implements Serializable {
    public short hours;     //小时(24小时制)
    public short minutes;   //分钟
    public short seconds;   //秒
    public short year;      //年，四位数
    public short month;     //月，1 - 12
    public short day;       //日

    /**
     * All fields start at 0.
     */
    public TrailDate() {
    }

    public TrailDate(short h, short m, short s, short y, short mon, short d) {
        hours = h;
        minutes = m;
        seconds = s;
        year = y;
        month = mon;
        day = d;
    }
}
