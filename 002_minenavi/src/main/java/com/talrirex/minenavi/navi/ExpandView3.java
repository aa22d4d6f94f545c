/*
 * Wraps a native expand-view (放大图) module behind static methods that share one reference count and
 * one lock, NativeEnv.SyncObject. init must come first: the first call sets up the native side,
 * registers one internal callback and applies the SDK data preference. That callback fans native
 * events out to the listeners in mEventHandlers, delivering refresh on the calling thread and
 * posting show and hide to the main looper. The other methods forward to native code only while
 * the count is positive and otherwise return null, 0 or false. The cleanup call that brings the
 * count back to zero clears the listeners and releases the native side.
 */
package com.talrirex.minenavi.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrirex.minenavi.SDKInitializer;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.util.ArrayList;

/**
 * 放大图
 */
public class ExpandView3
{

    /**
     * Listener list shared by both dispatch paths and by add and remove, always touched under
     * NativeEnv.SyncObject. ArrayList does not reject duplicates, so a handler added twice is
     * called twice per event, and one remove drops only its first occurrence.
     */
    private static ArrayList<EventHandler> mEventHandlers = new ArrayList<>();

    private static final String TAG = "[ExpandView3]";

    /**
     * Counts init calls minus cleanup calls and is only changed under NativeEnv.SyncObject. Native
     * resources exist only while it is above zero, and every public call checks this before
     * touching native code.
     */
    private static int mReferenceCount = 0;

    /**
     * Created when the class loads and bound to the main looper. The native callback in init posts
     * show and hide codes here as the message's what field, so handleMessage receives the same
     * Event value that native code sent.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper())
    {

        @Override
        public void handleMessage(Message message)
        {

            // Runs on the main looper for show and hide events sent from the native callback. It
            // walks a copy of the shared list taken under NativeEnv.SyncObject.
            ArrayList<EventHandler> handlers;
            synchronized (NativeEnv.SyncObject)
            {
                handlers = new ArrayList<>(mEventHandlers);
            }
            // Handlers run after the lock is released, so a slow handler does not block other
            // threads that need SyncObject. Because the loop walks a copy, a handler may add or
            // remove listeners during the callback without disturbing this iteration.
            for (EventHandler eventHandler : handlers)
                eventHandler.onExpandViewEvent(message.what);
        }
    };

    /**
     * 放大图类型
     */
    public static class ExpandViewType
    {

        /**
         * 未知
         */
        public static final int unknown = 0;

        /**
         * 路牌
         */
        public static final int signboard = 1;

        /**
         * 模式图
         */
        public static final int pattern = 2;

        /**
         * 普通路口实景图
         */
        public static final int normalRoadReal = 3;

        /**
         * 实景图
         */
        public static final int real = 4;

        /**
         * 最大值
         */
        public static final int max = 0x7fffffff;

    }

    /**
     * ExpandView3 URL种类
     */
    public static class UrlType
    {

        /**
         * 实景图URL
         */
        public static final int realview = 0;

        /**
         * 路网URL
         */
        public static final int roadnet = 1;

    }

    /**
     * 对应放大图事件
     */
    public static class Event
    {

        /**
         * 放大图显示
         */
        public static final int show = 1;

        /**
         * 放大图刷新
         */
        public static final int refresh = 2;

        /**
         * 放大图隐藏
         */
        public static final int hide = 3;

    }

    /**
     * Native entry points below all run under NativeEnv.SyncObject through the public wrappers.
     */
    private static native void nativeInit();

    private static native void nativeCleanup();

    /**
     * Receives the origin and the absolute width and height that render derives from a Rect, not
     * the right and bottom edges.
     */
    private static native void nativeRender(int x, int y, int width, int height);

    private static native void nativeCloseOnce();

    private static native void nativeOpen();

    private static native boolean nativeShouldDisplayOpenButton();

    private static native boolean nativeShouldDisplay();

    /**
     * The type argument is a UrlType value; getUrlBase reads back the value stored for the same
     * type.
     */
    private static native void nativeSetUrlBase(int type, String urlBase);

    private static native String nativeGetUrlBase(int type);

    /**
     * init passes 0 or 1 here, via setDataPreference, based on the SDK-wide setting.
     */
    private static native void nativeSetDataPreference(int preference);

    private static native int nativeGetDataPreference();

    private static native boolean nativeLoadStyleSheet(String path);

    private static native boolean nativeSelectClass(String className);

