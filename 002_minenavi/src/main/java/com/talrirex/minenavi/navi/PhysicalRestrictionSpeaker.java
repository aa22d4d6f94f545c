/*
 * Bridges native physical-restriction alerts to app listeners. The private constructor passes
 * mInnerListener to nativeInit and keeps the returned handle. Native code calls the inner
 * listener, which forwards each voice, update and arrival event to every
 * PhysicalRestrictionSpeakerListener added through the public methods. The class is a lazily
 * created singleton, and its native object is destroyed only from finalize, when the handle is
 * non-zero.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhysicalRestrictionSpeaker {

	private static final String TAG = "[PhysicalRestrictionSpeaker]";

	private long mHandle = 0;

	private native long nativeInit(PhysicalRestrictionSpeakerInnerListener listener);

	private native void nativeDestroy(long handle);

	private native void nativeEnableVoice(boolean enable);

	/**
	 * Field initialisers run before the constructor body, so this is already set when nativeInit
	 * receives it.
	 */
	private PhysicalRestrictionSpeakerInnerListenerImpl mInnerListener = new PhysicalRestrictionSpeakerInnerListenerImpl();

	/**
	 * Fans each event out to its listeners in order; when none are registered, events are dropped.
	 */
	private class PhysicalRestrictionSpeakerInnerListenerImpl implements PhysicalRestrictionSpeakerInnerListener {

		/**
		 * Copy-on-write, so a listener may be added or removed during a callback.
		 */
		private List<PhysicalRestrictionSpeakerListener> mListeners = new CopyOnWriteArrayList<PhysicalRestrictionSpeakerListener>();

		public void addListener(PhysicalRestrictionSpeakerListener listener){
			mListeners.add(listener);
		}

		public void removeListener(PhysicalRestrictionSpeakerListener listener){
			mListeners.remove(listener);
		}

		@Override
		public void onPlayRestrictionVoice(int remainAlarmDistance, int restrictionCount, String limit, String nextLimit) {
			for (PhysicalRestrictionSpeakerListener listener : mListeners) {
				listener.onPlayRestrictionVoice(remainAlarmDistance, restrictionCount, limit, nextLimit);
			}
		}

		@Override
		public void onUpdateRestrictionInfo(int remainDis, int restrictionCount, String limit, String nextLimit) {
			for (PhysicalRestrictionSpeakerListener listener : mListeners) {
				listener.onUpdateRestrictionInfo(remainDis, restrictionCount, limit, nextLimit);
			}
		}

		@Override
		public void onArrivedRestriction(int restrictionCount) {
			for (PhysicalRestrictionSpeakerListener listener : mListeners) {
				listener.onArrivedRestriction(restrictionCount);
			}
		}
	}

	/**
	 * Private callback interface with the same three events as PhysicalRestrictionSpeakerListener;
	 * only the inner implementation above uses it.
	 */
	private interface PhysicalRestrictionSpeakerInnerListener {

		void onPlayRestrictionVoice(int remainAlarmDistance, int restrictionCount, String limit,
				String nextLimit);

		void onUpdateRestrictionInfo(int remainDis, int restrictionCount, String limit, String nextLimit);

		void onArrivedRestriction(int restrictionCount);
	}

	private static class SingletonHolder {
		public static final PhysicalRestrictionSpeaker instance = new PhysicalRestrictionSpeaker();
	}

	public static PhysicalRestrictionSpeaker getInstance() {
		return SingletonHolder.instance;
	}

	private PhysicalRestrictionSpeaker() {
		// A zero handle is kept as it is; finalize then skips nativeDestroy and logs a warning in
		// debug builds.
		mHandle = nativeInit(mInnerListener);
	}

	public void addPhysicalRestrictionSpeakerListener(PhysicalRestrictionSpeakerListener listener){
		mInnerListener.addListener(listener);
	}

	public void removePhysicalRestrictionSpeakerListener(PhysicalRestrictionSpeakerListener listener){
		mInnerListener.removeListener(listener);
	}

	/**
	 * Does not use mHandle, so the call reaches native code even when the handle is zero.
	 */
	public void enableVoice(boolean enable){
		nativeEnableVoice(enable);
	}

	@Override
	protected void finalize() throws Throwable {
		if (0 != mHandle) {
			if (MineNaviConfig.DEBUG)
				Logger.i(4, TAG, "[destroy]");
			nativeDestroy(mHandle);
		} else {
			if (MineNaviConfig.DEBUG)
				Logger.w(TAG, "[destroy] PhysicalRestrictionSpeaker Handle = NULL");
		}
		super.finalize();
	}
}
