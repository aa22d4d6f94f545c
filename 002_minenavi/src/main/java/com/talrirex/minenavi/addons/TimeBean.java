package com.talrirex.minenavi.addons;

/**
 * 时间，包含小时和分钟
 */
public class TimeBean {

    /**
     * Whole hours; minute holds the rest, 0 to 59.
     */
    public int hour;

    public int minute;


    /**
     * Both fields are stored as given with no checks.
     */
    public TimeBean(int hour, int minute) {
        // Nothing is normalised, so minute 75 stays 75 and is not carried into hour.
        this.hour = hour;
        this.minute = minute;
    }

    @Override
    public String toString() {
        return "TimeBean{" +
                "hour=" + hour +
                ", minute=" + minute +
                '}';
    }
}
