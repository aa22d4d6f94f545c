/*
 * Drives the navigation singletons from the engine's side and records what the app's listeners
 * receive. Heard collects session events, tracking data, progress, guidance texts and turn
 * distances. track fills the session's data holder and then sends the tracking event, engine sends
 * any other session event, and field and call reach private members by reflection. The
 * business-point test runs a local HTTP server that delays one answer so arrival order differs
 * from request order. The GPS test writes a CSV log and waits for the replay to reach its last
 * fix. The alert test uses two singleton speakers and two static registries, and removes its
 * listeners from all four in finally.
 */
package com.talrirex.minenavi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Point;
import android.graphics.Rect;

import com.sun.net.httpserver.HttpServer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.location.GpsInfo;
import com.talrirex.minenavi.mapdal.BusinessPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Navigation: engine events reaching the app's MineNaviListener, guidance text, business points,
 * GPS log replay and the engine's alerts (speakers, cameras, highway guide). The test plays the
 * engine through the objects the SDK hands to it.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationEventsTest {

    /** What the app hears. */
    static class Heard extends MineNaviProgress {
        /**
         * Routes and event strings from session callbacks, kept in arrival order.
         */
        final List<Object> events = new ArrayList<>();
        final List<GuidanceText> texts = new ArrayList<>();
        /**
         * Each distance passed to onDistanceChanged, with repeats kept, so the list shows exactly
         * when a distance was sent.
         */
        final List<Integer> distances = new ArrayList<>();
        /**
         * Only the latest tracking and progress data are kept; each new callback overwrites them.
         */
        NaviSessionData tracked;
        NaviProgressData progress;

        @Override public void onSimNaviBegin(RouteBase route) { events.add(route); }
        @Override public void onWayPointArrived(int index) { events.add("wayPoint " + index); }
        @Override public void onArriveDestination() { events.add("arrived"); }
        @Override public void onTracking(NaviSessionData data) { tracked = data; }
        @Override public void onDataUpdated(NaviProgressData data) { progress = data; }
        @Override public void onTextChanged(GuidanceText text) { texts.add(text); }
        @Override public void onDistanceChanged(int distance) { distances.add(distance); }
    }

    /**
     * A singleton shared by every test, which is why tearDown removes heard from it.
     */
    private final NaviSession session = NaviSession.getInstance();
    private Heard heard;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSdk.start();
        heard = new Heard();
    }

    @After
    public void tearDown() {
        session.removeMineNaviListener(heard);
        TestSdk.stop();
    }

    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Unlike FavoritesTest's helper of the same name, this one discards the method's result.
     */
    private static void call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        m.invoke(target, args);
    }

    /**
     * Hands the event and its data straight to the session's private engine-facing handler.
     */
    private void engine(int event, Object data) throws Exception {
        ((NaviSession.EventHandler) field(NaviSession.class, session, "mInnerEventListener"))
                .onNaviSessionEvent(event, data);
    }

    /** The engine fills the data holder it was given at nativeInit, then sends the tracking event. */
    private void track(int travelled, int toTurn, Maneuver maneuver) throws Exception {
        // Arguments follow the setter's order: the car position 11639000, 3990000 first, the road
        // name seventh, 5000 - travelled as the twelfth, travelled as the thirteenth, the distance
        // to the turn as the fifteenth, and the one maneuver in the Maneuver array.
        call(session.getNaviDataHolder(), "setNaviSessionData", new Class<?>[]{int.class, int.class, short.class,
                        float.class, int.class, int.class, String.class, String.class, String.class, boolean.class,
                        boolean.class, int.class, int.class, int.class, int.class, int.class, boolean.class, int.class,
                        int.class, String.class, String.class, int.class, int.class, Maneuver[].class, int.class},
                11639000, 3990000, (short) 90, 42.5f, 42, 60, "长安街", "", "", false, false, 5000 - travelled,
                travelled, 0, toTurn, 0, false, 0, 0, "", "", 0, 0, new Maneuver[]{maneuver}, 0);
        // The tracking event carries no data. The tracking data the asserts check is the set the
        // holder was given just above.
        engine(NaviSession.Event.tracking, null);
    }

    private static Maneuver maneuver(String road, int x, int type, int turnType, String exit) {
        // Every maneuver lies on y 3990000; only the road, x, type, turn type and exit number vary
        // between calls.
        return new Maneuver(road, x, 3990000, 0, 0, type, turnType, 0, 0, 0, 0, null, null, exit, null);
    }

    @Test
    public void simulatedNavigationReachesTheAppWithGuidance() throws Exception {
        RouteBase route = new RouteBase(7);
        session.takeRoute(route);
        session.startSimulation();
        engine(NaviSession.Event.simNaviBegin, route);
        track(800, 250, maneuver("建国路", 11640000, Maneuver.Type.turn, Maneuver.TurnType.right, ""));

        NaviProgressMonitor monitor = NaviProgressMonitor.getInstance();
        // Progress is filled into the monitor's own holder and the update is then fired with null,
        // so the 420 remaining time seen in heard.progress has to come from that holder.
        call(field(NaviProgressMonitor.class, monitor, "mNaviDataHolder"), "setNaviProgressData",
                new Class<?>[]{int.class, int.class, int.class, long.class, int.class, int.class, Rect.class},
                3, 5000, 800, 1000L, 60, 420, new Rect());
        ((NaviProgressMonitor.NaviProgressUpdatedListener) field(NaviProgressMonitor.class, monitor, "mInnerListener"))
                .onDataUpdated(null);
        engine(NaviSession.Event.wayPointArrived, 1);
        engine(NaviSession.Event.destArrived, null);

        // simNaviBegin hands the app the very route object the engine sent.
        assertSame(route, heard.events.get(0));
        assertEquals(new Point(11639000, 3990000), heard.tracked.carPos);
        assertEquals("长安街", heard.tracked.roadName);
        assertEquals(800, heard.tracked.travelledDistance);
        assertEquals(1, heard.texts.size());
        // A right turn onto 建国路 yields a single text with action 右转 and icon 0, and 250 m to the
        // turn as the only distance.
        assertEquals("右转", heard.texts.get(0).action);
        assertEquals("建国路", heard.texts.get(0).name);
        assertEquals(0, heard.texts.get(0).icon);
        assertEquals(List.of(250), heard.distances);
        assertEquals(420, heard.progress.remainingTime);
        assertEquals(List.of(route, "wayPoint 1", "arrived"), heard.events);
    }

    @Test
    public void guidanceTextChangesOnlyWithTheManeuver() throws Exception {
        track(100, 500, maneuver("京承高速", 11640000, Maneuver.Type.exitHighway, Maneuver.TurnType.slightlyRight, "12"));
        track(300, 300, maneuver("京承高速", 11640000, Maneuver.Type.exitHighway, Maneuver.TurnType.slightlyRight, "12"));
        track(300, 300, maneuver("京承高速", 11640000, Maneuver.Type.exitHighway, Maneuver.TurnType.slightlyRight, "12"));
        engine(NaviSession.Event.naviBegin, new RouteBase(7));
        track(300, 300, maneuver("京承高速", 11640000, Maneuver.Type.exitHighway, Maneuver.TurnType.slightlyRight, "12"));
        track(4900, 80, maneuver("", 11650000, Maneuver.Type.arriveDest, Maneuver.TurnType.none, ""));

        // Trace: 500 brings the exit text and its distance, 300 a new distance only, the repeated
        // 300 nothing, the 300 after naviBegin both again, and 80 the arrival text. That makes
        // three texts and four distances.
        assertEquals(3, heard.texts.size());
        GuidanceText exit = heard.texts.get(0);
        // An exit-highway maneuver to the slight right gets icon 1, exit number 12 and action
        // 向右前方.
        assertEquals(1, exit.icon);
        assertEquals("12", exit.exitNumber);
        assertEquals("向右前方", exit.action);
        // A new navigation sends the unchanged maneuver and distance again.
        assertEquals("向右前方", heard.texts.get(1).action);
        assertEquals("到达目的地", heard.texts.get(2).action);
        assertEquals(List.of(500, 300, 300, 80), heard.distances);
    }

    /** Route data the engine would hold: two links, the second starting 2000 m along the route. */
    static class LinkedRoute extends RouteBase {
        /**
         * One vendor link id per segment; getVendorId(i) returns ids[i] and getSegmentNumber fixes
         * the count at 2.
         */
        final long[] ids;

        LinkedRoute(long handle, long... ids) { super(handle); this.ids = ids; }

        @Override public long[] getVendorIds() { return ids; }
        @Override public int getSegmentNumber() { return 2; }
        @Override public long getVendorId(int i) { return ids[i]; }
        @Override public int getSegmentStartDistance(int i) { return i * 2000; }
        /**
         * Segment i runs 1000 units east from x = 11639000 + 1000 i, all at y 3990000. Segment 1
         * therefore spans 11640000 to 11641000, and 11640500 lies on it.
         */
        @Override public Point[] getSegmentFinePoints(int i) {
            return new Point[]{new Point(11639000 + i * 1000, 3990000), new Point(11640000 + i * 1000, 3990000)};
        }
    }

    @Test
    public void businessPointsAlongTheRouteAppearWhileTracking() throws Exception {
        // Server threads write to this list while the test thread reads it, hence a copy-on-write
        // list.
        List<String> asked = new CopyOnWriteArrayList<>();
        CountDownLatch otherAnswered = new CountDownLatch(1);
        // Port 0 on loopback lets the system pick a free port, which is read back when the URL is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/bpoi", ex -> {
            // The query has the form linkids=<ids>, so removing the key leaves one route's
            // comma-joined link ids.
            String ids = ex.getRequestURI().getQuery().replace("linkids=", "");
            asked.add(ids);
            if (ids.equals("11,22")) {
                // The taken route's points arrive after the other route's.
                try {
                    otherAnswered.await(5, TimeUnit.SECONDS);
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            StringBuilder result = new StringBuilder();
            // Each link gets one gas point: cid is the id followed by 01 (22 gives 2201), location
            // is 116.405,39.9 and userdata is u plus the id.
            for (String id : ids.split(",")) {
                result.append(result.length() == 0 ? "" : ",").append("{\"linkid\":\"").append(id)
                        .append("\",\"points\":[{\"cid\":\"").append(id).append("01\",\"type\":\"gas\",")
                        .append("\"location\":\"116.405,39.9\",\"userdata\":\"u").append(id).append("\"}]}");
            }
            byte[] body = ("{\"status\":0,\"result\":[" + result + "]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
            // Counted down after every answer, so the held 11,22 handler resumes once the 33,44
            // answer has been written.
            otherAnswered.countDown();
        });
        // A thread pool, instead of the default of handling exchanges on the server's own thread,
        // so the blocked 11,22 handler does not hold up the 33,44 request it is waiting for.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // The session's current URL, saved here and restored in finally so later tests see it
        // unchanged.
        Object fixedUrl = field(NaviSession.class, session, "mBusinessPointUrl");
        try {
            // The path starts with the /bpoi context, so this handler receives the request.
            session.setBusinessPointUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/bpoi/v1/search");
            session.setBusinessPointEnabled(true);
            RouteBase route = new LinkedRoute(1, 11, 22);
            // routeComplete with two routes leads to one request per route, as asked shows; only
            // route 1 is taken afterwards.
            engine(NaviSession.Event.routeComplete, new RouteCollection(new RouteBase[]{route, new LinkedRoute(2, 33, 44)}));
            session.takeRoute(route);
            // The HTTP answers arrive on other threads, so tracking is resent with 1800 m
            // travelled until the point list fills.
            TestSdk.idleUntil(() -> {
                try {
                    track(1800, 100, null);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                return !heard.tracked.businessPointList.isEmpty();
            });

            assertEquals(Set.of("11,22", "33,44"), new HashSet<>(asked));
            // Link 11 starts the route, so its point lies at distance 0, which counts as not placed.
            // The other route's points are not the taken route's.
            assertEquals(1, heard.tracked.businessPointList.size());
            BusinessPoint point = heard.tracked.businessPointList.get(0);
            // cid 2201 and userdata u22 come from link 22, and location 116.405, 39.9 becomes
            // Point 11640500, 3990000 in 1e5 units.
            assertEquals(2201, point.cid);
            // With 1800 m travelled, the point is expected 200 m ahead.
            assertEquals(200, point.curDistance);
            assertEquals(new Point(11640500, 3990000), point.point);
            assertEquals("u22", point.userData);
            // Back at 1600 m travelled, the list is expected to be empty again.
            track(1600, 100, null);
            assertTrue(heard.tracked.businessPointList.isEmpty());
        } finally {
            session.setBusinessPointEnabled(false);
            session.setBusinessPointUrl((String) fixedUrl);
            server.stop(0);
        }
    }

    @Test
    public void gpsLogReplayFeedsTheLocationPath() throws Exception {
        File log = File.createTempFile("gps", ".log");
        // A header line and then two fixes with times 1000 and 1100. The second fix has longitude
        // 116.5, latitude 39.75, bearing 180 and accuracy 12.
        Files.write(log.toPath(), ("time,longitude,latitude,hasAltitude,altitude,hasSpeed,speed,hasBearing,bearing,hasAccuracy,accuracy\n"
                + "1000,116.25,39.5,true,50.0,true,10.0,true,30.0,true,8.0\n"
                + "1100,116.5,39.75,true,52.0,true,10.0,true,180.0,true,12.0\n").getBytes(StandardCharsets.UTF_8));
        // GPSManager is reached by name, and its static getGpsInfo is later invoked with a null
        // target.
        Method info = Class.forName("com.talrirex.minenavi.location.GPSManager").getDeclaredMethod("getGpsInfo");
        info.setAccessible(true);
        try {
            assertTrue(session.GPSDebuggerLoad(log.getPath()));
            TestSdk.idleUntil(() -> {
                try {
                    // The replay has reached the second fix once longitude reads 116.5 x 1e5 =
                    // 11650000.
                    return ((GpsInfo) info.invoke(null)).longitude == 11650000;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // The replay is stopped and the temporary file deleted even if loading or waiting
            // fails.
            session.GPSDebuggerStop();
            log.delete();
        }

        GpsInfo gps = (GpsInfo) info.invoke(null);
        // 39.75 x 1e5 = 3975000.
        assertEquals(3975000, gps.latitude);
        // Compass 180 (clockwise from north) is 270 counter-clockwise from east.
        assertEquals(270, gps.ori);
        // hop carries the last fix's accuracy of 12, not the first fix's 8.
        assertEquals(12, gps.hop);
        assertTrue(gps.valid);
    }

    @Test
    public void engineAlertsReachTheirListeners() throws Exception {
        List<String> heardAlerts = new ArrayList<>();
        DrivingSpeakerListener driving = heardAlerts::add;
        TimeRestrictionSpeakerListener time = new TimeRestrictionSpeakerListener() {
            @Override public void onPlayRestrictionVoice(int distance, int index, String voice, String rule) {
                heardAlerts.add("play " + distance + " " + index + " " + voice + " " + rule);
            }
            @Override public void onUpdateRestrictionInfo(int distance, int index, String voice, String rule) {
                heardAlerts.add("update " + distance + " " + index);
            }
            @Override public void onArrivedRestriction(int index) {
                heardAlerts.add("arrived " + index);
            }
        };
        // The overspeed info is built with 60 and 72, and the listener is expected to read 72.0 as
        // currentSpeed.
        CameraSystem.CameraEventHandler camera = (event, data) -> heardAlerts.add("camera " + event + " "
                + ((CameraOverspeedInfo) data).currentSpeed);
        HighwayGuide.HighwayGuideListener highway = (event, data) -> heardAlerts.add("highway " + event + " "
                + ((HighwayGuideItem[]) data)[0].name);
        DrivingSpeaker.getInstance().addDrivingSpeakerListener(driving);
        TimeRestrictionSpeaker.getInstance().addTimeRestrictionSpeakerListener(time);
        CameraSystem.addEventHandler(camera);
        HighwayGuide.addListener(highway);
        try {
            // The engine-facing listeners are invoked one after another with no waiting, so each
            // call must reach the app listeners before it returns for the list order to hold.
            call(field(DrivingSpeaker.class, DrivingSpeaker.getInstance(), "mInnerListener"), "onPlayDrivingVoice",
                    new Class<?>[]{String.class}, "前方300米右转");
            Object timeEngine = field(TimeRestrictionSpeaker.class, TimeRestrictionSpeaker.getInstance(), "mInnerListener");
            Class<?>[] restriction = {int.class, int.class, String.class, String.class};
            call(timeEngine, "onPlayRestrictionVoice", restriction, 800, 4, "前方限行", "7-9点");
            call(timeEngine, "onUpdateRestrictionInfo", restriction, 500, 4, "", "");
            call(timeEngine, "onArrivedRestriction", new Class<?>[]{int.class}, 4);
            ((CameraSystem.CameraEventHandler) field(CameraSystem.class, null, "innerEventHandler"))
                    .onCameraEvent(CameraSystem.CameraEvent.overspeed, new CameraOverspeedInfo(60f, 72f));
            ((HighwayGuide.HighwayGuideListener) field(HighwayGuide.class, null, "mInternalListener"))
                    .onHighwayGuideItemsChanged(HighwayGuide.Event.itemsChanged, new HighwayGuideItem[]{
                            new HighwayGuideItem(HighwayGuide.Type.SA, 12000, "窦店服务区", null, 0, 0, "", true)});
        } finally {
            // All four registrations are shared, so they are removed even when an engine call
            // throws.
            DrivingSpeaker.getInstance().removeDrivingSpeakerListener(driving);
            TimeRestrictionSpeaker.getInstance().removeTimeRestrictionSpeakerListener(time);
            CameraSystem.removeEventHandler(camera);
            HighwayGuide.removeListener(highway);
        }

        // The overspeed camera event and the highway itemsChanged event are both expected to
        // arrive as 1.
        assertEquals(List.of("前方300米右转", "play 800 4 前方限行 7-9点", "update 500 4", "arrived 4",
                "camera 1 72.0", "highway 1 窦店服务区"), heardAlerts);
    }
}
