/*
 * Records raw locations to a CSV file in the engine's root directory, one row per write call. open
 * creates track_ plus the current milliseconds with the .orig suffix and writes the header. write
 * appends a row in the header's column order and flushes it, and close closes the stream and
 * clears both fields so the next open starts a new file. State is static, so only one track file
 * is open at a time.
 */
package com.talrirex.minenavi.location;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class GpsRecorder {

    private static final String TAG = "[GpsRecorder]";
    /**
     * Header for the eleven columns; write must keep the same order.
     */
    private static final String FORMAT = "time,longitude,latitude,hasAltitude,altitude," +
            "hasSpeed,speed,hasBearing,bearing,hasAccuracy,accuracy" + "\n";
    private static final String SUFFIX = ".orig";
    private static File mFile = null;
    private static FileOutputStream mOutputStream = null;

    public static void open() {
        // A second open while a file is prepared does nothing, so an active track is never
        // truncated.
        if (mFile == null) {
            mFile = new File(NativeEnv.getRootDirectory() + "/track_" + System.currentTimeMillis()
                    + SUFFIX);

            try {
                // If the stream cannot be created, mFile stays set while mOutputStream stays null,
                // and write then only logs.
                mOutputStream = new FileOutputStream(mFile);
                mOutputStream.write(FORMAT.getBytes());
            } catch (IOException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void write(MineLocation location) {
        if (location == null) {
            return;
        }

        if (mFile != null) {
            if (mOutputStream != null) {
                StringBuffer buf = new StringBuffer();

                // Booleans appear as true or false and numbers in Java's default text form, for
                // example 116.397128.
                buf.append(location.getTime()).append(",")
                        .append(location.getLongitude()).append(",")
                        .append(location.getLatitude()).append(",")
                        .append(location.hasAltitude()).append(",")
                        .append(location.getAltitude()).append(",")
                        .append(location.hasSpeed()).append(",")
                        .append(location.getSpeed()).append(",")
                        .append(location.hasBearing()).append(",")
                        .append(location.getBearing()).append(",")
                        .append(location.hasAccuracy()).append(",")
                        .append(location.getAccuracy())
                        .append("\n");

                try {
                    mOutputStream.write(buf.toString().getBytes());
                    // Flushing each row keeps the file current even if close is never reached.
                    mOutputStream.flush();
                } catch (IOException e) {
                    if (MineNaviConfig.DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.e(1, TAG, "FileOutputStream is NULL!");
                }
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "[write] -> Make sure the file has been prepared!");
            }
        }
    }

    public static void close() {
        // Clearing both fields lets a later open create a new timestamped file.
        if (mFile != null && mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                if (MineNaviConfig.DEBUG) {
                    e.printStackTrace();
                }

            }

            mFile = null;
            mOutputStream = null;
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(1, TAG, "[close] -> Make sure the file has been prepared!");
            }
        }
    }
}
