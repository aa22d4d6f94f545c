/*
 * Holds a data version as vendor, year, month and build, and relies on native code to parse it
 * from text and to format it as plain or encrypted text.
 */
package com.talrirex.minenavi.mapdal;

public class NaviDataVersion {

    public String vendorName;
    public int year;
    public int month;
    public int build;

    private static native void nativeDataVersionFromString(NaviDataVersion ver, String ver_str);

    private static native String nativeDataVersionToString(String vendor, int year, int month, int build);

    private static native String nativeDataVersionToEncryptedString(String vendor, int year, int month, int build);

    public NaviDataVersion(String vendorName, int year, int month, int build) {
        this.vendorName = vendorName;
        this.year = year;
        this.month = month;
        this.build = build;
    }

    /**
     * Hands this object and the text to native code. The fields stay at Java defaults (null and 0)
     * unless that call writes them.
     */
    public NaviDataVersion(String versionString) {
        nativeDataVersionFromString(this, versionString);
    }

    @Override
    public String toString() {
        return nativeDataVersionToString(vendorName, year, month, build);
    }

    public String toEncryptedString() {
        return nativeDataVersionToEncryptedString(vendorName, year, month, build);
    }
}
