/*
 * Replays recorded location lines from the reader that MockLocationProvider shares, pushing each
 * parsed fix into its test provider and pausing between fixes by the gap between recorded
 * timestamps divided by the play speed. All state is static on MockLocationProvider: the reader,
 * the LocationManager, the owning thread reference, the lock object and the speed. Playback runs
 * until the reader is exhausted or mThread stops pointing at this thread.
 */
package com.talrirex.minenavi.location;

import android.location.Location;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.IOException;

class MockLocationPlayer implements Runnable {

    @Override
    public void run() {
        try {
            String s1 = MockLocationProvider.mFileReader.readLine();

            String[] pre_content = null;
            if (s1 != null) {
                pre_content = s1.split(",");
            }

            // Reassigning or clearing MockLocationProvider.mThread is what ends playback; the
            // check only runs between fixes, so a pending wait finishes first unless synObject is
            // notified.
            while (MockLocationProvider.mThread == Thread.currentThread() && (s1 != null)) {
                Location l = MockLocationProvider.getLocation(pre_content);
                if (l != null) {
                    MockLocationProvider.mLocationManager.setTestProviderLocation(MockLocationProvider.PROVIDER, l);
                    if (MineNaviConfig.DEBUG) {
                        Logger.i(1, "[MockLocationProvider]", l.toString());
                    }
                }

                // skip duplicated lines
                String s2 = MockLocationProvider.mFileReader.readLine();
                while (TextUtils.equals(s2, s1)) s2 = MockLocationProvider.mFileReader.readLine();
                // End of input ends playback even if duplicates were just skipped.
                if (s2 == null) break;
                String[] cur_content = s2.split(",");
                // Only a well-formed 11-field line sets a pause; otherwise the next fix is pushed
                // immediately.
                if (cur_content != null && cur_content.length == 11) {
                    long prevTime = Long.parseLong(pre_content[0]);
                    long currentTime = Long.parseLong(cur_content[0]);
                    // Recorded times 1000 and 3000 at speed 2 give a 1000 ms wait; equal or
                    // decreasing times give no wait.
                    long sleep = (currentTime - prevTime) / MockLocationProvider.mPlaySpeed;

                    if (sleep > 0) {
                        synchronized (MockLocationProvider.synObject) {
                            try {
                                // Waiting on synObject rather than sleeping lets another thread
                                // that notifies synObject cut the pause short.
                                MockLocationProvider.synObject.wait(sleep);
                            } catch (InterruptedException e) {
                                if (MineNaviConfig.DEBUG) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                s1 = s2;
                // The current line becomes the reference point for the next delay.
                pre_content = cur_content;
            } // end while
            if (MineNaviConfig.DEBUG) {
                Logger.d("[MockLocationProvider]", "[start] -> mock location thead stopped");
            }
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }
}
