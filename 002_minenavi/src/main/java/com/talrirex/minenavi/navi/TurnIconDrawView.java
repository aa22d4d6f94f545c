/*
 * Draws a navigation turn icon on a square canvas from a TurnIconModel: a white approach line, an
 * arc or roundabout ring, an exit line and a filled arrowhead, with the other exits drawn as
 * thinner gray spokes. updateTurnIconModel stores the model and, by type, fills the shared
 * geometry fields (base point, radii, sweep angles, exit line ends, arrow corners) from the
 * current square size, then invalidates. onMeasure reruns that update each time the view is
 * measured. onDraw reads those fields; for junctions it first rebuilds the exit line and arrow
 * through calculateEverPoint, drawing every left turn as its mirrored right turn with x flipped
 * about the centre. Directions are 22.5° steps, and direction × 22.5 − 270 is the canvas angle, so
 * N (8) points up and E (12) points right.
 */
package com.talrirex.minenavi.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

class TurnIconDrawView extends View {
    private static final String TAG = "[TurnIconDrawView]";

    /**
     * 基准坐标（路口所有转向图标的主路线公共起点）基准坐标会根据具体转向进行调整的，详见 updateJunctionModel方法
     */
    private float mBaseX;

    /**
     * With mBaseX this is where the approach line meets the arc; for a roundabout it is the bottom
     * of the ring, one radius below its centre.
     */
    private float mBaseY;
    //==第一条线相关==
    //开始坐标点即上面的BASE点
    private float mFirstLineHeight;

    //==弧线相关==
    private float mNormalCircleArcRadius;

    /**
     * Junction arc sweep in degrees, |180 − direction × 22.5|: 0 for N, 90 for E or W, 135 for SE
     * or SW, 180 for S; the left-turn side also derives its start angle from it.
     */
    private float mSweepAngle;//绘制角度

    /**
     * 弧线动画坐标点
     */
    //半径+base x
    private float mNormalCircleArcCenterX;

    /**
     * Always mBaseY. The X above is mBaseX plus the radius only for NNW, N and NNE; otherwise it
     * is a third of the width plus the radius on both turn sides, because the exit point is
     * computed on the right-turn side and mirrored afterwards.
     */
    private float mNormalCircleArcCenterY;

    //==第二段直线相关==
    //开始坐标点
    private float mSecondLineStartX;
    /**
     * Exit line start: the arc's tangent point for junctions, a point on the ring for roundabouts.
     * For junctions calculateEverPoint rewrites these on every draw.
     */
    private float mSecondLineStartY;
    //结束坐标点
    private float mSecondLineEndX;
    /**
     * The exit line end is also the inner notch point of the arrowhead path.
     */
    private float mSecondLineEndY;

    //==箭头图标===
    //左下角坐标点
    private float mTriangleLeftX;
    /**
     * Arrow corners are set by calculateTrianglePoint; for left turns only their x values are
     * mirrored afterwards.
     */
    private float mTriangleLeftY;
    //右下角坐标点
    private float mTriangleRightX;
    private float mTriangleRightY;
    //顶部坐标点
    private float mTriangleTopX;
    private float mTriangleTopY;

    //=====环岛相关=======
    private float mRotaryRadius;
    /**
     * Roundabout arc start and sweep in canvas degrees, chosen by traffic side in
     * updateRotaryModel.
     */
    private float mRotaryStartAngle;
    private float mRotarySweepAngle;
    /**
     * Spine length below the ring bottom, half of mFirstLineHeight; the other-exit spokes below
     * are three quarters of that.
     */
    private float mRotaryLinesHeight;
    private float mRotaryAllExitLineHeight;
    private float mRotaryMainRoadIconWidth;
    /**
     * Roundabout centre; mBaseX and mBaseY sit one radius below it, at the bottom of the ring.
     */
    private float mRotaryCenterX;
    private float mRotaryCenterY;

    //=======================
    private Paint mLinePaint;//直线、箭头的画笔

    private Paint mOtherRoadPaint;//与当前路线无关的所有道路图标的画笔
    private Paint mArcPaint;//弧线画笔
    private Paint mTrianglePaint;//箭头画笔
    /**
     * Set by updateTurnIconModel; while it is null onDraw draws nothing.
     */
    private TurnIconModel mTurnIconModel;
    /**
     * Read only by dp2Px, for the display density.
     */
    private Context mContext;

