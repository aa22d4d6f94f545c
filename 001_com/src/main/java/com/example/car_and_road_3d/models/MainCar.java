package com.example.car_and_road_3d.models;

import com.talrirex.minenavi.poiquery.LatLonPoint;

/**
 * 主车信息
 * <p>
 * Position and heading of the main car, and the model file it is drawn with (null to use the
 * preloaded model).
 */
public class MainCar {
    /** 车的位置 */
    private LatLonPoint position;
    /** 车的方向(度) */
    private double headingAngle;
    /** 车的模型文件 */
    private LocalModelFile localModelFile;

    /**
     * The model file starts null, so a new car uses the preloaded model until setLocalModelFile is
     * called.
     */
    public MainCar(LatLonPoint position, double headingAngle) {
        this.position = position;
        this.headingAngle = headingAngle;
    }

    public LatLonPoint getPosition() {
        return position;
    }

    public void setPosition(LatLonPoint position) {
        this.position = position;
    }

    public double getHeadingAngle() {
        return headingAngle;
    }

    /**
     * Degrees as given; nothing here normalises the angle to 0..360.
     */
    public void setHeadingAngle(double headingAngle) {
        this.headingAngle = headingAngle;
    }

    public LocalModelFile getLocalModelFile() {
        return localModelFile;
    }

    public void setLocalModelFile(LocalModelFile localModelFile) {
        this.localModelFile = localModelFile;
    }
}
