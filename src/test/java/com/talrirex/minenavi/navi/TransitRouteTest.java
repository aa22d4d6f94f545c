/*
 * Runs transit and multi-stop ordering requests against a local map service. setUp starts the
 * service, points the bus and VRP URLs at it, and installs a listener that stores whichever
 * success or failure arrives. Each request then waits until one of those fields is set. tearDown
 * puts the saved URLs back and removes the listener.
 */
package com.talrirex.minenavi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Point;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TransitRouteTest {

    private MapServiceServer server;
    /**
     * The URL setters change settings read from BaseUrl's static fields, so the old values are
     * kept here and restored in tearDown.
     */
    private String oldBusUrl;
    private String oldVrpUrl;
    private List<PoiFavorite> ordered;
    private MineNaviListener listener;
    private List<BusRoute> routes;
    private RouterErrorInfo error;

    @Before
    public void setUp() {
        TestSdk.start();
        server = MapServiceServer.start();
        oldBusUrl = BaseUrl.RouteBusUrl;
        SDKInitializer.setRouteBusUrl(server.baseUrl() + "route/v1/transit");
        oldVrpUrl = BaseUrl.RouteVrpUrl;
        SDKInitializer.setRouteVrpUrl(server.baseUrl() + "vrp/tsp");
        // No add call follows: constructing the MineNaviProgress attaches it, and tearDown removes
        // it.
        listener = new MineNaviProgress() {
            @Override
            public void onCalculateBusSuccess(List<BusRoute> data) {
                routes = data;
            }

            @Override
            public void onCalculateVrpSuccess(List<PoiFavorite> data) {
                ordered = data;
            }

            @Override
            public void onCalculateRouteFailed(RouterErrorInfo data) {
                error = data;
            }
        };
    }

    @After
    public void tearDown() {
        NaviSession.getInstance().removeMineNaviListener(listener);
        SDKInitializer.setRouteBusUrl(oldBusUrl);
        SDKInitializer.setRouteVrpUrl(oldVrpUrl);
        server.stop();
        TestSdk.stop();
    }

    private void route(int fromX, int fromY, int toX, int toY) {
        // Both results are cleared first, so the wait below ends on this request's answer and not
        // on one left by the previous call.
        routes = null;
        error = null;
        NaviSession.getInstance().calculateBusRoute(new PoiFavorite(new Point(fromX, fromY)), new PoiFavorite(new Point(toX, toY)), 0);
        TestSdk.idleUntil(() -> routes != null || error != null);
    }

    @Test
    public void busRouteRidesTheLineThatJoinsBothStopAreas() {
        route(12147560, 3122830, 12149060, 3123970); // Shanghai Museum -> the Bund

        assertNull(error);
        assertEquals(1, routes.size());
        BusRouteSteps ride = null;
        // The last step of type 1 is kept as the ride.
        for (BusRouteSteps step : routes.get(0).getSteps()) {
            if (step.getType() == 1) {
                ride = step;
            }
        }
        assertEquals("20路", ride.getName());
        assertEquals("外滩", ride.getEndInfo().getName());
        List<String> stops = new ArrayList<>();
        for (BusStation s : ride.getStopInfo()) {
            stops.add(s.getName());
        }
        // Start and end stops are reported apart from getStopInfo, which here holds only the
        // single stop in between.
        assertEquals("人民广场", ride.getStartInfo().getName());
        assertEquals(List.of("南京东路"), stops);
    }

    @Test
    public void failuresReportCode19WithTheirMessage() {
        route(11639750, 3990870, 12149060, 3123970); // Beijing -> Shanghai: the service finds nothing
        // When the service finds nothing, its message is passed through unchanged alongside code
        // 19.
        assertEquals(19, error.errCode);
        assertEquals("未查询到相关结果", error.additionalMessage);

        route(19000000, 3990870, 11640100, 3990760); // longitude 190: the service rejects it
        assertEquals(19, error.errCode);
        assertEquals("invalid origin or destination", error.additionalMessage);
    }

    @Test
    public void stopsComeBackInTheOrderTheServiceComputed() {
        // The engine would give the plan its vehicle; the test plays that answer.
        RoutePlan plan = new RoutePlan() {
            @Override
            public VehicleInfo getVehicleInfo() {
                return new VehicleInfo();
            }
        };
        List<PoiFavorite> stops = List.of(new PoiFavorite(new Point(11639820, 3989900), "全聚德"),
                new PoiFavorite(new Point(11639700, 3991760), "故宫"),
                new PoiFavorite(new Point(11640750, 3990950), "北京饭店"));
        // The first argument is the starting point; the three stops come back reordered as the
        // service computed.
        NaviSession.getInstance().calculateVrpRoute(new PoiFavorite(new Point(11639750, 3990870)), stops, plan);
        TestSdk.idleUntil(() -> ordered != null || error != null);

        assertNull(error);
        List<String> names = new ArrayList<>();
        for (PoiFavorite stop : ordered) {
            names.add(stop.name);
        }
        assertEquals(List.of("北京饭店", "故宫", "全聚德"), names);
        // The returned stop keeps the point it was given as its entryPoint.
        assertEquals(new Point(11640750, 3990950), ordered.get(0).entryPoint);
    }
}
