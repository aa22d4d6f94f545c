/*
 * Wraps a native restriction-query object created from a route's native pointer and kept in
 * mHandle. Callers read loaded items as an array, by index, as a list of city codes, filtered by a
 * code, or grouped into CityRestriction entries. For items whose type is not 9, the city is found
 * through WorldManager by taking the parent of the item's own region. The inner handler given to
 * nativeCreate relays onMoreItemsLoaded to every registered handler. Once release() zeroes the
 * handle, each method returns null, an empty list or 0, or does nothing, and logs only in debug
 * builds.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.BaseUrl;
import com.talrirex.minenavi.mapdal.DataUpdateObjectsManager;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.WmrObject;
import com.talrirex.minenavi.mapdal.WorldManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 沿途限行查询对象。
 * 
 *<p> 对象基于创建时传入的RouteBase线路查询沿途的限行信息，并在加载到更多限行信息时通过
 * EventHandler机制通知用户；对象还提供接口方便地获取限行信息条目（
 * {@link RestrictionItem}）及其所在城市等信息。</p>
 */
public class EnrouteRestrictionBrowser {
	
	/**
	 * Native handle; 0 means released, and every public method tests it before calling native
	 * code.
	 */
	private long mHandle = 0;

	/**
	 * The only handler passed to native code; it fans each notification out to mEventHandlers, so
	 * user handlers can change without touching the native side.
	 */
	private EventHandler mInnerEventHandler = new EventHandler() {
		
		@Override
		public void onMoreItemsLoaded() {
			// The list is copy-on-write, so a handler may add or remove handlers from inside the
			// callback.
			for (EventHandler eventHandler : mEventHandlers) {
				eventHandler.onMoreItemsLoaded();
			}
		}
	};
	/**
	 * add() does not check for duplicates, so a handler registered twice is called twice per
	 * notification.
	 */
	private CopyOnWriteArrayList<EventHandler> mEventHandlers = new CopyOnWriteArrayList<EventHandler>();
	private static final String TAG = "[EnrouteRestrictionBrowser]";
	
	/** 
	 * 限行信息加载回调接口
	 */
	public interface EventHandler {
		
		/**
		 *  更多限行信息已加载回调
		 */
		public void onMoreItemsLoaded();
	}
	
	/**
	 * 构造器
	 * 
	 * <p>基于指定的线路查询对应的限行信息。</p>
	 * 
	 * @param routeBase 参考线路
	 */
	public EnrouteRestrictionBrowser(RouteBase routeBase) {
		
		// A null routeBase throws here before any native object exists.
		mHandle = nativeCreate(routeBase.getRouteBase(), mInnerEventHandler);
		
		// Debug builds register this object for reading with DataUpdateObjectsManager; release()
		// undoes this with unlockForReading.
		if(MineNaviConfig.DEBUG){
			String name = ", handle is " + mHandle + ", routeBase is " + routeBase;
			DataUpdateObjectsManager.lockForReading(this, name);
		}
		
		// Must come after mHandle is assigned, because setUrl skips the native call while the
		// handle is 0.
		setUrl(BaseUrl.EnrouteRestrictionUrl);
	}
	
