/*
 * Converts between the coordinate forms used by the map and search layers and also offers two
 * small checks. Android Point stores longitude in x and latitude in y as integers scaled by
 * 100000. LatLng and LatLonPoint store degrees as doubles, and NdsPoint is converted through its
 * own toPointD method and constructor. All methods are static and keep no state, apart from
 * logging, so they can be called in any order.
 */
package com.talrirex.minenavi.util;

import android.graphics.Point;
import android.util.Log;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PointD;
import com.talrirex.minenavi.poiquery.LatLonPoint;

/**
 * 此为坐标工具类：<br>
 * LatLng有两个属性：longitude（经度）、latitude（纬度）<br>
 * Point有两个属性：x、y<br>
 */
public class Tools {
	
	private final static String TAG = "[Tools]";
	
	/**
	 * Native status codes 0 and 1 count as offline and every other value counts as online; each
	 * call logs the verdict.
	 */
	public static boolean isNetworkActive() {
        boolean networkActive = true;
        int networkStatus = NativeEnv.getNetworkStatus();

        if (networkStatus == 0 || networkStatus == 1) {
            networkActive = false;
        }

        if (networkActive) {
            Logger.d(TAG, "[isNetworkActive] 在线");
        } else {
            Logger.d(TAG, "[isNetworkActive] 离线");
        }
        return networkActive;
    }
	
	public static LatLonPoint pointToLatLonPoint(Point point) {
        // Dividing by 100000 recovers degrees, e.g. x=11639742 gives longitude 116.39742;
        // LatLonPoint takes latitude first, hence the swapped argument order.
        double longitude = (double) point.x / 100000;
        double latitude = (double) point.y / 100000;
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        return latLonPoint;
    }
	
	public static Point latLonPointToPoint(LatLonPoint latLonPoint) {
		Point point = null;
		try {
			// The int cast truncates toward zero, so 116.397428 becomes 11639742 and digits past
			// the fifth decimal are lost; a null argument throws inside the try and the method
			// returns null.
			int x = (int) (latLonPoint.getLongitude() * 100000);
			int y = (int) (latLonPoint.getLatitude() * 100000);
			point = new Point(x, y);
		}catch(Exception e) {
			Log.e("latLonPointToPoint", String.valueOf(latLonPoint));
			e.printStackTrace();
		}
		return point;
	}
	
	public static LatLng ndsPointToLatLng(NdsPoint ndsPoint) {
        // PointD keeps longitude in x and latitude in y, while LatLng's constructor takes latitude
        // first.
        PointD pointD = ndsPoint.toPointD();
        double latitude = pointD.y;
        double longitude = pointD.x;
        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }
	
	public static NdsPoint latLngToNdsPoint(LatLng latLng){
		NdsPoint ndsPoint = null;
		try{
			// NdsPoint takes longitude first; a null latLng is caught and yields null.
			ndsPoint = new NdsPoint(latLng.longitude, latLng.latitude);
		}catch(Exception e) {
			Log.e("latLngToNdsPoint", String.valueOf(latLng));
			e.printStackTrace();
		}
		return ndsPoint;
	}

	public static LatLng pointToLatLng(Point point) {
		double longitude = (double) point.x / 100000;
        double latitude = (double) point.y / 100000;
        LatLng latLng = new LatLng(latitude, longitude);
		return latLng;
	}

	public static Point latLngToPoint(LatLng latLng) {
		Point point = null;
		try {
			int x = (int) (latLng.longitude * 100000);
			int y = (int) (latLng.latitude * 100000);
			point = new Point(x, y);
		} catch (Exception e) {
			Log.e("latLngToPoint", String.valueOf(latLng));
			e.printStackTrace();
		}
		return point;
	}

	public static Point latLngToPoint(double lat, double lng) {
		Point point = null;
		try {
			// The latitude parameter comes first here, but it still goes into y and longitude goes
			// into x, with the same 100000 scaling and truncation as above.
			int x = (int) (lng * 100000);
			int y = (int) (lat * 100000);
			point = new Point(x, y);
		} catch (Exception e) {
			Log.e("latLngToPoint", lat + "," + lng);
			e.printStackTrace();
		}
		return point;
	}
	
	
	/**
     * 工具类 - 检验字符串有效性
     * 工具      - isStringValid
     * @param   strValue    字符参数值
     * @return  是否为有效字符
     */
    public static boolean isStringValid(String strValue) {
        boolean isValid = true;
        // Null, whitespace-only text and the literal word null after trimming are all invalid,
        // e.g. " null " returns false.
        if(strValue == null || strValue.trim().equals("") || strValue.trim().equals("null")) {
            isValid = false;
        }
        return isValid;
    }
}
