/*
 * Wraps a native city-regulation browser so callers can list cities that have traffic restrictions
 * and open per-city detail browsers. The intended order is setListener, optionally setFilter, then
 * refresh. The refresh is asynchronous by default and reports success or failure through the
 * listener, after which getCityList and getCityRegulationByIndex are read. Every
 * CityRegulationBrowser handed out is kept in a pool and released together on the next refresh or
 * on release, so callers must not keep one across those calls. release frees the native handle
 * once and zeroes it.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class RegulationRestrictionBrowser {

    /**
     * Same values as RegulationRestriction.RegulationRestrictionAttribute; these are the codes
     * passed to RegulationCityListFilter.onAttributeMatched.
     */
    public class RegulationRestrictionAttribute {
        /**
         * 禁行不含小客车
         */
        public static final int none = 0;

        /**
         * 禁行包含小客车
         */
        public static final int smallPassengerCar = 1;
    }

    public interface Listener {
        /*
            刷新成功
         */
        void onRefreshed();

        /*
            刷新失败
         */
        void onRefreshFailed();
    }

    /*
        句柄
     */
    private long mHandle;

    private RegulationRestrictionBrowser.Listener mListener;

    /**
     * Native code keeps this fixed proxy, so replacing or clearing mListener later needs no native
     * call and takes effect on the next callback.
     */
    private RegulationRestrictionBrowser.Listener mListenerProxy;

    /**
     * Owns every CityRegulationBrowser returned so far, so they can be released together.
     */
    private ArrayList<CityRegulationBrowser> mCityRegulationBrowserPool;

    private static final String TAG = "[RegulationRestrictionBrowser]";

    public RegulationRestrictionBrowser() {
        mCityListFilter = null;
        mCityRegulationBrowserPool = new ArrayList<>();
        mListener = null;

        //定义临时成员，用于隐藏null检查代码
        mListenerProxy = new RegulationRestrictionBrowser.Listener() {
                @Override
                public void onRefreshed() {
                    if (null != mListener) {
                        mListener.onRefreshed();
                    }
                }

                @Override
                public void onRefreshFailed() {
                    if (null != mListener) {
                        mListener.onRefreshFailed();
                    }
                }
            };

        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[RegulationRestrictionBrowser]");
        }

        // The proxy, not mListener, is registered, so native callbacks are safe even when no
        // listener has been set yet.
        mHandle = nativeAlloc(mListenerProxy);
    }

    /**
     * Same setup as the no-argument constructor, except the native instance is allocated with the
     * given url.
     */
    public RegulationRestrictionBrowser(String url) {
        mCityListFilter = null;
        mCityRegulationBrowserPool = new ArrayList<>();
        mListener = null;

        //定义临时成员，用于隐藏null检查代码
        mListenerProxy = new RegulationRestrictionBrowser.Listener() {
            @Override
            public void onRefreshed() {
                if (null != mListener) {
                    mListener.onRefreshed();
                }
            }

            @Override
            public void onRefreshFailed() {
                if (null != mListener) {
                    mListener.onRefreshFailed();
                }
            }
        };

        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[RegulationRestrictionBrowser] url is " + url);
        }

        mHandle = nativeAllocWithUrl(url, mListenerProxy);
    }

    private static native long nativeAlloc(Listener listener);
    private static native long nativeAllocWithUrl(String url, Listener listener);
    private static native void nativeCleanup(long handle);
    private static native void nativeRefreshCityList(long handle);
    private static native RegulationCityItem[] nativeGetCityList(long handle);
    private static native long nativeGetCityRegulationByIndex(long handle, int cityIndex);
    private static native void nativeSetFilter(long handle, RegulationCityListFilter filter);

    /**
     * Called once per city with its attribute code; returning false drops that city from the list.
     */
    public interface RegulationCityListFilter {
        /**
            城市过滤器回调，根据限行属性过滤城市（可选的实现）
            @param attribute = RegulationRestrictionAttribute
            @return true = 匹配, false = 不匹配
         */
        boolean onAttributeMatched(int attribute);
    }

    /**
     * Created and registered with native code on the first setFilter call only; before that,
     * native code has no filter at all.
     */
    private RegulationCityListFilter mInternalFilter;
    /**
     * The caller's filter, read on every callback through mInternalFilter; null means every city
     * matches.
     */
    private RegulationCityListFilter mCityListFilter;

    /**
     * 设置城市过滤器（可选的功能）
     * @param filter
     */
    public void setFilter(final RegulationCityListFilter filter) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setFilter]");
        }

        // Registering once means later setFilter calls just swap mCityListFilter; for example,
        // setFilter(null) afterwards makes every attribute match, because the internal filter
        // returns true.
        if (mInternalFilter == null) {
            mInternalFilter = new RegulationCityListFilter() {
                @Override
                public boolean onAttributeMatched(int attribute) {
                    if (mCityListFilter != null) {
                        return mCityListFilter.onAttributeMatched(attribute);
                    } else {
                        return true;
                    }
                }
            };

            nativeSetFilter(mHandle, mInternalFilter);
        }

        mCityListFilter = filter;
    }

    /**
     * 设置限行数据状态回调监听器
     * @param listener
     */
    public void setListener(Listener listener) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[setListener]");
        }

        mListener = listener;
    }

    /**
     * 释放CityRegulation实例（CityRegulation非单例）
     */
    private void clearCityRegulationPool() {
        // Each pooled browser is released before the list is cleared, so the pool never keeps
        // released objects.
        for (Iterator<CityRegulationBrowser> iter = mCityRegulationBrowserPool.iterator();
             iter.hasNext();) {
            CityRegulationBrowser cityRegulationBrowser = iter.next();
            cityRegulationBrowser.release();
        }

        mCityRegulationBrowserPool.clear();
    }

    /**
     * 刷新城市限行列表
     * （默认异步）
     */
    public void refresh() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[refresh]");
        }

        // Clearing first invalidates every CityRegulationBrowser from the previous list before the
        // native list is rebuilt.
        clearCityRegulationPool();

        nativeRefreshCityList(mHandle);
    }

    /**
     * 获取城市限行列表（请于刷新完成后调用）
     * @return
     */
    public RegulationCityItem[] getCityList() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCityList]");
        }

        // Valid only after onRefreshed; the array comes straight from native code without a handle
        // check.
        return nativeGetCityList(mHandle);
    }

    /**
     * 获取指定城市的限行信息
     * @param cityIndex
     * @return CityRegulationBrowser（实例在refresh或release时释放）
     */
    public CityRegulationBrowser getCityRegulationByIndex(int cityIndex) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[getCityList]");
        }

        // Each call builds a new wrapper, even for the same index, and every one stays pooled
        // until the next refresh or release.
        CityRegulationBrowser cityRegulationBrowser =
                new CityRegulationBrowser(nativeGetCityRegulationByIndex(mHandle, cityIndex));
        mCityRegulationBrowserPool.add(cityRegulationBrowser);
        return cityRegulationBrowser;
    }

    public void release() {
        if (MineNaviConfig.DEBUG) {
            Logger.i(4, TAG, "[release]");
        }

        // Zeroing the handle makes a second release a no-op instead of cleaning up the same native
        // instance twice.
        if (mHandle != 0) {
            clearCityRegulationPool();
            nativeCleanup(mHandle);
            mHandle = 0;
        }
    }
}
