/*
 * A Java front for a native trail service: recording trips, listing, searching and deleting
 * trails, syncing, and sharing by code. The singleton's constructor calls nativeInit with an inner
 * listener and keeps the returned handle. Only setUserId, synchronizeTrail and finalize pass that
 * handle on; the other methods call natives directly and return their results unchanged. Calls to
 * the inner listener's onNetResult are fanned out, in registration order, to each
 * OnTrailServerListener added here.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Point;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.List;

public class TrailServer {
    private static final String TAG = "[TrailServer]";

    /**
     * 获取 TrailServer 单例对象
     */
    public static TrailServer getInstance() {
        return Singleton.instance;
    }

    private static class Singleton {
        public static final TrailServer instance = new TrailServer();
    }

    /**
     * Field initializers run before this body. mInnerListener and the listener list therefore
     * already exist when the listener is passed to nativeInit, and the handle written here is not
     * reset by mHandle's own initializer.
     */
    private TrailServer(){
        mHandle = nativeInit(mInnerListener);
    }

    /**
     * 行程结果回调
     */
    private interface TrailServerInnerListener {
        void onNetResult(TrailCallBackData callBackData);
    }

    private class TrailServerInnerListenerImpl implements TrailServerInnerListener {

        @Override
        public void onNetResult(TrailCallBackData callBackData) {
            for (int i = 0; i < mOnTrailServerListeners.size(); i++) {
                OnTrailServerListener listener = mOnTrailServerListeners.get(i);
                listener.onNetResult(callBackData);
            }
        }
    }

    /**
     * 行程结果回调监听
     */
    public interface OnTrailServerListener {
        void onNetResult(TrailCallBackData callBackData);
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice gets it two calls per result.
     */
    public void addOnTrailServerListener(OnTrailServerListener listener) {
        mOnTrailServerListeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first entry equal to the argument, so a listener added twice
     * must be removed twice.
     */
    public void removeOnTrailServerListener(OnTrailServerListener listener) {
        mOnTrailServerListeners.remove(listener);
    }

    /**
     * Zero means no handle came from nativeInit. setUserId, synchronizeTrail and finalize test for
     * it and then only log.
     */
    private long mHandle = 0;
    private TrailServerInnerListenerImpl mInnerListener = new TrailServerInnerListenerImpl();
    private List<OnTrailServerListener> mOnTrailServerListeners = new ArrayList<OnTrailServerListener>();


    /**
     * 设置用户id及鉴权信息
     * @param userId userId
     */
    public void setUserId(int userId, String token, String url, String authMode, int timediff){
        if (mHandle != 0) {
            nativeSetUserId(mHandle, userId, token, url, authMode, timediff);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[setUserId] TrailServer Handle = NULL");
        }
    }

    /**
     * 检查游客数据
     */
    public boolean checkGuestData() {
        return nativeCheckGuestData();
    }

    /**
     * 合并本地数据
     */
    public void mergedLocalData() {
        nativeMergedLocalData();
    }

    /**
     * 行程自动同步
     */
    public void setAutoSync(boolean isAutoSync){
        nativeSetAutoSync(isAutoSync);
    }

    /**
     * 行程同步
     */
    public void synchronizeTrail() {
        if (mHandle != 0) {
            nativeSynchronizeTrail(mHandle);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[synchronizeTrail] TrailServer Handle = NULL");
        }
    }

    /**
     * @brief 开始行程记录
     * @param type          行程类型
     * @param startName     起点信息
     * @param endNames      终点信息列表
     * @param destCount     终点个数
     * @param isRecover     是否为恢复的行程
     * @param goodsType     货物类型
     * @param trailId       行程id
     * @return              行程id
     */
    public int startRecord(int type, TrailName startName, TrailName[] endNames, int destCount,
                                              boolean isRecover, int goodsType, long trailId) {
        return nativeStartRecord(type, startName, endNames, destCount, isRecover, goodsType, trailId);
    }

    /**
     * @brief 结束行程记录
     * @param id            行程id
     * @param endNames      终点信息列表
     * @param destCount     终点个数
     * @param isArrivelDest 是否已经到达目的地
     * @param trailId       行程id
     * @return              成功状态
     */
    public boolean endRecord(int id, TrailName[] endNames, int destCount, boolean isArrivelDest, long trailId) {
        return nativeEndRecord(id, endNames, destCount, isArrivelDest, trailId);
    }

    /**
     * @brief 获取行程列表简要信息
     * @return 行程列表简要信息
     */
    public ArrayList<TripPageInfo> getTrailListBrief() {
        return nativeGetTrailListBrief();
    }

    /**
     * @brief 根据时间查询行程列表简要信息
     * @param starttime     起始时间
     * @param endtime       结束时间
     * @return 符合条件的行程列表简要信息
     */
    public ArrayList<TripPageInfo> getTrailListBriefByTime(long starttime, long endtime) {
        return nativeGetTrailListBriefByTime(starttime, endtime);
    }

    /**
     * @brief 根据关键字查询行程列表简要信息
     * @param keyWord 关键字
     * @return 符合条件的行程列表简要信息
     */
    public ArrayList<TripPageInfo> getTrailListBriefByKeyword(String keyWord) {
        return nativeGetTrailListBriefByKeyword(keyWord);
    }

    /**
     * @brief 获取行程详细列表
     * @return 行程列表信息
     */
    public ArrayList<TrailInfo> getTrailList() {
        return nativeGetTrailList();
    }

    /**
     * @brief 根据关键字查询行程数据
     * @param condition 关键字
     * @return 行程列表信息
     */
    public static ArrayList<TrailInfo> searchTrailInfo(String condition) {
        return nativeSearchTrailInfo(condition);
    }

    /**
     * @brief 根据ID获取行程
     * @param trailId 行程id
     * @return 行程信息
     */
    public TrailInfo getTrailByID(int trailId) {
        return nativeGetTrailByID(trailId);
    }


    /**
     * 请求行程文件
     */
    public void requestTrailFile(int userId, int hashId){
        nativeRequestTrailFile(userId, hashId);
    }

    /**
     * @brief ID删除
     * @param id    行程id
     * @return      成功状态
     */
    public boolean delTrail(int id) {
        return nativeDelTrail(id);
    }

    /**
     * @brief IDs删除
     * @param aryId 行程id列表
     */
    public void delTrailList(int[] aryId) {
        nativeDelTrailList(aryId);
    }

    public void delAllTrail() {
        nativeDelAllTrail();
    }

    /**
     * 分享码添加
     */
    public void addShareInfo(String shareCode){
        nativeAddShareInfo(shareCode);
    }
    /**
     * 分享码分享
     */
    public void requestShareByCode(String shareCode){
        nativeRequestShareByCode(shareCode);
    }
    /**
     * 获取分享信息
     */
    public TrailInfo getShareInfo(){
        return nativeGetShareInfo();
    }
    public TrailInfo getTempShareInfo(){
        return nativeGetTempShareInfo();
    }


    /**
     * 请求分享列表
     * @param startPage 起始页
     * @param maxNum 数量
     */
    public void requestShareList(int startPage, int maxNum){
        nativeRequestShareList(startPage, maxNum);
    }
    /**
     * 返回分享数量
     */
    public int getShareCount(){
        return nativeGetShareCount();
    }
    /**
     * 返回分享列表
     */
    public ArrayList<TrailInfo> getShareList(){
        return nativeGetShareList();
    }
    /**
     * 根据分享索引获取分享详情
     * @param shareIdx 分享索引
     */
    public TrailInfo getShareInfoByID(int shareIdx){
        return nativeGetShareInfoByID(shareIdx);
    }
    /**
     * 取消分享
     * @param shareId 取消分享的id
     */
    public void deleteShare(int shareId){
        nativeDeleteShare(shareId);
    }
    /**
     * 清除临时分享文件
     */
    public void clearShareTempFile(){
        nativeClearShareTempFile();
    }

    /**
     * 获取分享行程中最后一个点
     */
    public Point getLastPointInShare(){
        return nativeGetLastPointInShare();
    }

    /**
     * 获取车信息 vehicle
     */
    public VehicleInfo getVehicleInfo(int vdVehicleId){
        return nativeGetVehicleInfo(vdVehicleId);
    }

    /**
     * 获取判定行程
     */
    public TrailInfo getJudgeInfo(){
        return nativeGetJudgeInfo();
    }


    /**
     * 获取行程最后一个点
     */
    public Point getTrackEndPoint(int trackIdx) {
        return nativeGetTrackEndPoint(trackIdx);
    }
    /**
     * Clean up resource.
     */
    @Override
    protected void finalize() throws Throwable {
        if (mHandle != 0) {
            if (MineNaviConfig.DEBUG)
                Logger.i(4, TAG, "[cleanup]");

            nativeCleanup(mHandle);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.w(TAG, "[cleanup] TrailServer Handle = NULL");
        }
        super.finalize();
    }

    /**
     * nativeInit, nativeSetUserId and nativeStartRecord are instance natives. The rest are static,
     * and of those only nativeCleanup and nativeSynchronizeTrail receive the handle.
     */
    private static  native void nativeCleanup(long handle);
    private native long nativeInit(TrailServerInnerListener innerListener);
    private native void nativeSetUserId(long handle, int userId, String token, String url, String authMode, int timediff);
    private native int  nativeStartRecord(int type, TrailName startName, TrailName[] endNames, int destCount, boolean isRecover, int goodsType, long trailId);
    private static native boolean nativeEndRecord(int id, TrailName[] endNames, int destCount, boolean isArrivelDest, long trailId);
    private static native boolean nativeCheckGuestData();
    private static native void nativeMergedLocalData();
    private static native void nativeSetAutoSync(boolean isAutoSync);
    private static native void nativeSynchronizeTrail(long handle);
    private static  native ArrayList<TripPageInfo> nativeGetTrailListBrief();
    private static native ArrayList<TripPageInfo> nativeGetTrailListBriefByTime(long starttime, long endtime);
    private static native ArrayList<TripPageInfo> nativeGetTrailListBriefByKeyword(String keyWord);
    private static native ArrayList<TrailInfo> nativeGetTrailList();
    private static native ArrayList<TrailInfo> nativeSearchTrailInfo(String condition);
    private static native TrailInfo nativeGetTrailByID(int trailId);
    private static native void nativeRequestTrailFile(int userId, int hashId);
    private static native boolean nativeDelTrail(int id);
    private static native void nativeDelTrailList(int[] aryId);
    private static native void nativeDelAllTrail();
    private static native void nativeAddShareInfo(String shareCode);
    private static native void nativeRequestShareByCode(String shareCode);
    private static native TrailInfo nativeGetShareInfo();
    private static native TrailInfo nativeGetTempShareInfo();
    private static native void nativeRequestShareList(int startPage, int maxNum);
    private static native int nativeGetShareCount();
    private static native ArrayList<TrailInfo> nativeGetShareList();
    private static native TrailInfo nativeGetShareInfoByID(int shareIdx);
    private static native void nativeDeleteShare(int shareId);
    private static native void nativeClearShareTempFile();
    private static native Point nativeGetLastPointInShare();
    private static native VehicleInfo nativeGetVehicleInfo(int vdVehicleId);
    private static native TrailInfo nativeGetJudgeInfo();
    private static native Point nativeGetTrackEndPoint(int trackIdx);
}
