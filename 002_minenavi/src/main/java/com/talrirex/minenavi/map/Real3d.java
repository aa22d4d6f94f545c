/*
 * Wraps the native real-scene 3D renderer in one shared instance guarded by a reference count.
 * init raises the count, and only the first call registers a proxy listener with the native side
 * and starts Real3dDataDriver. cleanup lowers the count and tears the native side down only when
 * it reaches zero. The other instance methods forward to native calls only while the count is
 * positive; otherwise they just log. Native events go to the proxy, which passes them to whatever
 * listener setListener last stored.
 */
package com.talrirex.minenavi.map;

import android.graphics.Rect;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/**
 * 实景3D
 */
public class Real3d {

	/**
	 * Callback for native real-3D events; eventType is one of the Real3dEvent codes.
	 */
	public interface Listener {
		public void onReal3dEvent(int eventType);
	}
	
	/**
	 * Event codes are consecutive integers: WILL_APPEAR is 1 and NEEDS_DISPLAY is 5.
	 */
	public class Real3dEvent {
		/**
		 * 马上出现实景3d
		 */
		public final static int WILL_APPEAR = 1;
		/**
		 * 已经出现实景3d
		 */
		public final static int DID_APPEAR = WILL_APPEAR + 1;
		/**
		 * 马上消失实景3d
		 */
		public final static int WILL_DISAPPEAR = DID_APPEAR + 1;
		/**
		 * 已经消失实景3d
		 */
		public final static int DID_DISAPPEAR = WILL_DISAPPEAR + 1;
		/**
		 * 请求绘制实景3d
		 */
		public final static int NEEDS_DISPLAY = DID_DISAPPEAR + 1;
	}
	
	/**
	 * 初始化
	 * @param listener 事件监听接口
	 */
	public static native void nativeInit(Listener listener);
	
	/**
	 * 绘图
	 * @param left 左侧边界
	 * @param top 上侧边界
	 * @param right 右侧边界
	 * @param bottom 底侧边界
	 */
	public static native void nativeDraw(int left, int top, int right, int bottom);
	/**
	 * 设置绘图区域
	 */
	public static native void nativeSetViewport(int left, int top, int right, int bottom);

	/**
	 * 清理
	 */
	public static native void nativeCleanup();

	/**
	 * 设置视口偏移
	 * @param x 偏移x（向右以右边缘为基准占实际宽度百分之多少）
	 * @param y 偏移y（向下以下边缘为基准占实际高度百分之多少）
	 */
	public static native void nativeSetViewOffset(float x, float y);
	
	/**
	 * 开关调试信息
	 */
	public static native void nativeEnableDebugInfo(boolean enable);

	/**
	 * 设置蒙版贴图相关设置: 贴图路径，显示方法
	 * @param maskImagePath 蒙版贴图路径
	 * @param maskImageMethod 显示方法, 0填充, 1适应
     */
	private static native void nativeSetMaskDrawerTexturePathAndMethod(String maskImagePath, int maskImageMethod);

	/**
	 * 设置链接url
	 * @param url 链接
	 */
	private static native void nativeSetUrl(String url);
	
	private static class SingletonHolder {
        public static Real3d instance = null;
    }
	
	/**
	 * The holder field starts as null, so the instance is built on the first call here rather than
	 * when the class loads, and later calls return that same object.
	 */
	public static Real3d getInstance() {
		if (SingletonHolder.instance == null) {
			SingletonHolder.instance = new Real3d();
		}
		return SingletonHolder.instance;
	}
	
	private final static String TAG = "[Real3d]";

	/**
	 * 引用计数
	 */
	private int mReferenceCount = 0;
	
	private Real3d() {}

	/**
	 * 事件监听接口
	 */
	private Listener mListenerProxy = null;

	/**
	 * 外部的监听接口
	 */
	private Listener mListener = null;
	
