/*
 * Tests the OrientationSensor singleton with Robolectric's shadow SensorManager. setUp registers a
 * fake orientation sensor, initializes the singleton, adds a listener that records each heading
 * and enables the sensor. Readings are then sent as sensor events. tearDown disables the sensor,
 * removes the listener and clears the private isAngleValid flag by reflection.
 */
package com.talrirex.minenavi.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

    /**
     * A singleton shared with other tests, hence the reset in tearDown.
     */
    private final OrientationSensor orientation = OrientationSensor.getInstance();
    private final List<Float> headings = new ArrayList<>();
    private final MySensorListener listener = headings::add;
    private ShadowSensorManager sensors;
    private Sensor sensor;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Plays the device: it has an orientation sensor.
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before init so that the device has an orientation sensor when init
        // runs.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        sensors.addSensor(sensor);
        orientation.init(app);
        orientation.addListener(listener);
        orientation.sensorEnable(true);
    }

    @After
    public void tearDown() throws Exception {
        orientation.sensorEnable(false);
        orientation.removeListener(listener);
        // The singleton keeps the last reading, which NaviSession would put on later fixes.
        Field valid = OrientationSensor.class.getDeclaredField("isAngleValid");
        valid.setAccessible(true);
        valid.setBoolean(orientation, false);
    }

    /** Plays the sensor: an azimuth reading at the given time in ms (far from other tests' times). */
    private void reading(float azimuth, long timeMs) {
        // The azimuth goes in values[0], and the timestamp is in nanoseconds, so it is ms times
        // 1_000_000.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[] {azimuth, 0f, 0f})
                .setTimestamp(timeMs * 1_000_000L).build());
    }

    @Test
    public void headingReachesListenerAndCurrentAngle() {
        reading(123f, 1_000_000);

        assertEquals(List.of(123f), headings);
        // One reading is enough to mark the angle valid and make it the current angle.
        assertTrue(orientation.isAngleValid());
        assertEquals(123f, orientation.getCurAngle(), 0f);
    }

    @Test
    public void smallOrHastyChangesAreIgnored() {
        reading(200f, 2_000_000);
        reading(250f, 2_000_050); // 50 ms after the last accepted reading
        reading(204f, 2_001_000); // turned under 5 degrees
        reading(260f, 2_001_200);

        // 200 is accepted first. 250 is only 50 ms later and 204 is only 4 degrees off, so both
        // are dropped. 260 comes 1.2 s later and 60 degrees away, so it is accepted.
        assertEquals(List.of(200f, 260f), headings);
        assertEquals(260f, orientation.getCurAngle(), 0f);
    }
}
