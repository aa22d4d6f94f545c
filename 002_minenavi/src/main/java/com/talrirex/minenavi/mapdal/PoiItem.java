/*
 * Carries one point-of-interest result as public, mutable fields with plain getters, and can be
 * written with Java serialization. Most text fields start as "" and distance as 0. The lists,
 * location, naviLocation, brand, brandCode, tag, alias and businessArea start as null until
 * something assigns them, so readers must check those for null. equals(PoiItem) matches on poiId
 * alone, while weakEquals matches on title plus location.
 */
package com.talrirex.minenavi.mapdal;

import com.talrirex.minenavi.poiquery.AoiItem;
import com.talrirex.minenavi.poiquery.LatLonPoint;
import com.talrirex.minenavi.poiquery.Photo;
import com.talrirex.minenavi.poiquery.Road;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an item also walks the referenced lists and LatLonPoint objects. Whatever they hold
 * must itself be Serializable when non-null, or ObjectOutputStream.writeObject throws
 * NotSerializableException.
 */
public class PoiItem implements Serializable{
    private static final String TAG = "[PoiItem]";
    /**
     * No initializer, so it stays null unless assigned; the same holds for aoiItems, photos and
     * subPois.
     */
    public List<Road> roads;
    public List<AoiItem> aoiItems;
    /**
     * Defaults to 0, so an unassigned value cannot be told apart from a real zero.
     */
    public int hit;
    public String alias;
    public String tag;
    public String brandCode;
    public String brand;
    public List<Photo> photos;
    public String businessArea;
    /**
     * poi类型编码
     */
    public String typeCode = "";
    /**
     * poi类型
     */
    public String typeDes = "";
    /**
     * poi名称
     */
    public String title = "";
    /**
     * poi电话
     */
    public String tel = "";
    /**
     * 子poi list
     */
    public List<SubPoiItem> subPois;
    /**
     * poi描述
     */
    public String snippet = "";

    /**
     * poi所在省的名称
     */
    public String provinceName = "";
    /**
     * poi所在省的编码
     */
    public String provinceCode = "";
    /**
     * poi所在区的名称
     */
    public String district = "";
    /**
     * poi所在乡镇的名称
     */
    public String town = "";
    /**
     * poi所在城市的名称
     */
    public String cityName = "";
    /**
     * poi所在城市的编码
     */
    public String cityCode = "";
    /**
     * poi所在行政区域的名称
     */
    public String adName = "";
    /**
     * poi所在行政区域的编码
     */
    public String adCode = "";
    /**
     * poi的id
     */
    public String poiId = "";
    /**
     * poi距离中心点的直线距离
     */
    public int distance = 0;
    /**
     * poi中心点相对于搜索中心点的方位
     */
    public String direction = "";
    /**
     * poi的经纬度坐标
     */
    public LatLonPoint location = null;
    /**
     * poi的导航坐标
     */
    public LatLonPoint naviLocation = null;

    /**
     * Leaves every field at its declared default; callers fill the public fields directly.
     */
    public PoiItem() {
    }

    /**
     * 返回poi的类型
     *
     * @return poi的类型
     */
    public String getTypeDes() {
        return typeDes;
    }

    /**
     * 返回poi的类型编码
     *
     * @return poi的类型编码
     */
    public String getTypeCode() {
        return typeCode;
    }

    /**
     * 返回poi的中文名称
     *
     * @return poi的中文名称
     */
    public String getTitle() {
        return title;
    }

    /**
     * 返回poi的电话
     *
     * @return poi的电话
     */
    public String getTel() {
        return tel;
    }

    /**
     * 返回子poi list
     *
     * @return 子poi list
     *
     **/
    public List<SubPoiItem> getSubPois() {
        // Returns the stored list itself, so adding to or removing from it changes this item; it
        // is null if subPois was never set.
        return subPois;
    }

    /**
     * 返回poi的描述
     *
     * @return poi的描述
     */
    public String getSnippet() {
        return snippet;
    }

    /**
     * 返回poi所在省的名称
     *
     * @return poi所在省的名称
     */
    public String getProvinceName() {
        return provinceName;
    }

    /**
     * 返回poi所在省的编码
     *
     * @return poi所在省的编码
     */
    public String getProvinceCode() {
        return provinceCode;
    }