    /**
     * 是否是右转向的转向图标，用于镜像左转向图标，得到右转向图标
     */
    private boolean mIsTurnRight;

    /**
     * 是否是大角度转向，是为true，默认false
     */
    private boolean mIsBigAngleTurn;

    /**
     * 宽和高
     */
    private float mRootWidth, mRootHeight;

    /**
     * 主路图标宽度
     */
    private float mMainRoadIconWidth;

    public TurnIconDrawView(Context context) {
        this(context, null);
    }

    public TurnIconDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Paints are created here, so the color setter and the update methods can be called right
     * after construction.
     */
    public TurnIconDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initDrawPaint();
    }


    /**
     * Line and triangle paints fill and the arc paint strokes. The triangle paint copies the line
     * paint and adds 3 dp corner rounding. Stroke widths stay unset until setPaintWidth runs from
     * an update.
     */
    public void initDrawPaint() {
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mTrianglePaint = new Paint(mLinePaint);
        mTrianglePaint.setPathEffect(new CornerPathEffect(dp2Px(3)));
        mArcPaint = new Paint();
        mArcPaint.setColor(Color.WHITE);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setAntiAlias(true);

        mOtherRoadPaint = new Paint();
        mOtherRoadPaint.setColor(Color.GRAY);
        mOtherRoadPaint.setStyle(Paint.Style.STROKE);
        mOtherRoadPaint.setAntiAlias(true);
    }

    /**
     * The icon is laid out in a square whose side is the smaller of the two measured sizes.
     * Geometry computed in updateTurnIconModel uses this size, so a model already set is laid out
     * again against the new size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽和高取宽和高的最小值
        mRootHeight = mRootWidth = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // A model set before the first measure was laid out with size 0, so every coordinate
        // stayed 0 until this rerun.
        if (mTurnIconModel != null) {
            updateTurnIconModel(mTurnIconModel);
        }
    }

    /**
     * 更改画笔的时候顺便更改需要绘制图标的宽高
     *
     * @param paintWidth 画笔的宽度即图标的宽度
     */
    private void setPaintWidth(float paintWidth) {
        // The triangle paint keeps its own width because it only fills. Spokes get two thirds of
        // the width, e.g. 30 px for a 45 px main road.
        mLinePaint.setStrokeWidth(paintWidth);
        mArcPaint.setStrokeWidth(paintWidth);
        mOtherRoadPaint.setStrokeWidth(paintWidth * 2 / 3);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse. The gray
     * other-road paint keeps its color.
     */
    public void setTurnIconViewPaintColor(String colorString) {
        mLinePaint.setColor(Color.parseColor(colorString));
        mTrianglePaint.setColor(Color.parseColor(colorString));
        mArcPaint.setColor(Color.parseColor(colorString));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Types other than junction and rotary fall through both branches below and draw nothing.
        if (mTurnIconModel == null)
            return;
        //根据类型绘制转向图标
        if (mTurnIconModel.type == TurnIconModel.Type.junction) {
            //绘制右转向图标
            if (mIsTurnRight) {
                // mIsTurnRight was fixed in updateJunctionModel; both draw paths recompute the
                // exit line and arrow before drawing.
                drawTurnRightIcon(canvas);
            } else {
                //绘制左转向图标
                drawTurnLeftIcon(canvas);
            }
        } else if (mTurnIconModel.type == TurnIconModel.Type.rotary) {
            // Rotary geometry is not recomputed here; it all comes from updateRotaryModel.
            drawRotaryIcon(canvas);
        }
    }

    /**
     * dp转px
     */
    private int dp2Px(int dp) {
        // Adding 0.5 before the int cast rounds positive sizes to nearest, e.g. 3 dp at density
        // 2.75 gives 8.25 + 0.5 → 8 px.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绘制路口的右转向图标
     */
    private void drawTurnRightIcon(Canvas canvas) {
        //计算第二段直线的起始点和终点坐标
        calculateEverPoint();
        //画所有道路的路线
        drawAllRouteExits(canvas);
        //==绘制first Dir线==
        float stopY;
        // Big-angle turns put the base at a third of the height, so the approach line grows by a
        // sixth of the height and ends at the same bottom as other turns: h/3 + h/6 = h/2. The
        // line starts 2 px above the base so it overlaps the arc without a seam.
        if (mIsBigAngleTurn) {
            stopY = mBaseY + mFirstLineHeight + (mRootHeight / 6);
        } else {
            stopY = mBaseY + mFirstLineHeight;
        }
        //绘制第一段线
        canvas.drawLine(mBaseX, mBaseY - 2, mBaseX, stopY, mLinePaint);
        //==绘制弧线==
        drawArc(canvas, 180, mSweepAngle + 5,
                mBaseX, mBaseY - mNormalCircleArcRadius,
                mBaseX + (mNormalCircleArcRadius * 2),
                (mBaseY - mNormalCircleArcRadius) + (mNormalCircleArcRadius * 2));
        //==绘制第二段直线==
        drawSecondLine(canvas);
        //==绘制箭头图标==
        drawTriangle(canvas);
    }

    /**
     * 绘制路口的左转向图标
     */
    private void drawTurnLeftIcon(Canvas canvas) {
        // Runs on every draw; the mirroring inside applies here because mIsTurnRight is false.
        calculateEverPoint();
        //画所有道路的路线
        drawAllRouteExits(canvas);
        //==绘制first Dir线==
        float stopY;
        if (mIsBigAngleTurn) {
            stopY = mBaseY + mFirstLineHeight + (mRootHeight / 6);
        } else {
            stopY = mBaseY + mFirstLineHeight;
        }
        //绘制第一段线
        canvas.drawLine(mBaseX, mBaseY - 2, mBaseX, stopY, mLinePaint);
        //==绘制弧线==
        float startAngle;
        // The arc box is centred one radius left of the base, so angle 0 is the base point and the
        // arc sweeps clockwise up to it. For W it runs from −95° to 0°, 5° past the top tangent
        // point. For S the start is −180°, the far side of the U-turn, and the extra 5° lands past
        // the base instead.
        if (mTurnIconModel.toDirection == 0) {//S型，前半段弧线绘制基本一致
            startAngle = -mSweepAngle;
        } else {
            startAngle = -mSweepAngle - 5;
        }
        drawArc(canvas,
                startAngle,
                mSweepAngle + 5,
                mBaseX - (mNormalCircleArcRadius * 2),
                mBaseY - mNormalCircleArcRadius,
                mBaseX,
                mBaseY + mNormalCircleArcRadius);
        //==绘制第二段直线==
        drawSecondLine(canvas);
        //==绘制箭头图标==
        drawTriangle(canvas);
    }

    /**
     * 绘制环岛的图标
     */
    private void drawRotaryIcon(Canvas canvas) {
        //画所有道路的路线
        drawAllRotaryExits(canvas);
        //绘制环岛中脊线
        canvas.drawLine(mBaseX, mBaseY - (mRotaryMainRoadIconWidth / 2),
                mBaseX, mBaseY + mRotaryLinesHeight, mLinePaint);
        //绘制整条弧线
        RectF rectF = new RectF(mBaseX - mRotaryRadius, mBaseY - (mRotaryRadius * 2),
                mBaseX + mRotaryRadius, mBaseY);
        // The box is centred on the roundabout centre; the −0.5° start and +2° sweep make the arc
        // overlap the spine and exit line ends.
        canvas.drawArc(rectF, mRotaryStartAngle - 0.5f, mRotarySweepAngle + 2, false, mArcPaint);
        drawSecondLine(canvas);
        drawTriangle(canvas);
    }

    /**
     * 更新转向模型
     */
    public void updateTurnIconModel(TurnIconModel turnIconModel) {
        // Stored before branching so onMeasure can rerun the layout at a new size. Other types
        // only store the model and do not invalidate.
        mTurnIconModel = turnIconModel;
        if (turnIconModel.type == TurnIconModel.Type.rotary) {//环岛
            updateRotaryModel();
        } else if (turnIconModel.type == TurnIconModel.Type.junction) {//路口
            updateJunctionModel();
        }
    }

    /**
     * 更新环岛的绘制模型
     */
    private void updateRotaryModel() {
        //==计算脊线高度==
        //宽的4/9
        mFirstLineHeight = mRootWidth * 4 / 9;
        // The roundabout stroke is a tenth of the width, thinner than the junction's eighth.
        mRotaryMainRoadIconWidth = mRootWidth / 10;
        //更改画笔宽度
        setPaintWidth(mRotaryMainRoadIconWidth);
        //圆角直线段的角度
        float toAngle = 22.5f * mTurnIconModel.toDirection;
        // baseAngle is the exit direction on the canvas: −90 for N, 0 for E, −180 for W.
        float baseAngle = toAngle - 270;
        //环岛的半径
        mRotaryRadius = mRootWidth / 5;
        //计算环岛中心点坐标
        float baseCenterY = mRootHeight * 2 / 3 - mRotaryRadius;//默认中心点(S方向)
        //斜一点的
        float baseCenterY2 = mRootHeight * 3 / 4 - mRotaryRadius;
        //先计算方向
        if (mTurnIconModel.toDirection >= TurnIconModel.TurnIconDirection.W
                && mTurnIconModel.toDirection <= TurnIconModel.TurnIconDirection.E) {
            //中心点向右偏移
            if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.W) {
                // For a 360 px icon with radius 72, W gives centre (210, 168), WNW to ENE give
                // (180, 198), E gives (150, 168) and the southern directions (180, 168).
                mRotaryCenterX = mRootWidth / 2 + (mRootWidth / 12);
                mRotaryCenterY = baseCenterY;
            } else if (mTurnIconModel.toDirection >= TurnIconModel.TurnIconDirection.WNW
                    && mTurnIconModel.toDirection <= TurnIconModel.TurnIconDirection.ENE) {
                mRotaryCenterX = mRootWidth / 2;
                mRotaryCenterY = baseCenterY2;
            } else if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.E) {
                //中心点向左偏移
                mRotaryCenterX = mRootWidth / 2 - (mRootWidth / 12);
                mRotaryCenterY = baseCenterY;

            }
        } else {
            //默认中心点(S方向)
            mRotaryCenterX = mRootWidth / 2;
            mRotaryCenterY = baseCenterY;
        }
        mBaseX = mRotaryCenterX;
        // The base is the bottom of the ring, where the spine enters.
        mBaseY = mRotaryCenterY + mRotaryRadius;
        //脊线的高度
        mRotaryLinesHeight = mFirstLineHeight * 1 / 2;
        mRotaryAllExitLineHeight = mRotaryLinesHeight * 3 / 4;
        // A third of mFirstLineHeight, e.g. 53.3 px for a 360 px icon.
        float rotarySecondLineHeight = mFirstLineHeight / 3;
        //计算圆心到高度线的开始点
        mSecondLineStartX = (float) (mRotaryCenterX + Math.cos(Math.toRadians(baseAngle)) * mRotaryRadius);
        mSecondLineStartY = (float) (mRotaryCenterY + Math.sin(Math.toRadians(baseAngle)) * mRotaryRadius);

        //计算第二段直线的结束点
        //根据开始点和长度计算结束点
        mSecondLineEndX = (float) (mSecondLineStartX +
                Math.cos(Math.toRadians(baseAngle)) * rotarySecondLineHeight);
        mSecondLineEndY = (float) (mSecondLineStartY +
                Math.sin(Math.toRadians(baseAngle)) * rotarySecondLineHeight);
        //三角形的三个坐标点
        calculateTrianglePoint(baseAngle, mRotaryMainRoadIconWidth * 3, mRotaryMainRoadIconWidth * 2);

        //环岛开始绘制
        if (mTurnIconModel.trafficDirection == TurnIconModel.TrafficDirection.rightHand) {
            // Right-hand traffic sweeps clockwise from the exit angle to 90°, the bottom entry: E
            // gives start 0 and sweep 90, N gives −90 and 180. Left-hand traffic starts at the
            // bottom and sweeps toAngle the other way round, e.g. 270 for E.
            mRotaryStartAngle = toAngle - 270;
            mRotarySweepAngle = 90 - mRotaryStartAngle;
        } else {
            mRotaryStartAngle = 90;
            mRotarySweepAngle = toAngle;
        }
        // Runs after calculateTrianglePoint, so the arrow corners stay put while the line end they
        // notch into moves.
        calculateOffsetPoint(toAngle);
        //刷新onDraw
        invalidate();
    }

    /**
     * 根据图标旋转角度，微调直线和箭头起始点
     */
    private void calculateOffsetPoint(float toAngle) {
        //调整脊线和箭头图标的结束点
        mSecondLineStartX = (float) (mSecondLineStartX -
                (Math.cos(Math.toRadians(toAngle - 270))) * (mRotaryMainRoadIconWidth / 2));
        // The start moves back toward the centre by half the stroke width, under the ring stroke,
        // and the end moves forward by a quarter. For E at 360 px: start x 222 → 204, end x 275.3
        // → 284.3.
        mSecondLineStartY = (float) (mSecondLineStartY -
                (Math.sin(Math.toRadians(toAngle - 270))) * (mRotaryMainRoadIconWidth / 2));
        //调整图标的结束点
        mSecondLineEndX = (float) (mSecondLineEndX +
                (Math.cos(Math.toRadians(toAngle - 270))) * (mRotaryMainRoadIconWidth / 4));
        mSecondLineEndY = (float) (mSecondLineEndY +
                (Math.sin(Math.toRadians(toAngle - 270))) * (mRotaryMainRoadIconWidth / 4));
    }

    /**
     * 更新路口图标的绘制模型
     */
    private void updateJunctionModel() {
        //==计算脊线高度==
        //宽的4/9
        mFirstLineHeight = mRootWidth * 4 / 9;
        // An eighth of the width, e.g. 45 px at 360 px, where mFirstLineHeight is 160 px.
        mMainRoadIconWidth = mRootWidth / 8;
        //更改画笔宽度
        setPaintWidth(mMainRoadIconWidth);
        //旋转角度
        float toAngle = 22.5f * mTurnIconModel.toDirection;
        //弧线半径默认为画笔的宽度
        float angleRadius = mMainRoadIconWidth;
        // Quarter-width radius, used for the six big-angle directions. N (8) and every higher
        // direction count as right turns; S to NNW are drawn as mirrored right turns.
        float littleAngleAngleRadius = mMainRoadIconWidth / 4;
        //判断是否是右转向图标
        mIsTurnRight = mTurnIconModel.toDirection >= TurnIconModel.TurnIconDirection.N;
        //是否是大角度转向图标
        mIsBigAngleTurn = (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.SSW) ||
                (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.SW) ||
                (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.WSW) ||
                (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.ESE) ||
                (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.SE) ||
                (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.SSE);
        //中心点坐标，主要解决更换转向图标时坐标点位置的变化
        //直行
        if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.NNW ||
                mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.N ||
                mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.NNE) {
            // NNW, N and NNE keep the base at the centre. Other right turns put it a third of the
            // width from the left, left turns a third from the right, and big-angle turns a third
            // of the height from the top.
            mBaseX = mRootWidth / 2;
            mBaseY = mRootHeight / 2;
        } else {//其它转向图标的处理方式
            if (mIsTurnRight) {//右转向类型的判断
                mBaseX = mRootWidth / 3;
                if (mIsBigAngleTurn) {//大角度转向
                    mBaseY = mRootHeight / 3;
                } else {//其它转向图标的处理方式
                    mBaseY = mRootHeight / 2;
                }
                //左转向
            } else {
                mBaseX = mRootWidth * 2 / 3;
                if (mIsBigAngleTurn) {
                    mBaseY = mRootHeight / 3;
                } else {
                    mBaseY = mRootHeight / 2;
                }
            }
        }

        //具体角度绘制
        mSweepAngle = Math.abs(180 - toAngle);//绘制角度固定为180-旋转角
        //确定半径,大角度转向使用小半径
        if (mTurnIconModel.toDirection > TurnIconModel.TurnIconDirection.E ||
                mTurnIconModel.toDirection < TurnIconModel.TurnIconDirection.W &&
                        mTurnIconModel.toDirection != TurnIconModel.TurnIconDirection.S) {//S为例外
            // && binds tighter than ||, so this branch takes 13–15 and 1–3, the big-angle
            // directions. S gets 1.5 widths, N gets 0 so its arc vanishes, and the other
            // directions from W to E get one full width.
            mNormalCircleArcRadius = littleAngleAngleRadius;
        } else {//正常方向半径
            if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.N) {
                mNormalCircleArcRadius = 0;
            } else if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.S) {
                mNormalCircleArcRadius = mMainRoadIconWidth + (mMainRoadIconWidth / 2);
            } else {
                mNormalCircleArcRadius = angleRadius;
            }

        }
        //确定弧线动画坐标点
        if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.NNW ||
                mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.N ||
                mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.NNE) {
            // For non-straight turns x ignores mBaseX and uses the right-turn base w/3, because
            // calculateEverPoint works on the right-turn side and mirrors afterwards.
            mNormalCircleArcCenterX = mBaseX + mNormalCircleArcRadius;
        } else {
            mNormalCircleArcCenterX = (mRootWidth / 3) + mNormalCircleArcRadius;
        }
        mNormalCircleArcCenterY = mBaseY;
        // The exit line and arrow are not built here; onDraw builds them through
        // calculateEverPoint.
        invalidate();
    }

    /**
     * 计算x的对称坐标x
     *
     * @param x x的坐标
     * @return 对称后x的坐标
     */
    private float calculateSymmetryPoint(float x) {
        // Mirrors x about the vertical centre line; y is not changed.
        return mRootWidth - x;
    }

    /**
     * 计算第二段直线的始点和终点
     */
    private void calculateEverPoint() {
        //==第二段直线相关==
        //开始坐标点：直线和圆弧切点
        //直线长度
        float endLineWidth;
        // S (0) gets a zero-length exit line, leaving only the U-turn arc and the arrow.
        if (mTurnIconModel.toDirection == 0) {
            //S转向直线长度为0
            endLineWidth = 0;
        } else {
            endLineWidth = mFirstLineHeight / 2;
        }
        //由于只画右转向的图标然后镜像得到左转向图标
        //所以得到镜像的direction
        int symmetryDirection = mTurnIconModel.toDirection;
        if (mTurnIconModel.toDirection < TurnIconModel.TurnIconDirection.N) {
            // Left directions map to their mirror, e.g. W 4 → E 12 and SW 2 → SE 14; the angle
            // below is then the right-side canvas angle, 0° for E.
            symmetryDirection = 16 - symmetryDirection;
        }
        //圆弧角度
        float symmetryAngle = 22.5f *
                symmetryDirection - 270;
        //计算圆弧和第二段直线的切点坐标
        mSecondLineStartX = (float) (mNormalCircleArcCenterX +
                Math.sin(Math.toRadians(symmetryAngle)) * mNormalCircleArcRadius);
        // Tangent point on the arc. For E at 360 px: centre (165, 180), radius 45, angle 0 → start
        // (165, 135); the 80 px line ends at (245, 135).
        mSecondLineStartY = (float) (mNormalCircleArcCenterY -
                Math.cos(Math.toRadians(symmetryAngle)) * mNormalCircleArcRadius);
        //根据开始点和长度计算结束点
        mSecondLineEndX = (float) (mSecondLineStartX +
                Math.cos(Math.toRadians(symmetryAngle)) * endLineWidth);
        mSecondLineEndY = (float) (mSecondLineStartY +
                Math.sin(Math.toRadians(symmetryAngle)) * endLineWidth);
        //三角形的三个坐标点
        calculateTrianglePoint(symmetryAngle, mMainRoadIconWidth * 3, mMainRoadIconWidth * 2);
        //镜像左转图标
        if (!mIsTurnRight) {
            // Only x is mirrored; y values are the same on both sides.
            mSecondLineStartX = calculateSymmetryPoint(mSecondLineStartX);
            mSecondLineEndX = calculateSymmetryPoint(mSecondLineEndX);
            mTriangleLeftX = calculateSymmetryPoint(mTriangleLeftX);
            mTriangleRightX = calculateSymmetryPoint(mTriangleRightX);
            mTriangleTopX = calculateSymmetryPoint(mTriangleTopX);
        }
        //调整N的主路图标位置
        if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.N) {
            // N has no arc, so its start moves 2 px down into the approach line and its end 2 px
            // further up.
            mSecondLineStartY += 2;
            mSecondLineEndY -= 2;
        }
    }

    /**
     * 根据图标旋转角度，计算图标的三个坐标点
     */
    private void calculateTrianglePoint(float toAngle, float iconBottomWidth, float iconHeight) {
        //左下角
        mTriangleLeftX = (float) (mSecondLineEndX +
                Math.sin(Math.toRadians(toAngle)) * (iconBottomWidth / 2));
        // The two base corners sit half the base width either side of the line end, along the
        // perpendicular (sin, −cos); the tip lies iconHeight ahead along (cos, sin).
        mTriangleLeftY = (float) (mSecondLineEndY -
                Math.cos(Math.toRadians(toAngle)) * (iconBottomWidth / 2));
        //右下角
        mTriangleRightX = (float) (mSecondLineEndX -
                Math.sin(Math.toRadians(toAngle)) * (iconBottomWidth / 2));
        mTriangleRightY = (float) (mSecondLineEndY +
                Math.cos(Math.toRadians(toAngle)) * (iconBottomWidth / 2));
        //顶部
        mTriangleTopX = (float) (mSecondLineEndX +
                Math.cos(Math.toRadians(toAngle)) * iconHeight);
        mTriangleTopY = (float) (mSecondLineEndY +
                Math.sin(Math.toRadians(toAngle)) * iconHeight);
        //全部根据height调整图标的位置
        float triangleOffsetHeight;
        if (mTurnIconModel.type == TurnIconModel.Type.junction) {
            // The corners then move back along the line, 8 px for junctions and 4 px otherwise,
            // leaving the line end ahead of them as a notch. For E at 360 px: corners (237, 67.5)
            // and (237, 202.5), tip (335, 135).
            triangleOffsetHeight = 8;
        } else {
            triangleOffsetHeight = 4;
        }
        mTriangleLeftX = (float) (mTriangleLeftX -
                Math.cos(Math.toRadians(toAngle)) * triangleOffsetHeight);
        mTriangleLeftY = (float) (mTriangleLeftY -
                Math.sin(Math.toRadians(toAngle)) * triangleOffsetHeight);
        mTriangleRightX = (float) (mTriangleRightX -
                Math.cos(Math.toRadians(toAngle)) * triangleOffsetHeight);
        mTriangleRightY = (float) (mTriangleRightY -
                Math.sin(Math.toRadians(toAngle)) * triangleOffsetHeight);
    }

    /**
     * 根据起始角度绘制弧线
     */
    private void drawArc(Canvas canvas, float startAngle, float sweepAngle,
                         float ltx, float lty, float rbx, float rby) {
        // The box bounds the arc's circle, and angles run clockwise from +x. A right turn's box
        // sits one radius right of the base and starts at 180°, the base point: for E at 360 px
        // the box is (120, 135)–(210, 225) and the 95° sweep passes (165, 135).
        RectF rectF = new RectF(ltx, lty, rbx, rby);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, mArcPaint);
    }

    /**
     * 绘制第二段直线
     */
    private void drawSecondLine(Canvas canvas) {
        // 此处多延长1px
        float markErrorOffset = 1;
        // The end extends 1 px along direction × 22.5 − 270. For left turns this equals the
        // mirrored line's own direction, since mirroring an angle a gives 180 − a.
        float toAngle = mTurnIconModel.toDirection * 22.5f - 270;
        float secondLineEndX = (float) (mSecondLineEndX +
                (Math.cos(Math.toRadians(toAngle))) * markErrorOffset);
        float secondLineEndY = (float) (mSecondLineEndY +
                (Math.sin(Math.toRadians(toAngle))) * markErrorOffset);
        canvas.drawLine(mSecondLineStartX,
                mSecondLineStartY,
                secondLineEndX,
                secondLineEndY,
                mLinePaint);
    }

    /**
     * 绘制图标箭头
     */
    private void drawTriangle(Canvas canvas) {
        //==绘制主路图标的箭头==
        Path path = new Path();
        // The path runs tip → left corner → line end → right corner → tip, so the line end forms
        // an inward notch at the back; the paint's corner effect rounds each point.
        path.moveTo(mTriangleTopX, mTriangleTopY);
        path.lineTo(mTriangleLeftX, mTriangleLeftY);
        path.lineTo(mSecondLineEndX, mSecondLineEndY);
        path.lineTo(mTriangleRightX, mTriangleRightY);
        path.lineTo(mTriangleTopX, mTriangleTopY);
        path.close();
        canvas.drawPath(path, mTrianglePaint);
    }

    /**
     * 绘制所有出口道路
     */
    private void drawAllRouteExits(Canvas canvas) {
        float startX;
        float startY;
        // For W through E and for S, spokes start on the base's vertical at the exit line start's
        // height, shifted by distance × tan(sweep − 90). For E at 360 px: distance 45, tan 0 →
        // (120, 135), then +30 below → (120, 165). Other directions start at the base.
        float distance = Math.abs(mSecondLineStartX - mBaseX);
        float allRoadExitIconLineHeight = mFirstLineHeight * 3 / 4;
        if (mTurnIconModel.toDirection <= TurnIconModel.TurnIconDirection.E &&
                (mTurnIconModel.toDirection >= TurnIconModel.TurnIconDirection.W ||
                        (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.S))) {
            startX = mBaseX;
            startY = (float) (mSecondLineStartY - (distance * Math.tan(Math.toRadians(mSweepAngle - 90))));
        } else {
            startX = mBaseX;
            startY = mBaseY;
        }
        boolean isCurrentRoadDrawn = true;
        boolean isRoadOnLeftDrawn = true;
        byte[] allExits = mTurnIconModel.allExits;
        // Only an N route clears these flags. An exit in SSW..W or E..SSE clears both, so no
        // offset is added; an exit in WNW, NW, NE or ENE clears only the first, giving a
        // half-width offset. Otherwise spokes start two thirds of a width lower.
        if (mTurnIconModel.toDirection == TurnIconModel.TurnIconDirection.N) {
            for (byte exit : allExits) {
                if (exit > TurnIconModel.TurnIconDirection.S && exit <= TurnIconModel.TurnIconDirection.W
                        || exit >= TurnIconModel.TurnIconDirection.E) {
                    isCurrentRoadDrawn = false;
                    isRoadOnLeftDrawn = false;
                    break;
                } else if ((exit > TurnIconModel.TurnIconDirection.W && exit < TurnIconModel.TurnIconDirection.NNW) ||
                        (exit > TurnIconModel.TurnIconDirection.NNE && exit < TurnIconModel.TurnIconDirection.E)) {
                    isCurrentRoadDrawn = false;
                }
            }
        }
        if (isCurrentRoadDrawn) {
            startY += mMainRoadIconWidth * 2 / 3;
        } else if (isRoadOnLeftDrawn) {
            startY += mMainRoadIconWidth / 2;
        }

        for (byte exit : allExits) {
            // The route's own direction and S, the approach, are skipped; each other exit is a
            // spoke three quarters of mFirstLineHeight long.
            if (exit == mTurnIconModel.toDirection || exit == 0) {
                continue;
            }
            float toAngle = exit * 22.5f;

            float endX = (float) (startX + Math.cos(Math.toRadians(-toAngle + 270)) * allRoadExitIconLineHeight);
            float endY = (float) (startY + Math.sin(Math.toRadians(toAngle - 270)) * allRoadExitIconLineHeight);

            canvas.drawLine(startX, startY, endX, endY, mOtherRoadPaint);
        }
    }

    private void drawAllRotaryExits(Canvas canvas) {
        byte[] allExits = mTurnIconModel.allExits;
        float startX, startY, endX, endY;
        for (int i = 0; i < allExits.length; i++) {
            // Unlike junctions, S is not skipped here; spokes start on the ring and run outward
            // for mRotaryAllExitLineHeight.
            if (allExits[i] == mTurnIconModel.toDirection) {//跳过主路线的图标
                continue;
            }
            float toAngle = allExits[i] * 22.5f;
            startX = (float) (mRotaryCenterX + Math.cos(Math.toRadians(-toAngle + 270)) * mRotaryRadius);
            startY = (float) (mRotaryCenterY + Math.sin(Math.toRadians(toAngle - 270)) * mRotaryRadius);
            endX = (float) (startX + Math.cos(Math.toRadians(-toAngle + 270)) * mRotaryAllExitLineHeight);
            endY = (float) (startY + Math.sin(Math.toRadians(toAngle - 270)) * mRotaryAllExitLineHeight);
            canvas.drawLine(startX, startY, endX, endY, mOtherRoadPaint);
        }
        //绘制整个圆环
        RectF rectF = new RectF(mBaseX - mRotaryRadius, mBaseY - (mRotaryRadius * 2),
                mBaseX + mRotaryRadius, mBaseY);
        // The full gray ring is drawn after the spokes and before drawRotaryIcon's white arc,
        // which covers part of it.
        canvas.drawArc(rectF, 0, 360, false, mOtherRoadPaint);
    }
}
