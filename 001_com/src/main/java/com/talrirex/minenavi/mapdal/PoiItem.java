/*
 * Holds one point of interest returned by a search as a serializable set of public fields: names,
 * administrative codes, coordinates, distance and direction from the search centre, and optional
 * lists and per-category detail objects. Callers may read the fields directly or through the
 * matching getters, which hand back the stored values and references as they are. The constructor
 * sets most text fields to an empty string and both coordinates to null. The lists, brand, tag,
 * alias, business area, website, hours and category objects stay null until a caller fills them.
 * Items can be compared strictly on poiId or loosely on title plus display location.
 */
package com.talrirex.minenavi.mapdal;

import com.talrirex.minenavi.poiquery.AoiItem;
import com.talrirex.minenavi.poiquery.BusinessData;
import com.talrirex.minenavi.poiquery.ChargingStation;
import com.talrirex.minenavi.poiquery.GasStation;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.ParkingData;
import com.talrirex.minenavi.poiquery.Photo;
import com.talrirex.minenavi.poiquery.Road;

import java.io.Serializable;
import java.util.List;

public class PoiItem implements Serializable {

  private static final String TAG = "[PoiItem]";

  /**
   *  类别代码
   */
  public String typeCode;
  /**
   *  typeDes
   */
  public String typeDes;
  /**
   *  title
   */
  public String title;
  /**
   *  电话号码
   */
  public String tel;
  /**
   *  子POI列表
   */
  public List<SubPoiItem> subPois;
  /**
   *  对于文字搜索，type为返回的poi的地址；对于周边搜索，type为返回的poi的地址和距离。
   */
  public String snippet;
  /**
   *  省份名称
   */
  public String provinceName;
  /**
   *  省份编码
   */
  public String provinceCode;
  /**
   *  区/县名称
   */
  public String district;
  /**
   *  街道名
   */
  public String town;
  /**
   *  城市名称
   */
  public String cityName;
  /**
   *  城市编码
   */
  public String cityCode;
  /**
   *  区县名称
   */
  public String adName;
  /**
   *  区县编码
   */
  public String adCode;
  /**
   *  poi id
   */
  public String poiId;
  /**
   *  距离搜索中心点的距离大小
   */
  public int distance = 0;
  /**
   *  搜索中心点与poi位置的方向关系
   */
  public String direction;
  /**
   *  地图展示位置
   */
  public LatLonPoint location = null;
  /**
   *  导航信息点坐标（用于导航）
   */
  public LatLonPoint naviLocation = null;
  /**
   *  照片列表
   */
  public List<Photo> photos;
  /**
   *  品牌
   */
  public String brand;
  /**
   *  品牌代码
   */
  public String brandCode;
  /**
   *  tag
   */
  public String tag;
  /**
   *  alias
   */
  public String alias;
  /**
   *  热度值
   */
  public int hit;
  /**
   *  businessArea
   */
  public String businessArea;
  /**
   *  aoiItems列表
   */
  public List<AoiItem> aoiItems;
  /**
   *  路径列表
   */
  public List<Road> roads;
  
  
	public String getTypeDes() {
		return typeDes;
	}
	
	
	public String getTypeCode() {
		return typeCode;
	}
	
	
	public String getTitle() {
		return title;
	}
	
	
	public String getTel() {
		return tel;
	}
	
	
	/**
	 * Returns the stored list reference itself, so a caller's changes to it are seen by this item;
	 * null unless assigned after construction.
	 */
	public List<SubPoiItem> getSubPois() {
		return subPois;
	}
	
	
	public String getSnippet() {
		return snippet;
	}
	
	
	public String getProvinceName() {
		return provinceName;
	}
	
	
	public String getProvinceCode() {
		return provinceCode;
	}
	
	
	public String getPoiId() {
		return poiId;
	}
	
	
	/**
	 * Returns the display position held in location, not naviLocation; both are null until set,
	 * because the constructor clears them.
	 */
	public LatLonPoint getLatLonPoint() {
		return location;
	}
	
	
	public LatLonPoint getNaviLocation() {
		return naviLocation;
	}
	
	
	/**
	 * Starts at 0 from both the initializer and the constructor, so 0 cannot tell an unset
	 * distance from a point at the search centre.
	 */
	public int getDistance() {
		return distance;
	}
	
	
	public String getDirection() {
		return direction;
	}
	
	
	public String getCityName() {
		return cityName;
	}
	
	
	public String getCityCode() {
		return cityCode;
	}
	
	
	public String getDistrict() {
		return district;
	}
	
	
	public String getTown() {
		return town;
	}
	
	
	public String getAdName() {
		return adName;
	}
	
	
	public String getAdCode() {
		return adCode;
	}
	
	
	public List<Photo> getPhotos() {
		return photos;
	}
	
	
	public String getBrand() {
		return brand;
	}
	
	
	public String getBrandCode() {
		return brandCode;
	}
	
	
	public String getTag() {
		return tag;
	}
	
	
	public String getAlias() {
		return alias;
	}
	
	
	public int getHit() {
		return hit;
	}
	
	
	public String getBusinessArea() {
		return businessArea;
	}
	
	
	public List<AoiItem> getAoiItems() {
		return aoiItems;
	}
	
	
	public List<Road> getRoads() {
		return roads;
	}
	
	
	/**
	 * website, business_hour and the four category objects are declared below the getters and left
	 * alone by the constructor, so these getters return null until a caller assigns them.
	 */
	public String getWebsite() {
		return website;
	}
	
	
	public String getBusiness_hour() {
		return business_hour;
	}
	
	
	public GasStation getGasStation() {
		return gasStation;
	}
	
	
	public ChargingStation getChargingStation() {
		return chargingStation;
	}
	
	
	public ParkingData getParkingData() {
		return parkingData;
	}
	
	
	public BusinessData getBusinessData() {
		return businessData;
	}
  
