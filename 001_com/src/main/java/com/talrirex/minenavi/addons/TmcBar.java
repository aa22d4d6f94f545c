package com.talrirex.minenavi.addons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrirex.minenavi.navi.TmcSections;

import java.util.ArrayList;

/**
 * Vertical traffic bar of the route. The route runs from the bottom (start) to the top
 * (destination); each section is drawn in the colour of its traffic state, and the travelled part
 * is painted over from the bottom.
 */
public class TmcBar extends View {

    /**
     * ARGB colours with full alpha; passed sections and the travelled overlay share COLOR_PASSED,
     * so they look the same.
     */
    private static final int COLOR_PASSED = 0xFFB4B4B4;
    private static final int COLOR_UNKNOWN = 0xFF3C78FF;
    private static final int COLOR_LIGHT = 0xFF2DB84D;
    private static final int COLOR_MEDIUM = 0xFFFFB300;
    private static final int COLOR_HEAVY = 0xFFEB2E1E;
    private static final int COLOR_BLOCKED = 0xFF8C1010;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TmcSections mTmcSections;
    private ArrayList<TmcBarSegment> mSegments = new ArrayList<>();

    /**
     * Travelled part of the route, 0 to 1.
     */
    private float mRatio;

    /**
     * Only the (Context, AttributeSet) constructor exists, the one used when the view is inflated
     * from layout XML.
     */
    public TmcBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置路况分段信息
     * @param tmcSections 路况分段，pixels为各段长度，states为各段路况
     */
    public void setTmcSections(TmcSections tmcSections) {
        mTmcSections = tmcSections;
        // Before the first layout the width and height are 0, so the rects stay empty until
        // onSizeChanged rebuilds them.
        buildSegments();
        invalidate();
    }

    /**
     * 更新已行驶比例
     * @param ratio 已行驶距离 / 路线总长
     */
    public void updateRatio(float ratio) {
        // The ratio is not clamped: at 0 or below no overlay is drawn, and above 1 the overlay
        // starts above the top of the view.
        mRatio = ratio;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The segment bounds are in view pixels, so they follow the size.
        buildSegments();
    }

    /**
     * Lays the sections out along the height in proportion to their pixel lengths, the first
     * section at the bottom.
     */
    private void buildSegments() {
        mSegments.clear();
        if (mTmcSections == null) {
            return;
        }
        // Each section gets pixels[i] / total of the height.
        float total = 0;
        for (int i = 0; i < mTmcSections.length; i++) {
            total += mTmcSections.pixels[i];
        }
        float width = getWidth();
        float height = getHeight();
        float done = 0;
        for (int i = 0; i < mTmcSections.length; i++) {
            TmcBarSegment segment = new TmcBarSegment();
            // states is indexed up to length just like pixels, so both arrays must hold at least
            // length entries.
            segment.colorStates = mTmcSections.states[i];
            // Example: height 300 and pixels {100, 200}: section 0 spans from 300 up to 200,
            // section 1 from 200 up to 0.
            float bottom = height - height * done / total;
            done += mTmcSections.pixels[i];
            float top = height - height * done / total;
            segment.rect = new RectF(0, top, width, bottom);
            mSegments.add(segment);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sections are drawn first, so the travelled overlay below paints over them.
        for (TmcBarSegment segment : mSegments) {
            mPaint.setColor(getStateColor(segment.colorStates));
            canvas.drawRect(segment.rect, mPaint);
        }
        // The overlay covers the bottom ratio of the height, e.g. ratio 0.25 on 400 px paints from
        // y 300 to 400.
        if (mRatio > 0) {
            mPaint.setColor(COLOR_PASSED);
            canvas.drawRect(0, getHeight() * (1 - mRatio), getWidth(), getHeight(), mPaint);
        }
    }

    private int getStateColor(int state) {
        switch (state) {
            case TmcSections.State.passed:
                return COLOR_PASSED;
            case TmcSections.State.light:
                return COLOR_LIGHT;
            case TmcSections.State.medium:
                return COLOR_MEDIUM;
            case TmcSections.State.heavy:
                return COLOR_HEAVY;
            case TmcSections.State.blocked:
                return COLOR_BLOCKED;
            default:
                // unknown and none: no traffic information.
                return COLOR_UNKNOWN;
        }
    }
}
