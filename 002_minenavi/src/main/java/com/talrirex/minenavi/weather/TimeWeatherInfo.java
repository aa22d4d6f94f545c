/*
 * Holds one forecast point in time: weather code and text, temperature, wind level, wind direction
 * code and text, humidity, pressure, wind speed and chance of precipitation. OneDayWeatherInfo
 * keeps a list of these as its hourly forecast. All values are set in the constructor and then
 * only read.
 */
package com.talrirex.minenavi.weather;

import com.talrirex.minenavi.mapdal.DateTime;

public class TimeWeatherInfo {
    // 预测发布时间
    private DateTime time;

    // 天气情况。参考 WeatherType
    private int weather;

    // 天气描述
    private String weatherDesc;

    // 温度
    private int temperature;

    // 风力等级，参考 WindLevel
    private int windLevel;

    // 风向。参考 WindDirectionType
    private int windDirection;

    // 风向描述
    private String windDirectionDesc;

    // 湿度
    private int humidity;

    // 气压
    private int pressure;

    // 风速
    private int windSpeed;

    // 降水可能
    private int precipitation;

    /**
     * Leaves all ints at 0 and the time and texts at null; a code or reading of 0 built this way
     * looks the same as a real 0.
     */
    public TimeWeatherInfo() {

    }

    /**
     * Takes eleven arguments. Temperature, humidity, pressure, windSpeed and precipitation are
     * consecutive ints, so a call that misorders them still compiles.
     */
    public TimeWeatherInfo(
            DateTime time,
            int weather,
            String weatherDesc,
            int temperature,
            int windLevel,
            int windDirection,
            String windDirectionDesc,
            int humidity,
            int pressure,
            int windSpeed,
            int precipitation) {
        this.time = time;
        this.weather = weather;
        this.weatherDesc = weatherDesc;
        this.temperature = temperature;
        this.windLevel = windLevel;
        this.windDirection = windDirection;
        this.windDirectionDesc = windDirectionDesc;
        this.humidity = humidity;
        this.pressure = pressure;
        this.windSpeed = windSpeed;
        this.precipitation = precipitation;
    }

    public DateTime getTime() {
        return time;
    }

    public int getWeather() {
        return weather;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public int getWindDirection() {
        return windDirection;
    }

    public String getWindDirectionDesc() {
        return windDirectionDesc;
    }

    public int getHumidity() {
        return humidity;
    }

    public int getPressure() {
        return pressure;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public int getPrecipitation() {
        return precipitation;
    }
}
