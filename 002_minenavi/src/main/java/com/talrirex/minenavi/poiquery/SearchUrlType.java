/*
 * Names two search interface versions; getType returns the text "v1" or "v2".
 */
package com.talrirex.minenavi.poiquery;

public enum SearchUrlType {
    /**
     * v1 版本接口
     */
    v1("v1"),
    /**
     * v2 版本接口
     */
    v2("v2");

    private String type = null;

    SearchUrlType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
