/*
 * Shows the current speed and can switch into a looping alert animation. startSpeedAnimation
 * recolours the view, then chains cached animations through their end listeners: the speed box
 * zooms in and out, and each zoom-out end restarts the zoom-in together with a two-stage ripple on
 * a separate overlay view. Every listener reads the shared mIsInAnimation flag, so
 * stopSpeedAnimation only has to clear it, restore the normal look and clear both views'
 * animations to break the loop.
 */
package com.talrirex.minenavi.addons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrirex.minenavi.R;

public class CarSpeedView extends RelativeLayout {

    /**
     * Duration in ms of each zoom half, so one zoom-in plus one zoom-out makes a 1000 ms pulse.
     */
    public static final int SPEED_ANIMATION_TIME = 500;
    /**
     * Duration in ms of each ripple stage; both stages together take 332 ms of each 1000 ms pulse.
     */
    public static final int RIPPLE_ANIMATION_TIME = 166;
    /**
     * Alpha that each ripple stage fades to, 0.2, starting from fully opaque.
     */
    public static final float RIPPLE_ANIMATION_TARGET_ALPHA = 2.0f / 10.0f;

    private Context mContext;
    /**
     * Same view as mSpeedTv, since both are found by R.id.tv_speed; setSpeed writes through this
     * field and the animation methods recolour through the other.
     */
    private TextView mSpeedTextView;



    private LinearLayout mSpeedRootView;
    private TextView mSpeedTv;
    private TextView mSpeedUnitTv;
    private View mSpeedAnimView;

    private ScaleAnimation mSpeedZoomInAnimation;
    private ScaleAnimation mSpeedZoomOutAnimation;
    private AnimationSet mRippleAnimationSet1;
    private AnimationSet mRippleAnimationSet2;

    /**
     * True between startSpeedAnimation and stopSpeedAnimation; it makes repeat calls to either
     * method return early and tells the zoom listeners whether to keep looping.
     */
    private boolean mIsInAnimation;


    public CarSpeedView(Context context) {
        super(context);
        init(context);
    }

    public CarSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CarSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: it inflates the layout into this view and looks up the
     * children, so every view field is set before any public method runs.
     */
    @SuppressLint("CutPasteId")
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.minenavi_car_speed_view, this);
        mSpeedTextView = findViewById(R.id.tv_speed);
        mSpeedRootView = findViewById(R.id.ll_speed);
        mSpeedTv = findViewById(R.id.tv_speed);
        mSpeedUnitTv = findViewById(R.id.tv_speed_unit);
        mSpeedAnimView = findViewById(R.id.speed_anim_view);
    }

    public void startSpeedAnimation() {
        // A second call while running returns here, so the chain is never started twice.
        if (mIsInAnimation) return;
        mIsInAnimation = true;

        mSpeedRootView.setBackgroundResource(R.drawable.minenavi_route_speed_limit);
        mSpeedAnimView.setVisibility(View.VISIBLE);
        mSpeedTv.setTextColor(Color.parseColor("#eb2e1e"));
        mSpeedUnitTv.setTextColor(Color.parseColor("#eb2e1e"));

        // Animations are built on the first start and reused on every later start.
        if (mSpeedZoomInAnimation == null) {
            // Scales from 1 to 1.1 around the view centre; fill-after holds the 1.1 size until the
            // zoom-out takes over.
            mSpeedZoomInAnimation = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mSpeedZoomInAnimation.setDuration(SPEED_ANIMATION_TIME);
            mSpeedZoomInAnimation.setFillAfter(true);
            mSpeedZoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The zoom-out is created on the first zoom-in end, then reused.
                    if (mSpeedZoomOutAnimation == null) {
                        mSpeedZoomOutAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        mSpeedZoomOutAnimation.setDuration(SPEED_ANIMATION_TIME);
                        mSpeedZoomOutAnimation.setFillAfter(true);

                        mSpeedZoomOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Restarts the cycle only while still active, so a stop during the
                                // zoom-out ends the loop here.
                                if (mIsInAnimation) {
                                    mSpeedRootView.startAnimation(mSpeedZoomInAnimation);
                                    mSpeedAnimView.startAnimation(mRippleAnimationSet1);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                    // Checked again because a stop may have come during the zoom-in.
                    if (mIsInAnimation) {
                        mSpeedRootView.startAnimation(mSpeedZoomOutAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        // First ripple stage: the overlay grows to 1.35 times and fades to 0.2 alpha in 166 ms,
        // and fill-after false lets it snap back when it ends.
        if (mRippleAnimationSet1 == null) {
            mRippleAnimationSet1 = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.35f,1, 1.35f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(RIPPLE_ANIMATION_TIME);
            AlphaAnimation rippleAlphaAnimation = new AlphaAnimation(1, RIPPLE_ANIMATION_TARGET_ALPHA);
            rippleAlphaAnimation.setDuration(RIPPLE_ANIMATION_TIME);

            mRippleAnimationSet1.addAnimation(scaleAnimation);
            mRippleAnimationSet1.addAnimation(rippleAlphaAnimation);
            mRippleAnimationSet1.setDuration(RIPPLE_ANIMATION_TIME);
            mRippleAnimationSet1.setFillAfter(false);

            mRippleAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Each end of stage one launches the larger second stage (1.5 times, same fade
                    // and duration); stage two has no listener, so the ripple rests until the next
                    // zoom-out end restarts stage one.
                    if (mRippleAnimationSet2 == null) {
                        mRippleAnimationSet2 = new AnimationSet(true);
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        AlphaAnimation rippleAlphaAnimation2 = new AlphaAnimation(1, RIPPLE_ANIMATION_TARGET_ALPHA);

                        scaleAnimation.setDuration(RIPPLE_ANIMATION_TIME);
                        rippleAlphaAnimation2.setDuration(RIPPLE_ANIMATION_TIME);

                        mRippleAnimationSet2.addAnimation(scaleAnimation);
                        mRippleAnimationSet2.addAnimation(rippleAlphaAnimation2);
                        mRippleAnimationSet2.setFillAfter(false);
                        mRippleAnimationSet2.setDuration(RIPPLE_ANIMATION_TIME);
                    }
                    mSpeedAnimView.startAnimation(mRippleAnimationSet2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Both chains start together: the zoom-in on the speed box and stage one of the ripple on
        // the overlay.
        mSpeedRootView.startAnimation(mSpeedZoomInAnimation);
        mSpeedAnimView.startAnimation(mRippleAnimationSet1);
    }

    public void stopSpeedAnimation() {
        if (!mIsInAnimation) return;
        mIsInAnimation = false;

        // Restores the normal background, hides the overlay and recolours the text before the
        // animations are cleared.
        mSpeedRootView.setBackgroundResource(R.drawable.minenavi_naving_view_speed_bg);
        mSpeedAnimView.setVisibility(View.GONE);
        mSpeedTv.setTextColor(Color.parseColor("#3c78ff"));
        mSpeedUnitTv.setTextColor(Color.parseColor("#3c78ff"));

        // Clearing both views stops whatever stage is running, and the zoom listeners see the
        // cleared flag and do not restart.
        mSpeedRootView.clearAnimation();
        mSpeedAnimView.clearAnimation();
    }

    /**
     * Only sets the text; it does not change colours or start or stop the animation.
     */
    public void setSpeed(String speed) {
        mSpeedTextView.setText(speed);
    }
}
