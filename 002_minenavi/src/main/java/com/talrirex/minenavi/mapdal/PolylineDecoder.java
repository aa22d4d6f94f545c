/*
 * Wraps a native decoder that is identified by a long handle. The constructor creates the decoder,
 * decodeCString and decodeSinglePoint pass strings to it, getPoints reads points back from it, and
 * release frees it. Each public method checks the handle first. Once the handle is zero, they log
 * in debug builds and either do nothing or return null.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

class PolylineDecoder {
	private static final String TAG = "PolylineDecoder";

    /**
     * Zero means there is no native object, either because nativeCreate returned zero or because
     * release has run.
     */
    private long mHandle = 0;
	
	public PolylineDecoder() {
		this.mHandle = nativeCreate();
	}
	
	public Point decodeSinglePoint(String str){
	    if(mHandle != 0){
	        if (MineNaviConfig.DEBUG){
	            Logger.d(TAG, "[decodeSinglePoint] -> str  = " + str);
	        }
	        return nativeDecodeSinglePoint(mHandle, str);

	    }
	    if (MineNaviConfig.DEBUG){
            Logger.i(TAG, "[decodeSinglePoint] handle is null ");
        }
	    return null;
	}
	
	public void decodeCString(String str) {
	    if (mHandle != 0) {
	        if (MineNaviConfig.DEBUG) {
	            Logger.i(TAG, "[decodeCString] -> str  = " + str);
	        }
            decodeCString(mHandle, str);
	    } else {
            if (MineNaviConfig.DEBUG){
                Logger.i(TAG, "[decodeCString] handle is null ");
            }
        }
	}
	
	public Point[] getPoints() {
	    if (mHandle != 0) {
            return nativeGetPoints(mHandle);

        } else {
            if (MineNaviConfig.DEBUG){
                Logger.i(TAG, "[getPoints] handle is null ");
            }
        }
	      return null;
	}
	
	public void release(){
	    if (mHandle != 0) {
	    	// The field is cleared before the native call so that a second release, including the
	    	// one from finalize, sees zero and does not free the same handle twice.
	    	long tempHandle = mHandle;
	        mHandle = 0;
            nativeRelease(tempHandle);

        } else {
            if (MineNaviConfig.DEBUG){
                Logger.i(TAG, "[release] handle is null ");
            }
        }
	}
	
	@Override
    protected void finalize() throws Throwable {
	    super.finalize();
        // A decoder the caller never released is freed when it is collected, and after an explicit
        // release this call does nothing.
        release();
	}
	
	private native long nativeCreate();
	private native void nativeRelease(long handle);
	private native Point nativeDecodeSinglePoint(long handle, String str);
    private native void decodeCString(long handle, String cstring);

    private native Point[] nativeGetPoints(long handle);
	
}
