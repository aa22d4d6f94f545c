/*
 * Draws a map scale bar with a distance label, and optionally a second imperial bar and label
 * below it. updateScale turns a zoom level into an index into parallel label and value tables
 * chosen by WorldManager's data generation. It then derives a bar width in pixels from the value,
 * the map's traditional scale and the screen density, and posts a redraw. onDraw places the bar in
 * the corner set by setDrawPos, draws the labels by the chosen alignment, and paints the bar from
 * a nine-patch if set, otherwise from bordered rectangles. A map view must be set first and the
 * context must be an Activity.
 */
package com.talrirex.minenavi.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.talrirex.minenavi.mapdal.ResourceManager;
import com.talrirex.minenavi.mapdal.WorldManager;

public class ScaleView extends View {
	/**
	 * Corner codes for setDrawPos; for any other value onDraw leaves the bar rectangle at all
	 * zeros.
	 */
	public static class Pos {
		public final static int leftTop = 0; 		/// 左上角
		public final static int leftBottom = 1; 	/// 左下角
		public final static int rightTop = 2; 		/// 右上角
		public final static int rightBottom = 3; 	/// 右下角
	}
	/**
	 * Label alignment codes for setTextAlign; onDraw treats every value other than center and left
	 * as right alignment.
	 */
	public static class Align {
		static final int left 		= 2;
		static final int right 		= 1;
		static final int center 	= 0;
	}
	
	private MapView mMapView = null;					/// 地图
	private TextureMapView mTextureMapView = null;		/// 地图
	private Paint mPaint = null;						/// 画笔
	private NinePatch mNinePatch = null;				/// 九图图片
	private Context mContext = null;
	private int mDrawPos = Pos.leftTop; 				/// 绘制位置《scalewidth>scaleheight》
	/**
	 * Pixel length of the metric bar; updateScale overwrites it only when the computed width is
	 * below 400, otherwise the previous width stays.
	 */
	private int mScaleWidth = 2; 						/// 比例尺宽度
	private int mScaleHeight = 12; 						/// 比例尺高度
	/**
	 * Pixel length of the imperial bar, derived in updateScale from the metric width by one of the
	 * factors below.
	 */
	private int mScaleWidthInch = 2; 						/// 英制 比例尺宽度
	private int mTextColor = Color.BLACK;				/// 文字颜色
	private String mText = null;						/// 比例尺显示的文字
	private String mTextInch = null;					/// 比例尺显示的文字英制
	private int mTextSize = 22; 						/// 比例尺显示文字的尺寸
	private int mScaleSpace = 3; 						/// 比例尺之间的间隔
	private int mScaleLineWidth = 5; 					/// 比例尺边框宽度
	private int mScaleBorderColor = Color.BLACK; 		/// 比例尺边框颜色
	private int mScaleColor = Color.BLACK; 				/// 比例尺颜色
	private int mTextAlign = Align.center;	 			/// 文字比例对齐 【0 居中 1 右对齐 2左对齐】
	private boolean mIsInchEnable = false; 				/// 开启公/英制比例尺，默认为false；

	private MineMap mMineMap = null;

	private Vector2DF mZoomLevelRange = null;

