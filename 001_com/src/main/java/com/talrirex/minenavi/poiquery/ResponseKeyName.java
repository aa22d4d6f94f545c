/*
 * Maps each key to its exact JSON field name. RegeocodeV2AsyncTask passes getName() to JsonUtil
 * lookups instead of literal strings.
 */
package com.talrirex.minenavi.poiquery;

/**
 * 响应参数名
 */
enum ResponseKeyName {
	STATUS("status"),
	COUNT("count"),
	TOTAL("total"),
	POIS("pois"),
	NAME("name"),
	FULLNAME("fullName"),
	SNAME("sname"),
	PINYIN("pinyin"),
	ADDRESS("address"),
	NID("nid"),
	ID("id"),
	TEL("tel"),
	TYPECODE("typecode"),
	TYPE("type"),
	REGION("region"),
	ADCODE("adcode"),
	NATION("nation"),
	PROVINCE("province"),
	CITY("city"),
	/**
	 * Reverse geocoding reads the county-level name with DISTRICT (district). COUNTY is a separate
	 * key.
	 */
	COUNTY("county"),
	TOWN("town"),
	VILLAGE("village"),
	BRAND("brand"),
	BRANDCODE("brandcode"),
	TAG("tag"),
	ALIAS("alias"),
	HEAT("heat"),
	HIT("hit"),
	DISTANCE("distance"),
	LOCATION("location"),
	BUSI_AREA("busi_area"),
	NAVI("navi"),
	NAVILOCATION("navilocation"),
	PHOTOS("photos"),
	TITLE("title"),
	URL("url"),
	AOI("aoi"),
	ROAD("road"),
	ROADS("roads"),
	ROADINTERS("roadinters"),
	SUBPOIS("subpois"),
	CHILDREN("children"),
	SUGGESTION("suggestion"),
	CITIES("cities"),
	NUM("num"),
	KEYWORDS("keywords"),
	DISTRICTS("districts"),
	DISTRICT("district"),
	LEVEL("level"),
	POLYGON("polygon"),
	REGEOCODES("regeocodes"),
	FORMATTED_ADDRESS("formatted_address"),
	ADDRESS_COMPONENT("address_component"),
	STREET_NUMBER("street_number"),
	STREET("street"),
	NUMBER("number"),
	DIRECTION("direction"),
	KIND("kind"),
	ROADINTER_ID("roadinter_id"),
	LIGHT_FLAG("light_flag"),
	AOIS("aois"),
	BORDER("border"),
	COORDINATES("coordinates"),
    /**
     * PROVINCECODE and CITYCODE also serve as keys into the map returned by
     * AnalysisDistrictUtil.analysisDistrictCode, not only as JSON fields.
     */
    PROVINCECODE("provinceCode"),
    CITYCODE("cityCode"),
	DETAIL("detail_info"),
	GAS("gas_station"),
	WEBSITE("website"),
	HOUR("business_hour"),
	CHARGING("charging_station"),
	PARKING("parking_data"),
	BUSINESS("business_data"),
	FUEL("fuel_type"),
	OIL("oil_type"),
	UREA("vehicle_urea"),
	OPEN("charging_open_type"),
	F_CHARGING_NUM("f_charging_num"),
	G_CHARGING_NUM("g_charging_numb"),
	CHARGING_PLUG_TYPE("charg_plug_type"),
	TOTAL_NUM("total_num"),
	TOLL_STD("toll_std"),
	HOTEL_CLASS("hotel_class"),
	/**
	 * PHOTO and PHOTOS both resolve to photos, so either constant reads the same field.
	 */
	PHOTO("photos"),
	MG_TYPE("mg_type"),
	EG_TYPE("eg_type");
	
	/**参数名*/
	private String name = null;
	
	/**
	 * 构造函数
	 * @param name 参数名
	 */
	private ResponseKeyName(String name) {	
		this.name = name;
	}
	
	/**
	 * 获取响应参数名
	 * @return String 响应参数名
	 */
	public String getName() {
		// Returns the string fixed by the constructor. The name field is never reassigned
		// afterwards.
		return name;
	}

}
