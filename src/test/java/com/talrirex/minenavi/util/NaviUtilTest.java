/*
 * Pins down NaviUtil's formatting: calcTimeBean rounds seconds up to whole minutes and carries 60
 * minutes into an hour. getRoadLength gives kilometres to one decimal, and getRoadTime writes
 * Chinese seconds, minutes and hours.
 */
package com.talrirex.minenavi.util;

import static org.junit.Assert.assertEquals;

import com.talrirex.minenavi.addons.TimeBean;

import org.junit.Test;

public class NaviUtilTest {

    /**
     * Formats the result as "<hour>h<minute>"; for example, 3660 s is 61 minutes, which gives
     * "1h1".
     */
    private static String hm(int seconds) {
        TimeBean t = NaviUtil.calcTimeBean(seconds);
        return t.hour + "h" + t.minute;
    }

    @Test
    public void remainingTimeRoundsUpToMinutesAndSplitsHours() {
        assertEquals("0h0", hm(0));
        assertEquals("0h2", hm(61));
        // 3599 s rounds up to 60 minutes, which then becomes 1 hour and 0 minutes.
        assertEquals("1h0", hm(3599));
        assertEquals("1h1", hm(3660));
    }

    @Test
    public void routeLengthAndTimeTexts() {
        assertEquals("1.3", NaviUtil.getRoadLength(1250));
        assertEquals("1.2", NaviUtil.getRoadLength(1234));
        assertEquals("59秒", NaviUtil.getRoadTime(59));
        // Here 90 s gives "1分钟": getRoadTime cuts minutes down, unlike calcTimeBean, which rounds
        // up.
        assertEquals("1分钟", NaviUtil.getRoadTime(90));
        assertEquals("1小时", NaviUtil.getRoadTime(3600));
        assertEquals("1小时1分钟", NaviUtil.getRoadTime(3660));
    }
}
