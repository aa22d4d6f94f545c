/*
 * Static entry point to native highway exit guidance. The first addListener call creates the
 * listener list and registers a single internal listener with native code. That listener passes
 * each change event, such as Event.itemsChanged with its data, on to every listener added.
 * getNextServiceArea fetches the next service area from native code and turns an empty result into
 * null.
 */
package com.talrirex.minenavi.navi;

import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;

/**
 * <p>
 * 高速出口引导信息管理 跟高速出口引导信息的相关的内容，定义在此文件中
 * </p>
 */
public class HighwayGuide {
    public static interface HighwayGuideListener {
        public void onHighwayGuideItemsChanged(int event, Object data);
    }

    public class Type {
        public static final int invalid = 0;
        public static final int IC = 1; // 互通
        public static final int JC = 2; // 枢纽，立交、环岛、高架等
        public static final int SA = 3; // 服务区
        public static final int PA = 4; // 停车区
        public static final int TG = 5; // 收费站
        
    }
    
    public static class Event {
        public static final int none = 0;
        public static final int itemsChanged = 1;
    }

    private static ArrayList<HighwayGuideListener> mListeners;
    private static final String TAG = "[HighwayGuide]";
    
    private static HighwayGuideListener mInternalListener = new HighwayGuideListener() {
        
        @Override
        public void onHighwayGuideItemsChanged(int event, Object data) {
            for(HighwayGuideListener listener: mListeners){
                listener.onHighwayGuideItemsChanged(event, data);
            }
        }
    };
    
    public static void addListener(HighwayGuideListener listener) {
        
        // The null list also marks that the native listener is not yet set, so nativeSetListener
        // runs only once however many listeners are added.
        if(mListeners == null ){
            mListeners = new ArrayList<>();
            nativeSetListener(mInternalListener);
        }
        
        mListeners.add(listener);
    }
    
    public static void removeListener(HighwayGuideListener listener) {
        if(listener != null) {
            mListeners.remove(listener);
        }
    }
    
    public static HighwayGuideItem getNextServiceArea() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getNextServiceArea]");
        }
        HighwayGuideItem item = nativeGetNextServiceArea();
        // An item counts as empty only when its name is null or "" and its type is Type.invalid. A
        // named item of invalid type is still returned.
        if(TextUtils.isEmpty(item.name) && item.type == Type.invalid){
            return null;
        }
        return item;
    }
    
    private static native void nativeSetListener(HighwayGuideListener listener);
    private static native HighwayGuideItem nativeGetNextServiceArea();
}
