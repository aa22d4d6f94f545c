/*
 * Wraps a native search-result object identified by a long handle. Each query method checks that
 * the handle is nonzero and forwards to a matching static native function. If the handle is zero,
 * the method returns a default (null, 0 or false) and, in debug builds, logs an error instead.
 * Data comes out as objects built by the native side (region, items, city groups, topic filters),
 * and goes in as clicked POI handles and a service type. The topic-filter methods build a new
 * request from an existing request's handle. Once release or invalidateHandle sets the handle to
 * zero, every later call takes the default branch.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.BaseItem;
import com.talrirex.minenavi.mapdal.BasePoiItem;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.RegionPoiItem;

import java.util.List;

class PoiSearchResult {

	/**
	 * Values meant for setPoiServiceType. getPoiServiceType also returns 0 when the handle is
	 * zero, so a 0 result cannot be told apart from a cleared handle.
	 */
	protected static class PoiServiceType {
		protected static int search = 0;
		protected static int suggestion = 1;
	}

	/**
	 * The codes fall into groups: 0 for success, 1 to 5, then 100 and 200, then 1000 and up.
	 */
	protected static class PoiSearchErrorCode {
		protected static final int none = 0;						// 成功

		protected static final int genericError = 1;				// 普通错误
		protected static final int illegalRequestData = 2;			// 请求参数不合法
		protected static final int missingArgument = 3;				// 请求参数缺失
		protected static final int rangeError = 4;					// 检索范围错误
		protected static final int illegalArgument = 5;

		protected static final int routeDiffusionFailed = 100;		// 算路失败，发散失败
		protected static final int poiDetailFailed = 200;			// 获取Poi详情失败




		protected static final int noSupport = 1000;
		protected static final int notInMainThread = 1001;
		protected static final int isQuerying = 1002;
		protected static final int invalidAK = 1003;
		protected static final int invalidSearchUrl = 1004;
		protected static final int invalidFilter = 1005;
		protected static final int httpError = 1006;
		protected static final int noData = 1007;
		protected static final int noResult = 1008;	// 搜索结果为空
		protected static final int invalidResult = 1009;
	}

	/**
	 * Zero means there is no native object. Every native call below is guarded by a nonzero check,
	 * so zero is the state after release or invalidateHandle.
	 */
	private long mHandle = 0;

	private static final String TAG = "[PoiSearchResult]";

	/**
	 * Stores the handle as given. A zero handle produces an object whose methods all return
	 * defaults.
	 */
	protected PoiSearchResult(long handle) {
		this.mHandle = handle;
	}

	/**
	 * Native
	 */
	private static native int nativeGetTotalPoiNumber(long handle);

	private static native RegionPoiItem nativeGetCurrentRegion(long handle);

	private static native BaseItem nativeGetItemByIndex(long handle, int itemType, int index);

	private static native int nativeGetItemNum(long handle, int itemType);

	private static native boolean nativeIsCurrentDistrictChanged(long handle);

	private static native int nativeGetBestMatchCount(long handle);

	private static native void nativeSetPoiServiceType(long handle, int poiServiceType);

	private static native int nativeGetPoiServiceType(long handle);

	private static native String nativeGetValueWithKey(long handle, String key);

	private static native CityGroupItem[] nativeCityGroupItems(long handle);

	private static native void nativeAddUserClickedPoi(long handle, long[] base);

	private static native TopicFilterItem[] nativeGetTopicFilters(long handle);

	private static native boolean nativeIsNearby(long handle);

	private static native long nativeCreateRequestForTopicFilter(long handle, long handleRequest, String topicFilter);
	private static native long nativeCreateEnrouteRequestForTopicFilter(long handle, long handleRequest, String topicFilter);

	private static native void nativeRelease(long handle);
	
	protected RegionPoiItem getCurrentRegionPoiItem() {
		RegionPoiItem regionPoiItem = null;

		if (mHandle != 0) {
			regionPoiItem = nativeGetCurrentRegion(mHandle);
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getCurrentRegionPoiItem] get current regionPoiItem ");
			}
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getCurrentRegionPoiItem] mHandle is null");
			}
		}
		return regionPoiItem;
	}

	protected BasePoiItem getPoiItemByIndex(int index) {
		BasePoiItem basePoiItem = null;
		if(mHandle != 0) {
			// Always asks for item type 1, the same type getCurrentPoiNum counts. The cast throws
			// ClassCastException if the native side returns a BaseItem that is not a BasePoiItem;
			// a null result passes through.
			basePoiItem = (BasePoiItem)nativeGetItemByIndex(mHandle,1, index);
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getPoiItemByIndex] index = " + index );
			}
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getPoiItemByIndex] mmHandle is null");
			}
		}
		return basePoiItem;
	}

	/**
	 * General form of getPoiItemByIndex. The caller picks the item type and gets the uncast
	 * BaseItem.
	 */
	protected BaseItem getItemByIndex(int itemType, int index) {
		BaseItem baseItem = null;
		if(mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getItemByIndex] itemType = " + itemType + "，index = " + index);
			}
			baseItem = nativeGetItemByIndex(mHandle,itemType, index);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getItemByIndex] mmHandle is null");
			}
		}
		return baseItem;
	}

	protected int getCurrentPoiNum() {
		int poiNum = 0;
		if(mHandle != 0) {
			// Counts only item type 1. getTotalPoiNumber gets its figure from a separate native
			// call, so the two numbers can differ.
			poiNum = nativeGetItemNum(mHandle,1);
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getCurrentPoiNum] poi num in current page is " + poiNum);
			}
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getCurrentPoiNum] mHandle is null");
			}
		}
		return poiNum;
	}

	protected int getItemNum(int itemType) {
		int itemNum = 0;
		if(mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getItemNum] itemType = " + itemType);
			}
			itemNum = nativeGetItemNum(mHandle,itemType);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getItemNum] mHandle is null");
			}
		}
		return itemNum;
	}

	protected boolean isCurrentDistrictChanged() {
		boolean ischanged = false;
		if(mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[isCurrentDistrictChanged]");
			}
			ischanged = nativeIsCurrentDistrictChanged(mHandle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[isCurrentDistrictChanged] mHandle is null");
			}
		}
		return ischanged;
	}

	protected int getTotalPoiNumber() {
		int poiSumNum = 0;

		if (mHandle != 0) {
			// Returns 0 both for a zero handle and for a native count of zero.
			poiSumNum = nativeGetTotalPoiNumber(mHandle);
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getTotalPoiNumber] the total poi num is " + poiSumNum);
			}
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getTotalPoiNumber] Handle is null");
			}
		}

		return poiSumNum;
	}

	protected int getBestMatchCount() {
		int bestMatchCount = 0;
		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getBestMatchCount] ");
			}
			bestMatchCount = nativeGetBestMatchCount(mHandle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getBestMatchCount] Handle is null");
			}
		}
		return bestMatchCount;
	}

	protected CityGroupItem[] getCityGroupItems() {
		CityGroupItem[] cityGroupItems = null;

		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getCityGroupItems]");
			}
			cityGroupItems = nativeCityGroupItems(mHandle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getCityGroupItems] Handle is null");
			}
		}

		return cityGroupItems;
	}

	/**
	 * clickPoiItems must be non-null when the handle is set. Each item's native handle is copied
	 * into a long array in list order, so an empty list sends an empty array. With a zero handle
	 * the list is never read.
	 */
	protected void addUserClickedPoi(List<BasePoiItem> clickPoiItems) {
		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[addUserClickedPoi]");
			}

			long clickPoiItemHandler[] = new long[clickPoiItems.size()];

			for (int i = 0; i < clickPoiItems.size(); i++) {
				clickPoiItemHandler[i] = clickPoiItems.get(i).getHandle();
			}

			nativeAddUserClickedPoi(mHandle,clickPoiItemHandler);

		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[addUserClickedPoi] Handle is null");
			}
		}
	}

	/**
	 * Only clears the handle without calling nativeRelease, so the native result is freed only by
	 * an explicit call to release.
	 */
	@Override
	protected void finalize(){
		invalidateHandle();

		try {
			// Any Throwable from the superclass finalizer is printed rather than thrown.
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes effect only while the handle is nonzero; otherwise the value is dropped.
	 */
	protected void setPoiServiceType(int poiServiceType) {
		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[setPoiServiceType] PoiServiceType = " + poiServiceType);
			}

			nativeSetPoiServiceType(mHandle,poiServiceType);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[setPoiServiceType] Handle is null");
			}
		}
	}

	protected int getPoiServiceType() {
		int poiServiceType = 0;
		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getPoiServiceType]" );
			}
			poiServiceType = nativeGetPoiServiceType(mHandle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getPoiServiceType] Handle is null");
			}
		}
		return poiServiceType;
	}

	protected String getValueWithKey(String key) {
		String value = null;
		if (mHandle !=0 ) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[getValueWithKey] key = " + key);
			}
			value = nativeGetValueWithKey(mHandle,key);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getValueWithKey] Handle is null");
			}
		}
		return value;
	}

	/**
	 * Unlike the other getters, this one logs nothing on success and returns the native array
	 * directly.
	 */
	protected TopicFilterItem[] getTopicFilters() {
		if (mHandle !=0 ) {
			return nativeGetTopicFilters(mHandle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[getTopicFilters] Handle is null");
			}
		}
		return null;
	}

	/**
	 * oldRequest must be non-null, since its handle is read. Returns null if this result's handle
	 * is zero or the native call returns 0. Otherwise it wraps the new handle in a
	 * PoiSearchRequest.
	 */
	protected PoiSearchRequest createRequestForTopicFilter(PoiSearchRequest oldRequest, String topicFilter) {
		PoiSearchRequest request = null;

		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[createRequestForTopicFilter] = ");
			}
			long handle = nativeCreateRequestForTopicFilter(mHandle, oldRequest.getHandle(), topicFilter);
			if(handle!=0) {
				request = new PoiSearchRequest(handle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[createRequestForTopicFilter] Handle is null");
			}
		}

		return request;
	}

	/**
	 * Same flow as createRequestForTopicFilter, but it uses the enroute native call and wraps the
	 * new handle in an EnroutePoiSearchRequest.
	 */
	public EnroutePoiSearchRequest createEnrouteRequestForTopicFilter(EnroutePoiSearchRequest oldRequest, String topicFilter) {
		EnroutePoiSearchRequest request = null;

		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(8,TAG,"[createEnrouteRequestForTopicFilter] = " + topicFilter);
			}
			long handle = nativeCreateEnrouteRequestForTopicFilter(mHandle, oldRequest.getHandle(), topicFilter);
			if(handle != 0) {
				request = new EnroutePoiSearchRequest(handle);
			}
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[createEnrouteRequestForTopicFilter] Handle is null");
			}
		}

		return request;
	}

	/**
	 * Returns false for a zero handle, the same value as a native "not nearby" answer.
	 */
	protected boolean isNearby() {
		if (mHandle != 0) {
			return nativeIsNearby(mHandle);
		} else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[isNearby] Handle is null");
			}
		}
		return false;
	}

	public void release(){
		if (mHandle != 0) {
			if(MineNaviConfig.DEBUG) {
				Logger.d(TAG,"[release]");
			}

			// The handle is copied and the field set to zero before nativeRelease. A second
			// release, or any later query, then sees zero and never passes the freed handle to
			// native code.
			long handle = mHandle;

			mHandle = 0;

			nativeRelease(handle);
		}else {
			if(MineNaviConfig.DEBUG) {
				Logger.e(TAG,"[release] Handle is null");
			}
		}
	}

	/**
	 * Returns 0 after release or invalidateHandle. Requests built from this result read their old
	 * request's handle the same way.
	 */
	protected long getHandle() {
		return this.mHandle;
	}

	/**
	 * Drops the handle without freeing the native object, unlike release.
	 */
	protected void invalidateHandle() {
		this.mHandle = 0;
	}
}
