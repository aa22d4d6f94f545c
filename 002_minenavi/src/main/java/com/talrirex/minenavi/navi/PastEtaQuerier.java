/*
 * Queries past ETA data for a route through a native querier object identified by mHandle. The
 * constructor creates the native object and registers mInnerListener with it. Callers then set day
 * count, interval and base URL, add listeners and call startRequest with a RouteBase; results come
 * back through mInnerListener, which forwards them to every registered listener. Each public
 * method checks the handle first, so after release or a failed create the setters, startRequest
 * and cancelRequest do nothing, and the getters return 0 or null.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 历史ETA的获取
 * 
 */
class PastEtaQuerier {
	
	private static final String TAG = "[PastEtaQuerier]";
	
	/**
	 * Zero means there is no native object: either nativeCreate returned 0 or release has already
	 * run.
	 */
	private long mHandle = 0;
	
	/**
	 * 错误码定义
	 */
	public static class StatusCode {
		public static int Succ = 0; // 成功
		
		public static final int paramFormatError = 1; // 参数不合法
		public static final int intervalNotSupported = 2; // 不支持该interval
		public static final int countNotSupported = 3; // 不支持该count
		public static final int postDataFormatError = 4; // post数据格式错误
		public static final int routingDataNotSupported = 5; // 不支持算路 数据未生效
		public static final int routeLengthLimitExceeded = 6; // 路线过长， 超过服务支持的里程
		public static final int internalError = 7; // 算路内部错误
		public static final int trasportationTypeNotSupported = 101; // 不支持的交通工具类型
		
		public static final int generalError = 102; // 通用内部错误
		public static final int noResponse = 103; // 不存在服务响应
		public static final int responseDataError = 104; // 服务返回的数据解析出错
	}
	
	/**
	 * Implemented by callers and by mInnerListener; each registered listener receives every result
	 * this querier delivers.
	 */
	public interface Listener {
		// 历史ETA请求成功
		void onPastEtaQuerySucceeded(long beginTime,
				int[] etaArray);		
		// 历史ETA请求失败
		void onPastEtaQueryFailed(int code,			// 错误码
								String msg);		// 错误描述
	}
	
	
    private native static long nativeCreate();
    private native static void nativeSetDayCount(long handle, int count);
    private native static int nativeGetDayCount(long handle);
    private native static void nativeSetInterval(long handle, int interval);
    private native static int nativeGetInterval(long handle);
    private native static void nativeSetBaseUrl(long handle, String baseUrl);
    private native static String nativeGetBaseUrl(long handle);
    private native static void nativeStartRequest(long handle, long routeBasePtr);
    private native static void nativeCancelRequest(long handle);
    /**
     * The listener is handed to native code for delivering results; in this class it is always
     * mInnerListener.
     */
    private native static void nativeSetCallback(long handle, Listener listener /** 给native回用 */);
    private native static void nativeRelease(long handle);
    
    
    public PastEtaQuerier() {
    	if(MineNaviConfig.DEBUG) {
			Logger.d(TAG, this + "[init] PastEtaQuerier constructor");  		
    	}
    	// mInnerListener and mListeners are field initialisers, which run before this constructor
    	// body, so the callback registered below is already non-null.
    	mHandle = nativeCreate();
        // If nativeCreate returns 0, no callback is registered and every later call takes the
        // handle-is-zero branch.
        if (mHandle != 0)
        	nativeSetCallback(mHandle, mInnerListener);
    }
    
    /**
     * Forwards each native result to the listeners in mListeners in the order they were added;
     * with no listeners the result is dropped.
     */
    private Listener mInnerListener = new Listener() {
		
		@Override
		public void onPastEtaQuerySucceeded(long beginTime, int[] etaArray) {
			for (Listener listener : mListeners) {
			    listener.onPastEtaQuerySucceeded(beginTime, etaArray);
			}
		}
		
		@Override
		public void onPastEtaQueryFailed(int code, String msg) {
			for (Listener listener : mListeners) {
			    listener.onPastEtaQueryFailed(code, msg);
			}
		}
	};
    
    /**
     * Copy-on-write; the native side calls back through mInnerListener, so a listener may be
     * added while a result is being delivered.
     */
    private CopyOnWriteArrayList<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
    
	/**
	 * There is no way to remove a listener. Adding the same one twice makes it receive each result
	 * twice.
	 */
	public void addListener(Listener callback) {
	    mListeners.add(callback);
	}
	
	public void setDayCount(int count) {
		if(mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setDayCount] count is " + count);
			}
			nativeSetDayCount(mHandle, count);
		}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setDayCount] Handle is null");
			}
		}
	}
	
    /**
     * Returns 0 once the handle is gone, which cannot be told apart from a native day count of 0.
     */
    public int getDayCount() {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getDayCount]");
			}
			return nativeGetDayCount(mHandle);
    	}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getDayCount] Handle is null");  		
    		}
			return 0;
		}
    }
    
    /**
     * The interval goes to native code unchecked; logging happens only when MineNaviConfig.DEBUG
     * is set.
     */
    public void setInterval(int interval) {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setInterval] interval is " + interval);
			}
			nativeSetInterval(mHandle, interval);
		}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setInterval] Handle is null");  		
    		}
		}
    }
    
    public int getInterval() {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getInterval]");
			}
			return nativeGetInterval(mHandle);
		}
    	else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getInterval] Handle is null");
    		}
			return 0;
		}
    }
    
    public void setBaseUrl(String baseUrl) {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[setBaseUrl] interval is " + baseUrl);
			}
			nativeSetBaseUrl(mHandle, baseUrl);
    	}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setBaseUrl] Handle is null");  		
    		}
		}
    }
    
    /**
     * Returns null when the handle is zero.
     */
    public String getBaseUrl() {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[getBaseUrl]");
			}
		    return nativeGetBaseUrl(mHandle);
    	}
    	else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getBaseUrl] Handle is null");
    		}		
			return null;
		}
    }
    
    /**
     * route is dereferenced only when the handle is live, and then it must be non-null; its
     * RouteBase pointer is what native code receives.
     */
    public void startRequest(RouteBase route) {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[startRequest]");
			}
			nativeStartRequest(mHandle, route.getRouteBase());
    	}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[startRequest] Handle is null");  		
    		}
		}
    }
    
    public void cancelRequest() {
    	if(mHandle != 0) {
    		if(MineNaviConfig.DEBUG) {
				Logger.d(TAG, "[cancelRequest]");
			}
			nativeCancelRequest(mHandle);
    	}
		else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[cancelRequest] Handle is null");  		
    		}
		}
    }
    
    @Override
    protected void finalize() throws Throwable {
    	release();
    	super.finalize();
    }
    
    /**
     * The handle is copied and cleared before nativeRelease, so a second release, including the
     * one from finalize, sees 0 and does not free the native object twice.
     */
    public void release() {
    	if (0 != mHandle) {
    		if(MineNaviConfig.DEBUG) {
        		Logger.i(TAG, "[release] -> handle = " + mHandle);
        	}
            long tempHandle = mHandle;
            mHandle = 0;
            nativeRelease(tempHandle);
        }
    }
    
    
}
