/*
 * Value object for one traffic camera: position, type, angle, speed limit, two distances and
 * whether a user added it. The protected constructor takes the position as separate x and y values
 * and wraps them in a Point. toString prints every field for logging.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * 电子警察信息对象
 */
public class CameraData {

    /**
     * 摄像头位置数据
     */
    public Point position;

    /**
     * 摄像头类型
     */
    public int type;

    /**
     * 距离自车的实际物理距离(车离最近路段终点，车距摄像头点绝对距离) 单位：米
     */
    public int absDistance;

    /**
     * 摄像头抓拍角度 偏移角度
     */
    public short angle;

    /**
     * 限速数值 当抓拍类型为限速摄像头时有意义
     */
    public short speedLimit;

    /**
     * 摄像头有效距离 距离自车的沿路距离(车离最近路段终点，车距摄像头点沿路距离) 单位：米
     */
    public int distance;

    /**
     * 播报距离 单位：米
     */
    public int reportDistance;

    /**
     * 是否是用户添加的摄像头
     */
    public boolean isUserCamera;

    /**
     * Protected, so instances are built from this package or from subclasses. A new Point is made
     * from x and y, so position is non-null after construction, though the public field can still
     * be reassigned.
     */
    protected CameraData(int x, int y, int type, int absDistance, short angle,
                         short speedLimit, int distance, int reportDistance,
                         boolean isUserCamera)
    {
        this.position = new Point(x, y);
        this.type = type;
        this.absDistance = absDistance;
        this.angle = angle;
        this.speedLimit = speedLimit;
        this.distance = distance;
        this.reportDistance = reportDistance;
        this.isUserCamera = isUserCamera;
    }

    /**
     * Prints the fields in declaration order inside brackets, with position shown through Point's
     * own toString.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CameraData [position=");
        sb.append(position);
        sb.append(", type=");
        sb.append(type);
        sb.append(", absDistance=");
        sb.append(absDistance);
        sb.append(", angle=");
        sb.append(angle);
        sb.append(", speedLimit=");
        sb.append(speedLimit);
        sb.append(", distance=");
        sb.append(distance);
        sb.append(", reportDistance=");
        sb.append(reportDistance);
        sb.append(", isUserCamera=");
        sb.append(isUserCamera);
        sb.append("]");

        return sb.toString();
    }
}
