/*
 * Wraps a ValueAnimator that animates a float from one value to another, passing each frame's
 * value plus optional user data to an AnimationEventHandler, along with start, end and cancel
 * events. setCurvature picks how progress maps to values: linear interpolation, two native curves
 * fed the elapsed milliseconds, or ease-out built by mirroring ease-in. Setters return this so
 * calls chain, and setFromTo and setDuration should precede start.
 */
package com.talrirex.minenavi.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.Animation;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;

/*
 * 内部类，用于动画效果实现 输入数据：from -> to
 */

class AnimationController {
    private static final String TAG = "[AnimationController]";

    public interface AnimationEventHandler {
        public void onAnimationUpdated(float value, Object userData);
        public void onAnimationCancel();
        public void onAnimationStart();
        public void onAnimationEnd();

    }
    /**
     * Value 2 is unused; an unlisted type keeps the current evaluator.
     */
    public class Curvature {
        public final static int linear = 0;
        public final static int natural = 1;
        public final static int easeIn = 3;
        public final static int easeOut = 4;
        public Curvature() {
        }
    }

    private AnimationEventHandler mEventHandler = null;
    private Object mUserData = null;
    private ValueAnimator mValueAnimator = null;

    /**
     * The cast to float relies on values set through setFloatValues in setFromTo.
     */
    private final ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (mEventHandler != null) {
                mEventHandler.onAnimationUpdated((float)animation.getAnimatedValue(), mUserData);
            } else{
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[AnimationController]"+" -> "+"outer eventHandler not initialized");
                }
            }
        }
    };
    
    /**
     * Forwards start and end from a view Animation to the same handler; repeats are ignored.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener(){

		@Override
		public void onAnimationStart(Animation animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationStart();
    		}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mEventHandler != null) {
				mEventHandler.onAnimationEnd();
			}
		}
    	
    };

    public class LinearEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float start, Float end) {
            // Start 0, end 10 at fraction 0.25 gives 2.5.
            return start + fraction*(end-start);
        }
    }

    public class NaturalEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float start, Float end) {
            // Passes total duration as dur and elapsed milliseconds as t: with 400 ms at fraction
            // 0.5, t is 200.
            return nativeNaturalCurve((float) start, end, getDuration(), (float) (fraction*getDuration()));
        }
    }

    public class EaseInEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float start, Float end) {
            return nativeEaseInCurve((float) start, end, getDuration(), (float) (fraction*getDuration()));
        }
    }

    public class EaseOutEvaluator implements TypeEvaluator<Float> {
        @Override
        public Float evaluate(float fraction, Float start, Float end) {
            // Runs ease-in backwards in time and reflects it across start and end: if ease-in
            // gives begin at t=0 and end at t=dur, fraction 0 yields start and fraction 1 yields
            // end.
            return (float)(start+end - nativeEaseInCurve((float) start, end, getDuration(), (float) ((1-fraction)*getDuration())));
        }
    }

    private final LinearEvaluator mLinearEvaluator = new LinearEvaluator();

    private final NaturalEvaluator mNaturalEvaluator = new NaturalEvaluator();

    private final EaseInEvaluator mEaseInEvaluator = new EaseInEvaluator();

    private final EaseOutEvaluator mEaseOutEvaluator = new EaseOutEvaluator();



    private static native float nativeNaturalCurve(float begin, float end, float dur, float t);
    private static native float nativeEaseInCurve(float begin, float end, float dur, float t);

    public AnimationController(AnimationEventHandler callback) {
        this(callback, null);
    }

    /**
     * The listener adapter forwards Animator lifecycle events; the evaluator starts as linear.
     */
    public AnimationController(AnimationEventHandler callback, Object obj) {
        mEventHandler = callback;
        mUserData = obj;
        mValueAnimator = new ValueAnimator();
        mValueAnimator.addUpdateListener(mAnimatorUpdateListener);
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mEventHandler != null) {
                    mEventHandler.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEventHandler != null) {
                    mEventHandler.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mEventHandler != null) {
                    mEventHandler.onAnimationCancel();
                }
            }
        });
        mValueAnimator.setEvaluator(mLinearEvaluator);
    }

    public AnimationController setFromTo(float from, float to) {
        // Without this call the animator has no float values to produce.
        mValueAnimator.setFloatValues(from,to);
        return this;
    }

    public AnimationController setDuration(long during) {
        if (mValueAnimator != null) {
            mValueAnimator.setDuration(during);
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"setDuration not initialized");
            }
        }
        return this;
    }

    public long getDuration() {
        if (mValueAnimator != null) {
            return mValueAnimator.getDuration();
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"getDuration not initialized");
            }
        }
        return -1;
    }

    public AnimationController setDelay(long delay) {
        if (mValueAnimator != null) {
            mValueAnimator.setStartDelay(delay);
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"setDelay not initialized");
            }
        }
        return this;
    }

    public long getDelay() {
        if (mValueAnimator != null) {
            return mValueAnimator.getStartDelay();
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"getDelay not initialized");
            }
        }
        return -1;
    }

    /**
     * Can be changed between runs; it takes effect on the animator's next evaluation.
     */
    public AnimationController setCurvature(int type) {
        switch (type) {
            case Curvature.linear:
                mValueAnimator.setEvaluator(mLinearEvaluator);
                break;
            case Curvature.natural:
                mValueAnimator.setEvaluator(mNaturalEvaluator);
                break;
            case Curvature.easeIn:
                mValueAnimator.setEvaluator(mEaseInEvaluator);
                break;
            case Curvature.easeOut:
                mValueAnimator.setEvaluator(mEaseOutEvaluator);
                break;
            default:
                if (MineNaviConfig.DEBUG) {
                    Logger.e(TAG, "[setCurvature]"+" -> "+"currently unsupported curvature type!");
                }
                break;
        }
        return this;
    }

    public void start() {
        if (mValueAnimator != null) {
            mValueAnimator.start();
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"start not initialized");
            }
        }
    }

    public void cancel() {
        if (mValueAnimator != null) {
            // Cancelling fires onAnimationCancel and then onAnimationEnd through the adapter.
            mValueAnimator.cancel();
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"cancel not initialized");
            }
        }
    }

    public long getCurrentPlayTime() {
        if (mValueAnimator != null) {
            return mValueAnimator.getCurrentPlayTime();
        } else{
            if (MineNaviConfig.DEBUG) {
                Logger.e(TAG, "[AnimationController]"+" -> "+"getCurrentPlayTime not initialized");
            }
        }
        return 0;
    }

    // 自然曲线在 t 时刻的斜率
    public static float naturalCurveSlope(float begin, float end, float dur, float t) {
        float b = 0.3673883f, m = 1.649637E-18f, k = 2.950341f, A = 1.052116f;
        float temp = (float) (Math.pow((t/dur),k) + Math.pow(b,k));
        return (float) (end - begin)*(float)(Math.pow(b,k)*(m-A)*(-k)*(Math.pow((t/dur), k-1))/(temp*temp));
    }
    /**
     * Same native curve the natural evaluator uses.
     */
    public static float naturalCurve(float begin, float end, float dur, float t) {
        return nativeNaturalCurve(begin, end, dur, t);
    }
}
