/*
 * Formats bus and subway routes for display. It turns metres and seconds into short Chinese text,
 * and walks a route's step list, skipping steps whose type is BusType.WALK, to build the line-name
 * title, the summary line, the station count and the boarding and alighting stop names. Most route
 * methods return an empty string for a null route or a null step list.
 */
package com.talrirex.minenavi.util;

import com.talrirex.minenavi.navi.BusRoute;
import com.talrirex.minenavi.navi.BusRouteSteps;

import java.text.DecimalFormat;
import java.util.List;

public class BusToolsUtil {

    /**
     * Above 10000 m the kilometres are truncated, e.g. 12345 gives 12公里. From 1001 to 10000 m one
     * decimal is kept, e.g. 2345 gives 2.3公里 and 10000 gives 10.0公里.
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter > 10000) {
            int dis = lenMeter / 1000;
            return dis + "公里";
        }

        if (lenMeter > 1000) {
            float dis = (float)lenMeter/1000;
            DecimalFormat fnum = new DecimalFormat("##0.0");
            String dstr=fnum.format(dis);
            return dstr + "公里";
        }

        // From 101 to 1000 m the length rounds down to a multiple of 50, e.g. 237 gives 200米.
        // Shorter lengths round down to a multiple of 10, and anything under 10 shows as 10米.
        if (lenMeter > 100) {
            int dis = lenMeter/50*50;
            return dis + "米";
        }

        int dis = lenMeter/10*10;
        if (dis == 0) {
            dis = 10;
        }

        return dis + "米";
    }


    /**
     * Exactly 3600 s is not above the threshold, so it shows as 60分钟. For example, 3725 gives
     * 1小时2分钟 and 45 gives 45秒.
     */
    public static String getFriendlyTime(int second) {
        if (second > 3600) {
            int hour = second / 3600;
            int miniate = (second % 3600) / 60;
            return hour + "小时" + miniate + "分钟";
        }
        if (second >= 60) {
            int miniate = second / 60;
            return miniate + "分钟";
        }

        return second + "秒";
    }

    public static String getBusPathTitle(BusRoute busRoute) {
        if (busRoute == null) {
            return "";
        }
        if (busRoute.getSteps() == null) {
            return "";
        }
        List<BusRouteSteps> busSteps = busRoute.getSteps();
        StringBuffer title = new StringBuffer();
        for (BusRouteSteps busStep : busSteps) {
            if (busStep.getType() != BusType.WALK) {
                String busName = busStep.getName();
                title.append(busName);
                title.append(" > ");
            }

        }
        if (title.length() == 0) {
            return "";
        }
        // Drops the trailing " > ", which is three characters, so legs A and B give "A > B".
        return title.substring(0, title.length() - 3);
    }

    public static String getBusPathDes(BusRoute busRoute) {
        if (busRoute == null) {
            return "";
        }

        // Duration and distance are cast to int, dropping any fraction, before they are formatted.
        long second = busRoute.getDuration();
        String time = getFriendlyTime((int) second);
        float subDistance = busRoute.getDistance();
        String subDis = getFriendlyLength((int) subDistance);

        String walkDis = "";
        // walkDis stays empty when the route has no walk step.
        if (busRoute.getSteps() != null) {
            List<BusRouteSteps> busSteps = busRoute.getSteps();
            for (BusRouteSteps busStep : busSteps) {
                if (busStep.getType() == BusType.WALK) {
                    walkDis = getFriendlyLength(busStep.getDistance());
                }
            }
        }
        return time + " | " + subDis + " | " + "步行" + walkDis;

    }

    public static String getSimpleBusLineName(String busLineName) {
        if (busLineName == null) {
            return String.valueOf("");
        }

        // The non-greedy match removes every part in ASCII parentheses, e.g. "1路(A--B)" gives
        // "1路".
        return busLineName.replaceAll("\\(.*?\\)", "");
    }

    public static String getBusStationCount(BusRoute busRoute) {
        if (busRoute == null) {
            return "";
        }
        if (busRoute.getSteps() == null) {
            return "";
        }
        List<BusRouteSteps> busSteps = busRoute.getSteps();
        StringBuffer title = new StringBuffer();
        int count = 0;
        for (BusRouteSteps busStep : busSteps) {
            if (busStep.getType() != BusType.WALK) {
                if (busStep.getStopInfo() != null) {
                    // Each transit leg adds its stop-info count plus one, and a leg without stop
                    // info adds one. Legs with 3 and 5 stops give 10站, and a walk-only route gives
                    // 0站.
                    count = count + busStep.getStopInfo().size() + 2 - 1;
                } else {
                    count = count + 2 -1;//始发站
                }
            }
        }

        return title.append(count + "站").toString();
    }

    public static String getStartBusStationName(BusRoute busRoute) {
        if (busRoute == null) {
            return "";
        }
        if (busRoute.getSteps() == null) {
            return "";
        }
        List<BusRouteSteps> busSteps = busRoute.getSteps();
        StringBuffer title = new StringBuffer();
        // Takes the start stop of the first transit leg. With no transit leg, only 进站 is returned.
        for (BusRouteSteps busStep : busSteps) {
            if (busStep.getType() != BusType.WALK) {
                title.append(busStep.getStartInfo().getName());
                break;
            }
        }

        return title.append("进站").toString();
    }

    public static String getEndBusStationName(BusRoute busRoute) {
        if (busRoute == null) {
            return "";
        }
        if (busRoute.getSteps() == null) {
            return "";
        }
        List<BusRouteSteps> busSteps = busRoute.getSteps();
        StringBuffer title = new StringBuffer();
        // Scans backwards so that the end stop of the last transit leg is used.
        for (int i = busSteps.size() - 1; i >= 0; i--) {
            BusRouteSteps busStep = busSteps.get(i);
            if (busStep.getType() != BusType.WALK) {
                title.append(busStep.getEndInfo().getName());
                break;
            }
        }

        return title.append("出站").toString();
    }
}