	/**
	 * 获取已加载的限行信息
	 * 
	 * <p>该方法返回当前已经加载到的限行信息集合，当方法返回的信息不够时，
	 * 再次调用loadMore获取更多，之后该方法将包含更多限行信息。</p>
	 * 
	 * @return 限行信息条目集合（{@link RestrictionItem}），native对象已释放时返回
	 * {@code null}。
	 */
	public RestrictionItem[] getRestrictions() {
		
		if (mHandle != 0) {
			return nativeGetRestrictions(mHandle);
		}
		
		if(MineNaviConfig.DEBUG){
			Logger.w(TAG, "[getRestrictions] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
		
		return null;
	}
	
	/**
	 * 获取当前已加载限行信息所在城市的区域编码
	 * 
	 * @return 区域编码集合（与{@link WorldManager} 所用的一致），没有查询到限行信息时
	 * 返回空集合。
	 */
	public ArrayList<Integer> getRestrictionAdminCodes() {
		
		// Codes keep the order in which their first item appears, and contains() keeps each code
		// once.
		ArrayList<Integer> adminCodes = new ArrayList<Integer>();
		WorldManager worldManager = WorldManager.getInstance();
		
		if (mHandle != 0) {
			RestrictionItem[] restrictionItems = nativeGetRestrictions(mHandle);
			for (RestrictionItem restrictionItem : restrictionItems) {
				int adminCode = restrictionItem.adminCode;
				// 类型9的条目区域编码即为城市编码，其余条目取上级区域的编码
				if(9 == restrictionItem.itemType){
					
					// Example: two type-9 items both with code 110000 give a single entry, 110000.
					boolean contains = adminCodes.contains(adminCode);
					if (!contains) {
						adminCodes.add(adminCode);
					}
				}
				else{
					// Maps the item's code to a region id, takes that region's parent, and
					// converts the parent back to a code. For a district item, this yields the
					// city's code.
					int id = worldManager.getIdByAdminCode(adminCode);
					WmrObject wmrObject  = new WmrObject(id);
					int cityAdminCode = worldManager.getAdminCodeByWmrId(wmrObject.getParentId());
					if (!adminCodes.contains(cityAdminCode)) {
						adminCodes.add(cityAdminCode);
					}
				}
				

			}
		}else{
			
			if(MineNaviConfig.DEBUG){
				Logger.w(TAG, "[getRestrictionAdminCodes] -> EnrouteRestrictionBrowser Native Object is NULL!");
			}
			
		}
		
		return adminCodes;
	}
	
	/**
	 * 获取指定区域编码内的限行信息
	 * 
	 * <p>该方法在内部过滤并返回指定区域内的限行信息。</p>
	 * 
	 * @param adminCode 指定区域编码（与{@link WorldManager} 所用的一致）
	 * @param restrictionItems 待过滤限行条目数组
	 * @return 限行信息集合，没有属于该区域的限行信息时返回空集合。
	 */
	public ArrayList<RestrictionItem> getRestrictionsByAdminCode (int adminCode,
			RestrictionItem[] restrictionItems) {
		
		// Stays empty when the handle is 0, so callers cannot tell a released object from an area
		// with no items.
		ArrayList<RestrictionItem> rList = new ArrayList<RestrictionItem>();
		
		if (mHandle != 0) {
			
			// A null restrictionItems array throws here; an item matches by its own adminCode or,
			// for types other than 9, by its city's code, as getRestrictionAdminCodes reports it.
			for (RestrictionItem restrictionItem : restrictionItems) {
				
				int restAdminCode  = restrictionItem.adminCode;
				if(restAdminCode == adminCode){
					rList.add(restrictionItem);
				}
				else if(9 != restrictionItem.itemType){
					WorldManager worldManager = WorldManager.getInstance();
					int id = worldManager.getIdByAdminCode(restAdminCode);
					WmrObject wmrObject  = new WmrObject(id);
					if(worldManager.getAdminCodeByWmrId(wmrObject.getParentId()) == adminCode){
						rList.add(restrictionItem);
					}
				}
			}
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.w(TAG, "[getRestrictionsByAdminCode] -> EnrouteRestrictionBrowser Native Object is NULL!");
			}
		}
		
		return rList;
	}
	
	/**
	 * 添加限行信息加载通知
	 * 
	 * @param handler 用户实现的{@link EventHandler}对象，对象可以是任意实现
	 * {@link EventHandler}接口的类实例也可以是匿名类。
	 */
    public void setEventHandler(EventHandler handler){
    	
    	// Handlers run in registration order each time onMoreItemsLoaded is relayed.
    	mEventHandlers.add(handler);
    }
    
	public void removeEventHandler(EventHandler handler){
		
		// Removes only the first occurrence of a handler that was added more than once.
		mEventHandlers.remove(handler);
	}
	
	/**
	 * 加载更多限行条目 
	 */
	public void loadMore() {
		
		if (mHandle != 0) {
			
			// Items loaded later show up in the next getRestrictions, getCityRestrictions or
			// getRestrictionItemCount call, and registered handlers get onMoreItemsLoaded.
			nativeLoadMore(mHandle);
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.w(TAG, "[loadMore] -> EnrouteRestrictionBrowser Native Object is NULL!");
			}
		}
	}
	/**
	 * 获取已加载的限行信息，按城市分组
	 * 
	 * <p>该方法获取当前已经加载到的限行信息集合，当方法返回的信息不够时，调用loadMore获取
	 * 更多，之后该方法将包含更多限行信息。</p>
	 * 
	 * @return CityRestriction对象集合（{@link CityRestriction}），没有查询到限行信息时
	 * 返回空集合。
	 */
	public ArrayList<CityRestriction> getCityRestrictions () {
		
		ArrayList<CityRestriction> cities = new ArrayList<CityRestriction>();
		// Returns an empty list once release() has cleared the handle.
		if (mHandle == 0) {
			if(MineNaviConfig.DEBUG){
				Logger.w(TAG, "[getCityRestrictions] -> EnrouteRestrictionBrowser Native Object is NULL!");
			}
			return cities;
		}
		// Items are fetched fresh on each call, so the groups reflect whatever has been loaded so
		// far.
		RestrictionItem[] restrictionItems = nativeGetRestrictions(mHandle);
		
		for (RestrictionItem restrictionItem : restrictionItems) {
			
			addRestrictionItemToThereofCity(restrictionItem, cities);
		}
		
		return cities;
	}
	
