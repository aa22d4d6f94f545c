package com.talrirex.minenavi.navi;

/*语音引导监听类
 * 定义外部接口
 */
public interface DrivingSpeakerListener {

    /*java层语音播报回调（导航过程）
     *@param text:java层播报文本
     */
    void onPlayDrivingVoice(String text);
}
