/*
 * Wraps a native style loader created from a style sheet path and exposes its handle within this
 * package.
 */
package com.talrirex.minenavi.map;

public class RouteOverlayStyleLoader {

    private long mHandle = 0;

    public static native long nativeCreateStyleLoader(String sheetPath);

    public RouteOverlayStyleLoader(String sheetPath) {
        super();
        mHandle = nativeCreateStyleLoader(sheetPath);
    }

    protected long getHandle() {
        return mHandle;
    }
}
