/*
 * Shows the map heading as an ImageView whose image turns through short RotateAnimations, and
 * fades the view out when the heading returns to north. updateHeading stores 360 minus the
 * heading, then either starts the rotation directly on the main thread or sends a message to
 * CompassViewHandler, which calls startRotationAnimation. Each rotation starts from mOldHeading,
 * which is then set to the new target. When a rotation ends at 0 or 360, mRunnable starts the
 * fade, and the fade's end listener sets the view to GONE if the heading is still north. A click
 * animates the attached map's elevation to 90, then calls the custom listener.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 核心接口类. 罗盘是用于显示当前方向的指示器，通过航向角更新并以Android的旋转动画表示出来. <br>
 * 罗盘和罗盘图层的区别是：罗盘是显示在设备上的.
 */

public class CompassView extends ImageView {

    /**
     * 点击罗盘时地图动画的时长
     */
    public static final float ROTATION_ANIMATION_DURATION = 0.4f;

    /**
     * Alpha动画的播放时长，单位：毫秒
     */
    public static final int ALPHA_ANIMATION_DURATION = 400;

    /**
     * The click handler uses mMapView when both map fields are set.
     */
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    private OnClickListener mOnClickListener = null;
    /**
     * Angle in degrees the image was last rotated to; the next RotateAnimation starts here. It is
     * reset to 0 whenever the view is made visible.
     */
    private float mOldHeading = 0;
    /**
     * Rotation target, equal to 360 minus the latest heading, so both 0 and 360 mean north.
     */
    private float mNewHeading = 0;

    private Context mContext = null;
    private Handler mHandler = null;
    private RotateAnimation mAnimation = null;
    private AlphaAnimation mAlphaAnimation = null;
    /**
     * When true, the compass fades to GONE at north, and updateHeading shows it again on the next
     * heading.
     */
    private boolean mEnableGoneUnderNorthMode = true;
    /**
     * Created on the first click from whichever map view is set, and reused for every later click.
     */
    private MapAnimator mMapAnimator = null;

    private boolean isFirstEnded = true;

    private static final String TAG = "[CompassView]";

