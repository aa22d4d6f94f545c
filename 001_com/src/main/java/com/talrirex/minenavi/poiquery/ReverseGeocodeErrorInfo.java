package com.talrirex.minenavi.poiquery;

/**
 * Error sent by the native offline reverse geocoder when a search fails. GeocodeSearch maps
 * errorCode 2, 3, 4 and 5 to the listener codes 2, 1, 11 and 20.
 */
class ReverseGeocodeErrorInfo {
    /**
     * Codes outside 2 to 5 fall outside the mapping named above.
     */
    protected int errorCode;
}
