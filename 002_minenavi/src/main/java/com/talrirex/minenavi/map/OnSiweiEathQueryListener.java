/*
 * Callback that receives a list of query results together with an integer result code.
 */
package com.talrirex.minenavi.map;

import java.util.List;

/**
 * 四维地图标识码查询
 */
public interface OnSiweiEathQueryListener {
    void onSiweiEathQueryed( List<SiweiEathItem> list, int result);
}