	/**
	 * 初始化
	 */
	public void init() {
		// The count rises on every call, so each init must be matched by one cleanup before the
		// native side is released.
		mReferenceCount++;

		// Only the caller that takes the count from 0 to 1 does native setup; later callers only
		// log that setup already happened.
		if (mReferenceCount == 1) {
			
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[init] -> begin");
		}
			
		synchronized (NativeEnv.SyncObject) {
			// The proxy reads mListener each time an event arrives, so setListener can swap the
			// receiver later without registering again with the native side.
			mListenerProxy = new Listener() {

				@Override
				public void onReal3dEvent(int eventType) {
					if (mListener != null) {
						mListener.onReal3dEvent(eventType);
					}
				}
				
			};
			nativeInit(mListenerProxy);
			// The data driver starts under the same lock as the native init, so no other native
			// call can run between the two steps.
			Real3dDataDriver.getInstance().init();
		}
		if (MineNaviConfig.DEBUG) {
			Logger.i(TAG, "[init] -> end");
		}
		} else {
			Logger.d(TAG, "[init] Real3d has Inited");
		}
	}
	
	/**
	 * 设置监听接口
	 * @param listener 事件监听接口
	 */
	public void setListener(Listener listener) {		
		// A listener passed before init is dropped rather than kept, so it must be set after init.
		if (mReferenceCount > 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[SetListener] -> setListener");
			}
			this.mListener = listener;
		} else {
			Logger.d(TAG,"[setListener] Real3d UNINITAILIZED");
		}
	}

	/**
	 * 绘图
	 * @param area 绘图区域
	 */
	protected void draw(Rect area) {		
		if (mReferenceCount > 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[draw] ->draw real3d,rect is " + area);
			}
			// setViewport below does not take this lock itself; Real3dView.onDrawFrame calls
			// setViewport and draw together while already holding it.
			synchronized (NativeEnv.SyncObject) {
				nativeDraw(area.left, area.top, area.right, area.bottom);
			}
		} else {
			Logger.d(TAG,"[draw] Real3d UNINITAILIZED");
		}
	}

	/**
	 * 设置绘图区域
	 * @param area 绘图区域
	 */
	protected void setViewport(Rect area) {
		if (mReferenceCount > 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[draw] ->draw real3d,rect is " + area.toString());
			}
			nativeSetViewport(area.left, area.top, area.right, area.bottom);
		} else {
			Logger.d(TAG,"[setViewport] Real3d UNINITAILIZED");
		}
	}

	/**
	 * 清理
	 */
	public void cleanup() {
		// Native cleanup runs only when the count returns exactly to zero. For example, two inits
		// followed by two cleanups go 2→1 with no action, then 1→0 and clean up.
		mReferenceCount--;

		if (mReferenceCount == 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[cleanup]");
			}
			synchronized (NativeEnv.SyncObject) {
				nativeCleanup();
			}
		}
	}
	
	/**
	 * 设置视口偏移
	 * @param x 偏移x（向右以右边缘为基准占实际宽度百分之多少）
	 * @param y 偏移y（向下以下边缘为基准占实际高度百分之多少）
	 */
	public void setViewOffset(float x, float y) {

		if (mReferenceCount > 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[setViewOffset]  " + x + ", " + y);
			}
			nativeSetViewOffset(x, y);
		} else {
			Logger.d(TAG, "[setViewOffset] Real3d UNINITAILIZED");
		}		
	}

	/**
	 * 开关调试信息
	 */
	public void enableDebugInfo(boolean enable) {
		if (mReferenceCount > 0) {
			if (MineNaviConfig.DEBUG) {
				Logger.i(2, TAG, "[enableDebugInfo] enable = " + enable);
			}

			nativeEnableDebugInfo(enable);
		} else {
			Logger.d(TAG, "[enableDebugInfo] Real3d UNINITAILIZED");
		}
	}

	/**
	 * 设置蒙版贴图相关设置: 贴图路径，显示方法
	 * @param texturePath 蒙版贴图路径
	 * @param method 显示方法, 0填充, 1适应
	 */
	public void setMaskDrawerTexturePathAndMethod(String texturePath, int method) {
		// Unlike the methods above, this one checks the count while holding the native lock, so
		// the check and the call happen as one step.
		synchronized (NativeEnv.SyncObject) {
			if (mReferenceCount > 0) {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] texturePath = " +
							texturePath + ", method = " + method);
				}
				nativeSetMaskDrawerTexturePathAndMethod(texturePath, method);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setMaskDrawerTexturePathAndMethod] -> UNINITAILIZED!");
				}
			}
		}
	}

	/**
	 * 设置链接url
	 * @param url 链接
	 */
	public void setUrl(String url) {
		synchronized (NativeEnv.SyncObject) {
			// Same pattern as the mask setter: the count is checked under the lock, and the call
			// is skipped while the count is not positive.
			if (mReferenceCount > 0) {
				if (MineNaviConfig.DEBUG) {
					Logger.d(TAG, "[setUrl] url = " + url);
				}
				nativeSetUrl(url);
			} else {
				if (MineNaviConfig.DEBUG) {
					Logger.e(TAG, "[setUrl] -> UNINITAILIZED!");
				}
			}
		}
	}
}
