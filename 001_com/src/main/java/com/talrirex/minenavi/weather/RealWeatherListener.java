package com.talrirex.minenavi.weather;

public interface RealWeatherListener {

    /**
     * 获取实况天气成功的回调
     * @param result
     *            实况天气信息
     */
    public void onGetWeatherSuccess(RealWeatherInfo result);

    /**
     * 获取实况天气失败的回调
     * @param errorCode
     *            服务返回的code，无有效返回时为0
     */
    public void onGetWeatherFailure(int errorCode);
}
