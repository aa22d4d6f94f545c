/*
 * Tracks battery level and charger state through one shared instance created lazily by the holder
 * class. init registers a receiver for battery-changed broadcasts that writes the percentage and
 * plug flag into static fields, and cleanup unregisters it. init must run before cleanup, and a
 * repeated init is ignored while the flag is set.
 */
package com.talrirex.minenavi.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

final class BatteryStatusWatcher {
    private static final String TAG = "[BatteryStatusWatcher]";

    private BatteryStatusWatcher() {

    }

    private static class SingletonHolder {
        public final static BatteryStatusWatcher instance = new BatteryStatusWatcher();
    }

    /**
     * Written only by the receiver; they hold 0 and false until the first broadcast arrives.
     */
    private static int mCurrentPercentage = 0;
    private static boolean mIsChargerConnected = false;   //正在充电

    private BroadcastReceiver mBroadcastReceiver;
    private Context mContext = null;
    private volatile boolean mInited = false;

    protected void init(Context context) {
        if(!mInited ) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {

                        // Update battery info
                        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Integer percentage, truncated: level 45 with scale 50 gives 90. A
                        // missing scale defaults to 100, so the level is taken as a percentage.
                        mCurrentPercentage = level * 100  / scale;

                        final int tmp = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                        // Any non-zero plug type, such as AC, USB or wireless, counts as
                        // connected.
                        if (tmp == 0) {
                            mIsChargerConnected = false;
                        } else {
                            mIsChargerConnected = true;
                        }
                    }
                }
            };

            mContext = context;
            // The battery-changed broadcast is sticky, so the receiver usually gets the current
            // state right after registering.
            mContext.registerReceiver(mBroadcastReceiver, filter);
            mInited = true;
        }
    }

    protected void cleanup() {
        if (mInited) {
            // The flag is cleared before unregistering, so a later init builds and registers a
            // fresh receiver.
            mInited = false;
            mContext.unregisterReceiver(mBroadcastReceiver);
        } else {
            if(MineNaviConfig.DEBUG) {Logger.d(TAG, "[cleanup] -> Uninitialized!");}
        }
    }


    public static BatteryStatusWatcher getInstance() {
        return SingletonHolder.instance;
    }
}
