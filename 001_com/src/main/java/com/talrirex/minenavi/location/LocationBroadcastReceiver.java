/*
 * Turns simulated location broadcasts into MineLocation objects for the registered listeners.
 * onReceive keeps the broadcast alive with goAsync and does the parsing on AsyncHandler. The
 * intent must carry string extras "location" (two comma-separated integers), "heading" and
 * "speed". A missing or unparsable value ends the broadcast without notifying anyone. setOptions
 * has to be called before a broadcast arrives, because its coordType is read on every receive.
 */
package com.talrirex.minenavi.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import com.talrirex.minenavi.mapdal.CoordType;
import com.talrirex.minenavi.util.MineNaviUtil;

import java.util.ArrayList;
import java.util.List;

class LocationBroadcastReceiver extends BroadcastReceiver {
    private List<MineLocationListener> mListeners;
    MineLocationOptions options;

    LocationBroadcastReceiver() {
        mListeners = new ArrayList<>();
    }

    public void setOptions(MineLocationOptions options) {
        this.options = options;
    }
    public MineLocationOptions getOptions() { return options; }

    /**
     * Uses ArrayList.add, so registering the same listener twice delivers each location twice;
     * removeListener drops only one occurrence.
     */
    public void setListener(MineLocationListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MineLocationListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Every exit from the posted Runnable calls result.finish(), including the three early
        // returns, so the pending broadcast is always released.
        final PendingResult result = goAsync();

        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                MineLocation mineLocation = new MineLocation();

                long currentTime = System.currentTimeMillis();
                mineLocation.time = currentTime;

                String sLocation = intent.getStringExtra("location");
                String heading = intent.getStringExtra("heading");
                String speed = intent.getStringExtra("speed");
                if (sLocation == null || heading == null || speed == null) {
                    result.finish();
                    return;
                }
                // Tokens after the second are ignored, e.g. "1,2,3" uses 1 and 2.
                String[] latLon = sLocation.split(",");
                if (latLon.length < 2) {
                    result.finish();
                    return;
                }
                Point point = new Point();
                int headingValue;
                float speedValue;
                try {
                    // The first token becomes point.x, which is later stored as longitude; the
                    // second becomes point.y, stored as latitude.
                    point.x = Integer.parseInt(latLon[0]);
                    point.y = Integer.parseInt(latLon[1]);
                    headingValue = Integer.parseInt(heading);
                    speedValue = Float.parseFloat(speed);
                } catch (NumberFormatException e) {
                    result.finish();
                    return;
                }

                // Only WGS84 requests run decryptPoint; any other coordinate type uses the
                // received integers unchanged.
                if(options.coordType == CoordType.WGS84) {        // 坐标类型为WGS84
                    // 将加密坐标解密为WGS84坐标
                    Point point_84 = MineNaviUtil.decryptPoint(point);
                    mineLocation.latitude = point_84.y / 100000.0;          // 纬度
                    mineLocation.longitude = point_84.x / 100000.0;          // 经度
                }
                else {
                    // Each integer is divided by 100000.0, e.g. y = 3990872 gives latitude
                    // 39.90872. Speed is handled the same way by the next steps: 36 km/h becomes
                    // 10 m/s.
                    mineLocation.latitude = point.y / 100000.0;          // 纬度
                    mineLocation.longitude = point.x / 100000.0;         // 经度
                }

                // 方向角取反后作为定位结果的方向角
                mineLocation.bearing = -headingValue;

                //speed单位是km/h，接口提供的单位是m/s，需转换单位
                mineLocation.speed = (float) (speedValue / 3.6);

                mineLocation.provider = "simTool";
                mineLocation.hasAccuracy = true;
                mineLocation.hasSpeed = true;
                mineLocation.hasBearing = true;
                mineLocation.hasAltitude = false;
                // Tagging the result with the requested coordType tells listeners which system the
                // latitude and longitude are in.
                mineLocation.coordType = options.coordType;

                // Listeners run on the AsyncHandler thread, in registration order, and all of them
                // complete before finish releases the broadcast.
                for (MineLocationListener listener: mListeners){
                    listener.onSimLocationChanged(mineLocation);
                }
                result.finish();
            }
        });
    }
}
