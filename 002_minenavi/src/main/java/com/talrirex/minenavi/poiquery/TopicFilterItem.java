/*
 * Describes one filter dimension: a display name, a key, and the TopicFilterChoice values offered
 * under it. The protected constructor sets all three fields, and toString prints every choice
 * along with its nested children.
 */
package com.talrirex.minenavi.poiquery;

import java.util.Arrays;

/**
 * 维度对象
 */
class TopicFilterItem {
    protected String displayKey;  //名称
    protected String key;
    protected TopicFilterChoice[] topicFilterChoices; //维度枚举对象

    protected TopicFilterItem(String displayKey, String key, TopicFilterChoice[] topicFilterChoices) {
        this.displayKey = displayKey;
        this.key = key;
        this.topicFilterChoices = topicFilterChoices;
    }

    @Override
    public String toString() {
        return "TopicFilterItem{" +
                "displayKey='" + displayKey + '\'' +
                ", key='" + key + '\'' +
                ", topicFilterChoices=" + Arrays.toString(topicFilterChoices) +
                '}';
    }
}
