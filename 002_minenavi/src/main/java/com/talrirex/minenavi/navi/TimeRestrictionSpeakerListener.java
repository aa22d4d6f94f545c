package com.talrirex.minenavi.navi;

/**
 * Callbacks for time-based restriction announcements. segmentIndex identifies the restriction item
 * and distanceToRestriction is the remaining distance to it.
 */
public interface TimeRestrictionSpeakerListener {
        /**
         * 播报时段限行信息。
         *
         * @param distanceToRestriction 到时段限行处的距离
         * @param segmentIndex 时段限行索引值
         * @param voiceText 播放的文字
         * @param description 限行规则
         */
        void onPlayRestrictionVoice(int distanceToRestriction, int segmentIndex, String voiceText, String description);
    
        /**
         * 更新时段限行信息。
         *
         * @param distanceToRestriction 到时段限行处的距离
         * @param segmentIndex 时段限行索引值
         * @param voiceText 播放的文字
         * @param description 限行规则
         */
        void onUpdateRestrictionInfo(
                int distanceToRestriction, int segmentIndex, String voiceText, String description);
    
        /**
         * 到达时段限行处
         * 
         * @param segmentIndex 时段限行索引值
         */
        void onArrivedRestriction(int segmentIndex);

}
