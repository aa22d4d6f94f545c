/*
 * Java wrapper for a native 3D model overlay built from an object file, exposing its keep-scale
 * size, heading, scale factor, height and directional light. The native object is created once in
 * the protected constructor, and its handle is held as the inherited mHandle. Every later native
 * call in this class first checks that mHandle is nonzero and then holds the lock
 * NativeEnv.SyncObject, so calls from different threads to the native map are serialised. When the
 * handle is zero, setters only write a debug log and return, and getters return 0.0f.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

public class Model extends Overlay {
	private static final String TAG = "[Model]";

	/**
	 * Returns the handle of a newly created native model loaded from the given object file path;
	 * the constructor passes it straight to Overlay.
	 */
	private static native long nativeCreate(String objFile);
	
	private static native void nativeSetKeepScaleSize(long handle, float size);
	
	private static native float nativeGetKeepScaleSize(long handle);
	
	private static native long nativeSetKeepScaleSize(long handle);

	private static native void nativeSetHeading(long handle, float heading);

	private static native float nativeGetHeading(long handle);

	private static native void nativeSetScaleFactor(long handle,
			float scaleFactor);

	private static native float nativeGetScaleFactor(long handle);

	private static native void nativeSetHeight(long handle, float height);

	private static native void nativeDirectionalLight(long handle,
			float ambientLightR, float ambientLightB, float ambientLightG,
			float diffuseLightR, float diffuseLightB, float diffuseLightG,
			float specularLightR, float specularLightB, float specularLightG,
			float lightPositionU, float lightPositionV, float lightPositionZ);

	/**
	 * Creates the native object before Overlay sees the handle and sets the inherited mCreated
	 * flag, which the handle-only constructor below leaves untouched.
	 */
	protected Model(final String objFile) {
		super(nativeCreate(objFile));
		mCreated = true;
	}

	/**
	 * Wraps an existing native handle without creating anything and without setting mCreated.
	 */
	private Model(final long handle) {
		super(handle);
	}
	
	/**
	 * 设置保持缩放值
	 * 
	 * @param size
	 *            缩放大小
	 */
	public void setKeepScaleSize(final float size) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[setKeepScaleSize] -> size = " + size);
		}
		// With a zero handle there is no native object to update, so the call is skipped instead
		// of passing 0 to native code.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetKeepScaleSize(mHandle, size);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setKeepScaleSize] Native object is NULL");
			}
			return;
		}
	}
	
	/**
	 * 获取保持缩放值
	 * 
	 * @return 返回保持缩放值
	 */
	public float getKeepScaleSize() {
		// Holds the native lock while reading so the value is not read while another thread is
		// changing the native object.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetKeepScaleSize(mHandle);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setKeepScaleSize] Native object is NULL");
			}
			// A zero handle reports 0.0f, the same value a getter gives when no native object
			// exists.
			return 0.0f;
		}
	}

	/**
	 * 设置方向角
	 * 
	 * @param heading
	 *            方向角
	 */
	public void setHeading(final float heading) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[setHeading] -> heading = " + heading);
		}
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHeading(mHandle, heading);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setHeading] Native object is NULL");
			}
			return;
		}
	}

	/**
	 * 获取方向角
	 * 
	 * @return 返回方向角
	 */
	public float getHeading() {
		// Starts at 0.0f so that the zero-handle path returns 0.0f and the debug log below prints
		// that value.
		float heading = 0.0f;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				heading = nativeGetHeading(mHandle);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getHeading] Native object is NULL");
			}
		}

		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG, "[getHeading] -> heading = "
					+ heading);
		}

		return heading;
	}

	/**
	 * 设置缩放系数
	 * 
	 * @param scaleFactor
	 *            缩放大小
	 */
	public void setScaleFactor(final float scaleFactor) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[setScaleFactor] -> scaleFactor = " + scaleFactor);
		}
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetScaleFactor(mHandle, scaleFactor);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setScaleFactor] Native object is NULL");
			}
			return;
		}
	}

	/**
	 * 获取缩放系数
	 * 
	 * @return 返回缩放系数
	 */
	public float getScaleFactor() {
		// Same pattern as getHeading: defaults to 0.0f, is overwritten only when a native object
		// exists, and is logged after the branch.
		float scaleFactor = 0.0f;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				scaleFactor = nativeGetScaleFactor(mHandle);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[getScaleFactor] Native object is NULL");
			}
		}

		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[getScaleFactor] -> scaleFactor = " + scaleFactor);
		}

		return scaleFactor;
	}

	/**
	 * 设置高度值
	 * 
	 * @param height
	 *            高度
	 */
	public void setHeight(final float height) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[setHeight] -> setHeight = " + height);
		}
		// Only a setter exists for height; this class has no matching getter.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetHeight(mHandle, height);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setHeight] Native object is NULL");
			}
			return;
		}
	}

	/**
	 * 设置平行光：环境光、漫反射光、镜面反射光的颜色分量以及平行光方向
	 * 
	 * @param ambientLightR
	 *            环境光
	 * @param diffuseLightR
	 *            漫反射光
	 * @param specularLightR
	 *            镜面反射光
	 * @param lightPositionU
	 *            平行光方向
	 */
	public void setDirectionalLight(final float ambientLightR,
			final float ambientLightB, final float ambientLightG,
			final float diffuseLightR, final float diffuseLightB,
			final float diffuseLightG, final float specularLightR,
			final float specularLightB, final float specularLightG,
			final float lightPositionU, final float lightPositionV,
			final float lightPositionZ) {
		if (MineNaviConfig.DEBUG) {
			Logger.i(2, TAG,
					"[setDirectionalLight] -> = ");
		}
		// All twelve floats go to native code in exactly the order received: ambient, diffuse and
		// specular triples followed by the three direction components.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeDirectionalLight(mHandle, ambientLightR, ambientLightB,
						ambientLightG, diffuseLightR, diffuseLightB,
						diffuseLightG, specularLightR, specularLightB,
						specularLightG, lightPositionU, lightPositionV,
						lightPositionZ);
			}
		} else {
			if (MineNaviConfig.DEBUG) {
				Logger.e(TAG, "[setDirectionalLight] Native object is NULL");
			}
			return;
		}
	}
}
