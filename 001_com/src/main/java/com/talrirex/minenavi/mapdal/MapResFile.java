package com.talrirex.minenavi.mapdal;

/**
 * An asset stored uncompressed in the APK. NativeEnv fills it, and the engine reads the data
 * straight from the APK file at the given offset. The engine reads the fields by name.
 */
class MapResFile {
    /** Path of the asset, e.g. "navicore/xxx.png" */
    public String fileName;
    /** Offset of the data in the APK file, in bytes */
    public long offset;
    /** Length of the data, in bytes */
    public long length;
}
