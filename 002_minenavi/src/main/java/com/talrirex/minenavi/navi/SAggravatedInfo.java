package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.BasePoiItem;

/**
 * adas 顶踩事故实体信息
 */

public class SAggravatedInfo {

    /**
     * 规划点是否被选中
     */
    public boolean isSelected;

    /**
     * 顶踩事故数据实体
     */
    public BasePoiItem item;
}
