/*
 * Holds one life-index forecast: publish time, a type code from IndicesInfoType with its text, the
 * index value, its level, and description and advice texts. Fields are set once by the full
 * constructor and then only read through getters.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

public class IndicesInfo {
    // 预测发布时间
    private DateTime time;

    // 指数类型，参考 IndicesInfoType
    private int type;

    // 指数类型描述
    private String typeDesc;

    // 指数值
    private int indices;

    // 指数等级
    private int level;

    // 指数描述
    private String desc;

    // 指数建议
    private String detail;

    /**
     * Leaves type at 0, which equals kIndicesInfoTypeNone, and leaves every text and the time at
     * null.
     */
    public IndicesInfo() {
    }

    public IndicesInfo(
            DateTime time,
            int type,
            String typeDesc,
            int indices,
            int level,
            String desc,
            String detail) {
        this.time = time;
        this.type = type;
        this.typeDesc = typeDesc;
        this.indices = indices;
        this.level = level;
        this.desc = desc;
        this.detail = detail;
    }

    public DateTime getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getIndices() {
        return indices;
    }

    public int getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }
}
