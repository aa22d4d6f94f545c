/*
 * Splits a district code into province, city and county codes, returned in a map under the three
 * public key constants. For non-empty input the county entry is the input itself, the province is
 * its first two characters plus four zeros, and the city is its first four plus two zeros, e.g.
 * 123456 gives 120000, 123400 and 123456.
 */
package com.talrirex.minenavi.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalysisDistrictUtil {

    /**
     * Four-character prefixes whose codes are used whole as the city code instead of being padded.
     */
    private static Set<String> prefectureLevelMap = new HashSet<>();
    public final static String PROVINCE_CODE = "provinceCode";
    public final static String CITY_CODE = "cityCode";
    public final static String COUNTY_CODE = "countyCode";

    private static final String DOUBLE_CODE = "0000";
    private static final String CODE = "00";

    static {
        prefectureLevelMap.add("4690");
        prefectureLevelMap.add("4290");
        prefectureLevelMap.add("6590");
        prefectureLevelMap.add("4190");
    }

    public static Map<String, String> analysisDistrictCode(String adcode) {

        Map<String, String> districtMap = new HashMap<>();

        if (TextUtils.isEmpty(adcode)) {
            return districtMap;
        }

        districtMap.put(COUNTY_CODE, adcode);
        // Input shorter than four characters makes substring throw, and the catch leaves only the
        // county entry in the map.
        try {
            String substring = adcode.substring(0, 4);
            if (prefectureLevelMap.contains(substring)) {
                districtMap.put(PROVINCE_CODE, substring.substring(0, 2) + DOUBLE_CODE);
                districtMap.put(CITY_CODE, adcode);
            } else {
                districtMap.put(PROVINCE_CODE, substring.substring(0, 2) + DOUBLE_CODE);
                districtMap.put(CITY_CODE, substring + CODE);
            }
        } catch (Exception e) {

        }

        return districtMap;
    }
}
