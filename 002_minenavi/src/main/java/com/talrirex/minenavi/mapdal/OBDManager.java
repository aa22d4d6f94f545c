/*
 * Turns broadcast intents from a separate OBD service into listener callbacks and into native
 * speed updates. The broadcast receiver stores realtime values and a timestamp under a lock and
 * passes speed to native code in fixed point. Alarms are posted straight away while connected;
 * otherwise they are queued. A daemon heartbeat thread wakes every PUMP_INTERVAL and turns the
 * data's age into connected, disconnected or realtime-data events, then flushes queued alarms
 * through the handler. All state is static and shared by the singleton, so init must run before
 * open and the listener calls, and cleanup undoes init.
 */
package com.talrirex.minenavi.mapdal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

final class OBDManager {
    private static final String TAG = "[OBDManager]";

    /**
     * The OBD2 action string.
     */
    private static final String OBD2_ACTION = "com.talrirex.minenavi.obd.data.broadcast";

    /**
     * The current version of protocol between the application `minenavi` and the service `obd`.
     */
    private static final int PROTOCOL_VERSION = 1;

    /**
     * The factor to convert from float to fix-point.
     */
    private static final int FIXPT_FACTOR = 128;

    /**
     * The default interval(in milliseconds) to determine whether the data is updated(10 seconds).
     */
    private static final long EXPERIENCE_INTERVAL = 10000L;

    /**
     * Query interval(in milliseconds) of listener pumping.
     */
    private static final long PUMP_INTERVAL = 2000L;

    /**
     * Reason codes carried as the Integer payload of startServiceFailed and connectFailed events;
     * an intent whose reason is none (0) produces no event at all.
     */
    public static final class ErrorCode {
        public static final int none = 0;
        public static final int serviceIsNotEnabled = 1;
        public static final int obdAppIsRunning = 2;
        public static final int connectFailed = 3;
        public static final int dataCollectFailed = 4;
    }

    /**
     * Event codes passed as evt to Listener.onObdEvent. The heartbeat uses 0 (connecting) to mean
     * nothing to report, so no message with that code is ever sent. The payload is a RealtimeData
     * snapshot, an AlarmData, an Integer error code, a description String, or "" for connected and
     * disconnected.
     */
    public static final class Event {
        // Events
        private static final int connecting = 0;
        public static final int connected = 1;
        public static final int realtimeDataUpdated = 2;
        public static final int alarmDataUpdated = 3;
        public static final int disconnected = 4;

        /**
         * Unlike the other events, this is delivered synchronously from the receiver's onReceive
         * rather than posted through the handler.
         */
        public static final int protocolIncompatible = 5;

        public static final int startServiceFailed = 6;

        public static final int connectFailed = 7;
    }

    /**
     * Last realtime values from the OBD intent; speed is in km/h as received, and intent extras
     * that are absent leave a field at 0.
     */
    public static final class RealtimeData {
        public int speed;
        public int rpm;
        public float gasConsum;
        public float gasConsumInLPerHour;
        public float driveCost;

        public RealtimeData() {
        }

