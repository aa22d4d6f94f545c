/*
 * Runs the trip-plan and destination store as one process-wide object backed by a native handle.
 * Writes and network work, such as merge, sync, add, modify, delete and navigation-end records,
 * are packed into Messages and queued on the TripPlanThd thread, where TripPlanHandler calls the
 * matching native function one message at a time, in send order. Reads and the auto-sync switches
 * call native code straight away on the caller's thread. The inner listener handed to nativeInit
 * forwards each TripCallBackData it gets to every listener registered here.
 */
package com.talrirex.minenavi.navi;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

/**
* @Description 行程
*/

public class TripPlanServer {
    private static final String TAG = "[TripPlanServer]";
    /**
     * Native handle returned by nativeInit and set once in the constructor. 0 means no handle,
     * which setUserId and finalize check before using it.
     */
    private long mHandle = 0L;
    /**
     * Created by the field initializer, so it already exists when the constructor passes it to
     * nativeInit.
     */
    private TripPlanServerInnerListenerImpl mInnerListener = new TripPlanServerInnerListenerImpl();

    /**
     * Holder idiom: the instance is built the first time getInstance touches this class, and JVM
     * class initialization makes sure only one is built even when callers race.
     */
    private static class Singleton {
        public static final TripPlanServer instance = new TripPlanServer();
    }

    /**
     * Listeners are notified in the order they were added. ArrayList keeps duplicates, so a
     * listener added twice is called twice.
     */
    private List<OnTripPlanServerListener> mOnTripPlanServerListeners = new ArrayList<>();

    public static TripPlanServer getInstance(){
        return Singleton.instance;
    }

    /**
     * The thread is created here but only runs once the constructor starts it, before its Looper
     * is requested.
     */
    private HandlerThread tripPlanThread = new HandlerThread("TripPlanThd");
    private TripPlanHandler tripPlanHandler;

    /**
     * Inside this class this nested name hides the package-level TripPlanType, so every
     * TripPlanType.MSG_* here refers to these message codes.
     */
    private static class TripPlanType {
        public static final int MSG_MERGE = 0;		        //合并本地数据
        public static final int MSG_SYNC_TRIP = 1;		    //同步行程
        public static final int MSG_SYNC_DEST = 2;		    //同步目的地
        static final int MSG_ADD_TRIP = 3;		    //添加行程
        static final int MSG_MOD_TRIP = 4;		    //修改行程
        static final int MSG_DEL_TRIP = 5;		    //删除一个或多个行程
        static final int MSG_DEL_ALL = 6;		    //删除所有数据
        static final int MSG_ADD_DEST = 7;		    //添加目的地
        static final int MSG_DEL_DEST = 8;		    //删除目的地
        static final int MSG_DEL_DESTS = 9;		    //删除多个目的地
        static final int MSG_TRIP_JUDGE = 10;	    //添加导航结束判断
    }

    /**
     * Private callback type given to native code. Only the Impl below implements it.
     */
    private interface TripPlanServerInnerListener {
        void onNetResult(TripCallBackData callbackCategory);
    }

    /**
     * Forwards the same TripCallBackData object to each listener in list order. A listener that
     * changes it through its setters therefore changes what later listeners receive.
     */
    private class TripPlanServerInnerListenerImpl implements TripPlanServerInnerListener{
        @Override
        public void onNetResult(TripCallBackData callBackData){
            for (int i = 0; i < mOnTripPlanServerListeners.size(); i++) {
                OnTripPlanServerListener onTripPlanServerListener = mOnTripPlanServerListeners.get(i);
                onTripPlanServerListener.onNetResult(callBackData);
            }

        }
    }


    public interface OnTripPlanServerListener {
        void onNetResult(TripCallBackData callbackCategory);
    }


    /**
     * Static, so it holds no reference to the server. It keeps its own copy of the handle taken at
     * construction.
     */
    private static class TripPlanHandler extends Handler {
        private long mHandle = 0L;

