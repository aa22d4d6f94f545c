/*
 * Process-wide holder of the window and screen metrics. init stores the context and window, looks
 * up the WindowManager and records the density once. Width and height are re-read from the default
 * display on every call. init must run before getScreenWidth or getScreenHeight, which otherwise
 * dereference a null WindowManager.
 */
package com.talrirex.minenavi.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * 获取屏幕工具类
 */

public class ScreenUtil {

    private Context mContext;

    private WindowManager mWindowManager;

    private DisplayMetrics mDisplayMetrics;

    private Window mWindow;

    public int dpi;

    public void init(Context context, Window window) {
        mContext = context;
        mWindow = window;
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕分辨率和像素密度
        Display display = mWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // dpi is set only here, so it keeps the value read during the most recent init call.
        dpi = dm.densityDpi;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization ensures only one is made.
     */
    private static class SingletonHolder {
        public static final ScreenUtil instance = new ScreenUtil();
    }

    public static ScreenUtil getInstance() {
        return SingletonHolder.instance;
    }

    public Window getWindow() {
        // Null until init has run.
        return mWindow;
    }

    public int getScreenWidth() {
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.widthPixels;
    }

    public int getScreenHeight(){
        mDisplayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
        return mDisplayMetrics.heightPixels;
    }
}