    public CompassView(Context context) {
        super(context);
        init(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化指南针.
     */
    private void init(Context context) {
        mOldHeading = 0;
        mContext = context;
        // The fade runs from opaque to transparent over 400 ms with a decelerating curve;
        // fillAfter keeps the view transparent until another animation replaces it.
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION);
        mAlphaAnimation.setInterpolator(new DecelerateInterpolator());
        mAlphaAnimation.setFillAfter(true);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // If the heading has moved off north by the time the fade starts, the fade is
                // cancelled so the compass stays visible.
                if (mNewHeading != 360 && mNewHeading != 0) {
                    mAlphaAnimation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mNewHeading != 360 && mNewHeading != 0) {
                    mAlphaAnimation.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only if the heading is still north when the fade ends; a
                // heading change during the fade leaves the visibility alone.
                if (mNewHeading == 360 || mNewHeading == 0){
                    CompassView.this.setVisibility(View.GONE);
                }
            }
        });
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until a map view is attached, clicks do nothing, and the custom listener is not
                // called either.
                if (mMapView != null || mTextureMapView != null) {
                    if (mMapAnimator == null) {
                        if (mMapView != null) {
                            mMapAnimator = new MapAnimator(mMapView.getMap());
                        } else if (mTextureMapView != null) {
                            mMapAnimator = new MapAnimator(mTextureMapView.getMap());
                        }
                    }
                    // Animates the map elevation to 90 over ROTATION_ANIMATION_DURATION; the
                    // custom listener is called as soon as commitAnimation returns.
                    mMapAnimator.beginAnimation().setElevation((float)90.0).
                        setDuration(ROTATION_ANIMATION_DURATION).commitAnimation();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            }
        });

        // The no-argument Handler binds to the Looper of the thread running init, and rotation
        // requests from other threads are executed on that thread.
        mHandler = new CompassViewHandler(this);
    }

    /**
     * 启用在正北模式下背景不可见的功能.
     * @param enabled true为正北模式下背景不可见；false为正北模式下背景可见
     */
    public void enableGoneUnderNorthMode(boolean enabled) {
        mEnableGoneUnderNorthMode = enabled;
    }

    /**
     * 设置自定义点击监听器.
     * @param listener 要设置的自定义点击监听器
     */
    public void setCustomOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 获取自定义点击监听器.
     * @return 自定义点击监听器
     */
    public OnClickListener getCustomOnClickListener() {
        return mOnClickListener;
    }

    /**
     * 设置地图控件.
     * @param mapView MapView对象
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * 设置地图控件.
     * @param textureMapView 地图控件
     */
    public void setTextureMapView(TextureMapView textureMapView) {
        mTextureMapView = textureMapView;
    }

    /**
     * 更新指南针所指向的方向.
     * @param heading 指南针方向（以角度为单位）
     */
    public void updateHeading(float heading) {
        // In gone-at-north mode, a compass that was hidden at north is shown again as soon as any
        // new heading arrives.
        if (this.getVisibility() == View.GONE && mEnableGoneUnderNorthMode) {
            this.setVisibility(View.VISIBLE);
        }
        // The image rotates against the heading: a heading of 90 gives 270, and a heading of 0
        // gives 360.
        this.mNewHeading = 360f - heading;
        // Animations must start on the main thread. From other threads, removeMessages(0) drops
        // any pending request, so a burst of headings becomes one rotation toward the latest
        // mNewHeading.
        if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        } else {
            startRotationAnimation();
        }
    }

    private void setVisiblityImple(int visibility) {
        // Hiding the view clears the running animation. Showing it resets mOldHeading to 0,
        // because after clearAnimation the image is drawn unrotated.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            clearAnimation();
        } else {
            mOldHeading = 0.0f;
        }
        super.setVisibility(visibility);
    }

    /**
     * 设置此图片是否显示.
     * @param visibility VISIBLE为显示；INVISIBLE为隐藏；GONE为隐藏
     */
    @Override
    public void setVisibility(final int visibility) {
        // View state is changed only on the main thread; calls from other threads are posted to
        // the view's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisiblityImple(visibility);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisiblityImple(visibility);
                }
            });
        }
    }

    /**
     * 开始旋转动画.
     */
    private void startRotationAnimation() {
        // Returns early only when the old and new angles differ by less than 1e-6. A move from 0
        // to 360 differs by 360, so it still animates, and that animation's end is what starts the
        // fade at north.
        if ((Math.abs(mOldHeading - mNewHeading) < 0.000001)  && !(Math.abs(Math.abs(mOldHeading - mNewHeading) - 360) < 0.000001)) {
            return;
        }

        // An unfinished previous rotation is cancelled before the new one starts.
        if (mAnimation != null  && !mAnimation.hasEnded()) {
            mAnimation.cancel();
        }

        // This is ImageView's int overload, where 255 means fully opaque.
        setAlpha(255);
        // Becoming visible resets mOldHeading to 0 through setVisiblityImple. Because that happens
        // before the copies below, a rotation out of the hidden state starts from 0.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

        float newHeading = mNewHeading;
        float oldHeading = mOldHeading;

        // 跨越0/360度时取较短的旋转方向
        if (mOldHeading > 315 && mOldHeading <= 360 && mNewHeading < 45) {
            newHeading = mNewHeading + 360;
        } else if (mOldHeading < 45 &&  mNewHeading > 315 && mNewHeading <= 360) {
            oldHeading = mOldHeading + 360;
        }
        if (mAnimation != null  && mAnimation.hasStarted()) {
            mAnimation.cancel();
        }
        mAnimation = new RotateAnimation(oldHeading, newHeading,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        isFirstEnded = false;
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When a rotation ends on north, the fade runnable is posted through the handler,
                // so it runs after this callback returns.
                if ((mNewHeading == 360 || mNewHeading == 0) && !isFirstEnded){
                    mHandler.post(mRunnable);
                }
                isFirstEnded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Each step is a linear 50 ms rotation with fillAfter, which holds the image at the
        // target. mOldHeading stores the target before the 360 adjustment; after a turn from 350
        // to 370 it becomes 10.
        mAnimation.setInterpolator(new LinearInterpolator());
        mOldHeading = mNewHeading;
        mAnimation.setDuration(50);
        mAnimation.setFillAfter(true);
        startAnimation(mAnimation);
        invalidate();

    }

    /**
     * The fade runs only in gone-at-north mode and only while the view is not GONE; reset() lets
     * the same AlphaAnimation instance play again.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mEnableGoneUnderNorthMode) {
                mAlphaAnimation.reset();
                if (CompassView.this.getVisibility() != View.GONE) {
                    CompassView.this.startAnimation(mAlphaAnimation);
                }
            }
        }
    };

    /**
     * 设置源为此图片的文件路径.
     * @param fileName 参数为assets中文件的路径
     */
    public void setBackground(String fileName) {
        try {
            // fileName is a path inside the app's assets. On an IOException the current image
            // stays as it was, and the stack trace is printed only in debug builds.
            InputStream istr = mContext.getAssets().open(fileName);
            Drawable drawable =  Drawable.createFromStream(istr, fileName);
            this.setImageDrawable(drawable);
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The image drawable is checked first, and the background drawable is used as a fallback.
        Drawable backgroundDrawable = this.getDrawable();
        if (backgroundDrawable == null) {
            backgroundDrawable = this.getBackground();
        }
        if (backgroundDrawable == null) {
            // Without any drawable, the view measures as 0 by 0 and takes no space.
            this.setMeasuredDimension(0, 0);
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[onMeasure] -> Background drawable is null");
            }
        } else {
            // The view is always a fixed 48 dp square, whatever the measure specs say. For
            // example, a densityDpi of 480 gives 48 * 480 / 160 = 144 px, and the result is
            // truncated to an int.
            float density = this.getResources().getDisplayMetrics().densityDpi;
            int displayPx = (int) (48f * density / 160f);
            this.setMeasuredDimension(displayPx, displayPx);
        }
    }

    /**
     * 用于处理刷新View的Handler.
     */
    private static class CompassViewHandler extends Handler {
        /**
         * The weak reference keeps pending messages from holding a detached view in memory; if the
         * view has been collected, the message does nothing.
         */
        private WeakReference<CompassView> mCompassView = null;

        /**
         * 构造函数.
         * @param compassView 要刷新的罗盘
         */
        public CompassViewHandler(CompassView compassView) {
            this.mCompassView = new WeakReference<CompassView>(compassView);
        }

        @Override
        public void handleMessage(Message msg) {
            CompassView view = mCompassView.get();
            if (view != null) {
                view.startRotationAnimation();
            }
        }
    }

}
