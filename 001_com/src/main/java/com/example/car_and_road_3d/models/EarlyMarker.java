package com.example.car_and_road_3d.models;

/**
 * 提早量标记
 * <p>
 * The early marker to draw, sent to the page as its type code.
 */
public class EarlyMarker {
    /** 标记类型 */
    private final int code;

    /**
     * The code is stored as given; no range of type codes is checked here.
     */
    public EarlyMarker(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
