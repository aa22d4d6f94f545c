/*
 * Forwards on/off settings and data for truck curve speed-limit voice prompts to native code. All
 * native methods are static and the class keeps no fields, so every instance acts on the same
 * native state.
 */
package com.talrirex.minenavi.navi;

import java.util.List;

/**
 * 重型车过弯限速播报
 */
public class TruckInfoSpeaker {

    private native static void nativeEnableVoice(boolean enable);
    private native static boolean nativeVoiceEnabled();

    private native static void nativeUpdateData(SAggravatedInfo[] infos, int size);

    public void enableVoice(boolean enable) {
        nativeEnableVoice(enable);
    }

    public boolean isVoiceEnabled() {
        return nativeVoiceEnabled();
    }

    /**
     *
     * @param aggravatedInfos 分段过弯限速列表
     * @param eDogSpeakRange  播报距离范围
     */
    public void updateData(List<SAggravatedInfo> aggravatedInfos, int eDogSpeakRange) {
        // Copies the list into an array sized to it before the native call, so a null list throws
        // before native code runs.
        nativeUpdateData(aggravatedInfos.toArray(new SAggravatedInfo[aggravatedInfos.size()]), eDogSpeakRange);
    }
}
