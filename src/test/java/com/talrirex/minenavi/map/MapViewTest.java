/*
 * Runs the map view under Robolectric and checks what an app sees of it: the map handed over once
 * the surface is up, polygons and cluster layers added through that map, the built-in zoom, scale
 * and compass controls, the heading taken from the orientation sensor, and the coordinate
 * conversions in Tools, NdsPoint and NdsRect. setUp starts the SDK for every test. The map tests
 * then go through show, which plays the surface callbacks in order and waits for the ready
 * callback. engineCalls reaches, by reflection, the listener MineMap keeps for engine calls, so a
 * test can fire them by hand. tearDown destroys whichever view show stored before stopping the
 * SDK.
 */
package com.talrirex.minenavi.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.NdsRect;
import com.talrirex.minenavi.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

    /** Robolectric has no GL: the render thread's GL10, on which every call does nothing. */
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

    /**
     * The Activity returned by TestSdk.start; show sets each map view as its content.
     */
    private Activity activity;
    /**
     * Set only by show, so it stays null in coordinateConversions and tearDown then has no view to
     * destroy.
     */
    private TextureMapView view;

    @Before
    public void setUp() {
        activity = TestSdk.start();
    }

    @After
    public void tearDown() {
        if (view != null) {
            // onDestroy and then cleanup both run before TestSdk.stop, so the view is taken down
            // while the SDK is still running.
            view.onDestroy();
            view.cleanup();
        }
        TestSdk.stop();
    }

    /** Puts the view in the Activity and plays its render thread as the surface comes up. */
    private MineMap show(TextureMapView mapView) {
        view = mapView;
        activity.setContentView(mapView);
        // A one-slot array lets the lambda store the map, and the callback is registered before
        // the surface calls that lead to it.
        MineMap[] ready = new MineMap[1];
        mapView.addMapRenderCallback(map -> ready[0] = map);
        mapView.onSurfaceCreated(GL, null);
        mapView.onSurfaceChanged(GL, 1080, 1920);
        mapView.onDrawFrame(GL);
        TestSdk.idleUntil(() -> ready[0] != null);
        return ready[0];
    }

    /** Plays the engine: calls the listener that MineMap handed to nativeCreate. */
    private static void engineCalls(MineMap map, String name, int arg) throws Exception {
        // Reads the private listener from this map instance; it holds the methods the engine calls
        // back.
        Field field = MineMap.class.getDeclaredField("mInternalListener");
        field.setAccessible(true);
        Object listener = field.get(map);
        // getMethod finds only a public method taking one int on the listener's runtime class.
        // setAccessible lets the call go through even when that class itself is not public.
        Method method = listener.getClass().getMethod(name, int.class);
        method.setAccessible(true);
        method.invoke(listener, arg);
    }

    @Test
    public void mapReadyOnceSurfaceComesUp() {
        MineMap map = show(new TextureMapView(activity));

        assertNotNull(map);
        assertSame(view.getMap(), map);
    }

    @Test
    public void overlaysAndLayersAddedThroughTheMap() {
        MineMap map = show(new MapView(activity));
        LatLng sw = new LatLng(39.90, 116.30);
        // The outer ring is the square from 39.90 to 40.00 latitude and 116.30 to 116.40
        // longitude. The single hole is a triangle near its middle, and holePointNum gives that
        // hole's 3 points.
        PolygonOptions options = new PolygonOptions()
                .add(sw, new LatLng(39.90, 116.40), new LatLng(40.00, 116.40), new LatLng(40.00, 116.30))
                .holePoints(Arrays.asList(new LatLng(39.94, 116.34), new LatLng(39.94, 116.36), new LatLng(39.96, 116.35)))
                .holePointNum(Arrays.asList(3))
                .holeNum(1);

        Polygon polygon = map.addPolygon(options);

        // isIn takes a Point in 1e5-degree units. 39.99, 116.31 lies inside the square and outside
        // the hole, while 39.95, 116.41 lies east of the square's 116.40 edge.
        assertTrue(polygon.isIn(Tools.latLngToPoint(new LatLng(39.99, 116.31))));
        assertFalse(polygon.isIn(Tools.latLngToPoint(new LatLng(39.95, 116.41))));
        SuperclusterOptions cluster = new SuperclusterOptions(3, 16, 40f);
        cluster.getItems().add(new SuperclusterOptions.SuperclusterItem(sw));
        assertNotNull(map.addSuperclusterLayer(cluster));
    }

    @Test
    public void builtInControlsAttachAndFollowTheCamera() throws Exception {
        MineMap map = show(new TextureMapView(activity, false, null, true));

        assertSame(view, view.zoomView.getParent());
        assertSame(view, view.scaleView.getParent());
        assertSame(view, view.compassView.getParent());
        view.compassView.setVisibility(View.GONE);
        // A camera change with flags 2 | 0x80 (130) is expected to leave the hidden compass
        // hidden, and one with flag 4 to make it visible again.
        engineCalls(map, "onCameraChanged", 2 | 0x80);
        assertEquals(View.GONE, view.compassView.getVisibility());
        engineCalls(map, "onCameraChanged", 4);
        assertEquals(View.VISIBLE, view.compassView.getVisibility());
    }

    @Test
    public void zoomButtonsStopAtTheEngineZoomRange() {
        show(new TextureMapView(activity, false, null, true));
        View zoomIn = view.zoomView.getChildAt(0);
        View zoomOut = view.zoomView.getChildAt(1);

        // The engine stand-in's zoom range is [0, 0]: each step reaches a bound.
        zoomIn.performClick();
        assertFalse(zoomIn.isEnabled());
        zoomOut.performClick();
        assertFalse(zoomOut.isEnabled());
        assertTrue(zoomIn.isEnabled());
    }

    @Test
    public void builtInControlsLayoutSettlesWithZoomAtItsCorner() {
        show(new TextureMapView(activity, false, null, true));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // Forces a new layout pass. The loop then runs queued main-looper tasks one at a time,
        // capped at 200 so that a layout which keeps posting work ends the loop instead of hanging
        // the test.
        view.requestLayout();
        for (int task = 0; task < 200 && !looper.getNextScheduledTaskTime().isZero(); task++) {
            looper.runOneTask();
        }

        // An empty queue shows the layout settled rather than rescheduling itself. The zoom
        // control then sits 40 px in from the view's right edge and on its bottom edge.
        assertTrue(looper.getNextScheduledTaskTime().isZero());
        assertEquals(view.getWidth() - 40, view.zoomView.getRight());
        assertEquals(view.getHeight(), view.zoomView.getBottom());
    }

    @Test
    public void myLocationStyleTakesHeadingFromOrientationSensor() throws Exception {
        SensorManager sensors = activity.getSystemService(SensorManager.class);
        // Both sensors are registered before show creates the map, so they already exist when the
        // map looks for them.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MineMap map = show(new TextureMapView(activity));
        map.setMyLocationStyle(new MyLocationStyle().myLocationType(5));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {90f, 0f, 0f}).setTimestamp(1L).build(), orientation);

        Field angle = MineMap.class.getDeclaredField("mlatestMagneticFieldAngle");
        angle.setAccessible(true);
        // The map keeps the azimuth with its sign flipped, so the 90 sent above is read back as
        // -90.
        assertEquals(-90f, angle.getFloat(map), 0f);
        // Takes the location style off again before tearDown destroys the view.
        map.removeMyLocationStyle();
    }

    @Test
    public void coordinateConversions() {
        LatLng beijing = new LatLng(39.909239, 116.397428);
        // Point: degrees x 1e5, longitude in x, truncated toward zero (also below zero)
        assertEquals(new Point(11639742, 3990923), Tools.latLngToPoint(beijing));
        // -33.868819 x 1e5 = -3386881.9, which truncates toward zero to -3386881 where flooring
        // would give -3386882; 151.209295 gives 15120929.
        assertEquals(new Point(15120929, -3386881), Tools.latLngToPoint(new LatLng(-33.868819, 151.209295)));
        // NDS: 2^32 units per 360 degrees, longitude in x
        NdsPoint nds = Tools.latLngToNdsPoint(beijing);
        // 2^32 / 360 is about 11930464.7 units per degree, so 116.397428 degrees gives 1388675407.
        assertEquals(1388675407, nds.x);
        assertEquals(476135768, nds.y);
        LatLng back = Tools.ndsPointToLatLng(nds);
        assertEquals(39.909239, back.latitude, 1e-7);
        assertEquals(116.397428, back.longitude, 1e-7);
        // Point <-> NDS, as MapAnimator and NdsRect convert
        NdsPoint fromPoint = new NdsPoint(new Point(11639742, 3990923));
        // Going through a Point first drops the digits past 1e-5. 116.39742 degrees gives
        // 1388675312, 95 units below the direct conversion, and toPoint still gets the same Point
        // back.
        assertEquals(1388675312, fromPoint.x);
        assertEquals(476135660, fromPoint.y);
        assertEquals(new Point(11639742, 3990923), fromPoint.toPoint());
        // The Rect's top value 3990923 is larger than its bottom value 3980923; converting to
        // NdsRect and back gives an equal Rect.
        Rect area = new Rect(11639742, 3990923, 11649742, 3980923);
        assertEquals(area, new NdsRect().convertFromRect(area).convertToRect());
    }
}
