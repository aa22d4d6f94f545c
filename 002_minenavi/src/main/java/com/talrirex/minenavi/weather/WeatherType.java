/*
 * Names the integer weather codes as constants, and weatherType2String maps them to lowercase
 * hyphenated keys. The constants run 0 to 33 without gaps, then jump to a few fog and haze codes
 * between 49 and 58, with 99 for none. A caller passes a code and receives one fixed string;
 * nothing is stored between calls.
 */
package com.talrirex.minenavi.weather;

/**
 * All members are static, so callers use the constants and the mapping without an instance.
 */
public class WeatherType {
    public static final int kWeatherTypeSunshine = 0;                 /* 晴 */
    public static final int kWeatherTypeCloudy = 1;                   /* 多云 */
    public static final int kWeatherTypeCloudyDay = 2;                /* 阴 */
    public static final int kWeatherTypeShower = 3;                   /* 阵雨 */
    public static final int kWeatherTypeThunderShower = 4;            /* 雷阵雨 */
    public static final int kWeatherTypeThunderShowerMixHaily = 5;    /* 雷阵雨伴有冰雹 */
    public static final int kWeatherTypeRainMixSnow = 6;              /* 雨夹雪 */
    public static final int kWeatherTypeLightRain = 7;                /* 小雨 */
    public static final int kWeatherTypeModerateRain = 8;             /* 中雨 */
    public static final int kWeatherTypeHeavyRain = 9;                /* 大雨 */
    public static final int kWeatherTypeRainstorm = 10;               /* 暴雨 */
    public static final int kWeatherTypeLargeRainstorm = 11;          /* 大暴雨 */
    public static final int kWeatherTypeExtraordinaryRainstorm = 12;  /* 特大暴雨 */
    public static final int kWeatherTypeSnowFlurry = 13;              /* 阵雪 */
    public static final int kWeatherTypeLightSnow = 14;               /* 小雪 */
    public static final int kWeatherTypeModerateSnow = 15;            /* 中雪 */
    public static final int kWeatherTypeHeavySnow = 16;               /* 大雪 */
    public static final int kWeatherTypeSnowstorm = 17;               /* 暴雪 */
    public static final int kWeatherTypeFoggy = 18;                   /* 雾 */
    public static final int kWeatherTypeIceRain = 19;                 /* 冻雨 */
    public static final int kWeatherTypeDustStorm = 20;               /* 沙尘暴 */
    /**
     * Codes 21 to 28 describe a span between two grades, and each maps to its own key rather than
     * to the key of either grade it joins.
     */
    public static final int kWeatherTypeLightToModerateRain = 21;     /* 小到中雨 */
    public static final int kWeatherTypeModerateToHeavyRain = 22;     /* 中到大雨 */
    public static final int kWeatherTypeHeavyRainToRainstorm = 23;    /* 大到暴雨 */
    public static final int kWeatherTypeRainstormToHeavyRainstorm = 24; /* 暴雨到大暴雨 */
    public static final int kWeatherTypeHeavyToMostHeavyRainstorm  = 25; /* 大暴雨到特大暴雨 */
    public static final int kWeatherTypeLightToModerateSnow  = 26;    /*小到中雪 */
    public static final int kWeatherTypeModerateToHeavySnow  = 27;    /* 中到大雪 */
    public static final int kWeatherTypeHeavySnowToSnowstorm  = 28;   /* 大到暴雪 */
    /**
     * The dust and sand codes 29 to 31 are separate from dust storm code 20, and each has its own
     * key.
     */
    public static final int kWeatherTypeDust  = 29;                   /* 浮尘 */
    public static final int kWeatherTypeSand  = 30;                   /* 扬沙 */
    public static final int kWeatherTypeSandstorm  = 31;              /* 强沙尘暴 */
    public static final int kWeatherTypeDenseFog  = 32;               /*浓雾 */
    public static final int kWeatherTypeSnow  = 33;                   /* 雪 */
    /**
     * Codes 34 to 48 and 50 to 52 have no constant here, so weatherType2String treats them as
     * unknown.
     */
    public static final int kWeatherTypeStrongFog  = 49;              /* 强浓雾 */
    public static final int kWeatherTypeHaze  = 53;                   /* 霾 */
    public static final int kWeatherTypeModerateHaze  = 54;           /* 中度霾 */
    public static final int kWeatherTypeHeavyHaze  = 55;              /* 重度霾 */
    public static final int kWeatherTypeSevereHaze  = 56;             /* 严重霾 */
    public static final int kWeatherTypeHeavyFog  = 57;               /* 大雾 */
    public static final int kWeatherTypeMostStrongFog  = 58;          /* 特强浓雾 */
    /**
     * kWeatherTypeNone has no branch of its own in weatherType2String and comes back as
     * "sunshine".
     */
    public static final int kWeatherTypeNone  = 99;                   /*无 */

