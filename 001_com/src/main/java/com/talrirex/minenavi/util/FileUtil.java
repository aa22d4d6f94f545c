package com.talrirex.minenavi.util;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtil {

    /**
     * Returns the default data and cache directory of the SDK: the app's external files
     * directory, or its internal files directory when no external storage is mounted.
     *
     * @param context any context of the app
     * @return the absolute path, without a trailing separator
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is the fallback.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
