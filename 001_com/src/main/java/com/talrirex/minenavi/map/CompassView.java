/*
 * Shows a compass needle image that turns to follow the map heading, then fades out and hides when
 * the map is back at north-up. Callers pass headings to updateHeading. On the main thread it runs
 * startRotationAnimation directly; from other threads it posts message 0 to a handler, which runs
 * the same method. Each run turns the needle from the last stored angle to the new one. When a
 * turn ends at north, a runnable posted through that handler starts the fade, and the fade's end
 * listener sets the view GONE. Tapping the view animates the map of the attached MapView or
 * TextureMapView to elevation 90.0, then passes the tap to an optional custom listener.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import java.lang.ref.WeakReference;

public class CompassView extends ImageView {
    /**
     * Used only as the MapAnimator duration in the click handler; the needle rotation itself uses
     * a fixed 50 ms.
     */
    public static final float ROTATION_ANIMATION_DURATION = 0.4f; // 动画时长
    public static final int ALPHA_ANIMATION_DURATION = 400; // 渐隐动画时长
    /**
     * Only one of the two map views is needed. On a click mMapView wins when both are set, and the
     * tap does nothing when neither is set.
     */
    private MapView mMapView = null;
    private TextureMapView mTextureMapView = null;
    private OnClickListener mOnClickListener = null;
    /**
     * Both angles are needle angles in degrees, equal to 360 minus the map heading, so 0 and 360
     * both mean north-up.
     */
    private float mOldHeading = 0.f; // 上一次的heading
    private float mNewHeading = 0.f; // 最新的heading
    private Context mContext = null; // 上下文
    private Handler mHandler = null; // 用于在主线程执行旋转动画的handler
    private RotateAnimation mAnimation = null; // 动画对象
    private AlphaAnimation mAlphaAnimation = null; // 动画对象
    /**
     * When true, updateHeading brings a GONE view back and mRunnable may run the fade. When false,
     * mRunnable skips the fade.
     */
    private boolean mEnableGoneUnderNorthMode = true; // 指北模式下不显示
    /**
     * Created on the first click from whichever map view is set, then reused even if setMapView or
     * setTextureMapView is called later.
     */
    private MapAnimator mMapAnimator = null; // 地图动画对象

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
     * 初始化方法
     *
     * @param context 上下文对象
     */
    private void init(Context context) {
        mOldHeading = 0.f;
        mContext = context;
        // Fades from opaque to transparent. Fill-after keeps the view transparent until a later
        // startAnimation replaces the animation.
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f); // 动画对象
        mAlphaAnimation.setDuration(ALPHA_ANIMATION_DURATION); // 动画时长
        mAlphaAnimation.setInterpolator(new DecelerateInterpolator()); // 减速
        mAlphaAnimation.setFillAfter(true); // 保持结束时状态
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // A fade that starts or repeats while the needle is away from north is cancelled,
                // so a heading change during the fade keeps the compass shown.
                if (mNewHeading != 360 && mNewHeading != 0.0f) {
                    mAlphaAnimation.cancel(); // 如果不是回正状态，则尝试取消渐隐动画
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (mNewHeading != 360 && mNewHeading != 0.0f) {
                    mAlphaAnimation.cancel(); // 如果不是回正状态，则尝试取消渐隐动画
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only a fade that ends at north-up hides the view. This goes through the
                // overridden setVisibility, which also clears the animation.
                if (mNewHeading == 360 || mNewHeading == 0.0f) {
                    setVisibility(GONE); // 如果是回正状态，可以设置不可见
                }
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView == null && mTextureMapView == null) {
                    return;
                }

                // Built only once. With neither view set the method has already returned, so one
                // of these branches always assigns it.
                if (mMapAnimator == null) {
                    if (mMapView != null) {
                        mMapAnimator = new MapAnimator(mMapView.getMap());
                    } else if (mTextureMapView != null) {
                        mMapAnimator = new MapAnimator(mTextureMapView.getMap());
                    }
                }
                // 执行动画
                mMapAnimator.beginAnimation()
                        .setElevation(90.0f)
                        .setDuration(ROTATION_ANIMATION_DURATION)
                        .commitAnimation();

                // The custom listener runs after the map animation is committed, because this
                // view's own OnClickListener slot is taken by this internal handler.
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });

        // Handler() with no argument binds to the looper of the thread that constructs the view,
        // so rotations requested from other threads run on that thread.
        mHandler = new CompassViewHandler(this);// handler初始化
    }

    /**
     * 设置是否在指北模式下不显示
     *
     * @param enable 是否需要指北模式下不显示
     */
    public void enableGoneUnderNorthMode(boolean enable) {
        mEnableGoneUnderNorthMode = enable;
    }

    /**
     * 设置自定义的点击事件
     *
     * @param onClickListener 点击事件回调
     */
    public void setCustomOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 获取自定义点击事件
     *
     * @return 点击事件回调
     */
    public OnClickListener getCustomOnClickListener() {
        return mOnClickListener;
    }

    /**
     * 设置MapView对象
     *
     * @param mapView MapView对象
     */
    public void setMapView(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * 设置TextureMapView对象
     *
     * @param mapView TextureMapView对象
     */
    public void setTextureMapView(TextureMapView mapView) {
        mTextureMapView = mapView;
    }

    /**
     * 更新指北针状态方法
     *
     * @param heading 最新heading
     */
    public void updateHeading(float heading) {
        // A new heading makes a hidden compass visible again, but only while the north-up hiding
        // mode is on.
        if (getVisibility() == GONE && mEnableGoneUnderNorthMode) {
            setVisibility(VISIBLE); // 保持显示
        }

        // Converts the map heading to a needle angle. Heading 90 gives 270, and heading 0 gives
        // 360, which the fade logic treats as north-up.
        mNewHeading = 360 - heading;

        // Removing before sending keeps at most one rotation pending. A burst of updates from
        // another thread collapses into one rotation, which reads the latest mNewHeading when it
        // runs.
        if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessage(0);
        } else {
            startRotationAnimation();
        }
    }

    private void setVisiblityImple(int visibility) {
        // Hiding drops any running rotation or fade. Showing resets mOldHeading to 0, so the next
        // rotation starts from the unrotated image.
        if (visibility == GONE || visibility == INVISIBLE) {
            clearAnimation();  //调用setVisibility时清除Animation
        } else {
            mOldHeading = 0.f; // 每次显示时重置mOldHeading
        }
        super.setVisibility(visibility);

    }

    @Override
    public void setVisibility(final int visibility) {
        // Views are changed on the UI thread here; other threads hand the change over with
        // View.post.
        if (Looper.myLooper() == Looper.getMainLooper()) { // 主线程
            setVisiblityImple(visibility);
        } else { // 非主线程
            post(new Runnable() { // 切换到主线程
                @Override
                public void run() {
                    setVisiblityImple(visibility);
                }
            });
        }
    }

    /**
     * 开始旋转指北针动画
     */
    private void startRotationAnimation() // 指北针转动
    {
        // Returns early when the old and new angles differ by less than 0.000001 degrees.
        if (Math.abs(mOldHeading - mNewHeading) < 0.000001 && Math.abs(Math.abs(mOldHeading - mNewHeading) - 360.0f) >= 0.000001) {
            return; // 方向无变化不执行旋转动画
        }

        if (mAnimation != null && !mAnimation.hasEnded()) {
            mAnimation.cancel();
        }

        // A rotation restores full opacity and visibility, which undoes a running or finished
        // fade.
        setAlpha(255); // 设置不透明
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        float from = mOldHeading; // 设置开始角度
        float to = mNewHeading; // 设置结束角度
        // Takes the short way across north. Old 350 and new 10 make to 370, a 20 degree turn
        // instead of 340 degrees backwards; old 10 and new 350 make from 370.
        if ((mOldHeading > 315.0f && mOldHeading <= 360.0f) && (mNewHeading < 45.0f)) {
            to = mNewHeading + 360.0f;
        } else if ((mOldHeading < 45.0f) && (mNewHeading > 315.0f && mNewHeading <= 360.0f)) {
            from = mOldHeading + 360.0f;
        }
        if (mAnimation != null && mAnimation.hasStarted()) {
            mAnimation.cancel();
        }
        mAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);// 绕轴心旋转

        // The end callback after this point may post a fade.
        isFirstEnded = false;

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) //补偿动画
            {
                // A rotation that ends at north-up (0 or 360) posts the fade runnable through
                // mHandler. isFirstEnded is set false before each rotation starts, so the flag
                // does not block this.
                if ((mNewHeading == 360 || mNewHeading == 0.0f) && !isFirstEnded) {
                    mHandler.post(mRunnable);
                }
                isFirstEnded = false;
            }
        });
        mAnimation.setInterpolator(new LinearInterpolator()); // 匀速动画
        // The stored angle is the plain new angle, not the unwrapped to value, so it stays in the
        // range that updateHeading produces.
        mOldHeading = mNewHeading; // 更新角度
        // 动画参数设置
        mAnimation.setDuration(50);

        // 保持变换后的状态
        mAnimation.setFillAfter(true);

        // 开始执行动画
        startAnimation(mAnimation);

        invalidate();
    }

    /**
     * 设置指北针背景图片
     *
     * @param fileName assets中的背景图片文件名
     */
    public void setBackground(String fileName) {
        try {
            // Loads an image from the app's assets by file name. On IOException the current image
            // stays, and the stack trace is printed only in debug builds.
            Drawable drawable = Drawable.createFromStream(mContext.getAssets().open(fileName), fileName);
            setImageDrawable(drawable);
        } catch (IOException e) {
            if (MineNaviConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    private static class CompassViewHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep the view reachable; once the view is
         * collected, the message does nothing.
         */
        private WeakReference<CompassView> mCompassView = null;

        public CompassViewHandler(CompassView view) {
            mCompassView = new WeakReference<CompassView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            final CompassView view = mCompassView.get();
            if (view == null) {
                return;
            }
            view.startRotationAnimation();
        }
    }

    private boolean isFirstEnded = true; // 补偿动画

    /**
     * Starts the fade only in north-up hiding mode and never on a GONE view. The reset lets the
     * same AlphaAnimation object play again.
     */
    private Runnable mRunnable = new Runnable() // 补偿动画
    {
        @Override
        public void run() {
            if (mEnableGoneUnderNorthMode) {
                mAlphaAnimation.reset(); // 重置渐隐动画
                if (getVisibility() != View.GONE) // 只有不为GONE才能启动动画
                {
                    startAnimation(mAlphaAnimation); // 开始执行动画
                }
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The size depends only on whether an image or background drawable exists; the measure
        // specs are ignored.
        Drawable srcDrawable = getDrawable(); // 优先使用ImageView的setImageDrawable
        if (srcDrawable == null) {
            srcDrawable = getBackground(); // 获取背景图片drawable对象
        }

        if (srcDrawable == null) {
            // With no image and no background, the view takes no space.
            setMeasuredDimension(0, 0);
            if (MineNaviConfig.DEBUG) {
                Logger.i(2, TAG, "[onMeasure] -> Background drawable is null");
            }
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取DPI信息
            float density = dm.densityDpi; // 屏幕像素密度
            // This is 48 dp in pixels: at 480 dpi, 48 * 480 / 160 = 144 px square; at 160 dpi it
            // is 48 px.
            int baseEdge = (int) (48.0f * density / (float) DisplayMetrics.DENSITY_DEFAULT);

            setMeasuredDimension(baseEdge, baseEdge);
        }
    }
}
