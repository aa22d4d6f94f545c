/*
 * Drives the SDK in the order an app uses it, all from onCreate. The service URLs and privacy
 * consent are set before initialize. Then the map view and the navigation panel are stacked in one
 * FrameLayout, and a keyword POI search and a reverse geocode start without waiting for answers.
 * The listener callbacks write into volatile public fields so that another thread, such as the
 * ExampleMain runner, can poll them.
 */
package com.example.minenavidemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.addons.NavigationView;
import com.talrirex.minenavi.map.TextureMapView;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.poiquery.GeocodeResult;
import com.talrirex.minenavi.poiquery.GeocodeSearch;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.PoiResult;
import com.talrirex.minenavi.poiquery.PoiSearch;
import com.talrirex.minenavi.poiquery.RegeocodeAddress;
import com.talrirex.minenavi.poiquery.RegeocodeQuery;
import com.talrirex.minenavi.poiquery.RegeocodeResult;

/**
 * An app's use of the SDK: consent, start, a map with the navigation panel over it, a keyword
 * POI search and a reverse geocode. What comes back is kept in the public fields.
 */
public class ExampleActivity extends Activity {

    /** Base URL of the online services, e.g. "http://127.0.0.1:8080/service/lbs/". */
    public static String serviceUrl;

    public volatile boolean started;
    public volatile PoiResult poiResult;
    /**
     * A code of -1 means that no answer has come yet, and ExampleMain keeps waiting while either
     * code is negative.
     */
    public volatile int poiCode = -1;
    public volatile RegeocodeAddress address;
    public volatile int addressCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // URLs and consent come before initialize, because SdkStartTest shows that a start without
        // consent calls neither listener method.
        SDKInitializer.setSearchUrl(serviceUrl);
        SDKInitializer.setInverseUrl(serviceUrl);
        SDKInitializer.setAgreePrivacy(true);
        SDKInitializer.initialize(this, new SDKInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
                started = true;
            }

            @Override
            public void onInitFailed(String msg) {
            }
        });

        FrameLayout root = new FrameLayout(this);
        // The map goes in first, so the NavigationView is drawn over it.
        root.addView(new TextureMapView(this));
        root.addView(new NavigationView(this));
        setContentView(root);

        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query("天安门", "", "北京"));
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int code) {
                poiResult = result;
                poiCode = code;
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int code) {
            }
        });
        poiSearch.searchPOIAsyn();

        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                // The code is stored even when no address came back, so a poller still sees an
                // answer. address is set only when the list holds at least one entry.
                addressCode = code;
                if (result != null && result.getRegeocodeAddressList() != null
                        && !result.getRegeocodeAddressList().isEmpty()) {
                    address = result.getRegeocodeAddressList().get(0);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int code) {
            }
        });
        // LatLonPoint takes latitude first.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(39.9090, 116.3990), 300);
        // With this setting, ExampleMain prints the roads it finds on the first address.
        query.extensions = "road";
        geocodeSearch.getFromLocationAsyn(query);
    }
}