  /**
   *  官网
   */
  public String website;
  /**
   *  营业时间
   */
  public String business_hour;
  /**
   *  gasStation
   */
  public GasStation gasStation;
  /**
   *  chargingStation
   */
  public ChargingStation chargingStation;
  /**
   *  parkingData
   */
  public ParkingData parkingData;
  /**
   *  businessData
   */
  public BusinessData businessData;


  /**
   * Giving poiId and title an empty string lets equals and weakEquals run on a freshly built item
   * without meeting a null string; the other text fields get the same start.
   */
  public PoiItem() {

    typeCode = "";
    typeDes = "";

    title = "";
    tel = "";

    snippet = "";
    provinceName = "";
    provinceCode = "";
    district = "";
    town = "";

    cityName = "";
    cityCode = "";

    adName = "";
    adCode = "";

    poiId = "";
    // distance and the two coordinates are set to the values their initializers already gave them.
    distance = 0;
    direction = "";
    location = null;
    naviLocation = null;
  }

  /**
   * POI是否相同的判断
   */
  public boolean equals(PoiItem poiItem) {
    // Identity rests on poiId alone: two items with the same id are equal even when titles or
    // coordinates differ, and two fresh items are equal because both ids are empty.
    if (poiItem.poiId.equals(poiId)) {
      return true;
    }
    return false;
  }
  
  /**
   * weak equals
   *
   * @param item
   * @return
   */
  public boolean weakEquals(PoiItem item) {
    // A null argument yields false instead of an exception.
    if (item == null) {
      return false;
    }
    
    // Titles must match exactly, and the locations must both be null or be accepted by
    // LatLonPoint.equals; e.g. two items titled Station with null locations are weakly equal even
    // with different poiIds, while one with a location and one without are not.
    return title.equals(item.title) && (location == null ? item.location == null : location.equals(item.location));
  }
  

  @Override
  public String toString() {
    // Covers the text, list and location fields, but not provinceCode, website, business_hour or
    // the four category objects; unset fields print as null.
    return "PoiItem{" +
        "typeCode='" + typeCode + '\'' +
        ", typeDes='" + typeDes + '\'' +
        ", title='" + title + '\'' +
        ", tel='" + tel + '\'' +
        ", subPois=" + subPois +
        ", snippet='" + snippet + '\'' +
        ", provinceName='" + provinceName + '\'' +
        ", district='" + district + '\'' +
        ", town='" + town + '\'' +
        ", cityName='" + cityName + '\'' +
        ", cityCode='" + cityCode + '\'' +
        ", adName='" + adName + '\'' +
        ", adCode='" + adCode + '\'' +
        ", poiId='" + poiId + '\'' +
        ", distance=" + distance +
        ", direction='" + direction + '\'' +
        ", location=" + location +
        ", naviLocation=" + naviLocation +
        ", photos=" + photos +
        ", brand='" + brand + '\'' +
        ", brandCode='" + brandCode + '\'' +
        ", tag='" + tag + '\'' +
        ", alias='" + alias + '\'' +
        ", hit=" + hit +
        ", aoiItems=" + aoiItems +
        ", roads=" + roads +
        ", businessArea='" + businessArea + '\'' +
        '}';
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }
}