        public TripPlanHandler(Looper looper, long handle){
            super(looper);
            mHandle = handle;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case TripPlanType.MSG_MERGE:
                    nativeMergedLocalData(mHandle);
                    break;
                case TripPlanType.MSG_SYNC_TRIP:
                    nativeSynchronizeTripPlan(mHandle);
                    break;
                case TripPlanType.MSG_SYNC_DEST:
                    nativeSynchronizeTripDest(mHandle);
                    break;
                case TripPlanType.MSG_ADD_TRIP: {
                    STripInfo info = (STripInfo) msg.obj;
                    nativeAddTripPlan(mHandle, info.plandate, info.distance, info.startPointInfo, info.endPointInfo, info.passPointInfo, info.roadName);
                }
                break;
                case TripPlanType.MSG_MOD_TRIP: {
                    STripInfo info = (STripInfo) msg.obj;
                    nativeModTripPlan(mHandle, info.id, info.plandate, info.distance, info.startPointInfo, info.endPointInfo, info.passPointInfo);
                }
                break;
                case TripPlanType.MSG_DEL_TRIP:
                    nativeDelTripPlanList((int[]) msg.obj);
                    break;
                case TripPlanType.MSG_DEL_ALL:
                    nativeDelAll(mHandle);
                    break;
                case TripPlanType.MSG_ADD_DEST: {
                    SDestInfo info = (SDestInfo) msg.obj;
                    nativeAddDest(mHandle, info.lon, info.lat, info.cityID, info.name, info.address, info.roadName);
                }
                break;
                case TripPlanType.MSG_DEL_DEST:
                    // The destination id travels in arg1, so this message needs no object.
                    nativeDelDest(mHandle, msg.arg1);
                    break;
                case TripPlanType.MSG_DEL_DESTS:
                    nativeDelDests(mHandle, (int[]) msg.obj);
                    break;
                case TripPlanType.MSG_TRIP_JUDGE: {
                    SJudegeInfo info = (SJudegeInfo) msg.obj;
                    nativeAddNaviRouteJudge(mHandle, info.lon, info.lat, info.cityID, info.name, info.address, info.roadName, info.judge, info.mileage, info.spendTime, info.aveSpeed, info.maxSpeed);
                }
                break;
            }
        }
    }

    /**
     * The returned value becomes mHandle. The listener passed in is the object native code holds
     * for reporting results.
     */
    private native long nativeInit(TripPlanServerInnerListener listener);
    private static native void nativeCleanup(long handle);

    /**
     * Carries the arguments of an add or modify request through the queue. For an add, id stays 0;
     * for a modify, roadName stays null and the handler does not pass it on.
     */
    private static class STripInfo {
        public int id;		            //hash
        public long plandate;		    //开始时间
        public int distance;            //里程
        public TripPointInfo startPointInfo;	                //起点信息
        public TripPointInfo endPointInfo;	                    //终点信息
        public TripPointInfo[] passPointInfo;	                //经过点
        public String roadName;                 //线路名称
    }
    private static class SDestInfo {
        public int lon;		//经度
        public int lat;		//纬度
        public int cityID;		//城市ID
        public String name;		//名称
        public String address;	//地址
        public String roadName;	//当前道路名称
    }

    /**
     * Carries the navigation-end arguments, the longest request, through the queue.
     */
    private static class SJudegeInfo {
        public int lon;		//经度
        public int lat;		//纬度
        public int cityID;		//城市ID
        public String name;		//名称
        public String address;	//地址
        public int judge;		//导航结束原因
        public int mileage;		//里程
        public int spendTime;	//时间
        public int aveSpeed;   //平均速度
        public int maxSpeed;	//最大速度
        public String roadName;	//当前道路名称
    }

    private static native void nativeSetUserId(long handle, int userId, String token, String url, String authMode, int timediff);
    private static native void nativeSynchronizeTripPlan(long handle);
    private static native void nativeSynchronizeTripDest(long handle);
    private static native boolean nativeCheckGuestData();
    private static native void nativeMergedLocalData(long handle);
    private static native void nativeSetTripPlanAutoSync(boolean isAutoPost);
    private static native void nativeSetTripDestAutoSync(boolean isAutoPost);
    private static native void nativeAddTripPlan(long handle, long plandate, int distance, TripPointInfo startPointInfo, TripPointInfo endPointInfo, TripPointInfo[] passPointInfo, String roadName);
    private static native void nativeModTripPlan(long handle, int id, long plandate, int distance, TripPointInfo startPointInfo, TripPointInfo endPointInfo, TripPointInfo[] passPointInfo);
    private static native TripPlanInfo nativeGetTripPlanDetail(int key);
    private static native ArrayList<TripPageInfo> nativeGetTripPlanList();
    private static native ArrayList<TripPageInfo> nativeGetTripPlanListByTime(long minTime, long maxTime);
    private static native ArrayList<TripPageInfo> nativeGetTripPlanListByKeyword(String keyWord);
    private static native void nativeDelTripPlanList(int[] delIdx);
    private static native void nativeDelAll(long handle);
    private static native void nativeAddDest(long handle, int lon, int lat, int cityID, String name, String address, String roadName);
    private static native void nativeDelDest(long handle, int id);
    private static native void nativeDelDests(long handle, int[] ids);
    private static native int nativeDestCitys(int type);
    private static native TripDestInfo nativeGetDestInfoById(int hash);
    private static native ArrayList<TripDestInfo> nativeGetTripDestList(int type);
    private static native int nativeGetTripDestListSize(int type);
    private static native ArrayList<TripDestCircleInfo> nativeCollectCityDestCircle(int minRadius);
    private static native ArrayList<TripDestCircleInfo> nativeCollectRoadDestCircle(int cityID, int minRadius);
    private static native ArrayList<TripDestCircleInfo> nativeCollectDetailDestCircle(int cityID, String roadNameKey, int minRadius);
    private static native void nativeAddNaviRouteJudge(long handle, int lon, int lat, int cityID, String name, String address, String roadName, int judge, int mileage, int spendTime, int aveSpeed, int maxSpeed);
    private static native TripStatisticsInfo nativeGetTripStatisticsInfo();

    /**
     * The order matters. The thread must be started before getLooper, which waits for a started
     * thread's Looper to be ready. nativeInit must run before the handler is built, because the
     * handler copies mHandle at construction.
     */
    private TripPlanServer(){
        tripPlanThread.start();
        mHandle = nativeInit(mInnerListener);
        tripPlanHandler = new TripPlanHandler(tripPlanThread.getLooper(), mHandle);
    }

    /**
     * 添加回调监听
     * @param listener
     */
    public void addOnTripPlanServerListener(OnTripPlanServerListener listener) {
        // No null or duplicate check. A null entry would throw NullPointerException when the next
        // result is forwarded.
        mOnTripPlanServerListeners.add(listener);
    }

    /**
     * 删除回调监听
     * @param listener
     */
    public void removeOnTripPlanServerListener(OnTripPlanServerListener listener) {
        // Removes only the first equal entry, and does nothing if the listener is absent.
        mOnTripPlanServerListeners.remove(listener);
    }


    /**
     * 设置用户ID
     * @param userId
     * @param token
     * @param url
     * @param authMode
     * @param timediff
     */
    public void setUserId(int userId, String token, String url, String authMode, int timediff) {
        // The only public method that checks the handle. With 0 the call is dropped, and a warning
        // is logged only in debug builds.
        if(mHandle != 0) {
            nativeSetUserId(mHandle, userId, token, url, authMode, timediff);
        }else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[setUserId] TripPlanServer Handle = NULL");
            }
        }
    }

    /**
     * 检查本地是是否有游客登陆数据
     * @return
     */
    public boolean checkGuestData() {
        // Runs directly on the caller's thread, like every other read here.
        return nativeCheckGuestData();
    }

    /**
    * @Description 合并游客数据
    */
    public void mergedLocalData(){
        // Returns at once; the merge runs later on TripPlanThd, after any messages already queued.
        tripPlanHandler.sendEmptyMessage(TripPlanType.MSG_MERGE);
    }

    /**
    * @Description 同步行程
    */
    public void synchronizeTripPlan(){
        // The sync requests are queued the same way, so a sync runs only after earlier queued adds
        // and deletes.
        tripPlanHandler.sendEmptyMessage(TripPlanType.MSG_SYNC_TRIP);
    }

    /**
    * @Description 同步目的地
    */
    public void synchronizeTripDest(){
        tripPlanHandler.sendEmptyMessage(TripPlanType.MSG_SYNC_DEST);
    }

    /**
     * 设置行程自动同步
     * @param isAutoPost
     */
    public void setTripPlanAutoSync(boolean isAutoPost) {
        // Not queued, so the new setting can take effect before writes that are still waiting in
        // the handler queue.
        nativeSetTripPlanAutoSync(isAutoPost);
    }

    /**
     * 设置目的地自动同步
     * @param isAutoPost
     */
    public void setTripDestAutoSync(boolean isAutoPost) {
        nativeSetTripDestAutoSync(isAutoPost);
    }

    /**
     * 添加行程
     * @param plandate            出发时间
     * @param distance            里程
     * @param startPointInfo      起点信息
     * @param endPointInfo        终点信息
     * @param passPointInfo       经过点
     * @param roadName            线路名称
     */
    public void addTripPlan(long plandate, int distance, TripPointInfo startPointInfo, TripPointInfo endPointInfo, TripPointInfo[] passPointInfo, String roadName) {
        // A new STripInfo is built for each call, so queued requests never share argument objects.
        // The passPointInfo array and the point objects go by reference, so changing them before
        // the handler runs changes what native code receives.
        Message msg = Message.obtain();
        STripInfo info = new STripInfo();
        info.plandate = plandate;
        info.distance = distance;
        info.startPointInfo = startPointInfo;
        info.endPointInfo = endPointInfo;
        info.passPointInfo = passPointInfo;
        info.roadName = roadName;
        msg.what = TripPlanType.MSG_ADD_TRIP;
        msg.obj = info;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 修改行程
     * @param id             hash
     * @param plandate       出发时间
     * @param distance       里程
     * @param startPointInfo	起点信息
     * @param endPointInfo   终点信息
     * @param passPointInfo  经过点
     */
    public void modTripPlan(int id, long plandate, int distance, TripPointInfo startPointInfo, TripPointInfo endPointInfo, TripPointInfo[] passPointInfo) {
        // Same packing as addTripPlan, plus the id of the plan to change and without a road name.
        Message msg = Message.obtain();
        STripInfo info = new STripInfo();
        info.id = id;
        info.plandate = plandate;
        info.distance = distance;
        info.startPointInfo = startPointInfo;
        info.endPointInfo = endPointInfo;
        info.passPointInfo = passPointInfo;
        msg.what = TripPlanType.MSG_MOD_TRIP;
        msg.obj = info;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 获取行程详情
     * @param key   hash
     */
    public TripPlanInfo getTripPlanDetail(int key) {
        // Not ordered after queued writes: a lookup made right after modTripPlan may run before
        // that change is applied.
        return nativeGetTripPlanDetail(key);
    }

    /**
     * 根据出发时间查询行程列表
     * @param minTime   出发开始时间
     * @param maxTime   出发结束时间
     * @return
     */
    public ArrayList<TripPageInfo> getTripPlanListByTime(long minTime, long maxTime) {
        // Both bounds go to native code unchanged; no check is made here that minTime is not
        // greater than maxTime.
        return nativeGetTripPlanListByTime(minTime, maxTime);
    }

    /**
     * 查询行程列表
     */
    public ArrayList<TripPageInfo> getTripPlanList() {
        return nativeGetTripPlanList();
    }

    /**
     * 根据关键字查询行程列表
     * @param keyWord
     */
    public ArrayList<TripPageInfo> getTripPlanListByKeyword(String keyWord) {
        return nativeGetTripPlanListByKeyword(keyWord);
    }

    /**
     * 批量删除行程
     * @param delIdx hash idx
     */
    public void delTripPlanList(int[] delIdx) {
        // The id array is queued by reference, so the caller must not change it until the handler
        // has run.
        Message msg = Message.obtain();
        msg.obj = delIdx;
        msg.what = TripPlanType.MSG_DEL_TRIP;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 删除所有行程数据
     */
    public void delAll() {
        // Queued like the other writes, so adds sent before this call are handled before it and
        // fall under the delete-all.
        tripPlanHandler.sendEmptyMessage(TripPlanType.MSG_DEL_ALL);
    }

    /**
     * 添加目的地
     * @param lon        经度
     * @param lat        纬度
     * @param cityID     城市ID
     * @param name       名称
     * @param address    地址
     * @param roadName   当前道路名称
     */
    public void addDest(int lon, int lat, int cityID, String name, String address, String roadName) {
        // Longitude and latitude are ints and are passed to native code without conversion.
        Message msg = Message.obtain();
        msg.what = TripPlanType.MSG_ADD_DEST;
        SDestInfo info = new SDestInfo();
        info.lon = lon;
        info.lat = lat;
        info.cityID = cityID;
        info.name = name;
        info.address= address;
        info.roadName = roadName;
        msg.obj = info;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 删除目的地
     * @param id 目的地ID
     */
    public void delDest(int id) {
        Message msg = Message.obtain();
        msg.what = TripPlanType.MSG_DEL_DEST;
        msg.arg1 = id;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 删除多个目的地
     * @param ids 目的地IDs
     */
    public void delDests(int[] ids) {
        // The id array is sent by reference, with the same rule as delTripPlanList.
        Message msg = Message.obtain();
        msg.what = TripPlanType.MSG_DEL_DESTS;
        msg.obj = ids;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 获取目的地城市列表
     * @param type  0:确定要去的目的地 , 1:已经去过的目的地
     */
    public int destCitys(int type) {
        // type follows the values in the comment above, which match TripDestType.emWillGo and
        // emHaveGo; the native int result is returned as it is.
        return nativeDestCitys(type);
    }

    /**
     * 获取目的地详情信息
     * @param hash hash
     * @return
     */
    public TripDestInfo getDestInfoById(int hash) {
        return nativeGetDestInfoById(hash);
    }

    /**
     * 获取目的地列表，不同城市
     * @param type 0: 将要去的目的地,  1:已经去过的目的地
     */
    public ArrayList<TripDestInfo> getTripDestList(int type) {
        return nativeGetTripDestList(type);
    }

    /**
     * 获取目的地列表大小
     * @param type 0: 将要去的目的地,  1:已经去过的目的地
     */
    public int getTripDestListSize(int type) {
        return nativeGetTripDestListSize(type);
    }

    /**
     * 获取目的地城市圈
     * @param minRadius 最小半径
     * @return
     */
    public ArrayList<TripDestCircleInfo> collectCityDestCircle(int minRadius) {
        // City level of a three-step drill-down: collectRoadDestCircle narrows to one cityID and
        // collectDetailDestCircle to a city and road key, each with the same minRadius argument.
        return nativeCollectCityDestCircle(minRadius);
    }

    /**
     * 获取指定城市中有代表意义的道路
     * @param cityID    城市ID
     * @param minRadius 最小半径
     * @return
     */
    public ArrayList<TripDestCircleInfo> collectRoadDestCircle(int cityID, int minRadius) {
        return nativeCollectRoadDestCircle(cityID, minRadius);
    }

    /**
     * 获取指定城市和道路中有代表意义的目的地
     * @param cityID      城市ID
     * @param RoadNameKey 道路关键字
     * @param minRadius   最小半径
     * @return 目的地信息
     */
    public ArrayList<TripDestCircleInfo> collectDetailDestCircle(int cityID, String RoadNameKey, int minRadius) {
        return nativeCollectDetailDestCircle(cityID, RoadNameKey, minRadius);
    }

    /**
     * 添加导航结束判断
     * @param lon       经度
     * @param lat         纬度
     * @param cityID    城市ID
     * @param name      名称
     * @param address   地址
     * @param judge     导航结束原因
     * @param mileage   里程
     * @param spendTime 时间
     * @param aveSpeed  平均速度
     * @param maxSpeed  最大速度
     * @param roadName  当前道路名称
     */
    public void addNaviRouteJudge(int lon, int lat, int cityID, String name, String address, String roadName, int judge, int mileage, int spendTime, int aveSpeed, int maxSpeed) {
        // All eleven arguments are copied into a new SJudegeInfo before a Message is obtained and
        // queued.
        SJudegeInfo info = new SJudegeInfo();
        info.lon = lon;
        info.lat = lat;
        info.cityID = cityID;
        info.name = name;
        info.address = address;
        info.roadName = roadName;
        info.judge = judge;
        info.mileage = mileage;
        info.spendTime = spendTime;
        info.aveSpeed = aveSpeed;
        info.maxSpeed = maxSpeed;
        Message msg = Message.obtain();
        msg.what = TripPlanType.MSG_TRIP_JUDGE;
        msg.obj = info;
        tripPlanHandler.sendMessage(msg);
    }

    /**
     * 获取行程统计信息
     */
    public TripStatisticsInfo getTripStatisticsInfo(){
        // Read directly on the caller's thread, so it may not yet include queued addNaviRouteJudge
        // records.
        return nativeGetTripStatisticsInfo();
    }

    /**
     * Frees the native handle only when it is non-zero, logging in debug builds either way.
     */
    protected  void finalize() throws Throwable {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.i(android.util.Log.INFO, TAG, "[cleanup]");
            }
            nativeCleanup(mHandle);
        }else {
            if (MineNaviConfig.DEBUG) {
                Logger.w(TAG, "[cleanup] TripPlanServer Handle = NULL");
            }
        }
        super.finalize();
    }
}
