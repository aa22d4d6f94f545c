/*
 * Exercises bus line search against a local map service. setUp points the search URL at it and
 * installs one listener that stores the result list and error code of every answer. search() sets
 * the query, clears the code, and waits until the listener sets it again; loadNextPage continues
 * from the current query. tearDown restores the URL and turns forced offline mode back off.
 */
package com.talrirex.minenavi.poiquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusSearchTest {

    private MapServiceServer server;
    private String oldSearchUrl;
    private BusSearch search;
    private List<BusSearchResult> result;
    /**
     * Boxed, so that null can mean no answer yet; the waits watch for it to become non-null.
     */
    private Integer code;

    @Before
    public void setUp() {
        // The value TestSdk.start returns is what the BusSearch constructor takes.
        search = new BusSearch(TestSdk.start());
        server = MapServiceServer.start();
        oldSearchUrl = BaseUrl.SearchUrl;
        SDKInitializer.setSearchUrl(server.baseUrl() + "service/lbs/");
        search.setOnPoiSearchListener((list, errorCode) -> {
            result = list;
            code = errorCode;
        });
    }

    @After
    public void tearDown() {
        SDKInitializer.setForceOffline(false);
        SDKInitializer.setSearchUrl(oldSearchUrl);
        server.stop();
        TestSdk.stop();
    }

    private void search(BusSearch.Query query) {
        search.setQuery(query);
        code = null;
        search.searchBusAsyn();
        TestSdk.idleUntil(() -> code != null);
    }

    private static List<String> stopNames(BusSearchResult line) {
        List<String> names = new ArrayList<>();
        for (BusSearchResult.BusStops stop : line.getStops()) {
            names.add(stop.getName());
        }
        return names;
    }

    @Test
    public void searchReturnsTheLineWithItsStops() {
        search(new BusSearch.Query("1路", "北京"));

        // Code 0 with two results; the paging test shows that the second result is the reverse
        // direction.
        assertEquals(0, (int) code);
        assertEquals(2, result.size());
        BusSearchResult line = result.get(0);
        assertEquals("1路", line.getName());
        assertEquals("复兴门内-东单路口西", line.getDirection());
        assertEquals(List.of("复兴门内", "西单路口东", "天安门西", "天安门东", "王府井", "东单路口西"), stopNames(line));
        assertEquals("116.3770,39.9072", line.getStops().get(1).getPos());
        assertEquals("05:00", line.getStime());
    }

    @Test
    public void nextPageMovesTheOffsetByOnePage() {
        // This query returns one line per page, so the next page holds only the second direction.
        search(new BusSearch.Query("1路", "北京", 0, 1));
        assertEquals("复兴门内-东单路口西", result.get(0).getDirection());

        // The code is cleared by hand because loadNextPage is called directly instead of through
        // search().
        code = null;
        search.loadNextPage();
        TestSdk.idleUntil(() -> code != null);

        assertEquals(1, result.size());
        assertEquals("东单路口西-复兴门内", result.get(0).getDirection());
    }

    @Test
    public void failuresMapToTheirCodes() {
        search(new BusSearch.Query("99路", "北京"));
        // An unknown line gives code 1 with an empty list, not null.
        assertEquals(1, (int) code);
        assertTrue(result.isEmpty());

        search(new BusSearch.Query("", "北京")); // the service answers a non-zero status
        assertEquals(26, (int) code);
        assertNull(result);

        SDKInitializer.setForceOffline(true);
        search.setQuery(new BusSearch.Query("1路", "北京"));
        code = null;
        search.searchBusAsyn();
        // No wait is used, so this assert depends on the callback having run before searchBusAsyn
        // returned.
        assertEquals(11, (int) code); // reported at once, without a request
        assertNull(result);
    }
}