    private static native void nativeEnable(boolean enable);

    private static native boolean nativeIsEnabled();

    /**
     * init passes only the single internal dispatcher here; application handlers never reach
     * native code and are reached through mEventHandlers instead.
     */
    private static native void nativeSetEventHandler(EventHandler handler);

    private static native void nativeSetViewport(int x, int y, int width, int height);

    private static native void nativeSetMaskDrawerTexturePathAndMethod(String texturePath, int type);

    /*----------- v4 接口 -----------*/

    private static native void nativeEnableV4(boolean enable);

    /**
     * Takes an ExpandViewType value, so the real-view choice is made per category of expand view.
     */
    private static native void nativeEnableRealViewForEvType(int expandViewType, boolean enable);

    private static native boolean nativeIsRealViewEnabledForEvType(int expandViewType);

    private static native boolean nativeLoadStyleSheetV4(String path);

    private static native boolean nativeSelectClassV4(String className);

    /**
     * 初始化
     */
    public static void init()
    {

        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[init]");

        synchronized (NativeEnv.SyncObject)
        {
            // The count rises before the test, so only the call that takes it from 0 to 1 does
            // native setup. For example, a second init raises it to 2 and only logs "has inited",
            // which then needs two cleanup calls to release.
            mReferenceCount++;

            if (mReferenceCount == 1)
            {
                nativeInit();
                nativeSetEventHandler(new ExpandView3.EventHandler()
                {

                    // Called from native code. Refresh (2) is handled synchronously, while show
                    // (1) and hide (3) are queued on the main looper. A refresh raised just after
                    // a show can therefore reach listeners before that show is delivered.
                    @Override
                    public void onExpandViewEvent(int action)
                    {

                        // 刷新事件不需要切到主线程
                        if (action == Event.refresh)
                        {
                            // Refresh events are delivered synchronously on whatever thread native
                            // code calls back on, so handlers must tolerate being called off the
                            // main thread. This loop walks a copy taken under the lock.
                            ArrayList<EventHandler> handlers;
                            // Same copy-then-iterate pattern as handleMessage. Java monitors are
                            // reentrant, so this also works if native code calls back while the
                            // thread already holds the lock.
                            synchronized (NativeEnv.SyncObject)
                            {
                                handlers = new ArrayList<>(mEventHandlers);
                            }
                            for (EventHandler eventHandler : handlers)
                                eventHandler.onExpandViewEvent(action);
                        }
                        else
                            mHandler.sendEmptyMessage(action);
                    }
                });

                // 按SDK的数据偏好设置放大图的数据偏好，强制离线时使用偏好0
                if (SDKInitializer.getDataPreference() == 0
                        || SDKInitializer.isForceOffline())
                    setDataPreference(0);
                else if (SDKInitializer.getDataPreference() == 1)
                {
                    // This runs while init still holds SyncObject. The lock is reentrant and the
                    // count is already 1, so setDataPreference passes its own check. Force-offline
                    // wins over the SDK preference: a preference of 1 with force-offline set
                    // yields 0. Any other preference value leaves the native default untouched.
                    setDataPreference(1);
                }
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[init] -> has inited!");
            }
        }
    }

    /**
     * 释放
     */
    public static void cleanup()
    {

        synchronized (NativeEnv.SyncObject)
        {
            // Only the call that brings the count from 1 to 0 releases anything. With two
            // outstanding inits, the first cleanup leaves the count at 1 and only logs.
            mReferenceCount--;

            if (mReferenceCount == 0)
            {
                // Listeners are cleared before native teardown, so they must be added again after
                // the next init. A show or hide message already queued on the main looper will
                // find an empty list and notify no one.
                mEventHandlers.clear();
                nativeCleanup();
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[cleanup] -> UNINITAILIZED!");
            }
        }

        if (MineNaviConfig.DEBUG)
            Logger.i(TAG, "[cleanup]");
    }

