/*
 * Holds one selectable value of a filter dimension: its value, its display text, whether it is the
 * default and whether it is selected. A choice can nest child choices through its own array,
 * forming a tree that toString prints in full through Arrays.toString. isSelected starts false and
 * changes only through setSelected or direct field access.
 */
package com.talrirex.minenavi.poiquery;

import java.util.Arrays;

/**
 * 维度枚举对象
 */
class TopicFilterChoice {

    public String value;
    public String displayValue;
    public boolean isDefault;
    public boolean isSelected;
    public TopicFilterChoice[] topicFilterChoices;

    public TopicFilterChoice(String value, String displayValue, boolean isDefault, TopicFilterChoice[] topicFilterChoices) {
        this.value = value;
        this.displayValue = displayValue;
        this.isDefault = isDefault;
        this.topicFilterChoices = topicFilterChoices;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "TopicFilterChoice{" +
                "value='" + value + '\'' +
                ", displayValue='" + displayValue + '\'' +
                ", isDefault=" + isDefault +
                ", isSelected=" + isSelected +
                ", topicFilterChoices=" + Arrays.toString(topicFilterChoices) +
                '}';
    }
}