	/**
	 * Label and value tables indexed in parallel: SCALE_DESCS, SCALE_DESCS_INCH and SCALE_VALUE
	 * have 18 entries each and serve any data generation but 3; SCALE_DESCS_N and SCALE_VALUE_N
	 * have 20 entries and serve generation 3.
	 */
	private static final String [] SCALE_DESCS = { "500km","250km","100km","50km","25km","10km","5km", "2.5km", "1km", "500m", "250m",
			"100m",  "50m", "25m",   "10m",  "5m",  "1m",  "0.5m"};
	private static final String [] SCALE_DESCS_INCH = { "250mi","125mi","50mi","25mi","12.5mi","5mi","2.5mi","1mi", "0.5mi", "1000ft",
			"500ft", "200ft", "100ft", "50ft", "20ft", "10ft", "2ft", "1ft"};
	private static final int [] SCALE_VALUE = { 1000000, 500000, 200000, 100000, 50000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100, 50, 20, 10, 5, 2 };
	private static final String [] SCALE_DESCS_N = { "1000km","500km","200km","100km","50km","25km","20km","10km","5km", "2km", "1km",
			"500m",  "200m", "100m",   "50m",  "20m",  "10m",   "5m",  "2m",  "1m"};
	private static final int [] SCALE_VALUE_N = { 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 200, 100,
			50, 20, 10, 5, 2, 1};
	/**
	 * Miles2TwoKm and TwoFt2Meter scale the metric bar width into the imperial one; In2Cm turns
	 * dots per inch into dots per centimetre.
	 */
	private static final float  Miles2TwoKm = 0.805f;
	private static final float  In2Cm = 2.54f;
	private static final float  TwoFt2Meter = 0.6096f;

	private Rect mClipRect = new Rect();
	private Rect mScaleRect = new Rect();
	private Rect mScaleLineRect = new Rect();
	private PointF mPoint1 = new PointF();
	private PointF mPoint2 = new PointF();
	private PointF mPoint3 = new PointF();
	private PointF mPoint4 = new PointF();
	