        /**
         * Field-by-field copy used by the heartbeat to take a snapshot under the lock, so a
         * message payload is not changed by later broadcasts.
         */
        public RealtimeData(RealtimeData src) {
            this.speed = src.speed;
            this.rpm = src.rpm;
            this.gasConsum = src.gasConsum;
            this.gasConsumInLPerHour = src.gasConsumInLPerHour;
            this.driveCost = src.driveCost;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("RealtimeData [speed=");
            builder.append(speed);
            builder.append(", rpm=");
            builder.append(rpm);
            builder.append(", gasConsum=");
            builder.append(gasConsum);
            builder.append(", gasConsumInLPerHour=");
            builder.append(gasConsumInLPerHour);
            builder.append(", driveCost=");
            builder.append(driveCost);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * Alarm kinds taken from the intent's type extra; unknown is also the default when the extra
     * is absent, and such intents are dropped.
     */
    public static final class AlarmType {
        public static final int unknown = -1;
        public static final int temperature = 0;
        public static final int voltage = 1;
        public static final int speed = 2;
        public static final int tired = 3;
        public static final int errCode = 4;
        public static final int instantGasConsume = 5;
    }

    /**
     * Tells which AlarmData getter can decode the payload; any other getter logs and returns 0,
     * 0.0f or "".
     */
    public static final class AlarmDataType {
        public static final int Integer = 0;
        public static final int Float = 1;
        public static final int String = 2;
    }

    /**
     * Immutable alarm record built only by the receiver; it keeps the intent's byte array
     * reference as given, which may be null.
     */
    public static final class AlarmData {
        private int mType;
        private int mDataType;
        private byte[] mData;

        private AlarmData(int type, int dataType, byte[] data) {
            this.mType = type;
            this.mDataType = dataType;
            this.mData = data;
        }

        public int getType() {
            return this.mType;
        }

        public int getDataType() {
            return this.mDataType;
        }

        /**
         * Guards the 4-byte decoders; a null or shorter array makes them return zero instead of
         * throwing.
         */
        private boolean hasFourBytes() {
            if (mData != null && mData.length >= 4) {
                return true;
            }
            if (MineNaviConfig.DEBUG) {
                Logger.w(1, TAG, "The Data is shorter than 4 bytes!");
            }
            return false;
        }

        public int getInt() {
            if (this.mDataType == AlarmDataType.Integer) {
                if (!hasFourBytes()) {
                    return 0;
                }
                // Assembles a little-endian int from the first four bytes; masking each shifted
                // byte stops sign extension, e.g. {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513.
                return mData[0] & 0xFF | ((mData[1] << 8) & 0xFF00)
                        | ((mData[2] << 16) & 0xFF0000)
                        | ((mData[3] << 24) & 0xFF000000);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(1, TAG, "The Data shouldn't be convert to integer!");
                }
            }
            return 0;
        }

        public float getFloat() {
            if (this.mDataType == AlarmDataType.Float) {
                if (!hasFourBytes()) {
                    return 0.0f;
                }
                // Same little-endian assembly, then the 32 bits are read as an IEEE 754 float, so
                // bytes {0, 0, 0x80, 0x3F} give 1.0f.
                int i = mData[0] & 0xFF | ((mData[1] << 8) & 0xFF00)
                        | ((mData[2] << 16) & 0xFF0000)
                        | ((mData[3] << 24) & 0xFF000000);
                return Float.intBitsToFloat(i);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(1, TAG, "The Data shouldn't be convert to float!");
                }
            }
            return 0.0f;
        }

        public String getString() {
            if (this.mDataType == AlarmDataType.String) {
                if (mData == null) {
                    return "";
                }
                // Decodes with the platform default charset, since no charset is passed.
                return new String(mData);
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(1, TAG, "The Data shouldn't be convert to string!");
                }
            }
            return "";
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("AlarmData [type=");
            sb.append(mType);
            sb.append(", data=");
            // Prints data through the matching getter; an unrecognised data type leaves the data
            // part empty.
            if (mDataType == AlarmDataType.Integer) {
                sb.append(getInt());
            } else if (mDataType == AlarmDataType.Float) {
                sb.append(getFloat());
            } else if (mDataType == AlarmDataType.String) {
                sb.append(getString());
            }
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * Callback target; userData is the object given at registration and is returned unchanged with
     * every event.
     */
    public static interface Listener {
        void onObdEvent(int evt, Object data, Object userData);
    }

