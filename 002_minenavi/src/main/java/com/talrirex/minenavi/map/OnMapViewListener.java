/*
 * Callbacks through which a map view reports to its host: map creation with its GL handle, raw
 * touches, taps on overlays, markers, POIs, favorites, traffic icons and route layers, camera
 * changes, long presses, scrolling and gesture requests. No method has a default body, so an
 * implementer must supply all of them.
 */
package com.talrirex.minenavi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.talrirex.minenavi.mapdal.NcPoiFavoriteItem;
import com.talrirex.minenavi.mapdal.PoiItem;

import javax.microedition.khronos.opengles.GL10;

public interface OnMapViewListener {

    void onMineMapCreated(GL10 gl);

    void onMapViewTouchEvent(MotionEvent event);

    void onOverlayClicked(Overlay over);

    void onCameraChanged(int type);

    void onLongClick(Point bottomLeft);

    void onClickOnSpace();

    void onPoiClicked(MapPoiDetail mapPoiDetail);

    void onScrollStarted();

    void onScrollFinished(boolean animated);

    void onPoiCLickedOnPoiSearchResultLayer(PoiItem poiItem, boolean autoFocus);

    void onFavPoiClicked(NcPoiFavoriteItem poiItem);

    void onRouteExplorerLayerClicked(int routeID);

    void onMarkerClicked(Marker overlay, int nPart);

    void onMarkerDeselected(Marker overlay);

    void onTrafficEventIconClicked(int nEventId, TrafficEventInfo eventInfo);

    void onMapGestureControllerRequestStoppingExternalAnimations();

    void onDoubleFingerClicked();
}
