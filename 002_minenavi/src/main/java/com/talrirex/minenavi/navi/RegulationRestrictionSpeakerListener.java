package com.talrirex.minenavi.navi;

/**
 * Public callback set mirroring the private inner listener; all four methods must be implemented,
 * since there are no defaults.
 */
public interface RegulationRestrictionSpeakerListener {
    /**
     * 限行播报的详细信息
     * @param distanceToRestriction 距离限行点的距离
     * @param segmentIndex 路段索引
     * @param voiceText 播报文本
     * @param description 限行详细信息
     */
    void onPlayRestrictionVoice(int distanceToRestriction, int segmentIndex,
                                String voiceText, String description);

    /**
     * 限行信息更新
     * @param distanceToRestriction 距离下一个限行点的距离
     * @param segmentIndex 路段索引
     * @param voiceText 播报文本
     * @param description 限行详细信息
     */
    void onUpdateRestrictionInfo(int distanceToRestriction, int segmentIndex,
                                 String voiceText, String description);

    /**
     * 已经到限行点
     * @param segmentIndex 路段索引
     */
    void onArrivedRestriction(int segmentIndex);

    /**
     * 试图进入限行区域
     */
    void onCurrentZoneRestriction();
}