    ///////////////////////////////////////////////////////////////////////////
    /* Internal Use Interface Definitions                                    */
    ///////////////////////////////////////////////////////////////////////////
    protected void init(Context context) {
        // Runs once until cleanup; a second call only logs. It does not register the receiver,
        // which is open's job.
        if (!mInited) {
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "Before Initializing ...");
            // Set Context
            mContext = context;
            if (mHandler == null) {
                // cleanup sets the handler to null, so a re-init after cleanup builds a new one;
                // the Handler binds to the Looper of the calling thread.
                mHandler = new OBDManagerHandler(this);
            }
            // Initialize OBD2BroadcastReceiver
            mOBD2BroadcastReceiver = new OBD2BroadcastReceiver();
            // Initialize IntentFilter
            mIntentFilter = new IntentFilter();
            // The four actions handled in OBD2BroadcastReceiver.onReceive; the unused OBD2_ACTION
            // constant is not among them.
            mIntentFilter.addAction("com.talrirex.minenavi.obd.alarmdata.updated");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.realtimedata.updated");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.startserver.failed");
            mIntentFilter.addAction("com.talrirex.minenavi.obd.connect.failed");

            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "Before native initializing ... ");
            }
            // Native state is set up before mInited becomes true, so no guarded method can reach
            // nativeCallback before nativeInit has run.
            nativeInit();
            mInited = true;

            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "After native initializing ... ");
            }
            if (MineNaviConfig.DEBUG)
                Logger.d(1, TAG, "After Initializing ...");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(1, TAG, "Has been initialized somewhere!");
        }

    }

    /**
     * Registers the receiver once; repeated calls while opened only log, and calls before init do
     * nothing.
     */
    private static void open() {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(1, TAG, "[open] -> Before registering the OBD2 broadcast receiver");
            }
            if (!mIsOpened) {
                // Resetting the flag means the first fresh data after opening is reported as
                // connected, not as realtimeDataUpdated.
                mIsConnected = false;
                mContext.registerReceiver(mOBD2BroadcastReceiver, mIntentFilter);
                mReceiverIsRegistered = true;
                mIsOpened = true;
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(TAG, "[open] -> Has been opened!");
                }
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[open] -> After registering the OBD2 broadcast receiver");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[open] -> Uninitialized!");
            }
        }
    }

    /**
     * Stops the heartbeat, waiting for it to finish, then unregisters the receiver if it is
     * registered; the join can block for up to one PUMP_INTERVAL sleep.
     */
    private static void close() {
        if (mInited) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[close] -> Before unregistering the OBD2 broadcast receiver");
            }
            if (mIsOpened) {
                mIsOpened = false;
                // The heartbeat loop checks this flag once per pass, so it exits after its current
                // sleep.
                mNeedStopped = true;

                if (mHeartbeatThread != null) {
                    try {
                        mHeartbeatThread.join();
                    } catch (InterruptedException e) {
                        if (MineNaviConfig.DEBUG) e.printStackTrace();
                    }
                    mHeartbeatThread = null;
                }
                if (mReceiverIsRegistered) {
                    mContext.unregisterReceiver(mOBD2BroadcastReceiver);
                }
                mReceiverIsRegistered = false;
            } else {
                if (MineNaviConfig.DEBUG) {
                    Logger.w(TAG, "[close] -> Has been closed!");
                }
            }
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[close] -> After registering the OBD2 broadcast receiver");
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[close] -> Uninitialized!");
            }
        }
    }

    /**
     * Full teardown in reverse order: close if opened, drop context and receiver, clear listeners,
     * stop the heartbeat, drop the handler, then release native state. mRealtimeData and the alarm
     * queue keep their contents for a later init.
     */
    protected void cleanup() {
        if (mInited) {
            if (mIsOpened) {
                close();
            }
            // Clear fields
            mInited = false;
            mContext = null;
            mOBD2BroadcastReceiver = null;
            mIntentFilter = null;
            // Cleared under the same lock that registerListener uses to start the thread, so no
            // new heartbeat starts while shutdown is under way.
            synchronized (mListenerList) {
                mListenerList.clear();
                mNeedStopped = true;
                if (mHeartbeatThread != null) {
                    try {
                        mHeartbeatThread.join();
                    } catch (InterruptedException e) {
                        if (MineNaviConfig.DEBUG) e.printStackTrace();
                    }
                    mHeartbeatThread = null;
                }
            }
            mHandler = null;

            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "Before native cleanup ... ");
            // Runs after mInited is false, so updateSpeed cannot reach native code while it is
            // being released.
            nativeCleanup();
            if (MineNaviConfig.DEBUG)
                Logger.d(TAG, "After native cleanup ... ");
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[cleanup] -> Uninitialized!");
        }
    }

    /**
     * Adds the listener with its userData. The first registration starts the heartbeat thread, and
     * later ones reuse it. The same listener registered twice is stored twice and gets each event
     * twice.
     */
    public void registerListener(Listener listener, Object userData) {
        if (mInited) {
            if (listener != null) {
                InternalListenerItem item = new InternalListenerItem(listener, userData);
                synchronized (mListenerList) {
                    mListenerList.add(item);
                    // Thread creation is checked inside the list lock, so two registering threads
                    // cannot both start a heartbeat.
                    if (mHeartbeatThread == null) {
                        mNeedStopped = false;

                        mHeartbeatThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each pass snapshots the data, derives one connection event,
                                // flushes queued alarms, then sleeps PUMP_INTERVAL.
                                while (!mNeedStopped) {
                                    long timestamp = System.currentTimeMillis();
                                    RealtimeData data = null;
                                    int evt = 0;

                                    // The receiver writes mRealtimeData under this lock, so the
                                    // copy never mixes fields from two broadcasts.
                                    synchronized (mRealtimeData) {
                                        data = new RealtimeData(mRealtimeData);
                                    }

                                    // State transitions per pass: data older than the lost delay
                                    // and connected gives disconnected; fresh and connected gives
                                    // realtimeDataUpdated; fresh and not connected gives
                                    // connected. Example: with a 10000 ms delay and the last
                                    // update 12000 ms ago while connected, the event is
                                    // disconnected. Stale and already disconnected leaves evt 0,
                                    // which also covers the start, when the timestamp is still 0.
                                    if ((timestamp - mLastDataUpdatedTimestamp) > mDataUpdateInterval) {
                                        if (mIsConnected) {
                                            mIsConnected = false;
                                            evt = Event.disconnected;
                                        }
                                    } else {
                                        if (mIsConnected) {
                                            evt = Event.realtimeDataUpdated;
                                        } else {
                                            mIsConnected = true;
                                            evt = Event.connected;
                                        }
                                    }

                                    Message msg = mHandler.obtainMessage();
                                    // Only realtimeDataUpdated carries the snapshot; connected and
                                    // disconnected carry an empty string as their payload.
                                    if (evt != 0) {
                                        msg.what = evt;
                                        if (evt == Event.realtimeDataUpdated) {
                                            msg.obj = data;
                                        } else {
                                            msg.obj = "";
                                        }
                                        msg.sendToTarget();
                                    } else {
                                        if (MineNaviConfig.DEBUG) {
                                            Logger.d(1, TAG, "Connecting ...");

                                            Logger.d(1, TAG, "Service `com.talrirex.minenavi.obd.CompactObdService`"
                                                    + " is startup: "
                                                    + NativeEnv.isServiceRunning("com.talrirex.minenavi.obd.CompactObdService"));
                                        }
                                    }

                                    // Alarms that arrived while disconnected are queued here and
                                    // posted in arrival order, after this pass's connection event
                                    // has been posted.
                                    synchronized (mAlarmDataList) {
                                        if (mAlarmDataList.size() > 0) {
                                            for (AlarmData alarmData : mAlarmDataList) {
                                                msg = mHandler.obtainMessage();
                                                msg.what = Event.alarmDataUpdated;
                                                msg.obj = alarmData;
                                                msg.sendToTarget();
                                            }
                                            mAlarmDataList.clear();
                                        }
                                    }

                                    // Sleep
                                    try {
                                        Thread.sleep(PUMP_INTERVAL);
                                    } catch (InterruptedException e) {
                                        if (MineNaviConfig.DEBUG)
                                            e.printStackTrace();
                                    }
                                }
                            }
                        });
                        mHeartbeatThread.setName("ObdHeartbeat");
                        // As a daemon, the heartbeat does not keep the process alive if no one
                        // unregisters or cleans up.
                        mHeartbeatThread.setDaemon(true);
                        mHeartbeatThread.start();
                    }
                }
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[registerListener] -> Listener is null!");
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[registerListener] -> Uninitialized!");
        }
    }

    /**
     * Removes only the first entry whose listener equals the argument. When the list becomes
     * empty, it stops the heartbeat and waits for it under the list lock.
     */
    public void unregisterListener(Listener listener) {
        if (mInited) {
            if (listener != null) {
                synchronized (mListenerList) {
                    Iterator<InternalListenerItem> iter = mListenerList.iterator();
                    InternalListenerItem e;
                    while (iter.hasNext()) {
                        e = iter.next();
                        if (listener.equals(e.mListener)) {
                            iter.remove();
                            break;
                        }
                    }
                    // A later registerListener sees a null thread and starts a new heartbeat with
                    // the stop flag reset.
                    if (mListenerList.isEmpty()) {
                        mNeedStopped = true;
                        if (mHeartbeatThread != null) {
                            try {
                                mHeartbeatThread.join();
                            } catch (InterruptedException e1) {
                                if (MineNaviConfig.DEBUG)
                                    e1.printStackTrace();
                            }
                            mHeartbeatThread = null;
                        }
                    }
                }
            } else {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[unregisterListener] -> Listener is null!");
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[registerListener] -> Uninitialized!");
        }
    }

    /**
     * Sets how long data may go without updates before the heartbeat reports disconnected. Values
     * below PUMP_INTERVAL are raised to it, e.g. 500 becomes 2000, because a shorter delay could
     * be passed between two pump passes.
     */
    public void setLostDelay(long delay) {
        if (mInited) {
            if (delay < PUMP_INTERVAL) {
                if (MineNaviConfig.DEBUG)
                    Logger.w(TAG, "The minimum value is: " + PUMP_INTERVAL);
                mDataUpdateInterval = PUMP_INTERVAL;
            } else {
                mDataUpdateInterval = delay;
            }
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[setLostDelay] -> Uninitialized!");
        }
    }

    /**
     * Feeds an external speed in km/h to native code in the same fixed-point form the receiver
     * uses.
     */
    public void updateSpeed(float speed) {
        if (mInited) {
            int[] data = new int[1];
            // km/h divided by 3.6 gives m/s, scaled by 128 and rounded with +0.5. For example, 36
            // km/h gives 10 m/s, times 128 is 1280, and 1280.5 truncates to 1280. Negative speeds
            // round toward zero instead.
            data[0] = (int) ((speed / 3.6f) * FIXPT_FACTOR + 0.5f);
            nativeCallback(true, data);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[updateSpeed] -> Uninitialized!");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    /* Native Methods                                                        */
    ///////////////////////////////////////////////////////////////////////////
    private static native void nativeInit();

    private static native void nativeCleanup();

    /**
     * Receives speed as m/s times FIXPT_FACTOR in data[0]; every call in this class passes valid
     * as true.
     */
    private static native void nativeCallback(boolean valid, int[] data);

    ///////////////////////////////////////////////////////////////////////////
    /* Data Fields                                                           */
    ///////////////////////////////////////////////////////////////////////////
    private static volatile boolean mInited = false;
    private static volatile boolean mIsOpened = false;
    /**
     * Context given to init, used to register and unregister the receiver; set to null by cleanup.
     */
    private static Context mContext = null;
    private static OBD2BroadcastReceiver mOBD2BroadcastReceiver = null;
    private static volatile boolean mReceiverIsRegistered = false;
    private static IntentFilter mIntentFilter = null;
    /**
     * Registered listeners; also the lock for listener dispatch and for starting or stopping the
     * heartbeat.
     */
    private static ArrayList<InternalListenerItem> mListenerList = null;
    private static Thread mHeartbeatThread = null;
    /**
     * Stop request for the heartbeat loop; it is set before each join and cleared only when a new
     * thread is started.
     */
    private static boolean mNeedStopped = false;

    private static OBDManagerHandler mHandler = null;

    /**
     * Wall-clock time of the last realtime broadcast, written in the receiver and compared by the
     * heartbeat.
     */
    private static volatile long mLastDataUpdatedTimestamp = 0L;
    private static RealtimeData mRealtimeData = null;
    /**
     * Lost delay in milliseconds; it starts at the 10-second default and is bounded below by
     * setLostDelay.
     */
    private static volatile long mDataUpdateInterval = EXPERIENCE_INTERVAL;
    /**
     * Connection state owned by the heartbeat's transitions, and read by the receiver to choose
     * between posting and queueing alarms.
     */
    private static volatile boolean mIsConnected = false;
    /**
     * Alarms received while not connected; guarded by its own monitor and emptied by the
     * heartbeat.
     */
    private static ArrayList<AlarmData> mAlarmDataList = null;

    /**
     * Holder for the lazy loaded singleton class
     */
    private static class SingletonHolder {
        /**
         * Class-holder idiom: the instance, and with it the static lists and handler, is created
         * on the first getInstance call.
         */
        public static final OBDManager instance = new OBDManager();
    }

    /**
     * The constructor
     */
    private OBDManager() {
        // Fills the shared static fields; the handler binds to the thread that first calls
        // getInstance.
        mListenerList = new ArrayList<InternalListenerItem>();
        mRealtimeData = new RealtimeData();
        mHandler = new OBDManagerHandler(this);
        mAlarmDataList = new ArrayList<AlarmData>();
    }

    public static OBDManager getInstance() {
        // Return the instance
        return SingletonHolder.instance;
    }

    private final class InternalListenerItem {
        public Listener mListener = null;
        public Object mUserData = null;

        public InternalListenerItem(Listener listener, Object userData) {
            mListener = listener;
            mUserData = userData;
        }
    }

    /**
     * Static handler that holds the manager only weakly; once the manager is collected, messages
     * are dropped.
     */
    private static final class OBDManagerHandler extends Handler {
        WeakReference<OBDManager> mOBDManager = null;

        public OBDManagerHandler(OBDManager man) {
            mOBDManager = new WeakReference<OBDManager>(man);
        }

        @Override
        public void handleMessage(Message msg) {
            OBDManager ref = mOBDManager.get();
            if (ref != null) {
                // Dispatch runs on the handler's Looper thread, so posted events reach listeners
                // on that thread.
                ref.callback(msg.what, msg.obj);
            }
        }
    }

    /**
     * Calls every listener in registration order with its own userData, holding the list lock for
     * the whole loop.
     */
    private void callback(int evt, Object o) {
        synchronized (mListenerList) {
            for (InternalListenerItem item : mListenerList) {
                item.mListener.onObdEvent(evt, o, item.mUserData);
            }
        }
    }

    private class OBD2BroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("com.talrirex.minenavi.obd.realtimedata.updated".equals(action)) {
                // A missing version extra defaults to the local version, so it counts as
                // compatible; only a lower remote version is rejected, and higher versions are
                // accepted.
                int protocolVersion = intent.getIntExtra("protocolVersion", PROTOCOL_VERSION);
                if (protocolVersion < PROTOCOL_VERSION) {
                    if (MineNaviConfig.DEBUG) {
                        Logger.w(TAG, "Protocol is incompatible: Local: "
                                + PROTOCOL_VERSION + "; Remote: " + protocolVersion);
                    }
                    callback(Event.protocolIncompatible,
                            "Local: " + PROTOCOL_VERSION + "; Remote: " + protocolVersion);
                } else {
                    // The fields and the timestamp are written under one lock, so the heartbeat's
                    // snapshot and freshness check see the same update.
                    synchronized (mRealtimeData) {
                        mRealtimeData.speed = intent.getIntExtra("speed", 0); // Unit: km/h
                        mRealtimeData.rpm = intent.getIntExtra("rpm", 0);
                        mRealtimeData.gasConsum = intent.getFloatExtra("gasConsum", 0);
                        mRealtimeData.gasConsumInLPerHour = intent.getFloatExtra("gasConsumInLPerHour", 0);
                        mRealtimeData.driveCost = intent.getFloatExtra("driveCost", 0);
                        mLastDataUpdatedTimestamp = System.currentTimeMillis();
                    }
                    int[] data = new int[1];
                    // Integer version of the km/h to fixed-point conversion: speed*1280/36, with
                    // +18 (half of 36) rounding to nearest. For example, 50 km/h gives (64000 +
                    // 18) / 36 = 1778, matching 50 / 3.6 * 128 ≈ 1777.8.
                    data[0] = (mRealtimeData.speed * FIXPT_FACTOR * 10 + 18) / 36;
                    nativeCallback(true, data);
                }
            } else if ("com.talrirex.minenavi.obd.alarmdata.updated".equals(action)) {
                // Intents with no type extra are dropped; a missing dataType extra is read as
                // Integer.
                int type = intent.getIntExtra("type", AlarmType.unknown);
                if (type != AlarmType.unknown) {
                    int dataType = intent.getIntExtra("dataType", AlarmDataType.Integer);
                    byte[] data = intent.getByteArrayExtra("data");

                    // While connected, the alarm goes straight to the handler; otherwise it waits
                    // in the queue until the heartbeat flushes it.
                    if (mIsConnected) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = Event.alarmDataUpdated;
                        msg.obj = new AlarmData(type, dataType, data);
                        mHandler.sendMessage(msg);
                    } else {
                        synchronized (mAlarmDataList) {
                            mAlarmDataList.add(new AlarmData(type, dataType, data));
                        }
                    }
                } else {
                    if (MineNaviConfig.DEBUG)
                        Logger.e(1, TAG, "Type of AlarmData is *UNKNOWN*!");
                }

            } else if ("com.talrirex.minenavi.obd.startserver.failed".equals(action)) {
                // The reason index travels as the Integer payload; the value 0 (none), which is
                // also used when the extra is absent, suppresses the event.
                int errorCode = intent.getIntExtra("reasonIndex", ErrorCode.none);
                if (errorCode != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.startServiceFailed;
                    msg.obj = new Integer(errorCode);
                    mHandler.sendMessage(msg);
                    if (MineNaviConfig.DEBUG)
                        Logger.w(TAG, "Error on starting service: "
                                + errorCode);
                }
            } else if ("com.talrirex.minenavi.obd.connect.failed".equals(action)) {
                int errorCode = intent.getIntExtra("reasonIndex", ErrorCode.none);
                if (errorCode != ErrorCode.none) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = Event.connectFailed;
                    // Autoboxed to an Integer, the same payload type as startServiceFailed.
                    msg.obj = errorCode;
                    mHandler.sendMessage(msg);
                    if (MineNaviConfig.DEBUG)
                        Logger.w(TAG, "Error on connect to device: "
                                + errorCode);
                }
            }
        }
    }
}
