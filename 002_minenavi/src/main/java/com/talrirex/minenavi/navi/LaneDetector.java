/*
 * Wraps a native lane detection engine. The constructor allocates it with a private listener that
 * receives raw int arrays. For showImages the array is unpacked into LaneIconId objects, while
 * other events such as hideImages pass null, and the result goes to every listener added here. The
 * native object is freed in finalize.
 */
package com.talrirex.minenavi.navi;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 车道检测引擎 检测到车道变化时通知车道图标信息。
 * </p>
 */
public class LaneDetector {
    public static class Event {
        public static final int none = 0;
        public static final int showImages = 1;
        public static final int hideImages = 2;
    }

    /**
     * Icon pair identified by lower and upper coordinates. toString yields
     * "lowerX-lowerY.png;upperX-upperY.png", for example "2-1.png;0-0.png".
     */
    public static class LaneIconId {
        public int upperX;
        public int upperY;
        public int lowerX;
        public int lowerY;

        /**
         * Arguments come lower first, matching how the native array is unpacked below.
         */
        public LaneIconId(int lowerX, int lowerY, int upperX, int upperY) {
            this.lowerX = lowerX;
            this.lowerY = lowerY;
            this.upperX = upperX;
            this.upperY = upperY;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(lowerX).append("-").append(lowerY).append(".png").append(';').append(upperX).append("-")
                    .append(upperY).append(".png");
            return builder.toString();
        }

    }

    public interface OnLaneDetectorListener {
        public void onLaneDetectorEvent(int event, Object data);
    }

    private interface InternalLaneDetectorListener {
        public void onLaneDetectorEvent(int event, int[] data);
    }

    private long mHandle = 0;
    private CopyOnWriteArrayList<OnLaneDetectorListener> mListeners = new CopyOnWriteArrayList<OnLaneDetectorListener>();

    public LaneDetector() {
        mHandle = nativeAlloc(new InternalLaneDetectorListener() {
            @Override
            public void onLaneDetectorEvent(int event, int[] data) {
                Object d = null;
                if (event == Event.showImages) {
                    // Every four ints form one icon, so num is length / 4 and up to three trailing
                    // ints are ignored. An array of eight ints gives two icons.
                    int num = data.length >> 2;
                    LaneIconId[] iconIds = new LaneIconId[num];
                    for (int i = 0; i < num; ++i) {
                        // The ints a, b, c, d at offset 4i become lowerX=a, lowerY=b, upperX=c,
                        // upperY=d.
                        iconIds[i] = new LaneIconId(data[i << 2], data[(i << 2) + 1], data[(i << 2) + 2],
                                data[(i << 2) + 3]);
                    }
                    d = iconIds;
                }
                // The list is copy-on-write, so listeners may change from inside a callback.
                for (OnLaneDetectorListener listener : mListeners) {
                    listener.onLaneDetectorEvent(event, d);
                }
            }
        });
    }

    public void addListener(OnLaneDetectorListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnLaneDetectorListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void finalize() throws Throwable {
        if (mHandle != 0) {
            nativeFree(mHandle);
            mHandle = 0;
        }
        super.finalize();
    }

    private static native long nativeAlloc(InternalLaneDetectorListener listener);

    private static native void nativeFree(long handle);
}
