/*
 * Holds options for a route brief request; the no-argument constructor fills the defaults noted
 * beside each field, so a fresh instance asks only for ETA and traffic-light count.
 */
package com.talrirex.minenavi.navi;

/**
 * 该类表示路线信息检索请求的参数
 */
public class RouteBriefParam {
    /**
     * 默认构造方法
     * 该方法会将参数设置为默认值
     */
    public RouteBriefParam() {
        enableEta = true;
        enableTrafficLightCount = true;
        enableCongestionLength = false;
        enableTiBar = false;
        tiBarLength = 100;
    }

    public boolean enableEta;                     // 是否请求路线 ETA，默认值为 true
    public boolean enableTrafficLightCount;       // 是否请求路线信号灯数量，默认值为 true
    public boolean enableCongestionLength;        // 是否请求路线拥堵总长，默认值为 false
    public boolean enableTiBar;                   // 是否请求路线中拥堵段信息，默认值为 false
    public int tiBarLength;                       // 请求路线中拥堵段信息时，相邻拥堵段合并的长度，默认值为 100
}
