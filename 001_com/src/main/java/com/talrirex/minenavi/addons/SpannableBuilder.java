package com.talrirex.minenavi.addons;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

/**
 * Builds a text from pieces, each with its own text size and colour taken from resources.
 */
public class SpannableBuilder {

    private Context mContext;
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    /**
     * Instances come only from create.
     */
    private SpannableBuilder(Context context) {
        mContext = context;
    }

    public static SpannableBuilder create(Context context) {
        return new SpannableBuilder(context);
    }

    /**
     * 追加一段文字
     * @param text  文字
     * @param size  字号，dimen资源id（按像素取值）
     * @param color 颜色，color资源id
     */
    public SpannableBuilder append(String text, @DimenRes int size, @ColorRes int color) {
        // start and end bracket just this piece, e.g. after "12" (length 2), appending "km" gives
        // start 2 and end 4.
        int start = mBuilder.length();
        mBuilder.append(text);
        int end = mBuilder.length();
        // Each piece gets its own spans, so later pieces do not inherit the size or colour.
        mBuilder.setSpan(new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(size)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Context.getColor(int) needs API level 23 or later.
        mBuilder.setSpan(new ForegroundColorSpan(mContext.getColor(color)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /**
     * Returns the builder itself, not a copy, so a later append also changes a Spannable already
     * returned.
     */
    public Spannable build() {
        return mBuilder;
    }
}
