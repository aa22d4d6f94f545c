/*
 * Wraps one native map marker, whose native object is reached through the mHandle and mCreated
 * fields used from InfoWindow. The public constructors and the MarkerOptions constructor create
 * the native object and mark it as owned, while the package-level handle constructor adopts an
 * existing handle without owning it. Every setter and getter first checks that the handle is
 * non-zero, then makes its native call while holding NativeEnv.SyncObject. With a zero handle,
 * setters do nothing and getters return a default. freeNativeMemory ends the native lifetime, and
 * finalize calls it as a fallback.
 */
package com.talrirex.minenavi.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.util.Tools;

public class Marker extends InfoWindow
{
	private static final String TAG = "[Marker]";
	/**
	 * Held only on the Java side; no native call reads or writes it.
	 */
	private boolean isDraggable = false;
	
	/**
	 * Set by the MarkerOptions constructor or by setMarkerOptions; stays null after the other
	 * constructors.
	 */
	protected MarkerOptions options;
	
	/**
	 * Codes that hitTest returns from nativeHitTest; none (0) is also what hitTest returns when
	 * the handle is zero.
	 */
	public class Area
	{
		public static final int none         = 0;
		public static final int icon         = 1;
		public static final int leftButton   = 2;
		public static final int middleButton = 3;
		public static final int rightButton  = 4;
	}
	
	/**
	 * 构造函数
	 * @param zLevel            图层级别
	 * @param pos               显示位置，屏幕坐标
	 * @param iconId            图标id
	 * @param vpos              图标的视觉位置
	 */
	public Marker (int zLevel, Point pos, int iconId, Vector2DF vpos)
	{
		// The final false tells nativeCreate that x and y are screen coordinates, not NDS
		// coordinates.
		mHandle = nativeCreate(zLevel, pos.x, pos.y, iconId, vpos.getX(), vpos.getY(), false);
		mCreated = true;
	}
	
	/**
	 * 构造函数
	 * @param zLevel            图层级别
	 * @param pos               显示位置，NDS坐标
	 * @param iconId            图标id
	 * @param vpos              图标的视觉位置
	 */
	public Marker (int zLevel, NdsPoint pos, int iconId, Vector2DF vpos)
	{
		// The final true marks x and y as NDS coordinates, the same flag the MarkerOptions
		// constructor passes.
		mHandle = nativeCreate(zLevel, pos.x, pos.y, iconId, vpos.getX(), vpos.getY(), true);
		mCreated = true;
	}
	
	/**
	 * 构造函数，创建一个Marker
	 * @param zLevel       图层级别
	 * @param pos          显示位置
	 * @param fileName     图标名称(资源名称)
	 * @param vpos         图标的视觉位置
	 */
	public Marker (int zLevel, NdsPoint pos, String fileName, Vector2DF vpos)
	{
		// nativeCreateWithFile has no coordinate-kind flag; pos is passed as NDS x and y.
		mHandle = nativeCreateWithFile(zLevel, pos.x, pos.y, fileName, vpos.getX(), vpos.getY());
		mCreated = true;
	}
	
	public MarkerOptions getOptions()
	{
		return options;
	}
	
	public void setMarkerOptions(MarkerOptions options)
	{
		this.options = options;
	}
	
	public boolean isDraggable()
	{
		return this.isDraggable;
	}
	
	public void setDraggable(boolean isDraggable)
	{
		this.isDraggable = isDraggable;
	}
	
