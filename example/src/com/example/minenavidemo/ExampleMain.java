/*
 * Starts the local map service server and points ExampleActivity at it. It then builds the
 * activity under Robolectric and pumps the main looper until both search callbacks have reported
 * or 20 seconds have passed. After that it prints the start state, the POIs, the address and the
 * roads. The server is stopped in finally, even if setup or printing throws.
 */
package com.example.minenavidemo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.PoiItem;
import com.talrirex.minenavi.poiquery.RegeocodeRoad;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example under Robolectric (Android's host here), against the local replacement of the
 * online services and the engine stand-in, and prints what came back. Run it with the command in
 * the README; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleMain {

    @Test
    public void run() throws Exception {
        MapServiceServer server = MapServiceServer.start();
        try {
            // The URL must be set before the activity is built, because onCreate reads it.
            ExampleActivity.serviceUrl = server.baseUrl() + "service/lbs/";
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // The deadline is 20_000_000_000 ns, which is 20 s. nanoTime does not move with
            // wall-clock changes.
            long end = System.nanoTime() + 20_000_000_000L;
            while ((activity.poiCode < 0 || activity.addressCode < 0) && System.nanoTime() < end) {
                // Robolectric runs callbacks posted to the main looper only when it is idled, so
                // without this call both codes would stay at -1 until the deadline. The sleep
                // gives background work time to finish.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            System.out.println("SDK started: " + activity.started + " (SDK " + SDKInitializer.getVersionName() + ")");
            int found = 0;
            if (activity.poiResult != null && activity.poiResult.getPois() != null) {
                for (PoiItem poi : activity.poiResult.getPois()) {
                    System.out.println("POI: " + poi.title + " | " + poi.snippet + " | " + poi.location);
                    found++;
                }
            }
            String address = "(none)";
            if (activity.address != null) {
                address = activity.address.getFormatAddress() + " [" + activity.address.getDistrict() + "]";
                if (activity.address.getRoads() != null) {
                    for (RegeocodeRoad road : activity.address.getRoads()) {
                        // Distance is rounded to whole numbers for printing.
                        System.out.println("Road: " + road.name + " " + Math.round(road.distance) + " m " + road.direction);
                    }
                }
            }
            System.out.println("Example result: " + found + " POIs found (code " + activity.poiCode
                    + "); address: " + address + " (code " + activity.addressCode + ")");
            // Releases the SDK that onCreate started, while the server is still running.
            SDKInitializer.clean();
        } finally {
            server.stop();
        }
    }
}
