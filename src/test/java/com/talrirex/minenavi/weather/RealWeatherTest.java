/*
 * Runs RealWeather against a local MapServiceServer. setUp points SDKInitializer's real-weather
 * URL at the server's roadweather/realweather path and registers a listener, and tearDown undoes
 * both in reverse order, putting back the saved URL. request() clears both result fields, asks for
 * the weather at a position, and idles until the listener has set one of them. Success fills
 * weatherCode and failure fills failure.
 */
package com.talrirex.minenavi.weather;

import static org.junit.Assert.assertEquals;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.stubserver.MapServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RealWeatherTest {

    private MapServiceServer server;
    private String oldUrl;
    /**
     * Both fields are null until the listener answers. request() resets them so that a result from
     * an earlier call is never read as the answer to a new one.
     */
    private Integer weatherCode;
    private Integer failure;

    private final RealWeatherListener listener = new RealWeatherListener() {
        @Override
        public void onGetWeatherSuccess(RealWeatherInfo info) {
            weatherCode = info.getWeatherCode();
        }

        @Override
        public void onGetWeatherFailure(int errorCode) {
            failure = errorCode;
        }
    };

    @Before
    public void setUp() {
        TestSdk.start();
        server = MapServiceServer.start();
        oldUrl = SDKInitializer.getRealWeatherUrl();
        SDKInitializer.setRealWeatherUrl(server.baseUrl() + "roadweather/realweather");
        RealWeather.getInstance().addRealWeatherListener(listener);
    }

    @After
    public void tearDown() {
        RealWeather.getInstance().removeRealWeatherListener(listener);
        SDKInitializer.setRealWeatherUrl(oldUrl);
        server.stop();
        TestSdk.stop();
    }

    private void request(LatLng pos) {
        weatherCode = null;
        failure = null;
        RealWeather.getInstance().requestRealWeatherByPos(pos);
        TestSdk.idleUntil(() -> weatherCode != null || failure != null);
    }

    @Test
    public void weatherAtAPointIsThatOfTheNearestPlace() {
        request(new LatLng(39.915, 116.370)); // in Xicheng

        // The asserted code comes from the server's data file, taken from the weather place
        // nearest to the point.
        assertEquals(1, (int) weatherCode);
    }

    @Test
    public void failuresReportTheServiceCodeOrZero() {
        // Longitude 200 is past 180, so the server's weather handler answers with code 1001, and
        // that code is passed on as the failure code.
        request(new LatLng(95, 200)); // rejected by the service
        assertEquals(1001, (int) failure);

        // No server route ends with roadweather/none, so the server replies 404 with an empty
        // body; the listener then gets failure code 0.
        SDKInitializer.setRealWeatherUrl(server.baseUrl() + "roadweather/none"); // no answer
        request(new LatLng(39.915, 116.370));
        assertEquals(0, (int) failure);
    }
}
