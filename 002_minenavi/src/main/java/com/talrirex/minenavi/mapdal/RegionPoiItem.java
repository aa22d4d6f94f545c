/*
 * A POI item for an administrative region, holding its full name, admin code, center point and
 * level. It is built either from these values or from a JSON string that is handed to native
 * allocation together with the item itself.
 */
package com.talrirex.minenavi.mapdal;

import android.graphics.Point;

public class RegionPoiItem extends BasePoiItem {
	// 全称
	public String completeName = null;
	// 行政区划代码
	public String adminCode = null;
	// 经纬纬度用POINT存储
	public Point center = null;
	// 级别
	public int level = 0;

	private static native long nativeAllocWithJson(RegionPoiItem item,
			String json_string);

    /**
     * Wraps an existing native handle through BasePoiItem.
     */
    private RegionPoiItem(long handle) {
        super(handle);
    }

	public RegionPoiItem(String completeName, String adminCode, Point center,
                         int level) {
		// Only this constructor sets type to 5. The center must be non-null, because its x and y
		// are read.
		type = 5;
		set(completeName, adminCode, center.x, center.y, level);
	}

	public RegionPoiItem(String strJson) {
		// Only the handle is stored here, so the Java fields keep their defaults unless native
		// code sets them.
		mHandle = nativeAllocWithJson(this, strJson);
	}

	private void set(String completeName, String adminCode, int center_x,
			int center_y, int level) {
		this.completeName = completeName;
		this.adminCode = adminCode;
		// A new Point is built from the coordinates, so the item does not share the caller's
		// Point.
		this.center = new Point(center_x, center_y);
		this.level = level;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RegionPoiItem [completeName=");
		builder.append(completeName);
		builder.append(", adminCode=");
		builder.append(adminCode);
		builder.append(", center=");
		builder.append(center);
		builder.append(", level=");
		builder.append(level);
		builder.append("]");
		return builder.toString();
	}
}