	/**
	 * 设置图标 
	 * @param iconId  图标id
	 * @param vpos    图标的视觉位置
	 */
    public void setIcon(int iconId, Vector2DF vpos)
    {
    	// A zero handle means the native object was never created or was already freed, so the
    	// native call is skipped and only a debug error is logged.
    	if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setIcon] -> iconId = " + iconId + ", vpos is " + vpos.toString());
    		// All native calls in this class run under the shared NativeEnv.SyncObject lock, so
    		// they are serialized with other code that uses the same lock.
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIcon(mHandle, iconId, vpos.getX(), vpos.getY());
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setIcon] -> Native Object is NULL!");
    	}
    }
    
    public void setIconWithFile(String fileName, Vector2DF vpos)
    {
    	if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setIconWithFile] -> fileName = " + fileName + ", vpos is " + vpos.toString());
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIconWithFile(mHandle, fileName, vpos.getX(), vpos.getY());
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setIconWithFile] -> Native Object is NULL!");
    	}
    }
    
    public void setIconWithBitmap(Bitmap bitmap, Vector2DF vpos)
    {
    	if(mHandle != 0) {
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setIconWithBitmap] -> setIconWithBitmap = "
    	            + bitmap.toString() + ", vpos is " + vpos.toString());
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIconWithBitmap(mHandle, bitmap, vpos.getX(), vpos.getY());
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setIconWithBitmap] -> Native Object is NULL!");
    	}
    }
    
    
    /**
     * 设置zLevel
     * @param zLevel 
     */
    public void setZLevel(int zLevel)
    {
    	if(mHandle != 0){
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setZLevel] -> zLevel = " + zLevel);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetZLevel(mHandle, zLevel);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setZLevel] -> Native Object is NULL!");
    	}
    }
    
    /**
     * 获取zLevel
     * @return zLevel 
     */
    public int getZLevel()
    {
    	// Stays 0 when the handle is zero, which the caller cannot tell apart from a real zLevel
    	// of 0.
    	int zLevel = 0;
    	if(mHandle != 0){
    		synchronized (NativeEnv.SyncObject){
    			zLevel = nativeGetZLevel(mHandle);
    		}
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getZLevel] -> zLevel = " + zLevel);
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getZLevel] -> Native Object is NULL!");
    	}
    	
    	return zLevel;
    }
       
	/**
	 * 设置标题
	 * @param title           标题
	 * @param fillColor       填充色
	 * @param edgeColor       边缘色
	 * @param vpos            标题的视觉位置
	 */
	public void setTitle(String title, int fillColor, int edgeColor, Vector2DF vpos)
	{
		if(mHandle != 0){
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIconText(mHandle, title, fillColor, edgeColor, vpos.getX(), vpos.getY());
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setTitle] -> Native Object is NULL!");
    	}
	}
	
	/**
	 * 获取标题
	 * @return 标题内容 
	 */
	@Override
	public String getTitle()
	{
		// An empty string is returned when there is no native object.
		String title = "";
		if(mHandle != 0){
    		synchronized (NativeEnv.SyncObject){
    			title = nativeGetIconText(mHandle);
    		}
    		if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[getTitle] -> title = " + title);
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[getTitle] -> Native Object is NULL!");
    	}
		
		return title;
	}
	
	/**
	 * 设置标题字体大小
	 * @param size  字体大小
	 */
	public void setSize(int size)
	{
		if(mHandle != 0){
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setSize] -> size = " + size);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetIconTextSize(mHandle, size);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setSize] -> Native Object is NULL!");
    	}
	}
	
	/**
	 * 点击测试，用来判断点击点是否在Marker上
	 * @param clickArea 点击区域
	 * @return  返回 Area 中的点击区域id
	 */
	public int hitTest(Rect clickArea)
	{
		// Starts as Area.none, so a freed or never-created marker reports no hit.
		int area = 0;
		if(mHandle != 0){
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[hitTest] -> clickArea is " + clickArea.toString());
    		synchronized (NativeEnv.SyncObject){
    			// The Rect edges are passed in the order left, top, right, bottom.
    			area = nativeHitTest(mHandle, clickArea.left, clickArea.top, clickArea.right, clickArea.bottom);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setIconTextSize] -> Native Object is NULL!");
    	}
		
		return area;
	}
	
	/**
	 * 设置标注是否要被高亮显示
	 * @param selected 是否被高亮显示
	 */
	public void setSelected(boolean selected)
	{
		if(mHandle != 0){
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[setSelected] -> selected = " + selected);
    		synchronized (NativeEnv.SyncObject){
    			nativeSetSelected(mHandle, selected);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[setSelected] -> Native Object is NULL!");
    	}
	}
	
	/**
	 * 启用自动缩放
	 * @param enable 是否要自动地缩放
	 */
	public void enableAutoScale(boolean enable)
	{
		if(mHandle != 0){
			if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[enableAutoScale] -> enable = " + enable);
    		synchronized (NativeEnv.SyncObject){
    			nativeEnableAutoScale(mHandle, enable);
    		}
    	}else{
    		if( MineNaviConfig.DEBUG ) Logger.e(TAG, "[enableAutoScale] -> Native Object is NULL!");
    	}
	}
    
    @Override
    public void setPosition(LatLng position) {
    	// Converts the LatLng with Tools.latLngToPoint and hands the result to the inherited
    	// setPosition overload that takes the converted type.
    	super.setPosition(Tools.latLngToPoint(position));
    }
    
    @Override
    public void setClickable(boolean clickable) {
    	super.setClickable(clickable);
    }
    
    @Override
    public boolean isClickable() {
        return super.isClickable();
    }
	
	/**
	 * Like the setters, this locks NativeEnv.SyncObject around the native call.
	 */
	public void freeNativeMemory()
	{
		// mCreated decides ownership: nativeDestroy runs only for objects this instance created,
		// while a handle adopted through Marker(long) is just dropped. Either way the handle
		// becomes 0, so a second call does nothing and later setters log instead of using the old
		// handle.
		if(mHandle != 0){
			if(mCreated){
				if( MineNaviConfig.DEBUG ) Logger.i(2, TAG, "[freeNativeMemory]");
				synchronized (NativeEnv.SyncObject){
					nativeDestroy(mHandle);
				}
				// Cleared so the destroy step cannot run twice for the same object.
				mCreated = false;
			}
			mHandle = 0;
		}
	}
	
	@Override
    protected void finalize() throws Throwable
    {
		if( MineNaviConfig.DEBUG ) Logger.d(TAG, "[finalize]");
        // The try/finally makes super.finalize run even if freeing the native memory throws.
        try {
        	freeNativeMemory();
        } finally {
            super.finalize();
        }
    }
	
	/**
	 * Chooses the icon source in a fixed order: a non-null bitmap wins, then a non-empty fileName,
	 * then iconId. For example, options with fileName "pin" and iconId 5 create a file icon, and
	 * the iconId is ignored. anchorU and anchorV become the anchor vector.
	 */
	protected Marker(MarkerOptions options)
	{
		// The position is converted to NDS, which is why the iconId branch passes true for the
		// coordinate flag.
		NdsPoint pos = Tools.latLngToNdsPoint(options.position);
		int iconId = options.iconId;
		int zLevel = options.zLevel;
		Vector2DF vpos = new Vector2DF(options.anchorU, options.anchorV);
		String fileName = options.fileName;
		Bitmap bitmap = options.bitmap;
		
		if(bitmap != null) {
			mHandle = nativeCreateWithBitmap(zLevel, pos.x, pos.y, bitmap, vpos.getX(), vpos.getY());
		}else if(!TextUtils.isEmpty(fileName)){
			mHandle = nativeCreateWithFile(zLevel, pos.x, pos.y, fileName, vpos.getX(), vpos.getY());
        }else {
        	mHandle = nativeCreate(zLevel, pos.x, pos.y, iconId, vpos.getX(), vpos.getY(), true);
        }
        // Set on every branch, so freeNativeMemory will destroy whichever native object was
        // created.
        mCreated = true;
        
        // Kept so getOptions returns the options this marker was built from.
        this.options = options;
	}
	
	//The object not need create in native
	Marker(long handle)
	{
		// Wraps a native marker owned elsewhere; mCreated false keeps freeNativeMemory from
		// destroying it.
		mHandle = handle;
		mCreated = false;
	}
	
	long getMarker()
	{
		// Raw handle for code in this package; it is 0 after freeNativeMemory.
		return mHandle;
	}
	
	// Native methods
    private static native long nativeCreate(int zLevel, int x, int y, int iconId, float anchorX, float anchorY, boolean isNds);
    
    /**
     * Each create method returns the handle stored in mHandle, and every method above treats 0 as
     * no object.
     */
    private static native long nativeCreateWithFile(int zLevel, int x, int y, String fileName, float anchorX, float anchorY);
    
    private static native long nativeCreateWithBitmap(int zLevel, int x, int y, Bitmap bitmap, float anchorX, float anchorY);
    
    private static native void nativeDestroy(long handle);
    
    private static native void nativeSetZLevel(long handle, int zLevel);

	private static native int nativeGetZLevel(long handle);
    
    private static native void nativeSetIcon(long handle, int iconId, float x, float y);
    
    private static native void nativeSetIconWithFile(long handle, String fileName, float x, float y);
    
    private static native void nativeSetIconWithBitmap(long handle, Bitmap bitmap, float x, float y);
    
    private static native void nativeSetIconText(long handle, String text, int fillColor, int edgeColor, float x, float y);
    
    private static native String nativeGetIconText(long handle);
    
    private static native void nativeSetIconTextSize(long handle, int size);
    
    private static native int nativeHitTest(long handle, int left, int top, int right, int bottom);
    
    private static native void nativeSetSelected(long handle, boolean selected);
    
    private static native void nativeEnableAutoScale(long handle, boolean enable);
}
