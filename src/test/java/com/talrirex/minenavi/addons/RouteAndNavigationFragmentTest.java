/*
 * Tests RouteAndNavigationFragment hosted in a Robolectric activity, acting as the navigation
 * engine by calling NaviSession's private event handler and data holder through reflection. The
 * fragment is built with a start and an end PoiFavorite and a MineMap whose listener is a proxy
 * that does nothing. It is added with commitNow so its view exists before each test runs. The
 * tests fire routeComplete, tracking and routeFailed events. They then check the route list, the
 * switch into simulated navigation and back, the highlight of the selected route and the failure
 * toasts.
 */
package com.talrirex.minenavi.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.Maneuver;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RouterErrorInfo;
import com.talrirex.minenavi.navi.TurnIconModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class RouteAndNavigationFragmentTest {

    /**
     * Kept so tearDown can destroy this activity and with it the fragment.
     */
    private ActivityController<Activity> controller;
    private RouteAndNavigationFragment fragment;
    private View root;

    @Before
    public void setUp() throws Exception {
        // The SDK is started in its own activity. The fragment is hosted in a second activity
        // built just below.
        TestSdk.start();
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        MineMap map = new MineMap(activity, (MineMap.Listener) Proxy.newProxyInstance(
                MineMap.Listener.class.getClassLoader(), new Class<?>[]{MineMap.Listener.class}, (p, m, a) -> null));
        fragment = RouteAndNavigationFragment.newInstance(new PoiFavorite(new Point(11639750, 3990850), "天安门"),
                new PoiFavorite(new Point(11646100, 3990870), "国贸"), map);
        // commitNow runs the transaction synchronously, so getView on the next line returns the
        // created view.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    @After
    public void tearDown() {
        controller.destroy(); // the fragment removes its NaviSession listener
        TestSdk.stop();
    }

    /** Plays the engine: an event through the handler NaviSession gave to nativeInit. */
    private static void engineEvent(int event, Object data) throws Exception {
        Field f = NaviSession.class.getDeclaredField("mInnerEventListener");
        f.setAccessible(true);
        Object handler = f.get(NaviSession.getInstance());
        // getMethod only finds public methods. setAccessible is still needed when the handler's
        // class itself is not public.
        Method m = handler.getClass().getMethod("onNaviSessionEvent", int.class, Object.class);
        m.setAccessible(true);
        m.invoke(handler, event, data);
    }

    /** Plays the engine: two computed routes (inert handles). */
    private void routesComputed() throws Exception {
        Constructor<RouteCollection> c = RouteCollection.class.getDeclaredConstructor(
                long.class, long.class, long.class, long.class, long.class, int.class);
        c.setAccessible(true);
        // The trailing 2 is the route count, and the tests expect one result row per route, giving
        // two rows.
        engineEvent(NaviSession.Event.routeComplete, c.newInstance(1L, 2L, 3L, 0L, 0L, 2));
    }

    /** Plays the engine: it fills the tracking data (300 m to the next turn), then reports tracking. */
    private static void engineTracking(int speed, int limit, String roadName, Maneuver next) throws Exception {
        Field f = NaviSession.class.getDeclaredField("mNaviDataHolder");
        f.setAccessible(true);
        Object holder = f.get(NaviSession.getInstance());
        // The 25 parameter types must match setNaviSessionData in order, or getDeclaredMethod
        // throws.
        Method set = holder.getClass().getDeclaredMethod("setNaviSessionData", int.class, int.class, short.class,
                float.class, int.class, int.class, String.class, String.class, String.class, boolean.class,
                boolean.class, int.class, int.class, int.class, int.class, int.class, boolean.class, int.class,
                int.class, String.class, String.class, int.class, int.class, Maneuver[].class, int.class);
        set.setAccessible(true);
        // Speed goes in both as a float and as an int, followed by the limit and the road name.
        // The one-element array makes next the upcoming maneuver.
        set.invoke(holder, 0, 0, (short) 0, (float) speed, speed, limit, roadName, "", "", false, false,
                8000, 2000, 0, 300, 0, false, 0, 0, "", "", 0, 0, new Maneuver[] {next}, 0);
        // The tracking event carries no data, so the holder must be filled before it is sent.
        engineEvent(NaviSession.Event.tracking, null);
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStartEndAndTheComputedRoutes() throws Exception {
        assertEquals("天安门", text(R.id.tv_start));
        assertEquals("国贸", text(R.id.tv_end));

        routesComputed();

        // After routeComplete the bottom panel becomes visible and the result list gets one row
        // per route.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_route_bottom).getVisibility());
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.layout_route_result)).getChildCount());
    }

    @Test
    public void simulationShowsGuidanceUntilExit() throws Exception {
        routesComputed();
        // Simulated navigation needs computed routes, which is why routesComputed runs first.
        root.findViewById(R.id.btn_emulator_navi).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.navigationView).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_route_top).getVisibility());
        // While the navigation view is up, the fragment consumes back and returns true. After exit
        // it returns false.
        assertTrue(fragment.onBackPressed());

        Constructor<TurnIconModel> icon = TurnIconModel.class.getDeclaredConstructor(
                boolean.class, int.class, int.class, byte[].class, int.class, int.class);
        icon.setAccessible(true);
        engineTracking(72, 60, "建国路", new Maneuver("东三环", 11646100, 3990870, 300, 0, 0, 3, 0, 90, 0, 0,
                null, icon.newInstance(true, 3, 0, new byte[0], 2, 0), "", null));
        // The tracking data reaches the embedded NavigationView: speed 72 and the current road
        // name are shown.
        assertEquals("72", text(R.id.tv_speed));
        assertEquals("建国路", text(R.id.tv_current_road_name));

        root.findViewById(R.id.tv_exitNavingViewHorizontal).performClick();
        // Exit leaves the navigation view INVISIBLE rather than GONE and shows the route top bar
        // again.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.navigationView).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_route_top).getVisibility());
        assertFalse(fragment.onBackPressed());
    }

    @Test
    public void selectedRouteIsHighlighted() throws Exception {
        routesComputed();
        ViewGroup results = root.findViewById(R.id.layout_route_result);

        results.getChildAt(1).performClick();

        int c4 = fragment.getResources().getColor(R.color.c4);
        // The selected row's plan name takes color c4. The other row gets #e6000000, which is
        // black at alpha 0xe6.
        assertEquals(c4, ((TextView) results.getChildAt(1).findViewById(R.id.tv_planName)).getCurrentTextColor());
        assertEquals(Color.parseColor("#e6000000"),
                ((TextView) results.getChildAt(0).findViewById(R.id.tv_planName)).getCurrentTextColor());
    }

    @Test
    public void routeFailureShowsTheMessageOfKnownCodesOnly() throws Exception {
        engineEvent(NaviSession.Event.routeFailed, new RouterErrorInfo(7, ""));
        // Error code 7 shows a toast with the network error text.
        assertEquals("网络连接错误", ShadowToast.getTextOfLatestToast());

        // reset clears the toast record, so the null below shows that code 14 raised no toast at
        // all.
        ShadowToast.reset();
        engineEvent(NaviSession.Event.routeFailed, new RouterErrorInfo(14, ""));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