	/**
	 * Searches existing groups in order and appends the item to the first one whose code equals
	 * the item's city code: its own code for type 9, its parent region's code otherwise. If none
	 * matches, it appends a new group named from that region's chsName, so groups follow the order
	 * of first appearance.
	 */
	private void addRestrictionItemToThereofCity(RestrictionItem restrictionItem, ArrayList<CityRestriction> cityRestrictions) {
		
		WorldManager worldManager = WorldManager.getInstance();
		int restrictionItemAdminCode = restrictionItem.adminCode;	
		
		for (CityRestriction cityRestriction : cityRestrictions) {
			
			int cityRestrictionAdminCode = cityRestriction.adminCode;
			if(9 == restrictionItem.itemType){

				if(restrictionItemAdminCode == cityRestrictionAdminCode){
					
					cityRestriction.restrictionItems.add(restrictionItem);
					return;
				}
			}
			else{
				// This parent lookup does not depend on the loop variable, so it gives the same
				// city code for every group compared.
				int id = worldManager.getIdByAdminCode(restrictionItemAdminCode);
				WmrObject wmrObject  = new WmrObject(id);
				int cityAdminCode = worldManager.getAdminCodeByWmrId(wmrObject.getParentId());
				
				if(cityAdminCode == cityRestrictionAdminCode){
					
					cityRestriction.restrictionItems.add(restrictionItem);
					return;
				}
			}
		}
		
		CityRestriction cityRestriction = new CityRestriction();
		if (9 == restrictionItem.itemType) {
			
			cityRestriction.adminCode = restrictionItemAdminCode;
			// Type 9 items name the group from their own region.
			int id = WorldManager.getInstance().getIdByAdminCode(restrictionItemAdminCode);
			WmrObject wmrObject  = new WmrObject(id);
			cityRestriction.cityName = wmrObject.chsName;
			
			cityRestriction.restrictionItems.add(restrictionItem);
			cityRestrictions.add(cityRestriction);
		}
		
		else {
			int id = worldManager.getIdByAdminCode(restrictionItemAdminCode);
			WmrObject wmrObject  = new WmrObject(id);
			int cityAdminCode = worldManager.getAdminCodeByWmrId(wmrObject.getParentId());
			
			cityRestriction.adminCode = cityAdminCode;
			// The parent's code is converted back to an id only to read the city's chsName.
			int cityId = WorldManager.getInstance().getIdByAdminCode(cityAdminCode);
			WmrObject cityWmrObject  = new WmrObject(cityId);
			cityRestriction.cityName = cityWmrObject.chsName;
			
			cityRestriction.restrictionItems.add(restrictionItem);
			cityRestrictions.add(cityRestriction);
			
		}
	}
	
	/**
	 * The index goes to native code unchecked. Valid values presumably lie between 0 and
	 * getRestrictionItemCount() minus 1.
	 */
	public RestrictionItem getRestrictionItemByIndex(int index){
		
		if(mHandle != 0){
			
			return nativeGetRestrictionItemByIndex(mHandle, index);
		}
		
		if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[getRestrictionItemByIndex] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
		
		return null;
	}
	
