package com.talrirex.minenavi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/**
 * Starts the SDK as an app does (consent, then initialize from an Activity) and tears it down,
 * since the SDK's static state outlives a Robolectric test.
 */
public final class TestSdk {

    private TestSdk() {
    }

    /**
     * Builds a fresh Activity on every call. Consent is set before initialize, in the order the
     * class comment gives.
     */
    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKInitializer.setAgreePrivacy(true);
        SDKInitializer.initialize(activity, new SDKInitializer.InitListener() {
            @Override
            public void onInitSuccess() {
            }

            @Override
            public void onInitFailed(String msg) {
                // A failed start fails the test at this point, so later assertions never run on a
                // half-started SDK.
                throw new AssertionError(msg);
            }
        });
        return activity;
    }

    public static void stop() {
        // Reverses start: the SDK's static state is cleared first, then consent is withdrawn, so
        // the next test starts from nothing.
        SDKInitializer.clean();
        SDKInitializer.setAgreePrivacy(false);
    }

    /** Runs the main looper until the condition holds (background work such as an AsyncTask posts back to it). */
    public static void idleUntil(BooleanSupplier condition) {
        // The deadline is 10 s (10_000_000_000 ns). nanoTime is used because it does not jump with
        // the wall clock.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The pause lets background threads post their results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
