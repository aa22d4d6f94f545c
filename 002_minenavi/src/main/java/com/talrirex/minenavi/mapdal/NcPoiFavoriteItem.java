/*
 * Creates a favorite-place entry backed by a native object, built from a search result, from a
 * name and coordinates, or from JSON text. The search-result path copies the result into a
 * temporary BasePoiItem, converting every latitude/longitude point to a Point. It then passes that
 * item's handle to native allocation, which yields this object's handle. Alias reads and writes go
 * through that handle and do nothing when it is 0.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

import com.talrirex.minenavi.poiquery.AoiItem;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.Road;
import com.talrirex.minenavi.util.Tools;

import java.util.List;

public class NcPoiFavoriteItem extends BasePoiItem {
    
    private static final String TAG = "[NcPoiFavoriteItem]";
    
    /**
     * Wraps an existing handle without allocating. Because it is private, other Java classes can't
     * call it.
     */
    private NcPoiFavoriteItem(long handle) {
        super(handle);
    }

    /**
     * There is no explicit super call, so BasePoiItem's no-argument constructor runs first and
     * mHandle is set at the end from the native allocation. When naviLocation is null, the entry
     * point falls back to location.
     */
    public NcPoiFavoriteItem(PoiItem poiItem) {
        BasePoiItem basePoiItem = new BasePoiItem(
                poiItem.title,
                Tools.latLonPointToPoint(poiItem.location),
                Tools.latLonPointToPoint(poiItem.naviLocation == null ?
                        poiItem.location : poiItem.naviLocation)
        );

        basePoiItem.address = poiItem.snippet;
        basePoiItem.phoneNum = poiItem.tel;
        basePoiItem.distance = poiItem.distance;
        basePoiItem.typeName = poiItem.typeDes;
        basePoiItem.province = poiItem.provinceName;
        basePoiItem.city = poiItem.cityName;
        basePoiItem.district = poiItem.district;

        List<AoiItem> aoiItems = poiItem.aoiItems;
        int aoiItemsSize;
        // Assigning the size inside the condition lets a null or empty list skip the block,
        // leaving poiItemBorders unset. For example, two areas with 4 and 3 points give two
        // borders of 4 and 3 Points, in list order.
        if (aoiItems != null && (aoiItemsSize=aoiItems.size()) > 0) {
            PoiItemBorder[] poiItemBorders = new PoiItemBorder[aoiItemsSize];
            for (int i=0; i<aoiItems.size(); ++i) {
                AoiItem aoiItem = aoiItems.get(i);
                List<LatLonPoint> points = aoiItem.getPoints();
                Point[] innerPoints = new Point[points.size()];
                for (int j=0; j<points.size(); ++j) {
                    LatLonPoint point = points.get(j);
                    innerPoints[j] = Tools.latLonPointToPoint(point);
                }
                PoiItemBorder poiItemBorder = new PoiItemBorder(innerPoints);
                poiItemBorders[i] = poiItemBorder;
            }
            basePoiItem.poiItemBorders = poiItemBorders;
        }

        List<Road> roads = poiItem.getRoads();
        int roadsSize;
        // Roads follow the same pattern: each road's points become one PoiItemRoadLine at the same
        // index, and a null or empty list leaves poiItemRoadLines unset.
        if (roads != null && (roadsSize=roads.size()) > 0) {
            PoiItemRoadLine[] poiItemRoadLines = new PoiItemRoadLine[roadsSize];
            for (int i=0; i<roads.size(); ++i) {
                Road road = roads.get(i);
                List<LatLonPoint> points = road.getPoints();
                Point[] innerPoints = new Point[points.size()];
                for (int j=0; j<points.size(); ++j) {
                    LatLonPoint point = points.get(j);
                    innerPoints[j] = Tools.latLonPointToPoint(point);
                }
                PoiItemRoadLine poiItemRoadLine = new PoiItemRoadLine(innerPoints);
                poiItemRoadLines[i] = poiItemRoadLine;
            }
            basePoiItem.poiItemRoadLines = poiItemRoadLines;
        }

        List<SubPoiItem> subPois = poiItem.getSubPois();
        int subPoisSize;
        // Each sub-result becomes a bare BasePoiItem that holds only name, short name, address,
        // type, distance and position.
        if (subPois != null && (subPoisSize=subPois.size()) > 0) {
            BasePoiItem[] innerSubPois = new BasePoiItem[subPoisSize];
            for (int i=0; i<subPois.size(); ++i) {
                SubPoiItem subPoiItem = subPois.get(i);
                BasePoiItem innerSubPoiItem = new BasePoiItem();
                innerSubPoiItem.name = subPoiItem.getTitle();
                innerSubPoiItem.shortNameAsSubPoi = subPoiItem.getSubName();
                innerSubPoiItem.address = subPoiItem.getSnippet();
                innerSubPoiItem.typeName = subPoiItem.getSubTypeDes();
                innerSubPoiItem.distance = subPoiItem.getDistance();
                innerSubPoiItem.position = Tools.latLonPointToPoint(subPoiItem.getLatLonPoint());
                innerSubPois[i] = innerSubPoiItem;
            }
            basePoiItem.subPoiItems = innerSubPois;
        }

        // The native call receives this object and the temporary item's handle, so all the copying
        // above must finish before it.
        mHandle = nativeAllocWithPoiItem(this, basePoiItem.getHandle());
    }

    /**
     * address is applied only after mHandle has been assigned, and a null address leaves it unset.
     */
    public NcPoiFavoriteItem(String name, Point position, Point entryPoint, String address) {
        BasePoiItem basePoiItem = new BasePoiItem(-1, -1, name, position, entryPoint);
        mHandle = nativeAllocWithPoiItem(this, basePoiItem.getHandle());

        if (address != null) {
            super.setAddress(address);
        }
    }

    /**
     * The JSON text goes straight to native code. If the call returns 0, later alias calls log in
     * debug builds and do nothing.
     */
    public NcPoiFavoriteItem(String json) {
        mHandle = nativeAllocWithJson(this, json);
    }

    public void setAlias(String alias) {
        if (mHandle != 0) {
            nativeSetAlias(mHandle, alias);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setAlias] handle is NULL!");
            }
        }
    }

    /**
     * Returns null when the handle is 0, for example after release.
     */
    public String getAlias() {
        if (mHandle != 0) {
            return nativeGetAlias(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getAlias] handle is NULL!");
            }
            return null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NcPoiFavoriteItem [");
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

    private static native long nativeAllocWithPoiItem(NcPoiFavoriteItem item, long baseptr);
    private static native long nativeAllocWithJson(NcPoiFavoriteItem item, String json);
    private static native void nativeSetAlias(long handle, String alias);
    private static native String nativeGetAlias(long handle);
}
