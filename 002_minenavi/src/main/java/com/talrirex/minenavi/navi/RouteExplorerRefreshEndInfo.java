/*
 * Plain holder of four flags describing how a route refresh ended: whether it was manual, whether
 * it succeeded, whether the current route changed and whether a new route was added. All fields
 * are public and mutable, and toString prints all four for logging.
 */
package com.talrirex.minenavi.navi;

class RouteExplorerRefreshEndInfo {
    public boolean isManual;
    public boolean isSucc;
    public boolean isCurrentRouteChanged;
    public boolean isNewRouteAdded;

    /**
     * Construct an instance.
     *
     * @param isManual              Manual or automatic
     * @param isSucc                是否成功刷新了路径
     * @param isCurrentRouteChanged 当前路径是否已经改变
     * @param isNewRouteAdded       新路径是否已经添加
     */
    public RouteExplorerRefreshEndInfo(boolean isManual, boolean isSucc, boolean isCurrentRouteChanged, boolean isNewRouteAdded) {
        this.isManual = isManual;
        this.isSucc = isSucc;
        this.isCurrentRouteChanged = isCurrentRouteChanged;
        this.isNewRouteAdded = isNewRouteAdded;
    }

    @Override
    public String toString() {
        return "RouteExplorerRefreshEndInfo{" +
                "isManual=" + isManual +
                ", isSucc=" + isSucc +
                ", isCurrentRouteChanged=" + isCurrentRouteChanged +
                ", isNewRouteAdded=" + isNewRouteAdded +
                '}';
    }
}
