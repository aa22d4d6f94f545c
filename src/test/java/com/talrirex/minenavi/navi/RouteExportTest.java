/*
 * Checks how a calculated route is turned into protobuf messages: the PathOuterClass route path,
 * the NavigationtrailZebra path, and the ADAS state, local and global messages. Route and Plan
 * return fixed segment data and endpoints. The engine-event messages come from engine() and
 * track(), which reach private session members through reflection. The state, local and global
 * tests first feed events into the shared NaviSession singleton and then read its serialised
 * messages. setUp and tearDown start and stop the test SDK around every test.
 */
package com.talrirex.minenavi.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zebramap.protocol.ehorizon.NavigationtrailZebra;
import zhito.inner_class.SDPathToADAS;

/**
 * Route export (PathOuterClass, NavigationtrailZebra) and the ADAS SD messages. The engine
 * stand-in holds no route data, so the route and plan below answer with the data the engine would
 * hold; everything else is the SDK's own code.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteExportTest {

    /** Route data that the engine would hold for one calculated route. */
    static class Route extends RouteBase {
        /**
         * Signed vendor id per segment; the array length is the segment count. A negative id marks
         * a segment travelled against its shape order, and the exports report it with the sign
         * dropped: -502 comes back as 502.
         */
        final long[] ids;
        final SegmentAttributes[] attrs;
        final Point[][] points;
        /**
         * Rows of ADAS points indexed by segment. Empty by default, so every segment answers null
         * until a test assigns rows, and segments past the last row still answer null.
         */
        RouteBase.AdasPoint[][] adas = new RouteBase.AdasPoint[0][];

        /**
         * The three arrays are indexed by segment and must have equal lengths, because each getter
         * reads its own array with the same index i.
         */
        Route(long[] ids, SegmentAttributes[] attrs, Point[][] points) {
            super(1);
            this.ids = ids;
            this.attrs = attrs;
            this.points = points;
        }

        @Override public int getSegmentNumber() { return ids.length; }
        @Override public long getVendorId(int i) { return ids[i]; }
        @Override public SegmentAttributes getSegmentAttributes(int i) { return attrs[i]; }
        @Override public Point[] getSegmentFinePoints(int i) { return points[i]; }
        /**
         * Each segment counts as 500 m, so three segments make the 1500 m route that the
         * local-window check relies on.
         */
        @Override public int getLength() { return 500 * ids.length; }
        /**
         * Maps a distance to its 500 m segment, clamped into range: 1200 gives 2, 2600 on three
         * segments gives 5 and is clamped to 2, and a negative distance gives 0.
         */
        @Override public int getSegmentIndexByDistance(int d) { return Math.max(0, Math.min(d / 500, ids.length - 1)); }
        @Override public int getSegmentSpeedLimit(int i) { return 80; }
        /**
         * Guarded by the row count, so a route whose adas array is shorter than its segment list
         * returns null instead of throwing.
         */
        @Override public RouteBase.AdasPoint[] getSegmentAdasPoints(int i) { return i < adas.length ? adas[i] : null; }
    }

    /** The start and end that the engine would keep in the plan. */
    static class Plan extends RoutePlan {
        final PoiFavorite[] points;

        Plan(PoiFavorite... points) { this.points = points; }

        @Override public int getDestinationNum() { return points.length; }
        @Override public PoiFavorite getDestination(int i) { return points[i]; }
    }

    /**
     * Builds segment attributes in which only the named arguments vary; every other constructor
     * argument has the same fixed value in each call.
     */
    private static SegmentAttributes attrs(int priority, int usageFlag, boolean tollFree, boolean elevated,
                                           boolean tunnel, int lanes, String name) {
        return new SegmentAttributes(priority, 0, usageFlag, tollFree, false, false, false, false, false,
                500, 0, 0, 0, 0, elevated, tunnel, 0, 0, lanes, 0, 0, name);
    }

    private final NaviSession session = NaviSession.getInstance();

    @Before
    public void setUp() {
        TestSdk.start();
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    /**
     * Fetches the session's private mInnerEventListener by reflection and calls it directly, so
     * the session handles the event as if the engine sent it. If the field is renamed,
     * getDeclaredField throws NoSuchFieldException.
     */
    private void engine(int event, Object data) throws Exception {
        Field f = NaviSession.class.getDeclaredField("mInnerEventListener");
        f.setAccessible(true);
        ((NaviSession.EventHandler) f.get(session)).onNaviSessionEvent(event, data);
    }

    /** The engine fills the session's data holder and sends the tracking event. */
    private void track(int travelled, int segmentIndex, Maneuver maneuver) throws Exception {
        // The reflective lookup needs the exact list of 25 parameter types in order. Any change to
        // the parameter types of setNaviSessionData makes it throw NoSuchMethodException.
        Method m = NaviDataHolder.class.getDeclaredMethod("setNaviSessionData", int.class, int.class, short.class,
                float.class, int.class, int.class, String.class, String.class, String.class, boolean.class,
                boolean.class, int.class, int.class, int.class, int.class, int.class, boolean.class, int.class,
                int.class, String.class, String.class, int.class, int.class, Maneuver[].class, int.class);
        m.setAccessible(true);
        // Only travelled, segmentIndex and the maneuver differ between calls; every other value is
        // the same each time. A null maneuver is still wrapped in a one-element array.
        m.invoke(session.getNaviDataHolder(), 11639000, 3990000, (short) 90, 40f, 40, 60, "长安街", "", "",
                false, false, 1000 - travelled, travelled, 0, 300, 0, false, 0, 0, "", "", 0, segmentIndex,
                new Maneuver[]{maneuver}, 0);
        // The tracking event is sent only after the holder is filled, so anything the session
        // reads on this event is the data just set.
        engine(NaviSession.Event.tracking, null);
    }

    @Test
    public void routeExportsAsPathWithMappedLinks() throws Exception {
        // Two segments: id 501 runs forward with two points, and id -502 runs backward with three
        // points. The first segment ends where the second one starts.
        Route route = new Route(new long[]{501, -502},
                new SegmentAttributes[]{attrs(0, 0x14, false, false, false, 2, "长安街"),
                        attrs(9, 0x100, true, true, false, 1, "")},
                new Point[][]{{new Point(11639000, 3990000), new Point(11639100, 3990050)},
                        {new Point(11639100, 3990050), new Point(11639200, 3990100), new Point(11639300, 3990200)}});

        // toByteArray serialises the route as a PathOuterClass.Path, which is parsed back here so
        // its fields can be checked.
        PathOuterClass.Path path = PathOuterClass.Path.parseFrom(route.toByteArray());

        // The whole route lands in one section, whose link list holds one link per segment.
        assertEquals(1, path.getSectionListCount4());
        List<PathOuterClass.Link> links = path.getSectionList3(0).getLinkList4List();
        assertEquals(2, links.size());
        PathOuterClass.Link first = links.get(0);
        assertEquals(501, first.getLinkId());
        // 0x14 has both the divided-link (4) and cross-link (0x10) bits: the 4 test comes first.
        assertEquals(PathOuterClass.Usage.DivisedLink, first.getUsage());
        assertEquals(PathOuterClass.Level.Freeway, first.getLevel());
        assertEquals(PathOuterClass.Type.TypeNULL, first.getType());
        // 9 is the UTF-8 byte length of the three-character name.
        assertEquals(9, first.getNameSize());
        // tollFree is false for this segment, so the link is reported as toll.
        assertTrue(first.getIsToll());
        // Point ids start at 0 on the first link.
        assertEquals(0, first.getLinkPoints5(0).getId());
        assertEquals(11639100, first.getLinkPoints5(1).getCoord().getX());

        PathOuterClass.Link second = links.get(1);
        assertEquals(502, second.getLinkId());
        // Priority 9 overrides the usage, elevation overrides the bridge type of flag 0x100.
        assertEquals(PathOuterClass.Usage.NonMotorizedVehicleLine, second.getUsage());
        assertEquals(PathOuterClass.Level.BicycleLane, second.getLevel());
        assertEquals(PathOuterClass.Type.ElevatedRd, second.getType());
        // A negative vendor id means travel against the shape order: points reversed, ids run on.
        assertEquals(3, second.getLinkPointsCount14());
        assertEquals(11639300, second.getLinkPoints5(0).getCoord().getX());
        // The first link used ids 0 and 1, so the reversed link numbers its three points 2, 3 and
        // 4.
        assertEquals(2, second.getLinkPoints5(0).getId());
        assertEquals(4, second.getLinkPoints5(2).getId());
    }

    @Test
    public void typeAndLevelRules() throws Exception {
        // Three segments without points, each pairing one priority with one flag: 2 with 0x2, 5
        // with 0x100, and 10 with 0x8000 plus the tunnel flag.
        Route route = new Route(new long[]{1, 2, 3},
                new SegmentAttributes[]{attrs(2, 0x2, true, false, false, 1, "a"),
                        attrs(5, 0x100, true, false, false, 1, "b"),
                        attrs(10, 0x8000, true, false, true, 1, "c")},
                new Point[][]{{}, {}, {}});

        List<PathOuterClass.Link> links = PathOuterClass.Path.parseFrom(route.toByteArray())
                .getSectionList3(0).getLinkList4List();

        assertEquals(PathOuterClass.Type.Common, links.get(0).getType());
        assertEquals(PathOuterClass.Usage.CommonLink, links.get(0).getUsage());
        assertEquals(PathOuterClass.Level.NationalRoad, links.get(0).getLevel());
        // Flag 0x100 alone gives the bridge type, and priority 5 maps to neither a usage nor a
        // level.
        assertEquals(PathOuterClass.Type.Bridge, links.get(1).getType());
        assertEquals(PathOuterClass.Usage.UsageNULL, links.get(1).getUsage());
        assertEquals(PathOuterClass.Level.LevelNULL, links.get(1).getLevel());
        // The tunnel flag replaces the ferry type that priority 10 sets.
        assertEquals(PathOuterClass.Type.Tunnel, links.get(2).getType());
        assertEquals(PathOuterClass.Level.SailingRoute, links.get(2).getLevel());
        assertEquals(PathOuterClass.Usage.UsageTunnel, links.get(2).getUsage());
    }

    @Test
    public void zebraPathKeepsShapeOrderWithUniqueIds() throws Exception {
        // A single backward segment. Unlike the PathOuterClass export, this export keeps the
        // points in shape order, so the first longitude is 11639100 and the last latitude is
        // 3990200.
        Route route = new Route(new long[]{-502},
                new SegmentAttributes[]{attrs(4, 0x400, true, false, false, 1, "辅路")},
                new Point[][]{{new Point(11639100, 3990050), new Point(11639200, 3990100), new Point(11639300, 3990200)}});

        NavigationtrailZebra.Path path = NavigationtrailZebra.Path.parseFrom(route.getPathProtoData());

        NavigationtrailZebra.Link link = path.getLinks(0);
        assertEquals(NavigationtrailZebra.Formway.EnFormwaySideRoad, link.getUsage());
        assertEquals(NavigationtrailZebra.RoadClass.EnRoadClassCountyRoad, link.getLevel());
        assertEquals("辅路", link.getName());
        assertEquals(11639100, link.getLinkpt(0).getLon());
        assertEquals(3990200, link.getLinkpt(2).getLat());
        // Only the six-digit range and distinctness of the ids are asserted, so three points must
        // yield three different ids.
        Set<Integer> ids = new HashSet<>();
        for (NavigationtrailZebra.LonLat pt : link.getLinkptList()) {
            assertTrue(pt.getId() >= 100000 && pt.getId() <= 999999);
            ids.add(pt.getId());
        }
        assertEquals(3, ids.size());
        // Serialising the same route twice gives the same path id.
        assertEquals(path.getPathid(), NavigationtrailZebra.Path.parseFrom(route.getPathProtoData()).getPathid());
    }

    @Test
    public void stateMessageFollowsEngineEvents() throws Exception {
        Route route = new Route(new long[]{1}, new SegmentAttributes[]{attrs(0, 0, true, false, false, 1, "")},
                new Point[][]{{}});

        // Before any route is complete, the state message reports INITIAL.
        SDPathToADAS.SDStat first = SDPathToADAS.SDStat.parseFrom(session.getSDStateProtoData());
        assertEquals(SDPathToADAS.SDStat.NavigatingState.INITIAL, first.getNavigatingState());

        engine(NaviSession.Event.routeComplete, new RouteCollection(new RouteBase[]{route}));
        SDPathToADAS.SDStat planned = SDPathToADAS.SDStat.parseFrom(session.getSDStateProtoData());
        assertEquals(SDPathToADAS.SDStat.NavigatingState.NOT_ENABLE, planned.getNavigatingState());
        // The header counter rose by exactly one between these two reads, with one route
        // completion in between.
        assertEquals(first.getSdHeader().getMsgCounter() + 1, planned.getSdHeader().getMsgCounter());

        session.takeRoute(route);
        track(100, 0, null);
        assertEquals(SDPathToADAS.SDStat.NavigatingState.NAVIGATING,
                SDPathToADAS.SDStat.parseFrom(session.getSDStateProtoData()).getNavigatingState());

        engine(NaviSession.Event.rerouteFailed, new RouterErrorInfo(7, ""));
        assertEquals(SDPathToADAS.SDStat.NavigatingState.REPLANNING_FAILED,
                SDPathToADAS.SDStat.parseFrom(session.getSDStateProtoData()).getNavigatingState());
    }

    /**
     * Three segments along one latitude. The first runs backward (-7001) with flag 0x0800, the
     * second is not toll-free, and the third carries flag 0x8000 without the tunnel flag.
     */
    private Route adasRoute() {
        Route route = new Route(new long[]{-7001, 7002, 7003},
                new SegmentAttributes[]{attrs(1, 0x0800, true, false, false, 3, ""),
                        attrs(5, 0, false, false, false, 2, ""),
                        attrs(0, 0x8000, true, false, false, 2, "")},
                new Point[][]{{new Point(11639000, 3990000), new Point(11639500, 3990000)},
                        {new Point(11639500, 3990000), new Point(11640000, 3990000)},
                        {new Point(11640000, 3990000), new Point(11640500, 3990000)}});
        // Only segment 0 gets ADAS points. The slope 1.0 and curvature 2.5 asserted for road 0
        // come from these, and roads 1 and 2 get none.
        route.adas = new RouteBase.AdasPoint[][]{{new RouteBase.AdasPoint(0, 45f, 2500000, 0f),
                new RouteBase.AdasPoint(500, 0f, 0, 0f)}};
        return route;
    }

    @Test
    public void localMessageDescribesRoadsAroundTheCar() throws Exception {
        Route route = adasRoute();
        // Three lanes, with lanes 1 and 2 marked shouldUse; the suggestion lists exactly those
        // indexes.
        LaneModel lanes = new LaneModel();
        lanes.laneNumber = 3;
        lanes.lanes = new LaneUsage[]{new LaneUsage(), new LaneUsage(), new LaneUsage()};
        lanes.lanes[1].shouldUse = true;
        lanes.lanes[2].shouldUse = true;
        // The next maneuver carries the lane model, which is what the lane suggestion is read
        // from.
        Maneuver next = new Maneuver("", 11639400, 3990000, 400, 0, Maneuver.Type.turn, Maneuver.TurnType.left,
                0, 0, 0, 0, null, null, "", lanes);

        session.takeRoute(route);
        // Both travelled 100 and segment index 0 point at the first segment, whose id -7001 is
        // reported without its sign as 7001.
        track(100, 0, next);
        SDPathToADAS.SDLocalMapMsg msg = SDPathToADAS.SDPathToADAS_Local
                .parseFrom(session.getSDPathToAdasLocalProtoData()).getSdLocalMapMsg();

        assertEquals(7001, msg.getCurrentRoadId());
        // The window 100 - 300 .. 100 + 2000 is clamped to the 1500 m route: all three segments.
        assertEquals(3, msg.getRoadsNum());
        SDPathToADAS.Road road = msg.getRoads(0);
        assertEquals(7001, road.getRoadId());
        // 116.395 is 11639500 scaled by 1e-5, the far shape point of segment 0, because the
        // backward segment starts from its end.
        assertEquals(116.395, road.getPoints(0).getX(), 1e-9);
        assertEquals(39.9, road.getPoints(0).getY(), 1e-9);
        assertEquals(SDPathToADAS.Road.RoadClass.CITY_SPEEDWAY, road.getRoadClass());
        assertEquals(SDPathToADAS.Road.RoadType.RAMP, road.getRoadType());
        assertEquals(1.0, road.getSlope(0).getSlope(), 1e-9);
        assertEquals(2.5, road.getCurvature(0).getCurvature(), 1e-9);
        assertEquals(60, road.getMinSpeedLimit());
        // Segment 1 is the one with tollFree false, and segment 2 the one with flag 0x8000; these
        // inputs give the road types checked for roads 1 and 2.
        assertEquals(SDPathToADAS.Road.RoadType.TOLL_STATION, msg.getRoads(1).getRoadType());
        assertEquals(SDPathToADAS.Road.RoadType.TUNNEL, msg.getRoads(2).getRoadType());
        assertEquals(List.of(1, 2), msg.getSuggestion().getLaneSuggestsList());
    }

    @Test
    public void globalMessageCarriesPlanEndsAndRoads() throws Exception {
        Route route = adasRoute();
        Plan plan = new Plan(new PoiFavorite(new Point(11639000, 3990000), "起点"),
                new PoiFavorite(new Point(11640500, 3990000), "终点"));

        // The plan is submitted before routeComplete and takeRoute, and the message's start and
        // end match its two points: 11639000 scales to 116.39, and 11640500 to 116.405.
        session.calculateDriveRoute(plan);
        engine(NaviSession.Event.routeComplete, new RouteCollection(new RouteBase[]{route}));
        session.takeRoute(route);
        SDPathToADAS.GlobalRouteMsg msg = SDPathToADAS.SDPathToADAS_Global
                .parseFrom(session.getSDPathToAdasGlobalProtoData()).getGlobalRoutingMsg();

        assertEquals(116.39, msg.getStartPoint().getX(), 1e-9);
        assertEquals(116.405, msg.getEndPoint().getX(), 1e-9);
        assertEquals(7001, msg.getStartRoadId());
        assertEquals(7003, msg.getEndRoadId());
        // The plan holds only a start and an end, so no passing points are reported.
        assertEquals(0, msg.getPassingPointsNum());
        // Road ids follow the route's segment order, with the sign of -7001 dropped.
        assertEquals(List.of(7001, 7002, 7003), msg.getSortRoadIdsList());
        assertEquals(3, msg.getRoadInfosNum());
        assertTrue(msg.getTime() >= 0);
    }
}
