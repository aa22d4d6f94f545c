/*
 * Checks that planning calls and the engine's planning events reach the app's listeners in order.
 * A call such as calculateDriveRoute starts a plan, and engine() then feeds routeStarted, routing,
 * routeComplete or a failure event through the session's private handler. Heard records every
 * callback into one list, so order and content can be compared at once. A separate test sends raw
 * route ids and refresh events through RouteExplorer's private listener and expects them to come
 * back as route objects.
 */
package com.talrirex.minenavi.navi;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.PoiFavorite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Route planning and alternatives: the app's plan goes to the engine, and the engine's answers
 * (played here through the handlers the SDK hands to it) reach the app's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    /** What the app hears. */
    static class Heard extends MineNaviProgress {
        /**
         * Callbacks without data are marked by strings, while results and errors are stored as
         * received, so the asserts can compare them with the objects the test passed in.
         */
        final List<Object> events = new ArrayList<>();

        @Override public void onRouteStarted() { events.add("started"); }
        @Override public void onRouting() { events.add("routing"); }
        @Override public void onCalculateRouteSuccess(RouteCollection routes) { events.add(routes); }
        @Override public void onCalculateRouteFailed(RouterErrorInfo error) { events.add(error); }
        @Override public void onRerouteStarted() { events.add("reroute"); }
        @Override public void onRerouteComplete(RouteBase route) { events.add(route); }
        @Override public void onRerouteFailed(RouterErrorInfo error) { events.add(error); }
    }

    private final NaviSession session = NaviSession.getInstance();
    private final PoiFavorite start = new PoiFavorite(new Point(11639000, 3990000), "天安门");
    private final PoiFavorite dest = new PoiFavorite(new Point(11645000, 3992000), "建国门");
    private Heard heard;

    @Before
    public void setUp() {
        TestSdk.start();
        // Constructing a MineNaviProgress is all it takes for it to hear events: no add call
        // appears anywhere, and tearDown removes heard again.
        heard = new Heard();
    }

    @After
    public void tearDown() {
        session.removeMineNaviListener(heard);
        TestSdk.stop();
    }

    /**
     * Same reflective entry as the engine would use: it invokes the session's private
     * mInnerEventListener.
     */
    private void engine(int event, Object data) throws Exception {
        Field f = NaviSession.class.getDeclaredField("mInnerEventListener");
        f.setAccessible(true);
        ((NaviSession.EventHandler) f.get(session)).onNaviSessionEvent(event, data);
    }

    @Test
    public void driveRouteResultReachesTheApp() throws Exception {
        // A drive plan with one via point; the result played back below holds two routes.
        session.calculateDriveRoute(start, List.of(new PoiFavorite(new Point(11642000, 3991000), "王府井")), dest,
                new RoutePlan(), NaviSession.RouteMethod.multipleResult);

        // A listener may leave from inside a callback; the one after it still hears every event.
        new MineNaviProgress() {
            // Registered by construction, this listener removes itself while the session is still
            // delivering routeStarted.
            @Override public void onRouteStarted() { session.removeMineNaviListener(this); }
        };
        // after is registered behind the self-removing listener, so it would miss events if a
        // removal during delivery skipped the next listener.
        Heard after = new Heard();
        RouteCollection result = new RouteCollection(new RouteBase[]{new RouteBase(7), new RouteBase(8)});
        engine(NaviSession.Event.routeStarted, null);
        engine(NaviSession.Event.routing, null);
        engine(NaviSession.Event.routeComplete, result);
        // Removed by hand because tearDown removes only heard.
        session.removeMineNaviListener(after);

        assertEquals(List.of("started", "routing", result), heard.events);
        assertEquals(heard.events, after.events);
    }

    @Test
    public void failuresReachTheAppWithAnErrorCode() throws Exception {
        // Two failures for one walk plan: the first carries no error info, the second a network
        // error.
        session.calculateWalkRoute(start, dest);
        engine(NaviSession.Event.routeFailed, null);
        RouterErrorInfo network = new RouterErrorInfo(RouterErrorInfo.Type.NetworkError, "timeout");
        engine(NaviSession.Event.routeFailed, network);

        session.startReroute(new RoutePlan());
        engine(NaviSession.Event.rerouteStarted, null);
        engine(NaviSession.Event.rerouteFailed, network);

        // A failure without error info is reported as a failed computation.
        RouterErrorInfo plain = (RouterErrorInfo) heard.events.get(0);
        assertEquals(RouterErrorInfo.Type.ComputeFailed, plain.errCode);
        assertEquals("", plain.additionalMessage);
        // Calculate and reroute failures land in the same list because both of Heard's failure
        // callbacks add the error; the reroute start sits between them as its string.
        assertEquals(List.of(plain, network, "reroute", network), heard.events);
    }

    @Test
    public void alternativeRoutesReachExplorerListeners() throws Exception {
        List<String> heardRoutes = new ArrayList<>();
        RouteExplorer.RouteExplorerListener listener = new RouteExplorer.RouteExplorerListener() {
            @Override
            public void onRouteChanged(int event, RouteBase[] routes) {
                StringBuilder s = new StringBuilder(RouteExplorer.RouteExplorerEvent.toString(event));
                for (RouteBase route : routes) {
                    s.append(' ').append(route.getRouteBase());
                }
                heardRoutes.add(s.toString());
            }

            @Override
            public void onRefreshStatusChanged(int event, Object request) {
                heardRoutes.add(RouteExplorer.RouteExplorerEvent.toString(event));
            }
        };
        RouteExplorer explorer = RouteExplorer.getInstance();
        explorer.addListener(listener);
        try {
            Field f = RouteExplorer.class.getDeclaredField("mInnerListener");
            f.setAccessible(true);
            Object engineSide = f.get(explorer);
            // The engine-facing listener takes raw long ids. The explorer must turn them into
            // RouteBase objects before the app listener sees them.
            Method changed = engineSide.getClass().getDeclaredMethod("onRouteChanged", int.class, long[].class);
            Method refresh = engineSide.getClass().getDeclaredMethod("onRefreshStatusChanged", int.class, Object.class);
            changed.setAccessible(true);
            refresh.setAccessible(true);
            refresh.invoke(engineSide, RouteExplorer.RouteExplorerEvent.refreshStarted, null);
            changed.invoke(engineSide, RouteExplorer.RouteExplorerEvent.routeSwitched, new long[]{21, 22});
            refresh.invoke(engineSide, RouteExplorer.RouteExplorerEvent.refreshEnded, null);
        } finally {
            // RouteExplorer is a singleton, so the listener is removed even if a reflective call
            // throws.
            explorer.removeListener(listener);
        }

        assertEquals(List.of("refreshStarted", "routeSwitched 21 22", "refreshEnded"), heardRoutes);
    }
}
