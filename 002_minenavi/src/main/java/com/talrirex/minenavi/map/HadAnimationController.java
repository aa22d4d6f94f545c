package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 高精地图动画控制器
 */
class HadAnimationController {

    /**
     *  动画控制器的监听接口
     */
    public interface HadAnimationControllerListener {

        /**
         *  HD模式和SD模式发生了切换
         *
         * @param state   HadNavigationMapState.HD 当前模式切换到了HD模式,
         *                HadNavigationMapState.SD 当前模式切换到了SD模式
         *
         */
        void onNavigationMapStateSwitched(int state);


        /**
         *  界面类型发生了切换
         *
         * @param viewType   HadNavigationViewType.normal  当前界面切换到了正常界面
         *                   HadNavigationViewType.high   当前界面切换到了高架界面
         *
         */
        void onNavigationViewTypeSwitched(int viewType);

    }

    /**
     * View type values passed to onNavigationViewTypeSwitched.
     */
    public static class HadNavigationViewType {
        public static final int normal = 0;
        public static final int high = 1;
    }

    /**
     * Map state values passed to onNavigationMapStateSwitched; note that they start at 1, not 0.
     */
    public static class HadNavigationMapState {
        public static final int SD = 1;
        public static final int HD = 2;
    }

    private static native void nativeAddListener(long hadAnimationControllerHandle, HadAnimationControllerListener listener);

    private static native void nativeSetIsAtAd(long hadAnimationControllerHandle, boolean forceAdmd, boolean forceAdmdValue);

    private static native void nativeResetCalculator();

    /**
     * 添加监听器
     *
     * @param hadLayer HadLayer对象
     * @param listener 监听器
     */
    public void addListener(HadLayer hadLayer, HadAnimationControllerListener listener) {
        // The controller handle is owned by HadLayer; while it is zero, the call is silently
        // skipped.
        long handle = hadLayer.getHadAnimationController();
        if (handle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeAddListener(handle, listener);
            }
        }

    }

    /**
     * 验证 AD 的接口, 通过 forceAdmd=true 打开验证开关, false 关闭开关. 通过 forceAdmdValue=true 打开AD,
     * false 关闭AD . 例如, 打开开关, 然后强制关闭ad, 则 nativeSetIsAtAd(nativeHandle, true, false)
     *
     * @param hadLayer      HadLayer对象
     * @param forceAdmd     验证开关
     * @param forceAdmdValue 验证时 ADMD 切换
     */
    public void setIsAd(HadLayer hadLayer, boolean forceAdmd, boolean forceAdmdValue) {
        long handle = hadLayer.getHadAnimationController();
        if (handle != 0) {
            synchronized (NativeEnv.SyncObject) {
                nativeSetIsAtAd(handle, forceAdmd, forceAdmdValue);
            }
        }
    }

    /**
     * 重置模式切换计算器
     */
    public  void resetCalculator() {
        // Acts on global native state; it needs no layer and no handle, so it runs even with no
        // HadLayer present.
        synchronized (NativeEnv.SyncObject) {
            nativeResetCalculator();
        }

    }

}