    /**
     * 开启放大图
     */
    public static void open()
    {

        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[open]");

        synchronized (NativeEnv.SyncObject)
        {
            // Forwards only while initialized. Before init or after the final cleanup the request
            // is dropped, and is only logged in debug builds.
            if (mReferenceCount > 0)
                nativeOpen();
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[open] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 本次关闭放大图
     */
    public static void closeOnce()
    {

        if (MineNaviConfig.DEBUG)
            Logger.i(4, TAG, "[closeOnce]");

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
                nativeCloseOnce();
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[closeOnce] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 设置URL
     * @param type   参考 {@link UrlType}
     * @param urlBase 对应URL
     */
    public static void setUrlBase(int type, String urlBase)
    {

        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "[setUrlBase] -> type = " + type + ", url = " + urlBase);
        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
                nativeSetUrlBase(type, urlBase);
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[setUrlBase] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 获取URL
     * @param type 参考 {@link UrlType}
     * @return 对应URL
     */
    public static String getUrlBase(int type)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // Returns whatever native code reports for this UrlType, logged in debug builds.
                String url = nativeGetUrlBase(type);
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[getUrlBase] -> type = " + type + ", url = " + url);
                return url;
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[getUrlBase] -> UNINITAILIZED!");
                // null means not initialized, so callers must handle null as well as any value
                // native code may return.
                return null;
            }
        }
    }

