package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.location.GpsTracker;
import com.talrirex.minenavi.location.MineLocation;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Replays a GPS log through the SDK's location path ({@link GpsTracker#putLocation}), as if the
 * fixes came from the device's GPS. The log has the format that GpsRecorder writes: one fix per
 * line, "time,longitude,latitude,hasAltitude,altitude,hasSpeed,speed,hasBearing,bearing,
 * hasAccuracy,accuracy", with the time in milliseconds and WGS84 degrees. Lines that do not
 * parse, such as the header, are skipped. The fixes keep their recorded pace, divided by the
 * speed, and are stamped with the time they are replayed.
 */
class GpsDebugger {

    private static final String TAG = "[GpsDebugger]";

    private static final int FIELD_COUNT = 11;

    private final Object mLock = new Object();

    /**
     * The replay thread; a thread ends when it is no longer this one.
     */
    private volatile Thread mThread;
    private volatile boolean mPaused;
    /**
     * Read once per fix, so a new speed applies from the next gap on.
     */
    private volatile int mSpeed = 1;

    /**
     * Starts replaying the log file, after stopping any replay before.
     *
     * @return false if the file cannot be opened
     */
    boolean load(String filename) {
        // The earlier replay thread sees that mThread has changed at its next check and ends,
        // closing its own reader.
        stop();

        final BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(filename));
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[load] -> cannot open " + filename);
            }
            return false;
        }

        // A new replay always starts unpaused, even if the last one was paused.
        mPaused = false;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                play(reader);
            }
        }, "GpsDebugger");
        // Set before start, so the new thread's first mThread == self check already passes.
        mThread = thread;
        thread.start();
        return true;
    }

    /**
     * Pauses the replay, or resumes it when it is paused.
     */
    void pause() {
        synchronized (mLock) {
            mPaused = !mPaused;
            // Waking the thread also ends a running gap wait early, so on resume the pending fix
            // is sent at once without the rest of its gap.
            mLock.notifyAll();
        }
    }

    /**
     * Ends the replay. It can be started again with load.
     */
    void stop() {
        synchronized (mLock) {
            // Does not wait for the thread; the thread ends at its next check of mThread.
            mThread = null;
            mLock.notifyAll();
        }
    }

    /**
     * Sets the replay speed as a multiple of the recorded pace, 1 by default. Values below 1 are
     * ignored.
     */
    void setSpeed(int speed) {
        if (speed >= 1) {
            mSpeed = speed;
        }
    }

    private void play(BufferedReader reader) {
        Thread self = Thread.currentThread();
        try {
            long lastTime = -1;
            String line;
            while (mThread == self && (line = reader.readLine()) != null) {
                // split drops trailing empty strings, so a line whose last fields are empty has
                // fewer than 11 fields and is skipped.
                String[] fields = line.split(",");
                if (fields.length != FIELD_COUNT) {
                    continue;
                }
                long time;
                MineLocation location;
                try {
                    // A bad number anywhere in the line skips the whole line, header included.
                    time = Long.parseLong(fields[0]);
                    location = toLocation(fields);
                } catch (NumberFormatException e) {
                    continue;
                }

                // Example: times 1000 and 3000 at speed 2 give a 1000 ms wait, and the first fix
                // waits 0. A time going backwards gives a negative gap and no wait.
                long gap = lastTime >= 0 ? (time - lastTime) / mSpeed : 0;
                synchronized (mLock) {
                    // stop() and pause() cut the wait short.
                    if (gap > 0 && mThread == self) {
                        mLock.wait(gap);
                    }
                    while (mPaused && mThread == self) {
                        mLock.wait();
                    }
                }
                // The recorded time is kept, so a pause does not shift later gaps.
                lastTime = time;

                if (mThread == self) {
                    // Stamped with the replay time, so fixes look current to consumers.
                    location.setTime(System.currentTimeMillis());
                    GpsTracker.getInstance().putLocation(location);
                }
            }
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[play] -> " + e.getMessage());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static MineLocation toLocation(String[] fields) {
        MineLocation location = new MineLocation();
        location.setProvider(MineLocation.PROVIDER_GPS);
        location.setCoordType(CoordType.WGS84);
        location.setLongitude(Double.parseDouble(fields[1]));
        location.setLatitude(Double.parseDouble(fields[2]));
        location.setAltitude(Double.parseDouble(fields[4]));
        location.setSpeed(Float.parseFloat(fields[6]));
        location.setBearing(Float.parseFloat(fields[8]));
        location.setAccuracy(Float.parseFloat(fields[10]));
        // The setters above mark non-zero values as present; the recorded flags win.
        location.setHasAltitude(Boolean.parseBoolean(fields[3]));
        location.setHasSpeed(Boolean.parseBoolean(fields[5]));
        location.setHasBearing(Boolean.parseBoolean(fields[7]));
        location.setHasAccuracy(Boolean.parseBoolean(fields[9]));
        return location;
    }
}
