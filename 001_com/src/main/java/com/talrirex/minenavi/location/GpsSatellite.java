package com.talrirex.minenavi.location;

/**
 * One satellite of a GNSS status report. The SDK's own counterpart of
 * android.location.GpsSatellite, whose constructor is not public, filled from GnssStatus.
 */
public class GpsSatellite {

    /**
     * All fields are final: each instance is a fixed snapshot of one satellite in one report, and
     * a new report means new objects.
     */
    private final boolean mHasEphemeris;
    private final boolean mHasAlmanac;
    private final boolean mUsedInFix;
    private final int mPrn;
    private final float mSnr;
    private final float mElevation;
    private final float mAzimuth;

    /**
     * @param hasEphemeris whether the ephemeris of the satellite is known
     * @param hasAlmanac   whether the almanac of the satellite is known
     * @param usedInFix    whether the satellite was used in the latest fix
     * @param prn          the satellite's id (svid)
     * @param snr          signal to noise ratio (C/N0 in dB-Hz)
     * @param elevation    elevation in degrees
     * @param azimuth      azimuth in degrees
     */
    public GpsSatellite(boolean hasEphemeris, boolean hasAlmanac, boolean usedInFix, int prn,
                        float snr, float elevation, float azimuth) {
        mHasEphemeris = hasEphemeris;
        mHasAlmanac = hasAlmanac;
        mUsedInFix = usedInFix;
        // A GnssStatus svid is unique only within one constellation, so satellites of different
        // systems can share a prn.
        mPrn = prn;
        mSnr = snr;
        mElevation = elevation;
        mAzimuth = azimuth;
    }

    public int getPrn() {
        return mPrn;
    }

    public float getSnr() {
        return mSnr;
    }

    public float getElevation() {
        return mElevation;
    }

    public float getAzimuth() {
        return mAzimuth;
    }

    public boolean usedInFix() {
        return mUsedInFix;
    }
}