    /**
     * 设置数据偏好
     * @param preference 数据偏好
     */
    public static void setDataPreference(int preference)
    {

        if (MineNaviConfig.DEBUG)
            Logger.d(TAG, "[setDataPreference] -> preference = " + preference);

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
                nativeSetDataPreference(preference);
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[setDataPreference] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 获取数据偏好
     * @return preference，未初始化时为0
     */
    public static int getDataPreference()
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                int preference = nativeGetDataPreference();
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[getDataPreference] -> preference = " + preference);
                return preference;
            }

            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getDataPreference] -> UNINITAILIZED!");

            // The uninitialized result, 0, equals the preference init applies for offline or
            // force-offline use. A caller cannot tell the two apart from the return value alone.
            return 0;
        }
    }

    /**
     * 选择颜色和样式
     * @param className 样式类名
     * @return 是否成功
     */
    public static boolean selectClass(String className)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[selectClass] -> className = " + className);

                // selectClass and selectClassV4 call separate native entry points and share no
                // Java-side state; which one takes effect depends on the native module.
                return nativeSelectClass(className);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[selectClass] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 选择颜色和样式(v4接口)
     * @param className 样式类名
     * @return 是否成功
     */
    public static boolean selectClassV4(String className)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[selectClassV4] -> className = " + className);

                return nativeSelectClassV4(className);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[selectClassV4] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 启用v4接口
     * @param enable 是否开启
     */
    public static void enableV4(boolean enable)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[enableV4] enable = " + enable);

                // Switches the native side between the v4 entry points and the earlier ones; the
                // Java wrappers forward either kind regardless.
                nativeEnableV4(enable);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[enableV4] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 设置某类放大图是否使用实景图
     * @param expandViewType 参考 {@link ExpandViewType}
     * @param enable        是否启用
     */
    public static void enableRealViewForEvType(int expandViewType, boolean enable)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[enableRealViewForEvType] -> expandViewType = "
                            + expandViewType + " enable = " + enable);

                nativeEnableRealViewForEvType(expandViewType, enable);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[enableRealViewForEvType] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 获取放大图类型对应的设置
     * @param expandViewType 参考 {@link ExpandViewType}
     * @return 是否启用
     */
    public static boolean isRealViewEnabledForEvType(int expandViewType)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[isRealViewEnabledForEvType] -> expandViewType = " + expandViewType);

                // false is returned both when the type is disabled and when the module is not
                // initialized.
                return nativeIsRealViewEnabledForEvType(expandViewType);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[isRealViewEnabledForEvType] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 是否显示放大图
     * @return boolean
     */
    public static boolean shouldDisplay()
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                boolean display = nativeShouldDisplay();
                if (MineNaviConfig.DEBUG)
                    Logger.i(4, TAG, "[shouldDisplay] -> display = " + display);
                // Reports the native decision on whether the expand view should be shown; false
                // before init.
                return display;
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[shouldDisplay] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 渲染放大图
     * @param rect 渲染区域
     */
    public static void render(Rect rect)
    {

        // The timestamp is taken before the lock, so the measured cost includes time spent waiting
        // for SyncObject as well as native drawing.
        long start = System.currentTimeMillis();

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // rect is dereferenced only inside this branch, so a null rect throws only while
                // initialized. When uninitialized, render returns silently without even a debug
                // log.
                int x = rect.left;
                int y = rect.top;
                // abs keeps width and height non-negative but leaves the origin as given. For
                // example, left 100 and right 40 give x = 100 and width 60, so an inverted rect is
                // not normalized.
                int width = Math.abs(rect.right - rect.left);
                int height = Math.abs(rect.bottom - rect.top);

                nativeRender(x, y, width, height);
            }
        }

        if (MineNaviConfig.DEBUG)
        {
            long costTime = System.currentTimeMillis() - start;
            // Only frames that take longer than 50 ms are logged, and only in debug builds.
            if (costTime > 50)
                Logger.i(TAG, "[render] costtime " + costTime);
        }

    }

    /**
     * 设置视口
     * @param rect 视口区域
     */
    public static void setViewport(Rect rect)
    {

        // Passes width and height as render does, under the lock and after a reference count
        // check.
        synchronized (NativeEnv.SyncObject)
        {
            // As in render, rect is read only when initialized, so a null rect throws only in that
            // case.
            if (mReferenceCount > 0)
                nativeSetViewport(rect.left, rect.top, Math.abs(rect.right - rect.left),
                        Math.abs(rect.bottom - rect.top));
            else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[setViewport] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 添加事件处理器
     *
     * @param eventHandler 事件处理器
     */
    public static void addEventHandler(EventHandler eventHandler)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // Adding before init is ignored. Because the final cleanup clears the list,
                // listeners belong to one init/cleanup lifetime.
                mEventHandlers.add(eventHandler);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[addEventHandler] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 删除事件处理器
     * @param eventHandler 事件处理器
     */
    public static void removeEventHandler(EventHandler eventHandler)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // ArrayList.remove matches by equals and removes one entry. Calls after the final
                // cleanup are ignored, which is harmless since the list is already empty.
                mEventHandlers.remove(eventHandler);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[removeEventHandler] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 设置放大图绘制参数
     * @param texturePath 放大图绘制路径
     * @param type        放大图绘制方式
     */
    public static void setMaskDrawerTexturePathAndMethod(String texturePath, int type)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] texturePath "
                            + "= " + texturePath + ", method = " + type);

                // Forwards the texture path together with an integer drawing method; the Java side
                // neither validates nor stores either value.
                nativeSetMaskDrawerTexturePathAndMethod(texturePath, type);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 是否显示放大图开启按钮
     * @return boolean
     *
     */
    public static boolean shouldDisplayOpenButton()
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // false before init, so a caller hides the open button until init has run.
                boolean display = nativeShouldDisplayOpenButton();
                if (MineNaviConfig.DEBUG)
                    Logger.i(4, TAG, "[shouldDisplayOpenButton] -> display = " + display);
                return display;
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[shouldDisplayOpenButton] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 加载样式表
     * @param styleSheet 样式表
     * @return boolean
     */
    public static boolean loadStyleSheet(final String styleSheet)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[loadStyleSheet] -> styleSheet = " + styleSheet);

                // Returns the native load result; false also covers the uninitialized case.
                return nativeLoadStyleSheet(styleSheet);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[loadStyleSheet] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 启用/停用
     * @param enable 启用/停用
     */
    public static void enable(final boolean enable)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[enable] -> enable = " + enable);

                nativeEnable(enable);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[enable] -> UNINITAILIZED!");
            }
        }
    }

    /**
     * 是否已启用
     * @return 启用/停用
     */
    public static boolean isEnabled()
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                // Reads the flag from native code rather than caching the last value passed to
                // enable.
                boolean ret = nativeIsEnabled();
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[isEnabled] -> enable = " + ret);
                return ret;
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[isEnabled] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 加载样式表(v4接口)
     * @param styleSheet 样式表
     * @return boolean
     */
    public static boolean loadStyleSheetV4(String styleSheet)
    {

        synchronized (NativeEnv.SyncObject)
        {
            if (mReferenceCount > 0)
            {
                if (MineNaviConfig.DEBUG)
                    Logger.d(TAG, "[LoadStyleSheetV4] -> styleSheet = " + styleSheet);

                // v4 counterpart of loadStyleSheet, through a separate native entry point.
                return nativeLoadStyleSheetV4(styleSheet);
            } else
            {
                if (MineNaviConfig.DEBUG)
                    Logger.e(TAG, "[LoadStyleSheetV4] -> UNINITAILIZED!");
                return false;
            }
        }
    }

    /**
     * 事件处理者
     */
    public interface EventHandler
    {

        /**
         * 放大图事件回调
         * @param eventType 参考 {@link Event}
         */
        void onExpandViewEvent(int eventType);

    }

}
