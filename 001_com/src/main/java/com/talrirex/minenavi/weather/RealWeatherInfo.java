package com.talrirex.minenavi.weather;

/**
 * Current weather at one position, as returned by the real-weather service.
 */
public class RealWeatherInfo {

    /** Weather code of the service (weatherCode) */
    private int weatherCode;

    public int getWeatherCode() {
        return weatherCode;
    }

    /**
     * Stored as given with no range check. What each code means is up to the service.
     */
    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
