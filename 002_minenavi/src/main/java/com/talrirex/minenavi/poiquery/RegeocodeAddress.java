/*
 * Holds the parts of a reverse-geocoded address: administrative names and codes from country down
 * to village, a formatted address, nearby POIs, roads, road intersections, areas of interest, the
 * queried point and a street number. Fields are protected with public getters, so same-package
 * code fills them directly, while outside code can only read them. The single setter covers just
 * the country code.
 */
package com.talrirex.minenavi.poiquery;

import com.talrirex.minenavi.mapdal.PoiItem;

import java.util.List;

/**
* 逆地理编码的地址结果
* 保存逆地址编码的地址组成信息
* */
public class RegeocodeAddress {
    /**
     *国家码
     */
    protected String countryCode;
    /**
     *国家
     */
    protected String country;
	/**
	 *省
	 */
	protected String province;
	/**
	 * 省编码
	 */
	protected String provinceCode;
	/**
	 *市
	 */
	protected String city;
	/**
	 * 城市编码
	 */
	protected String cityCode;
	/**
	 *区
	 */
	protected String district;
	/**
	 *乡镇
	 */
	protected String town;
	/**
	 *村
	 */
	protected String village;
	/**
	 *格式化地址
	 */
	protected String formatAddress;
	/**
	 * 区域编码
	 */
	protected String adCode;
	/**
	 *POI集合
	 */
	protected List<PoiItem> pois;
	/**
	 *道路信息集合
	 */
	protected List<RegeocodeRoad> roads;
	/**
	 *道路交叉口集合
	 */
	protected List<RegeocodeRoadInter> roadInters;
	/**
	 *兴趣区域集合
	 */
	protected List<AoiItem> aois;
	/**
	 *查询结果的当前坐标值
	 */
	protected LatLonPoint location;

	/**
	 * Street-number part of the address, returned by getStreetNumber; it stays null unless
	 * same-package code assigns it.
	 */
	protected StreetNumber streetNumber;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
		return province;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getCity() {
		return city;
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

	public String getVillage() {
		return village;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getAdCode() {
		return adCode;
	}

	public List<PoiItem> getPois() {
		return pois;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}

	public List<RegeocodeRoadInter> getRoadInters() {
		return roadInters;
	}

	public List<AoiItem> getAois() {
		return aois;
	}

	/**
	 * The getter name differs from the field it reads: it returns location.
	 */
	public LatLonPoint getLatLonPoint() {
		return location;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}

	/**
	 * The only public setter, so code outside the package can change the country code but no other
	 * field.
	 */
	public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
