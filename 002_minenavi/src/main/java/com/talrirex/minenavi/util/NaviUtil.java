/*
 * Formatting helpers for navigation display. They turn a length divided by 1000 into text rounded
 * to one decimal, and seconds into Chinese hour/minute text or a TimeBean with minutes rounded up.
 * They also fold full-width characters to ASCII. formatDistance gets a string and unit code from
 * MineNaviUtil.distance2String, then strips the unit label to leave the number.
 */
package com.talrirex.minenavi.util;

import android.content.Context;
import android.text.format.DateFormat;

import com.talrirex.minenavi.addons.DistanceBean;
import com.talrirex.minenavi.addons.TimeBean;
import com.talrirex.minenavi.mapdal.DistanceStringInfo;

import java.math.BigDecimal;

/**
 * 导航Util。
 */
public class NaviUtil {

    /**
     * Static fields shared by every caller of getRoadLength and getRoadTime; they keep only the
     * values of the most recent call.
     */
    private static String speedText;
    private static int hour, minuter;

    public static String getRoadLength(float length) {
        // String.valueOf(float) prints a '.' for every finite value (e.g. "1.0"), so finite inputs
        // take the rounding branch: 1250 gives 1.25 and rounds half up to 1.3, and 1000 gives 1.0.
        speedText = String.valueOf(length / 1000);
        if (speedText.contains(".")) {
            BigDecimal b = new BigDecimal(length / 1000);
            float speed = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            return String.valueOf(speed);
        } else {
            return speedText;
        }
    }

    public static String getRoadTime(int second) {
        // Leftover seconds are dropped once an hour or minute exists: 45 gives "45秒", 125 gives
        // "2分钟", 3725 gives "1小时2分钟".
        hour = second / 3600;
        minuter = (second % 3600) / 60;
        if (hour == 0 && minuter == 0) {
            return second + "秒";
        }
        if (hour == 0 && minuter != 0) {
            return minuter + "分钟";
        }
        if (hour != 0 && minuter == 0) {
            return hour + "小时";
        }
        return hour + "小时" + minuter + "分钟";
    }

    /**
     * 全角转半角。
     * @param qj
     * @return
     */
    public static String toDBC(String qj) {
        char[] c = qj.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic space U+3000, mapped to an ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Full-width forms U+FF01..U+FF5E shift down by 0xFEE0 onto ASCII 33..126, e.g. 'Ａ'
            // (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 格式化距离单位。
     * @param distance
     * @param isEnglishDistanceUnit
     * @return
     */
    public static DistanceBean formatDistance(int distance, boolean isEnglishDistanceUnit) {

        // English mode asks native code for miles/feet and otherwise for metres/kilometres; no
        // tail is requested.
        DistanceStringInfo distanceStringInfo = MineNaviUtil.distance2String(distance, isEnglishDistanceUnit ? MineNaviUtil.DistanceUnit.english : MineNaviUtil.DistanceUnit.normal, false);

        String distanceValue = "";
        String distanceUnit = "";

        // The label's language follows isEnglishDistanceUnit; an unknown unit code leaves the
        // label empty, as none does.
        switch (distanceStringInfo.unit) {
            case MineNaviUtil.GisUnit.none:

                break;
            case MineNaviUtil.GisUnit.m:
                distanceUnit = isEnglishDistanceUnit ? "m" : "米";
                break;
            case MineNaviUtil.GisUnit.km:
                distanceUnit = isEnglishDistanceUnit ? "km" : "公里";
                break;
            case MineNaviUtil.GisUnit.mi:
                distanceUnit = isEnglishDistanceUnit ? "mile" : "英里";
                break;
            case MineNaviUtil.GisUnit.ft:
                distanceUnit = isEnglishDistanceUnit ? "ft" : "英尺";
                break;
        }
        // split treats the label as a regex, and index 0 keeps the text before its first
        // occurrence; for example "1.5公里" with the km label gives "1.5".
        distanceValue = distanceStringInfo.distanceString.split(distanceUnit)[0];
        return new DistanceBean(distanceValue, distanceUnit);
    }

    /**
     * 判断是24小时，还是12小时制 。
     * @param context
     * @return
     */
    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    public static TimeBean calcTimeBean(int timeNum) {

        // Adding 59 before dividing rounds seconds up to whole minutes: 61 gives 2 minutes, and
        // 3601 gives 61, i.e. 1 hour 1 minute; 0 stays 0.
        int totalMinute = (int) (((timeNum + 59) / 60));// 总分钟数
        int timeHour = totalMinute / 60; // 小时数
        int timeMinute = totalMinute % 60;// 分钟数
        TimeBean timeBean = new TimeBean(timeHour, timeMinute);
        return timeBean;
    }

}
