package com.talrirex.minenavi.mapdal;

/**
 * The class PinyinIME
 */
class PinyinIme {
    private static final String TAG = "[PinyinIme]";

    /**
     * Zero means no native object: creation returned 0, or finalize() already released it.
     */
    private long mHandle = 0L;

    private static native long nativeCreate(String fileName);

    private static native void nativeDestroy(long nativeHandle);

    private static native String[] nativeGetPySuggestions(long nativeHandle, String py, int length);

    private static native boolean[] nativeGetKeySuggestions(long nativeHandle, String py);

    private static native String nativeLookupPyStr(long nativeHandle, String py);

    /**
     * Constructor of PinyinIme
     *
     * @param fileName The file Name
     */
    public PinyinIme(String fileName) {
        mHandle = nativeCreate(fileName);
    }

    /**
     * Get Py Suggestions of Ime
     *
     * @param py          The input pinyin string
     * @param maxNum      The maximum number count
     * @return Returns the Py Suggestions
     */
    public String[] getPySuggestions(String py, int maxNum) {
        // Returns null for a non-positive maxNum as well as for a missing handle.
        if ((mHandle != 0) && (maxNum > 0)) {
            return nativeGetPySuggestions(mHandle, py, maxNum);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getPySuggestions] has been finalized!");
            return null;
        }
    }

    /**
     * Get Key Suggestions of Ime
     *
     * @param pre The input pinyin string
     * @return Returns the Key Suggestions
     */
    public boolean[] getKeySuggestions(String pre) {
        if (mHandle != 0L) {
            return nativeGetKeySuggestions(mHandle, pre);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[getKeySuggestions] has been finalized!");
            return null;
        }
    }

    /**
     * Lookup the Pinyin String
     *
     * @param py The input string
     * @return Returns the result of the lookup
     */
    public String lookupPyStr(String py) {
        if (mHandle != 0L) {
            return nativeLookupPyStr(mHandle, py);
        } else {
            if (MineNaviConfig.DEBUG)
                Logger.e(TAG, "[lookupPyStr] has been finalized!");
            return null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // The native object is released only when the garbage collector finalizes this instance.
        // Zeroing the handle keeps a repeated call from destroying it twice.
        if (mHandle != 0) {
            nativeDestroy(mHandle);
            mHandle = 0;
        }
        super.finalize();
    }
}
