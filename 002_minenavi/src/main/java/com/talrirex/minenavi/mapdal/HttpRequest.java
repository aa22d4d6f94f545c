/*
 * Exposes a native HTTP request, identified by a long handle, to Java code. The getters read the
 * URL, the method, the headers by name or index, and the POST body, and setHeaderWithName writes a
 * header; each works by passing mHandle to a matching native method. Every public method first
 * checks that the handle is non-zero. With a zero handle the string and byte getters return null,
 * getHeaderCount returns 0 and the setter does nothing, with debug logging in both branches.
 */
package com.talrirex.minenavi.mapdal;

public class HttpRequest {
  /*
  * HttpRequest使用须知
  * 不要缓存mHandle指针，应缓存HttpRequest对象
  * setInvalid将handle设置为0后，所有操作都不会执行，用于防止使用者缓存了已失效的handle
  * */


  private static final String TAG = "[HttpRequest]";
    /**
     * Integer failure codes, with none meaning no failure; no method in this class reads them.
     */
    public static class FailReason
    {
      public static final int none = 0;
      public static final int generalError = 1;
      public static final int connectError = 2;
      public static final int sendRequestError = 3;
      public static final int networkUnavailableError = 4;
      public static final int responseError = 5;
      public static final int dataReadError = 6;
      public static final int dataWriteError = 7;      
      public static final int contentError = 8; 
      public static final int httpStatusError = 9; 
      public static final int requestTimeout = 10;
      public static final int requestUnauthorized = 11;
    };

	/**
	 * The handle is stored as given, so a 0 handle makes every accessor take its empty branch from
	 * the start.
	 */
	public HttpRequest(long handle) {
		mHandle = handle;

        if (MineNaviConfig.DEBUG) {
            Logger.d(TAG, "[init] HttpRequest constructor");
        }
	}

	public String getUrl() {
		if(mHandle != 0){
          if (MineNaviConfig.DEBUG) {
              Logger.d(TAG, "[nativeGetUrl]");
          }
          return nativeGetUrl(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[nativeGetUrl] Handle is null");
            }
            return null;
        }
	}

	public void setHeaderWithName(String name,String value) {
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[setHeaderWithName] name is " + name +", value is " + value);
            }
            nativeSetHeaderWithName(mHandle,name,value);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[setHeaderWithName] Handle is null");
            }
        }
	}

	public String getHeaderWithName(String name) {
		if(mHandle != 0) {
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getHeaderWithName] name is " + name);
            }
            return nativeGetHeaderWithName(mHandle, name);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getHeaderWithName] Handle is null");
            }
            return null;
        }
	}

	public int getHeaderCount() {
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getHeaderCount]");
            }
            return nativeGetHeaderCount(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getHeaderCount] Handle is null");
            }
            return 0;
        }
	}

	/**
	 * The index is passed to native code as given; getHeaderCount supplies the count to iterate
	 * against, for example indices 0 to 2 when it returns 3.
	 */
	public String getHeaderNameAtIndex(int index) {
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getHeaderNameAtIndex] index is " + index);
            }
            return nativeGetHeaderNameAtIndex(mHandle,index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getHeaderNameAtIndex] Handle is null");
            }
            return null;
        }
	}

	public String getHeaderValueAtIndex(int index) {
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getHeaderValueAtIndex] index is " + index);
            }
            return nativeGetHeaderValueAtIndex(mHandle,index);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getHeaderValueAtIndex] Handle is null");
            }
            return null;
        }
	}

	/**
	 * The index only appears in the debug log; the native call receives just the handle.
	 */
	public String getMethod(int index) {
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getMethod] index is" + index);
            }
            return nativeGetMethod(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getMethod] Handle is null");
            }
            return null;
        }
	}

	/**
	 * Returns the body bytes from native code, or null when the handle is 0.
	 */
	public byte[] getPostData(){
		if(mHandle != 0){
            if (MineNaviConfig.DEBUG) {
                Logger.d(TAG, "[getPostData]");
            }
            return nativeGetPostData(mHandle);
        } else {
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[getPostData] Handle is null");
            }
            return null;
        }
	}

    // 使handle失效，之后所有操作都不再执行
    private void setInvalid(){
        // After this, every public method takes its zero-handle branch and makes no native call.
        mHandle = 0;
    }

    private static native String nativeGetUrl(long handle);
    private static native void nativeSetHeaderWithName(long handle,String name,String value);
    private static native String nativeGetHeaderWithName(long handle,String name);
    private static native int nativeGetHeaderCount(long handle);
    private static native String nativeGetHeaderNameAtIndex(long handle, int index);
    private static native String nativeGetHeaderValueAtIndex(long handle, int index);
    private static native String nativeGetMethod(long handle);
    private static native byte[] nativeGetPostData(long handle);

	/**
	 * 0 marks an invalid handle; the constructor overwrites this default with its argument.
	 */
	private long mHandle = 0;
}
