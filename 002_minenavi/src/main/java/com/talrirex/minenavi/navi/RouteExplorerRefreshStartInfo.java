/*
 * Plain holder of one public flag telling whether a route refresh was started manually, with a
 * toString for logging.
 */
package com.talrirex.minenavi.navi;

class RouteExplorerRefreshStartInfo {
    public boolean isManual;

    /**
     * Constructor
     *
     * @param isManual Manual or automatic
     */
    public RouteExplorerRefreshStartInfo(boolean isManual) {
        this.isManual = isManual;
    }

    @Override
    public String toString() {
        return "RouteExplorerRefreshStartInfo{" +
                "isManual=" + isManual +
                '}';
    }
}
