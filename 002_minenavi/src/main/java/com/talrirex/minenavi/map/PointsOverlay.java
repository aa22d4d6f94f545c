/*
 * Wraps a native overlay that draws icon-and-text points with a fixed text style and zoom window.
 * The constructors create the native object and hand its handle to Overlay. setPoint and setPoints
 * store Java-side copies for the getters (positions converted to LatLng) and send the raw Point
 * coordinates to native under NativeEnv.SyncObject. clearPoints and setDelegate only forward to
 * native when the inherited handle is non-zero.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.util.Tools;

class PointsOverlay extends Overlay{

    private static final String TAG = "[PointsOverlay]";

    /**
     * Construction settings, kept only so the getters can report them; changing these fields does
     * not touch the native object.
     */
    protected int textSizeLevel;
    protected boolean checkCollision;
    protected int textColor;
    protected int textOutlineColor;
    protected float minZoom;
    protected float maxZoom;
    protected int tag = 0;
    /**
     * Last points set through setPoint or setPoints; clearPoints leaves these three arrays as they
     * are.
     */
    protected LatLng[] latLngs;
    protected String[] texts;
    protected int[] iconIds;

    public PointsOverlay(int textSizeLevel, boolean checkCollision, int textColor, int textOutlineColor){
        // Passes -32768 and 32767 as the native zoom bounds. The minZoom and maxZoom fields stay
        // at their default 0, so getMinZoom and getMaxZoom return 0 for overlays built here.
        super(nativeCreate(textSizeLevel, checkCollision, textColor, textOutlineColor, -32768, 32767));
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        mCreated = true;
    }

    public PointsOverlay(int textSizeLevel, boolean checkCollision, int textColor, int textOutlineColor, float minShowZoomLevel, float maxShowZoomLevel){
        super(nativeCreate(textSizeLevel, checkCollision, textColor, textOutlineColor, minShowZoomLevel, maxShowZoomLevel));
        this.textSizeLevel = textSizeLevel;
        this.checkCollision = checkCollision;
        this.textColor = textColor;
        this.textOutlineColor = textOutlineColor;
        this.minZoom = minShowZoomLevel;
        this.maxZoom = maxShowZoomLevel;
        mCreated = true;
    }

    /**
     * set a single point
     * @param point position of the point
     * @param iconId icon of the point
     * @param text text of the point
     */
    public void setPoint(Point point, int iconId, String text) {
        // Java-side copies are replaced before the handle check, so the getters reflect this point
        // even when there is no native object.
        latLngs = new LatLng[1];
        latLngs[0] = Tools.pointToLatLng(point);
        texts = new String[1];
        texts[0] = text;
        iconIds = new int[1];
        iconIds[0] = iconId;
        if(mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPoint(mHandle, point.x, point.y, iconId, text);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[SetPoint] Native object is NULL");
            }
        }
    }

    /**
     * set points; the three arrays must have the same length
     * @param points positions of the points
     * @param texts texts of the points
     * @param iconId icons of the points
     */
    public void setPoints(Point [] points, String [] texts, int [] iconId) {
        // A length mismatch returns before anything changes: with 3 points and 2 texts, neither
        // the stored arrays nor the native points are touched.
        if(points.length != texts.length || points.length != iconId.length){
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[setPoints] three arrays should be equal");
            }
            return;
        }

        latLngs = new LatLng[points.length];
        for(int i = 0; i < points.length; i ++){
            latLngs[i] = Tools.pointToLatLng(points[i]);
        }
        // texts and iconId are kept by reference, not copied, so later edits to the caller's
        // arrays show through getTexts and getIconIds.
        this.texts = texts;
        this.iconIds = iconId;

        // The native call takes parallel primitive arrays, so the Points are split into x and y;
        // index i in x, y, iconId and texts describes the same point.
        int [] x = new int[points.length];
        int [] y = new int[points.length];
        int i;
        for(i = 0 ; i < points.length; i ++){
            x[i] = points[i].x;
            y[i] = points[i].y;
        }
        if(mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetPoints(mHandle, x, y, iconId, texts);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[addPoints] Native object is NULL");
            }
        }
    }

    /**
     * Only the native points are cleared; getLatLngs, getTexts and getIconIds still return the
     * last values set.
     */
    public void clearPoints(){
        if(mHandle != 0){
            synchronized (NativeEnv.SyncObject) {
                nativeClearPoints(mHandle);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[clearPoints] Native object is NULL");
            }
        }
    }

    @Override
    public void setTag(int tag) {
        // The tag is also kept locally so getTag returns it from this class.
        super.setTag(tag);
        this.tag = tag;
    }

    @Override
    public int getTag() {
        return tag;
    }

    public int getTextSizeLevel() {
        return textSizeLevel;
    }

    public boolean isCheckCollision() {
        return checkCollision;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextOutlineColor() {
        return textOutlineColor;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public LatLng[] getLatLngs() {
        return latLngs;
    }

    public String[] getTexts() {
        return texts;
    }

    public int[] getIconIds() {
        return iconIds;
    }

    /**
     * Hands the delegate object to the native overlay; with no native handle, it only logs in
     * debug builds.
     */
    protected void setDelegate(MineMap.PointsOverlayDelegate delegate){
        if(mHandle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetDelegate(mHandle, delegate);
            }
        } else {
            if(MineNaviConfig.DEBUG){
                Logger.e(TAG, "[clearPoints] Native object is NULL");
            }
        }
    }

    private native static long nativeCreate(int textSizeLevel,
                                            boolean checkCollision,
                                            int textColor,
                                            int textOutlineColor,
                                            float minZoom,
                                            float maxZoom);
    private native static void nativeSetPoint(long handle,
                                              int x,
                                              int y,
                                              int iconId,
                                              String text);
    private native static void nativeSetPoints(long handle,
                                               int[] x,
                                               int[] y,
                                               int[] iconId,
                                               String[] text);
    private native static void nativeClearPoints(long handle);
    private native static void nativeSetDelegate(long handle, MineMap.PointsOverlayDelegate delegate);
}
