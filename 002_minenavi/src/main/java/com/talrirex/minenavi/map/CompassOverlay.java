/*
 * Wraps a native compass drawing object behind Java getters and setters. The constructor asks
 * native code for a handle and passes it to the superclass, and every accessor then forwards that
 * handle to a static native function. Each native call runs inside a block synchronized on
 * NativeEnv.SyncObject, so it cannot interleave with other code that locks the same object. When
 * the handle is 0, setters do nothing and getters return 0, with an error logged only when
 * MineNaviConfig.DEBUG is set. Directions are passed in degrees and are not range-checked on the
 * Java side.
 */
package com.talrirex.minenavi.map;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

/** 
 * 罗盘图层类.
 */
public class CompassOverlay extends Overlay {

    /**
     * Prefix for every log line written by this class.
     */
    private static final String TAG = "[CompassOverlay]";
	/**
	 * 构造函数.
	 * @param commonDir 图片资源路径.
	 * @param radius 绘制区域的半径.
	 */
	public CompassOverlay(String commonDir, float radius) {
		// The native factory runs as the argument to super, because nothing may run before the
		// superclass constructor; the superclass receives whatever handle native code returns.
		super(nativeCreate(commonDir, radius));
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[nativeCreate] -> path = " + commonDir + "; radius = " + radius);
        }
	}

	/**
	 * 设置绘制区域相对未旋转之前的大地坐标系北向夹角（使用角度）.
	 * @param direction 绘制区域相对未旋转之前的大地坐标系北向夹角
	 */
	public void setTargetDirection(float direction) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setTargetDirection] -> direction = " + direction);
        }
		// A zero handle means no native object exists, so the call is skipped rather than passing
		// 0 into native code.
		if (mHandle != 0) {
			// Holding the shared NativeEnv.SyncObject lock serializes this call with every other
			// native call that takes the same lock, including those from other threads.
			synchronized (NativeEnv.SyncObject) {
				nativeSetTargetDirection(mHandle, direction);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setTargetDirection] Native Object is NULL");
            }
		}
	}

	/**
	 * 获取绘制区域相对未旋转之前的大地坐标系北向夹角（使用角度）.
	 * @return 相对未旋转之前的大地坐标系北方向的夹角，原生对象不存在时为0
	 */
	public float getTargetDirection() {
		// This default is returned when the handle is 0, so a caller cannot tell a missing native
		// object from a real angle of 0 degrees.
		float direction = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				direction = nativeGetTargetDirection(mHandle);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getTargetDirection] Native Object is NULL");
            }
		}
        // Logging happens after the branch, so the debug log shows the value actually returned,
        // including the 0 fallback.
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getTargetDirection] -> direction = " + direction);
        }
		return direction;
	}

	/**
	 * 设置旋转之前，罗盘箭头指向大地坐标系北向的角度（使用角度）. <br>
	 * <b>getFacingDirection()</b>和<b>setFacingDirection()</b>是对应的.
	 * @param direction 绘制区域相对未旋转之前的大地坐标系北方向的夹角
	 */
	public void setFacingDirection(float direction) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setFacingDirection] -> direction = " + direction);
        }
		// Same guard as the other setters: the value is dropped, not stored for later, when no
		// native object exists.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetFacingDirection(mHandle, direction);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setFacingDirection] Native Object is NULL");
            }
		}
	}

	/**
	 * 获取旋转之前，罗盘箭头指向大地坐标系北向的角度（使用角度）. <br>
	 * <b>getFacingDirection()</b>和<b>setFacingDirection()</b>是对应的.
	 * @return 相对未旋转之前的大地坐标系北方向的夹角，原生对象不存在时为0
	 */
	public float getFacingDirection() {
		// As with the target direction, 0 stands for both "facing north" and "no native object".
		float direction = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				direction = nativeGetFacingDirection(mHandle);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getFacingDirection] Native Object is NULL");
            }
		}
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getFacingDirection] -> direction = " + direction);
        }
		return direction;
	}

	/**
	 * 设置罗盘箭头线条的宽度.
	 * @param lineWidth 线条宽度
	 */
	public void setLineWidth(float lineWidth) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setLineWidth] -> width = " + lineWidth);
        }
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetLineWidth(mHandle, lineWidth);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setLineWidth] Native Object is NULL");
            }
		}
	}

	/**
	 * 获取罗盘箭头线条的宽度.
	 * @return 线条的宽度，原生对象不存在时为0
	 */
	public float getLineWidth() {
		// A width of 0 is returned when no native object exists, which looks the same as a native
		// width of 0.
		float lineWidth = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				lineWidth = nativeGetLineWidth(mHandle);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getLineWidth] Native Object is NULL");
            }
		}
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getLineWidth] -> lineWidth = " + lineWidth);
        }
		return lineWidth;
	}

	/**
	 * 设置绘制的标志点半径.
	 * @param dotRadius 标志点的半径
	 */
	public void setDotRadius(float dotRadius) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setDotRadius] -> dotRadius = " + dotRadius);
        }
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetDotRadius(mHandle, dotRadius);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setDotRadius] Native Object is NULL");
            }
		}
	}

	/**
	 * 获取绘制的标志点半径.
	 * @return 标志点的半径，原生对象不存在时为0
	 */
	public float getDotRadius() {
		// The same 0 fallback applies to the dot radius.
		float dotRadius = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				dotRadius = nativeGetDotRadius(mHandle);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getDotRadius] Native Object is NULL");
            }
		}
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getDotRadius] -> dotRadius = " + dotRadius);
        }
		return dotRadius;
	}

	/**
	 * 设置标志点的颜色.
	 * @param color 标志点的颜色
	 */
	public void setDotColor(int color) {
        if (MineNaviConfig.DEBUG) {
            // The log entries for this method are written under the name setColor, so search the
            // logs for that rather than setDotColor.
            Logger.i(2, TAG, "[setColor] -> color = " + color);
        }
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetDotColor(mHandle, color);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setColor] Native Object is NULL");
            }
		}
	}

	/**
	 * 获取标志点的颜色.
	 * @return 标志点的颜色，原生对象不存在时为0
	 */
	public int getDotColor() {
		// The color value is passed through as a plain int; 0 is returned when the handle is 0,
		// which matches a native color of 0.
		int color = 0;
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				color = nativeGetDotColor(mHandle);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getColor] Native Object is NULL");
            }
		}
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getColor] -> color = " + color);
        }
		return color;
	}
	
	/**
	 * 设置缩放的比例.
	 * @param factor 缩放比例.
	 */
	public void setScaleFactor(float factor) {
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[setScaleFactor] -> factor = " + factor);
        }
		// The factor is forwarded unchanged; negative or zero factors are not rejected here.
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetScaleFactor(mHandle, factor);
			}
		} else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setScaleFactor] Native Object is NULL");
            }
		}
	}
	
	/**
	 * 获取缩放的比例.
	 * @return 缩放的比例，原生对象不存在时为0
	 */
	public float getScaleFactor() {
	    // Unlike the other getters, this one starts from a float literal; the fallback is still 0
	    // when no native object exists.
	    float scaleFactor = 0.0f;
        if (mHandle != 0) {
            synchronized (NativeEnv.SyncObject){
                scaleFactor = nativeGetScaleFactor(mHandle);
            }
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getScaleFactor] Native Object is NULL");
            }
        }
        if (MineNaviConfig.DEBUG) {
            Logger.i(2, TAG, "[getScaleFactor] -> scaleFactor = " + scaleFactor);
        }
        return scaleFactor;
	}

	/**
	 * Builds the native compass from an image resource directory and a drawing radius, and returns
	 * the handle that every method below takes as its first argument.
	 */
	private static native long nativeCreate(String commonDir, float radius);

	/**
	 * The native accessors are static and identify the object only by the handle they are given.
	 */
	private static native void nativeSetTargetDirection(long handle, float direction);

	private static native float nativeGetTargetDirection(long handle);

	private static native void nativeSetFacingDirection(long handle, float direction);

	private static native float nativeGetFacingDirection(long handle);

	private static native void nativeSetLineWidth(long handle, float lineWidth);

	private static native float nativeGetLineWidth(long handle);

	private static native void nativeSetDotRadius(long handle, float dotRadius);

	private static native float nativeGetDotRadius(long handle);

	private static native void nativeSetDotColor(long handle, int color);

	private static native int nativeGetDotColor(long handle);

	private static native void nativeSetScaleFactor(long handle, float factor);

	private static native float nativeGetScaleFactor(long handle);

}
