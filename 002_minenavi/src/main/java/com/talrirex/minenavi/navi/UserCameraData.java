/*
 * Describes a user-defined speed camera by passing position, type and speed limit to the
 * CameraData superclass and keeping a display name, numeric id and optional user data here. The
 * two public constructors differ only in user data; both set id to 0 and pass fixed zeros and true
 * for the remaining superclass arguments. The private constructor takes every value from the
 * caller and turns an empty user-data string into null.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

public class UserCameraData extends CameraData {
    /**
     * 用户电子眼名字的最大长度
     */
    public static final int MAX_USER_CAMERA_NAME_LENGTH     = 31;

    /**
     * 用户电子眼UserData的最大长度
    */
    public static final int MAX_USER_CAMERA_USERDATA_LENGTH = 255;

    /**
     * 电子眼名字
     */
    public String           name;

    /**
     * 电子眼ID
     */
    public int              id;

    /**
     * 电子眼UserData
      */
    public String           userData;

    /**
     * 构造函数
     *
     * @param position
     *            电子眼绝对坐标位置
     * @param type
     *            电子眼类型
     * @param limitSpeed
     *            限速
     * @param name
     *            电子眼名字, 用于显示
     */
    public UserCameraData(Point position, int type, short limitSpeed, String name) {
        // The Point is split into x and y, so a null position throws NullPointerException before
        // any field is set.
        super(position.x, position.y, type, 0, (short) (0), limitSpeed, 0, 0, true);
        this.name = name;
        this.id = 0;
        this.userData = null;
    }

    /**
     * 构造函数
     *
     * @param position
     *            电子眼绝对坐标位置
     * @param type
     *            电子眼类型
     * @param limitSpeed
     *            限速
     * @param name
     *            电子眼名字, 用于显示
     * @param userData
     *            用户相关自定义数据
     */
    public UserCameraData(Point position, int type, short limitSpeed,
                          String name, String userData) {
        super(position.x, position.y, type, 0, (short) (0), limitSpeed, 0, 0, true);
        this.name = name;
        this.id = 0;
        this.userData = userData;
    }

    /**
     * Unlike the public constructors, this takes the id and the superclass distance and direction
     * values from the caller instead of fixing them at zero.
     */
    private UserCameraData(int absLongi, int absLati, int cameraType, int absDistance, short direction,
                           short limitSpeed, int relDistance, String name, int id, String userdata) {
        super(absLongi, absLati, cameraType, absDistance, direction, limitSpeed, relDistance, 0,
                true);
        this.name = name;
        this.id = id;
        // An empty string is stored as null so "no user data" has one representation; a null
        // argument here throws NullPointerException on length().
        this.userData = userdata.length() == 0 ? null : userdata;
    }
    /**
     * 打印对象属性值
     */
    public String toString() {
        // Output wraps the superclass string, e.g. "UserCameraData [name=A, id=0, userData=null,
        // ...]".
        StringBuilder builder = new StringBuilder();
        builder.append("UserCameraData [name=").append(this.name).append(", id=").append(this.id)
                .append(", userData=").append(this.userData).append(", ").append(super.toString())
                .append("]");
        return builder.toString();
    }
}
