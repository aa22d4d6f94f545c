/*
 * Holds one life-index entry, with its type code, numeric value, level and texts. Values are set
 * only through the six-argument constructor, so an instance made with the no-argument constructor
 * keeps zeros and nulls, and its type then equals IndicesInfoType's zero code.
 */
package com.talrirex.minenavi.weather;

/**
 * 天气指数信息
 */
public class IndicesInfo {
    /** 生活指数类型,NE_IndicesInfoType */
    private int type;

    /** 生活指数类型描述 */
    private String typeDesc;

    /** 数值 */
    private int indices;

    /** 描述，NE-AQILevel */
    private int level;

    /** 描述的中文 */
    private String desc;

    /** 生活指数简述 */
    private String detail;

    public IndicesInfo() {
    }

    public IndicesInfo(int type, String typeDesc, int indices, int level, String desc, String detail) {
        this.type = type;
        this.typeDesc = typeDesc;
        this.indices = indices;
        this.level = level;
        this.desc = desc;
        this.detail = detail;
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
