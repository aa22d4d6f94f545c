/*
 * Java view of a native probe result pointer: setHandle stores it, and getHadTrips asks native
 * code for the trips, returning null while the handle is 0.
 */
package com.talrirex.minenavi.map;

class HadProbeResult {

    private long mHandle = 0;

    private static native HadTrip[] nativeGetHadTrips(long mHandle);

    public HadProbeResult() {

    }

    /**
     * Set handle
     *
     * @param handle long
     */
    public void setHandle(long handle) {
        mHandle = handle;
    }


    public HadTrip[] getHadTrips() {
        if (mHandle != 0) {
            return nativeGetHadTrips(mHandle);
        }
        return null;
    }


}
