/*
 * Tests the MineLocationManager singleton against Robolectric's shadow LocationManager. Device
 * fixes are injected with simulateLocation and simulateGnssStatus, sim-tool fixes arrive by
 * broadcast or over a local TCP socket, and a listener collects what is delivered. setUp grants
 * location permissions, turns off the SDK's own GPS use, starts the SDK and enables both
 * providers. tearDown stops and cleans up the manager, stops the SDK and restores the saved GPS
 * flag. The tests cover field conversion, the providers each LocationSource accepts, dropping
 * network fixes that disagree with GPS, the Beidou satellite count and both sim-tool feeds.
 */
package com.talrirex.minenavi.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.CoordType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MineLocationManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A singleton shared across tests, so each test must leave it stopped and cleaned up.
     */
    private final MineLocationManager manager = MineLocationManager.getInstance();
    /**
     * Copy-on-write lists can be read by the test while another thread appends to them.
     */
    private final List<MineLocation> fixes = new CopyOnWriteArrayList<>();
    private final List<MineLocation> simFixes = new CopyOnWriteArrayList<>();
    private final MineLocationListener listener = new MineLocationListener() {
        @Override
        public void onSimLocationChanged(MineLocation location) {
            simFixes.add(location);
        }

        @Override
        public void onLocationChanged(MineLocation location) {
            fixes.add(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };
    /**
     * Saved in setUp and restored in tearDown so the global flag does not carry over into other
     * tests.
     */
    private boolean useMineNaviGps;
    private ShadowLocationManager shadowLocationManager;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The app runs the location manager itself, so the SDK's navigation session leaves it alone.
        useMineNaviGps = SDKInitializer.isUseMineNaviGPS();
        SDKInitializer.useMineNaviGPS(false);
        TestSdk.start();
        shadowLocationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        manager.stop();
        // stop comes before cleanup, the same order sourceChoiceTakesOnlyItsProviders uses between
        // sources.
        manager.cleanup();
        TestSdk.stop();
        SDKInitializer.useMineNaviGPS(useMineNaviGps);
    }

    private void start(int source, MineLocationOptions options) {
        // init must come before addListener and start. The idle lets start's main-thread work
        // finish before any fix is pushed.
        manager.init(app, source);
        manager.addListener(listener);
        manager.start(options);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the device: a fix from the given provider at the given time (ms). */
    private void push(String provider, double latitude, double longitude, float speed, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setSpeed(speed);
        location.setTime(time);
        // The elapsed-realtime clock gets the same instant in nanoseconds, so 10_000 ms becomes
        // 10_000_000_000 ns and both clocks agree.
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        shadowLocationManager.simulateLocation(location);
        // Fixes are delivered through the main looper, so it is idled after each one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reduces each fix to provider and latitude, such as "gps 39.9", so source and order are
     * checked in one assert.
     */
    private List<String> delivered() {
        List<String> result = new ArrayList<>();
        for (MineLocation location : fixes) {
            result.add(location.getProvider() + " " + location.getLatitude());
        }
        return result;
    }

    @Test
    public void deviceFixReachesListenerWithPositionAndSpeed() {
        // init without a source. GPS fixes still get through, as the assert below shows.
        manager.init(app);
        manager.addListener(listener);
        manager.start(new MineLocationOptions());
        shadowOf(Looper.getMainLooper()).idle();

        push(LocationManager.GPS_PROVIDER, 39.9, 116.4, 12.5f, 10_000);

        assertEquals(1, fixes.size());
        MineLocation fix = fixes.get(0);
        assertEquals(39.9, fix.getLatitude(), 1e-9);
        assertEquals(116.4, fix.getLongitude(), 1e-9);
        assertEquals(12.5f, fix.getSpeed(), 1e-6f);
        // With no coordinate type in the options, device fixes are reported as WGS84.
        assertEquals(CoordType.WGS84, fix.getCoordType());

        // Cleaning up a running manager stops the device's fixes.
        manager.cleanup();
        push(LocationManager.GPS_PROVIDER, 39.91, 116.4, 12.5f, 11_000);
        assertEquals(1, fixes.size());
    }

    @Test
    public void gpsFixWithNegativeSpeedIsReportedAsStanding() {
        start(MineLocationManager.LocationSource.gps, new MineLocationOptions());

        // A speed of -1 m/s arrives at the listener as 0.
        push(LocationManager.GPS_PROVIDER, 39.9, 116.4, -1f, 10_000);

        assertEquals(0f, fixes.get(0).getSpeed(), 0f);
    }

    @Test
    public void sourceChoiceTakesOnlyItsProviders() {
        start(MineLocationManager.LocationSource.gps, new MineLocationOptions());
        push(LocationManager.NETWORK_PROVIDER, 39.8, 116.4, 0f, 10_000);
        push(LocationManager.GPS_PROVIDER, 39.9, 116.4, 0f, 11_000);
        assertEquals(List.of("gps 39.9"), delivered());

        manager.stop();
        manager.cleanup();
        fixes.clear();
        // The same manager is started again after stop and cleanup, this time for network only.
        start(MineLocationManager.LocationSource.network, new MineLocationOptions());
        push(LocationManager.GPS_PROVIDER, 39.9, 116.4, 0f, 20_000);
        push(LocationManager.NETWORK_PROVIDER, 39.8, 116.4, 0f, 30_000);
        assertEquals(List.of("network 39.8"), delivered());
    }

    @Test
    public void gpsAndNetworkDropsNetworkFixesThatDisagreeWithGps() {
        MineLocationOptions options = new MineLocationOptions();
        options.setNetWorkInterval(2000); // network fixes count as late after 3 s
        start(MineLocationManager.LocationSource.gpsAndNetwork, options);

        push(LocationManager.GPS_PROVIDER, 39.9000, 116.4, 0f, 10_000);
        push(LocationManager.GPS_PROVIDER, 39.9001, 116.4, 0f, 11_000); // steps of about 11 m
        push(LocationManager.NETWORK_PROVIDER, 39.9001, 116.4, 0f, 11_500); // within the GPS interval
        push(LocationManager.NETWORK_PROVIDER, 39.9100, 116.4, 0f, 13_500); // 1 km off after 2.5 s
        push(LocationManager.GPS_PROVIDER, 39.9002, 116.4, 0f, 14_000);
        push(LocationManager.NETWORK_PROVIDER, 39.9002, 116.4, 0f, 15_500); // agrees with GPS
        push(LocationManager.NETWORK_PROVIDER, 39.9500, 116.4, 0f, 17_500); // far, but 3.5 s after GPS

        // Five of the seven fixes are delivered. The network fix at 11.5 s is dropped, and so is
        // the one at 13.5 s, lying about 0.0099 degrees of latitude from the GPS fix. At 15.5 s
        // the network fix matches GPS and passes. At 17.5 s the last GPS fix is 3.5 s old, so the
        // far fix passes too.
        assertEquals(List.of("gps 39.9", "gps 39.9001", "gps 39.9002", "network 39.9002",
                "network 39.95"), delivered());
    }

    @Test
    public void onlyBeidouSourceNeedsFourBeidouSatellites() {
        start(MineLocationManager.LocationSource.onlybd, new MineLocationOptions());

        push(LocationManager.GPS_PROVIDER, 39.9, 116.4, 0f, 10_000);
        // Three Beidou and two GPS satellites are five in view, but fewer than four Beidou, so the
        // next fix is dropped like the first.
        shadowLocationManager.simulateGnssStatus(satellites(3, 2));
        shadowOf(Looper.getMainLooper()).idle();
        push(LocationManager.GPS_PROVIDER, 39.91, 116.4, 0f, 11_000);
        shadowLocationManager.simulateGnssStatus(satellites(4, 0));
        shadowOf(Looper.getMainLooper()).idle();
        push(LocationManager.GPS_PROVIDER, 39.92, 116.4, 0f, 12_000);

        // Only the fix after the four-Beidou status is delivered, and its provider is "bd".
        assertEquals(List.of("bd 39.92"), delivered());
    }

    /**
     * Beidou satellites come first, then GPS, with svids counting from 1. Each has ephemeris and
     * almanac and is marked as used in the fix.
     */
    private static GnssStatus satellites(int beidou, int gps) {
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 0; i < beidou + gps; i++) {
            builder.addSatellite(i < beidou ? GnssStatus.CONSTELLATION_BEIDOU : GnssStatus.CONSTELLATION_GPS,
                    i + 1, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
        }
        return builder.build();
    }

    @Test
    public void simToolBroadcastReachesListener() {
        MineLocationOptions options = new MineLocationOptions();
        // The GCJ02 type set in the options is what sim fixes report back.
        options.setCoordType(CoordType.GCJ02);
        start(MineLocationManager.LocationSource.simTool, options);

        // Plays the sim tool: position in 1e-5 degrees, heading in degrees, speed in km/h.
        Intent intent = new Intent("com.talrirex.minenavi.location");
        // "11640000,3990000" in 1e-5 degree units is longitude 116.4 and latitude 39.9, with x
        // first.
        intent.putExtra("location", "11640000,3990000");
        intent.putExtra("heading", "90");
        // 36 km/h is reported as 10 m/s.
        intent.putExtra("speed", "36");
        app.sendBroadcast(intent);
        // Runs the main looper and polls until a sim fix arrives, failing after 10 s.
        TestSdk.idleUntil(() -> !simFixes.isEmpty());

        MineLocation fix = simFixes.get(0);
        assertEquals(39.9, fix.getLatitude(), 1e-9);
        assertEquals(116.4, fix.getLongitude(), 1e-9);
        assertEquals(10f, fix.getSpeed(), 1e-5f);
        // A heading of 90 comes back as a bearing of -90, with the sign flipped.
        assertEquals(-90f, fix.getBearing(), 0f);
        assertEquals("simTool", fix.getProvider());
        assertEquals(CoordType.GCJ02, fix.getCoordType());
    }

    @Test
    public void simToolTcpFeedReachesListener() throws Exception {
        try (ServerSocket server = new ServerSocket(4999, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(10_000);
            MineLocationOptions options = new MineLocationOptions();
            options.setCoordType(CoordType.GCJ02);
            options.setSimToolIp("127.0.0.1");
            start(MineLocationManager.LocationSource.simTool, options);

            // Plays the sim tool's TCP feed: one line "x,y,heading,speed_kmh" per fix.
            try (Socket client = server.accept()) {
                Writer writer = new OutputStreamWriter(client.getOutputStream(), "UTF-8");
                // 72 km/h becomes 20 m/s, and a heading of 45 becomes a bearing of -45.
                writer.write("11640000,3990000,45,72\n");
                writer.flush();
                TestSdk.idleUntil(() -> !simFixes.isEmpty());
            }
        }

        MineLocation fix = simFixes.get(0);
        assertEquals(39.9, fix.getLatitude(), 1e-9);
        assertEquals(116.4, fix.getLongitude(), 1e-9);
        assertEquals(20f, fix.getSpeed(), 1e-5f);
        assertEquals(-45f, fix.getBearing(), 0f);
    }
}
