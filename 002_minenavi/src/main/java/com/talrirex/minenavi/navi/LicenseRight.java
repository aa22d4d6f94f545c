/*
 * Holds one license right: type, data vendor, year and month, as returned by
 * License.getCameraRight; its constructor is private, so no other Java class can create one.
 */
package com.talrirex.minenavi.navi;

class LicenseRight {
    public int type;
    public String dataVendor;
    public int year;
    public int month;

    private LicenseRight(int type, String dataVendor, int year, int month) {
        this.type = type;
        this.dataVendor = dataVendor;
        this.year = year;
        this.month = month;
    }

    @Override
    public String toString() {
        return "{type: " + type + "; dataVendor:" + dataVendor + "; year/month:" + year + "/" + month + "}";
    }
}