	public ScaleView(Context context) {
		super(context);
		// A view with willNotDraw set skips onDraw, so clearing it lets this view draw itself.
		setWillNotDraw(false);
		this.init(context);
		// Kept for updateScale, which casts it to Activity to read display metrics; a non-Activity
		// context throws ClassCastException there.
		mContext = context;
	}
	
	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		this.init(context);
		mContext = context;
	}

	/// 初始化
	private void init(Context context) {
		mPaint = new Paint();
	}

	/**
	 * 设置地图
	 * @param mapView MapView
	 */
	public void setMapView(MapView mapView) {
		mMapView = mapView;
	}

	/**
	 * 设置纹理地图
	 * @param textureMapView TextureMapView
	 */
	public void setTextureMapView(TextureMapView textureMapView) {
		mTextureMapView = textureMapView;
	}

	/**
	 * 设置比例尺外框颜色(可支持透明度)
	 * @param color int
	 */
	public void setScaleBorderColor(int color) {
		mScaleBorderColor = color;
	}

	/**
	 * 设置比例尺颜色(可支持透明度)
	 * @param color int
	 */
	public void setScaleColor(int color) {
		mScaleColor = color;
	}

	/**
	 * 设置文字对齐【ScaleView.Align.center 居中  ScaleView.Align.right 右对齐  ScaleView.Align.left 左对齐】
	 * @param align int
	 */
	public void setTextAlign(int align){
		mTextAlign = align;
	}

	/**
	 * 开启公/英制比例尺
	 * @param isInchEnable boolean
	 */
	public void enableInchScale(boolean isInchEnable){
		mIsInchEnable = isInchEnable;
	}

	/**
	 * 设置文字尺寸
	 * @param textSize int
	 */
	public void setScaleTextSize(int textSize) {
		mTextSize = textSize;
	}

	/**
	 * 设置比例尺线宽
	 * @param scaleLineWidth int
	 */
	public void setScaleLineWidth(int scaleLineWidth) {
		mScaleLineWidth = scaleLineWidth;
	}

	/**
	 * 设置比例尺9图
	 * @param resid int
	 */
	public void setScaleResource(int resid) {
		// The resource should be a nine-patch so its chunk gives the stretch areas; once set,
		// onDraw draws it in the bar rectangle in place of the border and fill.
		Bitmap bitmap = BitmapFactory.decodeResource(ResourceManager.getResources(), resid);  
		mNinePatch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
		invalidate();
	}
	
	/**
	 * 设置比例尺对应Zoom和比例尺长度 
	 * @param level float
	 */
	public void updateScale(float level) {
		// Without a map view there is no MineMap to read the traditional scale from, so the call
		// does nothing.
		if (mMapView == null && mTextureMapView == null) {
			return;
		}
		// Clamps the level to 0..19, the index range of the 20-entry generation-3 tables.
		if (level<0) {
			level = 0;
		}else if (level>SCALE_DESCS_N.length-1) {
			level = SCALE_DESCS_N.length-1;
		}
		// The MineMap is fetched once, from MapView if set, otherwise from TextureMapView, and
		// then reused.
		if (mMineMap == null) {
			if (mMapView != null) {
				mMineMap = mMapView.getMap();
			} else if (mTextureMapView != null) {
				mMineMap = mTextureMapView.getMap();
			}
		}
		// Rounds up, e.g. level 12.3 gives index 13; for tables other than generation 3 the index
		// is capped at 17, their last entry.
		int index = (int) Math.ceil(level);
		if (WorldManager.getInstance().getNaviDataGeneration() != 3 && index >= SCALE_VALUE.length) {
			index = SCALE_VALUE.length-1;
		}
		mText = getScaleDesc(index);
		mTextInch = getScaleDescInch(index);

		Display display= ((Activity)mContext).getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Width = value / traditional scale * 100 * (densityDpi / 2.54); e.g. value 100,
		// traditional scale 5000 and 320 dpi give 2 * about 126 = 251 px.
		float scaleOrigin = getScale(index)/mMineMap.getTraditionalMapScale()*100.0f;
		scaleOrigin =scaleOrigin*(dm.densityDpi/In2Cm);
		if (scaleOrigin<400) {
			mScaleWidth = (int)(scaleOrigin);
		}
		
		
		// The branch uses the level truncated, not rounded up like index, so level 7.5 takes index
		// 8 but this first branch; width 251 here gives (int)(251*0.805) = 202.
		if ((int)level<8) {
			mScaleWidthInch = (int)(mScaleWidth*Miles2TwoKm);
		}else if ((int)level == 8) {
			mScaleWidthInch = (int)(mScaleWidth*Miles2TwoKm*0.8);
		}else {
			mScaleWidthInch = (int)(mScaleWidth*TwoFt2Meter);
		}
		
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	/**
	 * 设置比例尺文字颜色
	 * @param color int
	 */
	public void updateScaleTextColor(int color) {
		mTextColor = color;
		invalidate();
	}

	/**
	 * Both label lookups and getScale pick their table by the current data generation, so the
	 * index must fit that table; under generation 3 the imperial label also comes from the metric
	 * SCALE_DESCS_N table.
	 */
	private String getScaleDesc(int index) {
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mMineMap.getZoomLevelRange();
		}
		
		int generation = WorldManager.getInstance().getNaviDataGeneration();
		if(generation != 3){
			return SCALE_DESCS[index];
		}else{
			return SCALE_DESCS_N[index];
		}
	}

	private String getScaleDescInch(int index) {
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mMineMap.getZoomLevelRange();
		}
		
		int generation = WorldManager.getInstance().getNaviDataGeneration();
		if(generation != 3){
			return SCALE_DESCS_INCH[index];
		}else{
			return SCALE_DESCS_N[index];
		}
	}

	/**
	 * 设置比例尺显示位置
	 * @param posStyle int
	 */
	public void setDrawPos(int posStyle) {
		mDrawPos = posStyle;
	}

	/**
	 * 设置比例尺背景九图，setBackGround
	 * @param resid int
	 */
	public void setBackgroundResource(int resid){
		// Routes the image to the bar's nine-patch; the View's own background is not changed.
		this.setScaleResource(resid);
	}

	/**
	 * 获得比例尺
	 * @param index int
	 * @return int
	 */
	private int getScale(int index) {
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mMineMap.getZoomLevelRange();
		}
		
		int generation = WorldManager.getInstance().getNaviDataGeneration();
		if(generation != 3){
			return SCALE_VALUE[index];
		}else{
			return SCALE_VALUE_N[index];
		}
	}

	/** 
	 * 重载onDraw方法
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	    // mText stays null until the first updateScale, so nothing is drawn before that.
	    if (mText==null) {
			return;
		}
	    mPaint.setAntiAlias(true);
	    mPaint.setColor(mTextColor);
	    mPaint.setTextSize(mTextSize);
	    /*获取裁剪区域*/
	    canvas.getClipBounds(mClipRect);
	    float scaleHeight = mScaleHeight;
	    int height = canvas.getHeight();
	    int width = canvas.getWidth();

	    int scaleLeft = 0;
	    int scaleRight = 0;
	    int scaleTop = 0;
	    int scaleBottom = 0;
	    int scaleTextX = 0;
	    int scaleTextY = 0;
		// Left edge for the right-hand corners, keeping the bar 2 px from the right side.
		int offX = width-2-mScaleWidth;
	    switch (mDrawPos) {
		// Top corners stack label, gap and bar from y=2; text size 22, gap 3, height 12 and width
		// 251 give the rectangle (2, 27, 253, 39).
		case Pos.leftTop:
		{
			scaleLeft = 2;
			scaleTop = (int)(2+mTextSize+mScaleSpace);
			scaleRight = (int)(2+mScaleWidth);
			scaleBottom = (int)(2+mTextSize+mScaleSpace+scaleHeight);
		}
			break;
		// Bottom corners put the bar on the bottom edge, flush for leftBottom and 2 px up for
		// rightBottom, with the label above it.
		case Pos.leftBottom:
		{
			scaleLeft = 2;
			scaleTop = (int)(height-(2+scaleHeight));
			scaleRight = (int)(2+mScaleWidth);
			scaleBottom = (int)(height);
		}
			break;
		case Pos.rightTop:
		{
			scaleLeft = offX;
			scaleTop = (int)(2+mTextSize+mScaleSpace);
			scaleRight = (int)(width-2);
			scaleBottom = (int)(2+mTextSize+mScaleSpace+scaleHeight);
		}
			break;
		case Pos.rightBottom:
		{
			scaleLeft = offX;
			scaleTop = (int)(height-(scaleHeight+2));
			scaleRight = (int)(width-2);
			scaleBottom = (int)(height-2);
		}
			break;
		default:
			break;
		}
	    mScaleRect.set(scaleLeft, scaleTop, scaleRight, scaleBottom);
	    /*绘制尺规上方的比例尺文本*/

	    scaleTextX = (mScaleRect.left+mScaleRect.right)/2;
	    // The centred label sits mScaleSpace above the bar at its midpoint; with the rectangle
	    // above, x = 255/2 = 127 and y = 27 - 3 = 24.
	    scaleTextY = (int)(scaleTop-mScaleSpace);
		if(mTextAlign == Align.center)
		{
			/*设置字体占用空间的水平位置*/
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mText, scaleTextX, scaleTextY, mPaint);
			if (mIsInchEnable) {
				// Shifts the centre by half the width difference so the label centres on the
				// imperial bar, e.g. (255 + (202 - 251)) / 2 = 103.
				int scaleTextXInch = ((mScaleRect.left+mScaleRect.right)+(mScaleWidthInch-mScaleWidth))/2;
				// 2*bottom - top is the bottom of a bar of equal height placed right under the
				// first; the imperial label goes 18 px below that.
				int scaleBottomInch = 2*mScaleRect.bottom-mScaleRect.top;
				canvas.drawText(mTextInch, scaleTextXInch, scaleBottomInch+18, mPaint);
			}
		}
		else if(mTextAlign == Align.left)
		{
			mPaint.setTextAlign(Paint.Align.LEFT);
			// Left and right aligned labels use a fixed baseline of mTextSize+8 from the view top,
			// 30 at the default size, inset 20 px from the bar end.
			canvas.drawText(mText, (int)(mScaleRect.left+20), (int)(mTextSize+8), mPaint);
			if (mIsInchEnable) {
				int scaleBottomInch = 2*mScaleRect.bottom-mScaleRect.top;
				canvas.drawText(mTextInch, (int)(mScaleRect.left+20), (int)(scaleBottomInch+18), mPaint);
			}
		}
		else
		{
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mText, (int)(mScaleRect.right-20), (int)(mTextSize+8), mPaint);
			if (mIsInchEnable) {
				int scaleBottomInch = 2*mScaleRect.bottom-mScaleRect.top;
				// Moves by the width difference so the label ends 20 px inside the imperial bar's
				// right end.
				canvas.drawText(mTextInch, (int)(mScaleRect.right-20+(mScaleWidthInch-mScaleWidth)), (int)(scaleBottomInch+18), mPaint);
			}
		}

	    /*绘制尺规*/
	    if (mNinePatch!=null) {
			/*绘制9图*/
			mNinePatch.draw(canvas, mScaleRect);
		}else{
			/*画尺规边框上面那个水平*/
			mPaint.setShadowLayer(0,0,0, -1);
			// A zero-radius shadow layer clears any shadow on the shared paint before the border
			// colour is set.
			mPaint.setColor(mScaleBorderColor);
			drawScale(canvas,mScaleRect,mScaleLineWidth);
			if (mIsInchEnable) {
				// Imperial bar area: starts under the metric bar, spans the imperial width and
				// stops 5 px above the second-bar bottom used for its label.
				mScaleLineRect.set(mScaleRect.left, mScaleRect.bottom, mScaleRect.right+(mScaleWidthInch-mScaleWidth), 2*mScaleRect.bottom-mScaleRect.top-5);
				// Drawn as two 8 px ticks in mScaleColor, the colour drawScale leaves on the
				// paint.
				drawScaleDef(canvas,mScaleLineRect,8,mScaleLineWidth);
			}
		}
	}
	
	/** 
	 * 重载onMeasure方法
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * The first DIFFERENCE clip removes the inside, inset by lineWidth on left, right and bottom
	 * but not top, so the full draw paints a border on those three sides. The second clip removes
	 * a rect 1 px wider and lower, and the 1 px inset fill then paints mScaleColor there, leaving
	 * 1 px border-colour lines on the outer and inner edges. Neither clip is undone, so later
	 * drawing in this onDraw stays clipped.
	 */
	private void drawScale(Canvas canvas, Rect rect, float lineWidth) {
		Rect differRectA = new Rect((int)(rect.left+lineWidth),rect.top,(int)(rect.right-lineWidth),(int)(rect.bottom-lineWidth));
		canvas.clipRect(differRectA,Region.Op.DIFFERENCE);
		canvas.drawRect(rect, mPaint);
		
		Rect differRectB = new Rect(differRectA.left-1,differRectA.top,differRectA.right+1,differRectA.bottom+1);
		Rect innerRect = new Rect(rect.left+1,rect.top+1,rect.right-1,rect.bottom-1);
		canvas.clipRect(differRectB,Region.Op.DIFFERENCE);
		mPaint.setColor(mScaleColor);
		canvas.drawRect(innerRect, mPaint);	
	}
	
	/**
	 * Draws two vertical ticks, one at the left edge and one half a line width inside the right
	 * edge, each running from the top down scaleHeight plus half a line width; the stroke width
	 * stays set on the shared paint.
	 */
	private void drawScaleDef(Canvas canvas,Rect rect,int scaleHeight,float lineWidth) {
		mPoint1.set(rect.left, rect.top);
		mPoint2.set(rect.left, rect.top+scaleHeight);
		mPoint3.set(rect.right-lineWidth/2, rect.top+scaleHeight);
		mPoint4.set(rect.right-lineWidth/2, rect.top);

		mPaint.setStrokeWidth((int)(lineWidth));
		canvas.drawLine(mPoint1.x, mPoint1.y, mPoint2.x,mPoint2.y+lineWidth/2, mPaint);
		canvas.drawLine(mPoint3.x, mPoint3.y+lineWidth/2, mPoint4.x, mPoint4.y, mPaint);
	}

}