    /**
     * 返回poi的unique识别id
     *
     * @return poi的unique识别id
     */
    public String getPoiId() {
        return poiId;
    }

    /**
     * 返回poi的经纬度坐标
     *
     * @return poi的经纬度坐标
     */
    public LatLonPoint getLatLonPoint() {
        // Null until assigned. naviLocation is a separate field with its own null default, so
        // having one coordinate does not imply having the other.
        return location;
    }

    /**
     * 返回poi的导航坐标
     *
     * @return poi的导航坐标
     */
    public LatLonPoint getNaviLocation() {
        return naviLocation;
    }

    /**
     * 返回poi距离中心点的直线距离
     *
     * @return poi距离中心点的直线距离
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 返回poi中心点相对于中心点的方位
     *
     * @return poi相对于中心点的方位
     */
    public String getDirection() {
        return direction;
    }

    /**
     * 返回poi所在城市的名称
     *
     * @return poi所在城市的名称
     */
    public String getCityName() {
        return cityName;
    }

    /**
     * 返回poi所在城市的编码
     *
     * @return poi所在城市的编码
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 返回poi所在区的名称
     *
     * @return poi所在区的名称
     */
    public String getDistrict() {
        return district;
    }
    /**
     * 返回poi所在乡镇的名称
     *
     * @return poi所在乡镇的名称
     */
    public String getTown() {
        return town;
    }
    /**
     * 返回poi所在行政区域的名称
     *
     * @return poi所在行政区域的名称
     */
    public String getAdName() {
        return adName;
    }
    /**
     * 返回poi所在行政区域的编码
     *
     * @return poi所在行政区域的编码
     */
    public String getAdCode() {
        return adCode;
    }

    /**
     * 返回poi的照片
     *
     * @return List
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * 返回poi的品牌
     *
     * @return poi的品牌
     */
    public String getBrand() {
        // Unlike title or tel, brand has no initializer, so this returns null rather than "" when
        // it was never set.
        return brand;
    }

    /**
     * 返回poi的品牌编码
     *
     * @return poi的品牌编码
     */
    public String getBrandCode() {
        return brandCode;
    }

    /**
     * 返回poi的标签
     *
     * @return poi的标签
     */
    public String getTag() {
        return tag;
    }

    /**
     * 返回poi的别名
     *
     * @return poi的别名
     */
    public String getAlias() {
        return alias;
    }

    /**
     * 返回poi的人气
     *
     * @return poi的人气
     */
    public int getHit() {
        return hit;
    }

    /**
     * 返回poi的商圈
     *
     * @return poi的商圈
     */
    public String getBusinessArea() {
        return businessArea;
    }

    /**
     * 返回poi的aois
     *
     * @return poi所在aois
     */
    public List<AoiItem> getAoiItems() {
        return aoiItems;
    }

    /**
     * 返回poi的所在路段信息
     *
     * @return poi的所在路段信息
     */
    public List<Road> getRoads() {
        return roads;
    }

    /**
     * 判断poi信息ID是否一致
     *
     * @param poi
     * @return true为相同，false不相同
     */
    public boolean equals(PoiItem poi) {
        // Compares only poiId and ignores title and location: two items with poiId "x1" and
        // different titles count as equal. A null poi or a null poi.poiId throws
        // NullPointerException, while a null this.poiId just gives false. The parameter type is
        // PoiItem, so this overloads Object.equals and runs only when the argument's static type
        // is PoiItem.
        if (poi.poiId.equals(this.poiId)) {
            return true;
        }
        return false;
    }

    /**
     * 判断poi信息信息是否一致（title、location一致）
     *
     * @param poi
     * @return true为相同，false不相同
     */
    public boolean weakEquals(PoiItem poi) {
        // A null argument is the one case settled without comparing fields.
        if (poi == null) {
            return false;
        }

        // Needs this.title and this.location to be non-null, or a NullPointerException is thrown.
        // The location match relies on LatLonPoint.equals, and poiId is ignored, so two entries
        // for one place with different ids still match.
        if (this.title.equals(poi.title) && this.location.equals(poi.location)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Null fields such as brand or location print as the word null through string
        // concatenation; the lists print through their own toString.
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
        // Adds nothing beyond the superclass finalizer.
        super.finalize();
    }
}