	/**
	 * Returns 0 after release(), the same as an object that has loaded nothing.
	 */
	public int getRestrictionItemCount(){
		
		if(mHandle != 0){
			
			return nativeGetRestrictionItemCount(mHandle);
		}
		
		if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[getRestrictionItemCount] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
		
		return 0;
	}
	
	/**
	 * This and the other require... methods pass one boolean flag straight to the native object.
	 * On a released object they do nothing apart from a debug log.
	 */
	public void requireTruckRegulation(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireTruckRegulation(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireTruckRegulation] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
		
	}
	
	public void requireCarRegulation(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireCarRegulation(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireCarRegulation] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	public void requireUnmatchedRegulationRestriction(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireUnmatchedRegulationRestriction(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireUnmatchedRegulationRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	public void requirePhysicalRestrictionData(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequirePhysicalRestrictionData(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requirePhysicalRestrictionData] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	public void requireSingleLinkRestriction(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireSingleLinkRestriction(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireSingleLinkRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	public void requireForbiddenPairRestriction(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireForbiddenPairRestriction(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireForbiddenPairRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	public void requireRegulationRestriction(boolean isRequired) {
		
		if (mHandle != 0) {
			
			nativeRequireRegulationRestriction(mHandle, isRequired);
		}
		
		else if(MineNaviConfig.DEBUG){
			
			Logger.w(TAG, "[requireRegulationRestriction] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
	
	/**
	 * Also called by the constructor with BaseUrl.EnrouteRestrictionUrl; a later call replaces
	 * that URL on the native object.
	 */
	public void setUrl(String url){

		if(mHandle != 0){
			
			if(MineNaviConfig.DEBUG){
				Logger.i(TAG,"[setUrl] url = " + url);
			}
			
			nativeSetOnlineBrowserUrl(mHandle,url);
		}
		else{
			if(MineNaviConfig.DEBUG){
				Logger.i(TAG,"[setUrl] handle is NULL");
			}
		}
	}
	
	/**释放native对象*/
	public void release(){
		
		if (mHandle != 0) {
			
			if(MineNaviConfig.DEBUG){
				// Unlocks before the native release so the debug registration never outlives the
				// handle.
				DataUpdateObjectsManager.unlockForReading(this);
			}
			
			nativeRelease(mHandle);
			// Zeroing the handle makes a second release(), such as the one from finalize, a no-op
			// apart from a debug log.
			mHandle = 0;
		}
		
		else if(MineNaviConfig.DEBUG){
			Logger.w(TAG, "[release] -> EnrouteRestrictionBrowser Native Object is NULL!");
		}
	}
    @Override
	protected void finalize() throws Throwable {
    	
   	 // Catches and prints exceptions so that super.finalize() in the finally block always runs.
   	 try {
   		 
   		 release();
		} catch (Exception e) {
			
			e.printStackTrace();
		}finally{
			
			super.finalize();
		}
    }
	
	//内部调用native函数
	private native static long nativeCreate(long routeBase, EventHandler handler);
	/**
	 * The native methods are static and take the handle explicitly, so the Java object keeps no
	 * other native state.
	 */
	private native static RestrictionItem[] nativeGetRestrictions(long handle);
	private native static void nativeLoadMore(long handle);
	private native static void nativeRelease(long handle);
	private native static RestrictionItem nativeGetRestrictionItemByIndex(long handle, int index);
	private native static int nativeGetRestrictionItemCount(long handle);
	private native static void nativeRequireTruckRegulation(long handle, boolean isRequired);
	private native static void nativeRequireCarRegulation(long handle, boolean isRequired);
	private native static void nativeRequireUnmatchedRegulationRestriction(long handle, boolean isRequired);
	private native static void nativeRequirePhysicalRestrictionData(long handle, boolean isRequired);
	private native static void nativeRequireSingleLinkRestriction(long handle, boolean isRequired);
	private native static void nativeRequireForbiddenPairRestriction(long handle, boolean isRequired);
	private native static void nativeRequireRegulationRestriction(long handle, boolean isRequired);
	private native static void nativeSetOnlineBrowserUrl(long handle,String url);
}