    /**
     * Compares the code against each constant in turn and returns the first matching key. The
     * chain is linear: a code of 58 passes all 41 comparisons before it matches, and an unknown
     * code does the same before reaching the else branch.
     */
    public static String weatherType2String(int weatherType) {
        // The results are fixed lowercase keys with hyphens between words; for example, 21 gives
        // "light-to-moderate-rain" and 53 gives "haze".
        if (weatherType == kWeatherTypeSunshine) {
            return "sunshine";
        } else if (weatherType == kWeatherTypeCloudy) {
            return "cloudy";
        } else if (weatherType == kWeatherTypeCloudyDay) {
            return "cloudy-day";
        } else if (weatherType == kWeatherTypeShower) {
            return "shower";
        } else if (weatherType == kWeatherTypeThunderShower) {
            return "thunder-shower";
        } else if (weatherType == kWeatherTypeThunderShowerMixHaily) {
            return "thundershower-mix-haily";
        } else if (weatherType == kWeatherTypeRainMixSnow) {
            return "rain-mix-snow";
        } else if (weatherType == kWeatherTypeLightRain) {
            return "light-rain";
        } else if (weatherType == kWeatherTypeModerateRain) {
            return "moderate-rain";
        } else if (weatherType == kWeatherTypeHeavyRain) {
            return "heavy-rain";
        } else if (weatherType == kWeatherTypeRainstorm) {
            return "rain-storm";
        } else if (weatherType == kWeatherTypeLargeRainstorm) {
            return "large-rain-storm";
        } else if (weatherType == kWeatherTypeExtraordinaryRainstorm) {
            return "extraordinary-rainstorm";
        } else if (weatherType == kWeatherTypeSnowFlurry) {
            return "snow-flurry";
        } else if (weatherType == kWeatherTypeLightSnow) {
            return "light-snow";
        } else if (weatherType == kWeatherTypeModerateSnow) {
            return "moderate-snow";
        } else if (weatherType == kWeatherTypeHeavySnow) {
            return "heavy-snow";
        } else if (weatherType == kWeatherTypeSnowstorm) {
            return "snow-storm";
        } else if (weatherType == kWeatherTypeFoggy) {
            return "foggy";
        } else if (weatherType == kWeatherTypeIceRain) {
            return "ice-rain";
        } else if (weatherType == kWeatherTypeDustStorm) {
            return "duststorm";
        } else if (weatherType == kWeatherTypeLightToModerateRain) {
            return "light-to-moderate-rain";
        } else if (weatherType == kWeatherTypeModerateToHeavyRain) {
            return "moderate-to-heavy-rain";
        } else if (weatherType == kWeatherTypeHeavyRainToRainstorm) {
            return "heavy-rain-to-rainstorm";
        } else if (weatherType == kWeatherTypeRainstormToHeavyRainstorm) {
            return "rainstorm-to-heavy-rainstorm";
        } else if (weatherType == kWeatherTypeHeavyToMostHeavyRainstorm) {
            return "heavy-to-most-heavy-rainstorm";
        } else if (weatherType == kWeatherTypeLightToModerateSnow) {
            return "light-to-moderate-snow";
        } else if (weatherType == kWeatherTypeModerateToHeavySnow) {
            return "moderate-to-heavy-snow";
        } else if (weatherType == kWeatherTypeHeavySnowToSnowstorm) {
            return "heavy-snow-to-snowstorm";
        } else if (weatherType == kWeatherTypeDust) {
            return "dust";
        } else if (weatherType == kWeatherTypeSand) {
            return "sand";
        } else if (weatherType == kWeatherTypeSandstorm) {
            return "sandstrom";
        } else if (weatherType == kWeatherTypeDenseFog) {
            return "dense-foggy";
        } else if (weatherType == kWeatherTypeSnow) {
            return "snow";
        } else if (weatherType == kWeatherTypeStrongFog) {
            return "strong-fog";
        } else if (weatherType == kWeatherTypeHaze) {
            return "haze";
        } else if (weatherType == kWeatherTypeModerateHaze) {
            return "moderate-haze";
        } else if (weatherType == kWeatherTypeHeavyHaze) {
            return "heavy-haze";
        } else if (weatherType == kWeatherTypeSevereHaze) {
            return "secere-haze";
        } else if (weatherType == kWeatherTypeHeavyFog) {
            return "heavy-fog";
        } else if (weatherType == kWeatherTypeMostStrongFog) {
            return "most-strong-fog";
        } else {
            return "sunshine";
        }
    }
}
