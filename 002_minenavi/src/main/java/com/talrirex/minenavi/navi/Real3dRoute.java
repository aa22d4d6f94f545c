/*
 * Describes a route for 3D display in one of two forms. One form is a pointer to an existing
 * RouteBase. The other is link arrays plus shape points, which the second constructor converts
 * into flat NDS coordinate arrays. Getters hand out the stored arrays themselves, and toString
 * prints every field except mIsOnline.
 */
package com.talrirex.minenavi.navi;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * NavInfo 算路转3d坐标
 * 
 */
class Real3dRoute {
	private static final String TAG = "[Real3dRoute]";
	
	/**
	 * Set only by the RouteBase constructor; the link constructor leaves it 0.
	 */
	private long mRouteBasePtr = 0;
	private int mTotalPointNum = 0;
	private long[] mLinkIds = null;
	private boolean[] mLinkDirs = null;
	private int[] mLinkLengths = null;
	private int[] mLinkShapePointNums = null;
	/**
	 * mPointSetX and mPointSetY are parallel arrays: index k holds the x and the y of the same
	 * shape point.
	 */
	private int[] mPointSetX = null;
	private int[] mPointSetY = null;
	/**
	 * Set from the versionCode argument; stays null when the route is built from a RouteBase.
	 */
	private String mVersionCode = null;
	private boolean mIsOnline = false;
	
	/**
	 * 构造
	 * @param routeBase: RouteBase
	 */
	public Real3dRoute(RouteBase routeBase) {
		if(MineNaviConfig.DEBUG) {
    		Logger.i(TAG, "[Real3dRoute] routeBase is " + routeBase);
    	}
		
		mRouteBasePtr = routeBase.getRouteBase();
	}
	
	
	/**
	 * 构造
	 * @param linkIds: linkIds[i]表示第i个link的id值。
	 * @param linkDirs: 长度与linkIds相同。linkDirs[i]代表第i个link的方向。
	 * @param linkLengthes: 长度与linkIds相同。linkLengthes[i]代表第i个link的长度。
	 * @param linkShapePointNums: linkShapePointNums[i]代表第i个link所包含的采样点的数量。
	 * @param linkShapePoints: linkShapePoints[i]表示第i个link的所有采样点，按顺序转换为NDS坐标。
	 * @param versionCode: link数据版本
	 * @param onlineMode: 是否在线
	 */
	
	public Real3dRoute(long[] linkIds, boolean[] linkDirs,
			int[] linkLengthes, int[] linkShapePointNums, ArrayList<ArrayList<PointD>> linkShapePoints, 
			String versionCode, boolean onlineMode) {
		
		if(MineNaviConfig.DEBUG) {
    		Logger.i(TAG, "[Real3dRoute] use NavInfo links");
    	}
		
		// The caller's arrays are kept by reference, not copied, so later changes to them show
		// through the getters.
		mLinkIds = linkIds;
		mLinkDirs = linkDirs;
		mLinkLengths = linkLengthes;
		mLinkShapePointNums = linkShapePointNums;
		mIsOnline=onlineMode;
		mVersionCode = versionCode;
		// The point arrays are sized from the counts, not from linkShapePoints. For counts {2, 3},
		// both arrays get length 5, link 0's points land at indices 0-1 and link 1's at 2-4. The
		// lists must hold exactly that many points in total: more throws
		// ArrayIndexOutOfBoundsException, and fewer leaves zero entries at the end.
		int n = 0;
		for(int i = 0; i < linkShapePointNums.length; ++i) {
			n += linkShapePointNums[i];
		}
		mTotalPointNum = n;
		
		mPointSetX = new int[mTotalPointNum];
		mPointSetY = new int[mTotalPointNum];
		
		int k = 0;
		for(int i = 0; i < linkShapePoints.size(); ++i) {
			for(int j = 0; j < linkShapePoints.get(i).size(); ++j) {
				PointD pt = linkShapePoints.get(i).get(j);
				// Each PointD is converted through NdsPoint, and only its x and y are kept.
				NdsPoint ndsPoint = new NdsPoint(pt);
				mPointSetX[k] = ndsPoint.x;
				mPointSetY[k] = ndsPoint.y;
				k++;
			}
		}
		
	}
	
	public long getRouteBase() {
		return mRouteBasePtr;
	}
	
	public int getTotalPointNum() {
		return mTotalPointNum;
	}
	
	public long[] getLinkIds() {
		return mLinkIds;
	}
	
	public boolean[] getLinkDirs() {
		return mLinkDirs;
	}
	
	public int[] getLinkLengths() {
		return mLinkLengths;
	}
	
	public int[] getLinkShapePointNums() {
		return mLinkShapePointNums;
	}
	
	public int[] getPointX() {
		return mPointSetX;
	}
	
	public int[] getPointY() {
		return mPointSetY;
	}
	
	public String getVersionCode() {
		return mVersionCode;
	}
	
	public boolean getIsOnline() {
		return mIsOnline;
	}
	
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("Real3dRoute [mRouteBasePtr=");
		builder.append(mRouteBasePtr);
		builder.append(", mTotalPointNum=");
		builder.append(mTotalPointNum);
		builder.append(", mLinkIds=");
		builder.append(Arrays.toString(mLinkIds));
		builder.append(", mLinkDirs=");
		builder.append(Arrays.toString(mLinkDirs));
		builder.append(", mLinkLengths=");
		builder.append(Arrays.toString(mLinkLengths));
		builder.append(", mLinkShapePointNums=");
		builder.append(Arrays.toString(mLinkShapePointNums));
		builder.append(", mPointSetX=");
		builder.append(Arrays.toString(mPointSetX));
		builder.append(", mPointSetY=");
		builder.append(Arrays.toString(mPointSetY));
		builder.append(", mVersionCode=");
		builder.append(mVersionCode);
		builder.append("]");
		return builder.toString();
	}
	
}
