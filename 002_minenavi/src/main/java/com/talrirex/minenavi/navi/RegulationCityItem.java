/*
 * Pairs a city name with its administrative code, as one entry among the cities that have driving
 * restrictions.
 */
package com.talrirex.minenavi.navi;

/**
 * 限行城市
 * 
 */
public class RegulationCityItem {
	
	public String mCityName;
	public int mAdminCode;
	
	public RegulationCityItem(String cityName, int adminCode) {
		mCityName = cityName;
		mAdminCode = adminCode;
	}

	@Override
	public String toString() {
		return "RegulationCityItem [mCityName=" + mCityName + ", mAdminCode=" + mAdminCode + "]";
	}

}
