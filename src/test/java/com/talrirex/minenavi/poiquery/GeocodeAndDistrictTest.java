/*
 * Runs reverse geocoding, geocoding by name and district search against a local map service. setUp
 * redirects both search URLs to it and installs one geocode listener that stores each result and
 * code. run() starts a search and waits until the shared call counter grows, so one wait serves
 * every search kind. The last test points the URLs at a closed port to get the no-response codes.
 */
package com.talrirex.minenavi.poiquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.List;

/** Reverse geocoding, geocoding by name and district search against the local map service. */
@RunWith(RobolectricTestRunner.class)
public class GeocodeAndDistrictTest {

    private MapServiceServer server;
    private Activity activity;
    private String oldSearchUrl;
    private String oldInverseUrl;

    /**
     * Every listener, geocode or district, bumps this counter, so run can wait for the next answer
     * whichever listener gives it.
     */
    private int calls;
    /**
     * Written only by the geocode listener; district answers carry their code in the result's
     * exception.
     */
    private int code;
    private RegeocodeResult regeocode;
    private GeocodeResult geocode;
    private DistrictResult district;
    private GeocodeSearch geocodeSearch;

    @Before
    public void setUp() {
        activity = TestSdk.start();
        server = MapServiceServer.start();
        oldSearchUrl = BaseUrl.SearchUrl;
        oldInverseUrl = BaseUrl.InverseUrl;
        SDKInitializer.setSearchUrl(server.baseUrl() + "service/lbs/");
        SDKInitializer.setInverseUrl(server.baseUrl() + "service/lbs/");
        geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                regeocode = result;
                code = rCode;
                calls++;
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                geocode = result;
                code = rCode;
                calls++;
            }
        });
    }

    @After
    public void tearDown() {
        SDKInitializer.setSearchUrl(oldSearchUrl);
        SDKInitializer.setInverseUrl(oldInverseUrl);
        server.stop();
        TestSdk.stop();
    }

    private void run(Runnable start) {
        // The counter is read before the search starts, so an answer that arrives during
        // start.run() still ends the wait.
        int before = calls;
        start.run();
        TestSdk.idleUntil(() -> calls > before);
    }

    private void searchDistrict(DistrictSearchQuery query) {
        // A new DistrictSearch for each call, whose listener stores the result and bumps calls
        // like the geocode listener does.
        DistrictSearch search = new DistrictSearch(activity);
        search.setQuery(query);
        search.setOnDistrictSearchListener(result -> {
            district = result;
            calls++;
        });
        run(search::searchDistrictAsyn);
    }

    @Test
    public void reverseGeocodeGivesNearestRoadAndDistrict() {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(39.9090, 116.3990), 1000);
        query.extensions = "road";
        run(() -> geocodeSearch.getFromLocationAsyn(query));

        assertEquals(0, code);
        // Only the first address of the list is checked.
        RegeocodeAddress address = regeocode.getRegeocodeAddressList().get(0);
        assertEquals("东城区", address.getDistrict());
        assertEquals("110101", address.getAdCode());
        assertEquals("110100", address.getCityCode());
        assertEquals("长安街", address.getStreetNumber().street);
        RegeocodeRoad road = address.getRoads().get(0);
        assertEquals("长安街", road.name);
        assertEquals(162, road.distance, 0.0);
        assertEquals(39.90753, road.location.getLatitude(), 1e-5);
    }

    @Test
    public void geocodeByNameGivesItsAddress() {
        run(() -> geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery("王府井百货大楼", "北京")));

        assertEquals(0, code);
        List<GeocodeAddress> found = geocode.getGeocodeAddressList();
        assertEquals(1, found.size());
        assertEquals("北京市东城区王府井大街255号", found.get(0).formatAddress);
        assertEquals("王府井百货大楼", found.get(0).building);
        assertEquals("110101", found.get(0).adcode);
        assertEquals(new LatLonPoint(39.9145, 116.4110), found.get(0).location);
    }

    @Test
    public void districtSearchGivesDistrictWithBoundaryAndSubDistricts() {
        searchDistrict(new DistrictSearchQuery("110100", 1, true));

        assertEquals(MineNaviException.CODE_MINENAVI_SUCCESS, district.getMineNaviException().getErrorCode());
        DistrictItem city = district.getDistricts().get(0);
        assertEquals("北京市", city.getName());
        assertEquals("city", city.getLevel());
        assertEquals(new LatLonPoint(39.9042, 116.4074), city.getCenter());
        // Boundaries are semicolon-separated lon,lat pairs, and each ring closes by repeating its
        // first pair.
        assertEquals("115.42,39.44;117.5,39.44;117.5,41.06;115.42,41.06;115.42,39.44", city.districtBoundary()[0][0]);
        DistrictItem dongcheng = city.getSubDistrict().get(0);
        assertEquals("东城区", dongcheng.getName());
        assertEquals("110101", dongcheng.getAdcode());
        assertEquals("116.395,39.86;116.45,39.86;116.45,39.97;116.395,39.97;116.395,39.86", dongcheng.districtBoundary()[0][0]);
        assertEquals("西城区", city.getSubDistrict().get(1).getName());
    }

    @Test
    public void missingInputIsReported() {
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(null, 1000));
        // No wait is needed: a null point is reported as code 7 before getFromLocationAsyn
        // returns.
        assertEquals(7, code);
        searchDistrict(null);
        assertEquals(MineNaviException.CODE_MINENAVI_CLIENT_MISSING_ARGUMENT, district.getMineNaviException().getErrorCode());
    }

    @Test
    public void serviceStatusesMapToSdkCodes() {
        // a point outside the valid range: 10101
        run(() -> geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(95, 200), 1000)));
        // The service's 10101 is reported as code 23.
        assertEquals(23, code);
        // geocoding: no match is statusCode 5, an empty name statusCode 3
        run(() -> geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery("不存在的地方", null)));
        // statusCode 5 becomes code 2.
        assertEquals(2, code);
        assertNull(geocode);
        run(() -> geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery("", null)));
        // statusCode 3 becomes code 21.
        assertEquals(21, code);
        searchDistrict(new DistrictSearchQuery("火星", 0, false));
        // An unknown district name gives SERVICE_NO_DATA.
        assertEquals(MineNaviException.CODE_MINENAVI_SERVICE_NO_DATA, district.getMineNaviException().getErrorCode());
    }

    @Test
    public void noResponseGivesCode2() throws Exception {
        int closedPort;
        // Binding to port 0 picks a free port; closing the socket at once leaves nothing listening
        // there, so requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SDKInitializer.setSearchUrl("http://127.0.0.1:" + closedPort + "/service/lbs/");
        SDKInitializer.setInverseUrl("http://127.0.0.1:" + closedPort + "/service/lbs/");

        run(() -> geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(39.9090, 116.3990), 1000)));
        // With no response, both geocode calls report code 2, while the district search reports
        // SERVICE_UNKNOWN_ERROR with null districts.
        assertEquals(2, code);
        assertNull(regeocode);
        run(() -> geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery("王府井百货大楼", "北京")));
        assertEquals(2, code);
        searchDistrict(new DistrictSearchQuery("东城区", 0, false));
        assertEquals(MineNaviException.CODE_MINENAVI_SERVICE_UNKNOWN_ERROR, district.getMineNaviException().getErrorCode());
        assertNull(district.getDistricts());
    }
}
