package com.talrirex.minenavi.navi;

import android.graphics.Point;

/**
 * 行政区划播报监听器
 */
public interface AdministrativeRegionSpeakerListener {

    /**
     * 播放行政区划信息回调
     *
     * @param pos 播放行政区位置
     * @param text 需要播放的内容
     */
    void onPlayAdminInfo(Point pos, String text);

    /**
     * 播放前方天气预警回调
     *
     * @param pos 天气预警播放位置
     * @param tts 需要播放的内容
     */
    void onPlayFrontWeatherWarningInfo(Point pos, String tts);
}
