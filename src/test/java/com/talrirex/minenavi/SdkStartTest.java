/*
 * Checks how SDKInitializer.initialize starts the SDK. With privacy consent it calls onInitSuccess
 * before initialize returns and starts NativeEnv and NaviSession. Without consent it calls neither
 * listener method and leaves NativeEnv stopped. A NativeEnv.init call made off the main thread
 * throws a fixed message. tearDown cleans the SDK and withdraws consent after each test, because
 * SDK state is static and would otherwise carry over into the next test.
 */
package com.talrirex.minenavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NativeEnvParams;
import com.talrirex.minenavi.navi.NaviSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * Listener calls in the order they arrive.
     */
    private final List<String> calls = new ArrayList<>();

    private final SDKInitializer.InitListener listener = new SDKInitializer.InitListener() {
        @Override
        public void onInitSuccess() {
            calls.add("success");
        }

        @Override
        public void onInitFailed(String msg) {
            calls.add("failed " + msg);
        }
    };

    @After
    public void tearDown() {
        SDKInitializer.clean();
        SDKInitializer.setAgreePrivacy(false);
    }

    @Test
    public void startWithConsentReachesOnInitSuccess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitializer.setAgreePrivacy(true);
        SDKInitializer.initialize(activity, listener);

        // This is checked right after initialize, with no looper idling, so the success callback
        // runs synchronously.
        assertEquals(List.of("success"), calls);
        assertTrue(NativeEnv.isInited());
        assertTrue(NaviSession.getInstance().isInited());
        // The app path ends with a slash, so file names can be appended to it directly.
        assertTrue(SDKInitializer.getAppPath().endsWith("/"));
    }

    @Test
    public void startWithoutConsentCallsNoListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitializer.initialize(activity, listener);

        assertTrue(calls.isEmpty());
        assertFalse(NativeEnv.isInited());
    }

    @Test
    public void engineStartOffTheMainThreadIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeEnvParams params = new NativeEnvParams(activity, activity.getCacheDir().getPath());
        // The one-element array lets the lambda store what it caught. join makes that value
        // visible to the test thread afterwards.
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                NativeEnv.init(activity, params);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();

        assertEquals("NativeEnv.init() must be invoked in main thread", thrown[0].getMessage());
        // The refused call leaves the engine not started.
        assertFalse(NativeEnv.isInited());
    }
}
