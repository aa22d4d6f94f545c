/*
 * Shows a turn icon in one of two modes that share the same centred area: a dynamically drawn icon
 * through TurnIconDrawView, or a PNG read from the app's assets into an ImageView. All three
 * constructors end in init, which adds both children at full size. Each public setter makes its
 * own child visible and the other GONE, so the setter called last decides what is shown. Bitmap
 * mode remembers the last icon id, so a repeat call with the same id skips the asset read.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;

/**
 * 描述： 转向图标 view
 *
 */
public class TurnIconView extends RelativeLayout {
    private static final String TAG = "[TurnIconView]";
    private Context     mContext;

    private TurnIconDrawView mTurnIconDrawView;  // 用于绘制动态 转向图标
    private ImageView mTurnIconImageView;
    /**
     * Starts at -1, so the first bitmap request with any other id always loads. setTurnIconModel
     * does not reset it, so returning to bitmap mode with the same id shows the image already held
     * by the ImageView.
     */
    private int       mTurnIconId               = -1;      // 转向图标 资源 Id

    public TurnIconView(Context context) {
        this(context, null);
    }

    public TurnIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TurnIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mTurnIconDrawView = new TurnIconDrawView(context);
        mTurnIconImageView = new ImageView(context);
        RelativeLayout.LayoutParams paramsDrawView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramsDrawView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        paramsImageView.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The ImageView is added second and sits above the draw view in z-order; since both fill
        // the parent, visibility alone decides which one is seen.
        this.addView(mTurnIconDrawView, paramsDrawView);
        this.addView(mTurnIconImageView, paramsImageView);

    }

    // 处理绘制转向图标
    public void setTurnIconModel(TurnIconModel turnIconModel) {
        mTurnIconImageView.setVisibility(GONE);
        mTurnIconDrawView.setVisibility(VISIBLE);
        mTurnIconDrawView.updateTurnIconModel(turnIconModel);
    }

    /**
     * 设置 转向图标 id
     *
     * @param turnIconId:转向 icon id
     */
    public void setTurnIconId(int turnIconId) {
        setTurnIconId(turnIconId, false);
    }

    // 资源文件带地址 icon资源图
    public void setTurnIconId(int turnIconId, boolean isHadTurnIcon) {
        mTurnIconImageView.setVisibility(VISIBLE);
        mTurnIconDrawView.setVisibility(GONE);
        // The cache key is the id alone: a repeat call with the same id but a different
        // isHadTurnIcon value keeps the current image.
        if (mTurnIconId != turnIconId) {
            mTurnIconId = turnIconId;
            Drawable drawable;
            if (isHadTurnIcon) {   // 使用 turn_icons_had 目录下的图标
                // The asset path is built from the id, e.g. id 5 gives
                // "navicore/ev/v3/turn_icons_had/turn_icons5.png"; the else branch uses the
                // turn_icons directory instead.
                drawable = loadImageFromAsserts("navicore/ev/v3/turn_icons_had/turn_icons" + turnIconId + ".png");
            } else {
                drawable = loadImageFromAsserts("navicore/ev/v3/turn_icons/turn_icons" + turnIconId + ".png");
            }
            // On a failed load the previous image stays on screen while mTurnIconId already holds
            // the new id, so calling again with that id will not retry.
            if (drawable != null) {
                mTurnIconImageView.setImageDrawable(drawable);
            }
        }
    }

    // 绘制转向图标的画笔颜色
    public void setTurnIconViewColor(String hexColor) {
        mTurnIconDrawView.setTurnIconViewPaintColor(hexColor);
    }

    // 加载项目中assets 下文件
    private Drawable loadImageFromAsserts(String fileName) {
        try {
            // Any failure while opening or decoding the asset is caught and printed, and the
            // method returns null.
            InputStream ims = mContext.getResources().getAssets().open(fileName);
            Drawable d = Drawable.createFromStream(ims, null);
            return d;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }
}
