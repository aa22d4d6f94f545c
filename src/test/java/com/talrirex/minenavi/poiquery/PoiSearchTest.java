/*
 * Robolectric tests that drive PoiSearch and Inputtips against a local stub map service and check
 * the SDK result codes and parsed fields. setUp starts the SDK and the stub server, saves the
 * global search URL and URL type, and points searches at the server; tearDown puts both back.
 * Every listener writes into shared fields and bumps a call counter, and run() idles the looper
 * until that counter grows, so each assertion reads the outcome of the request it just started.
 */
package com.talrirex.minenavi.poiquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.mapdal.SubPoiItem;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** POI search (keyword, around, polygon, by id) and input tips against the local map service. */
@RunWith(RobolectricTestRunner.class)
public class PoiSearchTest {

    /**
     * The saved URL and type exist because SDKInitializer settings are static, so a test that
     * changes them would otherwise leak into later tests.
     */
    private MapServiceServer server;
    private Activity activity;
    private String oldSearchUrl;
    private SearchUrlType oldType;

    /**
     * Written only by listener callbacks; code is shared by search and tips listeners, so it
     * always holds the latest callback's status.
     */
    private int calls;
    private int code;
    private PoiResult result;
    private PoiItem item;
    private List<Tip> tips;

    /**
     * One listener is shared by every PoiSearch built through search(); both callbacks increment
     * calls, so run() works for area searches and id lookups alike.
     */
    private final PoiSearch.OnPoiSearchListener listener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult r, int c) {
            result = r;
            code = c;
            calls++;
        }

        @Override
        public void onPoiItemSearched(PoiItem poi, int c) {
            item = poi;
            code = c;
            calls++;
        }
    };

    @Before
    public void setUp() {
        activity = TestSdk.start();
        server = MapServiceServer.start();
        oldSearchUrl = BaseUrl.SearchUrl;
        oldType = SDKInitializer.getSearchUrlType();
        // Appending service/lbs/ to the stub's base URL gives the path prefix the SDK builds its
        // requests on.
        SDKInitializer.setSearchUrl(server.baseUrl() + "service/lbs/");
    }

    @After
    public void tearDown() {
        // Restored before the server stops so no later code sees a URL that points at a dead port.
        SDKInitializer.setSearchUrl(oldSearchUrl);
        SDKInitializer.setSearchUrlType(oldType);
        server.stop();
        TestSdk.stop();
    }

    /**
     * Takes the counter before starting the request and waits until it rises; for example, with
     * calls at 3 it returns once a callback makes it 4.
     */
    private void run(Runnable start) {
        int before = calls;
        start.run();
        TestSdk.idleUntil(() -> calls > before);
    }

    private PoiSearch search(PoiSearch.Query query, PoiSearch.SearchBound bound) {
        // A null query selects the context-only constructor; bound may be null for keyword and id
        // searches.
        PoiSearch search = query == null ? new PoiSearch(activity) : new PoiSearch(activity, query);
        search.setOnPoiSearchListener(listener);
        search.setBound(bound);
        return search;
    }

    /**
     * Keeps the order of returned POIs, so assertions on the list also check ranking.
     */
    private static List<String> ids(PoiResult r) {
        List<String> out = new ArrayList<>();
        for (PoiItem p : r.getPois()) out.add(p.getPoiId());
        return out;
    }

    private void requestTips(InputtipsQuery query) {
        Inputtips inputtips = new Inputtips(activity, query);
        inputtips.setInputtipsListener((list, c) -> {
            tips = list;
            code = c;
            calls++;
        });
        // The tips lambda writes the same shared fields as the POI listener, which lets run() wait
        // on it.
        run(inputtips::requestInputtipsAsyn);
    }

    @Test
    public void keywordSearchFindsOnlyMatchesInCity() {
        PoiSearch.Query query = new PoiSearch.Query("西单", null, "北京");
        // With the city limit on, only the two Beijing matches are expected, on a single page.
        query.setCityLimit(true);
        run(search(query, null)::searchPOIAsyn);

        assertEquals(0, code);
        assertEquals(List.of("B005", "B007"), ids(result));
        PoiItem first = result.getPois().get(0);
        assertEquals("西单大悦城", first.getTitle());
        assertEquals(39.9105, first.getLatLonPoint().getLatitude(), 1e-9);
        assertEquals(116.3735, first.getLatLonPoint().getLongitude(), 1e-9);
        assertEquals("110000", first.getProvinceCode());
        assertEquals("110100", first.getCityCode());
        assertEquals(1, result.getPageCount());
    }

    @Test
    public void keywordSearchPagesThroughResults() {
        PoiSearch.Query query = new PoiSearch.Query("西单", null, "北京");
        // A page size of 1 splits the two matches into two pages, which the paging calls below
        // walk through.
        query.setPageSize(1);
        PoiSearch search = search(query, null);

        run(search::searchPOIAsyn);
        assertEquals(List.of("B005"), ids(result));
        assertEquals(2, result.getPageCount());
        run(search::loadNextPage);
        assertEquals(List.of("B007"), ids(result));
        // Paging past the last page reports code 2 with null POIs, yet the search can still step
        // back to page one.
        run(search::loadNextPage);
        assertEquals(2, code);
        assertNull(result.getPois());
        run(search::loadPreviousPage);
        assertEquals(List.of("B005"), ids(result));
    }

    @Test
    public void twoSearchesPageThroughTheirOwnResults() {
        PoiSearch.Query query = new PoiSearch.Query("西单", null, "北京");
        query.setPageSize(1);
        PoiSearch paged = search(query, null);
        PoiSearch.Query other = new PoiSearch.Query("天安门", null, "北京");
        other.setPageSize(1);

        // A different search runs between the two paging calls, which shows that each PoiSearch
        // keeps its own query and page position.
        run(paged::searchPOIAsyn);
        run(search(other, null)::searchPOIAsyn);
        assertEquals(1, result.getPageCount());
        run(paged::loadNextPage);
        assertEquals(List.of("B007"), ids(result));
    }

    @Test
    public void keywordSearchV1ReadsAllExtensionsAndSubPois() {
        // Switches to the v1 URL type; tearDown restores the previous type.
        SDKInitializer.setSearchUrlType(SearchUrlType.v1);
        PoiSearch.Query query = new PoiSearch.Query("天安门", null, "北京");
        query.setExtensions("all");
        query.requireSubPois(true);
        run(search(query, null)::searchPOIAsyn);

        assertEquals(0, code);
        PoiItem poi = result.getPois().get(0);
        assertEquals("B001", poi.getPoiId());
        assertEquals("天安门", poi.getBusinessArea());
        assertEquals(new LatLonPoint(39.9079, 116.3975), poi.getNaviLocation());
        assertEquals(5, poi.getAoiItems().get(0).getPoints().size());
        assertEquals(new LatLonPoint(39.9075, 116.3955), poi.getAoiItems().get(0).getPoints().get(0));
        assertEquals(3, poi.getRoads().get(0).getPoints().size());
        assertEquals("东出口", poi.getSubPois().get(0).getSubName());
        assertEquals(2, poi.getSubPois().size());
    }

    @Test
    public void aroundSearchKeepsPoisInsideRadiusWithDistances() {
        LatLonPoint tiananmen = new LatLonPoint(39.9087, 116.3975);
        // Radius 1000 sorted by distance: the three hits come back ordered 0, 858, 979, all inside
        // the radius.
        run(search(null, new PoiSearch.SearchBound(tiananmen, 1000, SortType.SORT_TYPE_DISTANCE))::searchPOIAsyn);

        assertEquals(0, code);
        assertEquals(List.of("B001", "B006", "B002"), ids(result));
        assertEquals(0, result.getPois().get(0).getDistance());
        assertEquals(858, result.getPois().get(1).getDistance());
        assertEquals(979, result.getPois().get(2).getDistance());
    }

    @Test
    public void polygonSearchKeepsPoisInside() {
        // The box spans latitudes 39.905 to 39.916 and longitudes 116.40 to 116.42.
        List<LatLonPoint> box = Arrays.asList(new LatLonPoint(39.905, 116.40), new LatLonPoint(39.905, 116.42),
                new LatLonPoint(39.916, 116.42), new LatLonPoint(39.916, 116.40));
        run(search(null, new PoiSearch.SearchBound(box))::searchPOIAsyn);

        assertEquals(0, code);
        assertEquals(List.of("B003", "B006", "B004"), ids(result));
    }

    @Test
    public void idSearchReturnsThatPoiWithDetailBorderAndChildren() {
        PoiSearch.Query query = new PoiSearch.Query("天安门", null);
        query.requireSubPois(true);
        // searchPOIIdAsyn fires onPoiItemSearched, so the answer arrives in item rather than
        // result.
        run(() -> search(query, null).searchPOIIdAsyn("B001"));

        assertEquals(0, code);
        assertEquals("天安门", item.getTitle());
        assertEquals(new LatLonPoint(39.9087, 116.3975), item.getLatLonPoint());
        assertEquals("http://tiananmen.example", item.getWebsite());
        assertEquals(new LatLonPoint(39.9075, 116.3955), item.getAoiItems().get(0).getPoints().get(0));
        assertEquals(3, item.getRoads().get(0).getPoints().size());
        List<String> children = new ArrayList<>();
        for (SubPoiItem sub : item.getSubPois()) children.add(sub.getPoiId());
        assertEquals(List.of("B001-01", "B001-02"), children);
    }

    @Test
    public void inputTipsListMatchesInCity() {
        InputtipsQuery query = new InputtipsQuery("西单", "北京");
        // InputtipsQuery exposes cityLimit as a public field instead of a setter.
        query.cityLimit = true;
        requestTips(query);

        assertEquals(0, code);
        List<String> names = new ArrayList<>();
        for (Tip tip : tips) names.add(tip.name);
        assertEquals(List.of("西单大悦城", "西单充电站", "西单北大街"), names);
        assertEquals("B005", tips.get(0).poiID);
        assertEquals("西城区", tips.get(0).district);
        assertEquals(new LatLonPoint(39.9105, 116.3735), tips.get(0).point);
    }

    @Test
    public void missingInputIsReportedAtOnce() {
        // These calls bypass run(), so the assertion straight after each proves that validation
        // failures invoke the listener synchronously.
        search(new PoiSearch.Query("天安门", null), null).searchPOIAsyn();
        assertEquals(7, code);
        search(null, new PoiSearch.SearchBound((LatLonPoint) null, 1000)).searchPOIAsyn();
        assertEquals(5, code);
        search(null, new PoiSearch.SearchBound((List<LatLonPoint>) null)).searchPOIAsyn();
        assertEquals(6, code);
        // Resetting code matters at the next reset, where the previous value is already 7: without
        // it the assertion would pass even if no callback came.
        code = -1;
        search(null, null).searchPOIIdAsyn("");
        assertEquals(7, code);
        code = -1;
        Inputtips inputtips = new Inputtips(activity, new InputtipsQuery("", "北京"));
        inputtips.setInputtipsListener((list, c) -> code = c);
        inputtips.requestInputtipsAsyn();
        assertEquals(7, code);
    }

    @Test
    public void serviceStatusesMapToSdkCodes() {
        // nothing in Shanghai: 20301 with the cities that do have matches
        PoiSearch.Query query = new PoiSearch.Query("天安门", null, "上海");
        query.setCityLimit(true);
        run(search(query, null)::searchPOIAsyn);
        // Here the service's no-match status surfaces as code 1, and the suggested cities are
        // still parsed into the result.
        assertEquals(1, code);
        assertEquals("北京市", result.getSearchSuggestionCitys().get(0).getCityName());
        assertEquals("110100", result.getSearchSuggestionCitys().get(0).getAdCode());
        // a centre outside the valid range: 10101
        run(search(null, new PoiSearch.SearchBound(new LatLonPoint(95, 200), 1000))::searchPOIAsyn);
        assertEquals(23, code);
        // unknown id: 20301
        run(() -> search(null, null).searchPOIIdAsyn("B999"));
        assertEquals(1, code);
        requestTips(new InputtipsQuery("不存在", "北京"));
        assertEquals(1, code);
    }

    @Test
    public void noResponseGivesCode2() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free port, and closing it leaves a port where connections
        // should be refused, simulating a server that never answers.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SDKInitializer.setSearchUrl("http://127.0.0.1:" + closedPort + "/service/lbs/");

        run(search(new PoiSearch.Query("天安门", null, "北京"), null)::searchPOIAsyn);
        assertEquals(2, code);
        // On network failure the result object is still delivered, with null POIs.
        assertNull(result.getPois());
        run(() -> search(null, null).searchPOIIdAsyn("B001"));
        assertEquals(2, code);
        requestTips(new InputtipsQuery("西单", "北京"));
        assertEquals(2, code);
        // Failed tips requests deliver an empty list rather than null.
        assertEquals(0, tips.size());
    }
}
