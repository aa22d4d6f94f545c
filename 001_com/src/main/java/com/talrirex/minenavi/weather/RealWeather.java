/*
 * Acts as a process-wide entry point for live weather: it starts a request for a position and fans
 * the outcome out to every registered listener. requestRealWeatherByPos builds a RealWeatherQuery
 * and runs a new RealWeatherAsyncTask. The task's single inner listener forwards success or
 * failure to all entries in mListeners.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.mapdal.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 实况天气功能类
 */
public class RealWeather {

    private static final String TAG = "[RealWeather]";

    private List<RealWeatherListener> mListeners = new ArrayList<>();

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation creates exactly one instance.
     */
    private static class Singleton {
        public static final RealWeather instance = new RealWeather();
    }

    public static RealWeather getInstance() {
        return RealWeather.Singleton.instance;
    }
    
    public void addRealWeatherListener(RealWeatherListener l) {
        this.mListeners.add(l);
    }

    public void removeRealWeatherListener(RealWeatherListener l) {
        this.mListeners.remove(l);
    }

    /**
     * 根据自车位置获取实况天气
     */
    public void requestRealWeatherByPos(LatLng pos) {
        RealWeatherQuery query = new RealWeatherQuery();
        // inGb is 1 when the SDK coordinate type is WGS84 and 2 for any other type.
        query.setInGb(SDKInitializer.getCoordType() == CoordType.WGS84 ? 1 : 2);
        query.setLatLng(pos);
        RealWeatherAsyncTask task = new RealWeatherAsyncTask();
        task.setRealWeatherListener(new RealWeatherListener() {
            @Override
            public void onGetWeatherSuccess(RealWeatherInfo result) {
                // Iterating a copy lets a listener add or remove itself during the callback
                // without a ConcurrentModificationException.
                for (RealWeatherListener l : new ArrayList<>(mListeners)) {
                    l.onGetWeatherSuccess(result);
                }
            }

            @Override
            public void onGetWeatherFailure(int errorCode) {
                for (RealWeatherListener l : new ArrayList<>(mListeners)) {
                    l.onGetWeatherFailure(errorCode);
                }
            }
        });
        // Each call needs a new task because an AsyncTask can execute only once.
        task.execute(query);
    }
}
