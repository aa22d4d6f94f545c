package com.talrirex.minenavi.map;

/**
 * 交通事件信息。
 * <p>
 * Payload of MineMap.Listener.onTrafficEventIconClicked. The engine builds it when a traffic
 * event icon is clicked; the Java side only passes it on to the listeners.
 * </p>
 */
public class TrafficEventInfo {
}
