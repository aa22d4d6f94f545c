package com.talrirex.minenavi.mapdal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * 获取字符对应像素信息的类
 *
 */
@Internal
final class GLFontImp {
	/**
	 * 当前应用的Context
	 */
	private static Context mContext = null;
	/**
	 * 字体文件的路径
	 * 空则表示使用系统的默认字体
	 */
	private static String mFontFilePath = null;
	
	/**
	 * 字体尺寸
	 */
	private int mSize = 0;
	/**
	 * 用于显示文本的Bitmap
	 */
	private Bitmap mBitmap = null;
	/**
	 * 画布
	 * 供把字体绘制到Bitmap上
	 */
	private Canvas mCanvas = null;
	/**
	 * 画笔
	 * 用于绘制文本
	 */
	private Paint mPaint = null;
	/**
	 * 文字距离上边的距离
	 */
    private int mAscent = 0; 
    /**
     * 文字的位深，8表示每个像素的透明度由0-255分布
     */
	private int mBitDepth = 0;
	/**
	 * 整个行的高度
	 */
    private int mLineHeight = 0; 
    /**
     * 省略号的宽度
     */
    private int mEllipsisWidth = 0;
    
    /**
     * 设置字符的信息到glyphData中
     * 
     * @param glyphData 地址(地址在JNI为GlyphData的指针)
     * @param texWidth 用于显示文本的Bitmap的宽度
     * @param texHeight 用于显示文本的Bitmap的高度
     * @param width 文本的宽度
     * @param height 文本的高度
     * @param offsetX 文本X方向的偏移
     * @param offsetY 文本Y方向的偏移
     */
	private static native void nativeSetGlyphData(long glyphData, int texWidth, int texHeight, int width, int height, int offsetX, int offsetY);
	/**
	 * 设置字符矩形信息到rect中
	 * 
	 * @param rect 地址(地址在JNI为GlyphData的指针)
	 * @param top
	 * @param left
	 * @param right
	 * @param bottom
	 */
	private static native void nativeSetFontRect(long rect, int top, int left, int right, int bottom);
	/**
	 * 设置字符的度量信息到FontMetrics中
	 * 
	 * @param fontMetrics 地址(地址在JNI为FontMetrics的指针)
	 * @param ascent 文字距离上边的距离
	 * @param lineHeight 整个行的高度
	 * @param bitDepth 文字的位深
	 * @param ellipsisWidth 省略号的宽度
	 */
	private static native void nativeSetFontMetrics(long fontMetrics, int ascent, int lineHeight, int bitDepth, int ellipsisWidth);
	
	/**
	 * 初始化
	 * 
	 * @param ctx Android的上下文结构
	 * @param fontFilePath 字体文件的路径
	 */
	public static void init(Context ctx, String fontFilePath) {
		mContext = ctx;
		mFontFilePath = fontFilePath;
	}

	/**
	 * 根据文件路径创建Typeface
	 * 
	 * @param path 文件路径
	 * @return Typeface对象，失败则返回系统默认字体
	 */
	private static Typeface createFont(String path) {
		try {
			// Absolute paths load from the file system; any other path is read as an asset name
			// and needs init to have set mContext.
			if (path.startsWith("/")) { // 文件系统中的文件
				return Typeface.createFromFile(path);
			} else { // Asset中的文件
				return Typeface.createFromAsset(mContext.getAssets(), path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any load failure the system default font is used, so a bad path never stops text
			// drawing.
			return Typeface.DEFAULT;
		}
	}

	/**
	 * 构造函数
	 */
	public GLFontImp() { }

	/**
	 * 设置字体大小
	 * 
	 * @param size 字的大小
	 * @param fontName
	 */
	@SuppressWarnings("deprecation")
	private void putSize(int size, String fontName) {
		mSize = size;
		// Rounds the bitmap side up to a multiple of 4, e.g. size 18 gives (21>>2)<<2 = 20 pixels
		// square.
		mBitmap = Bitmap.createBitmap((size + 3) >> 2 << 2, (size + 3) >> 2 << 2, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas();
		mPaint = new Paint();
		mPaint.setColor(0xffffffff);
		mPaint.setAntiAlias(true);
		mCanvas.setBitmap(mBitmap);
		mPaint.setTextSize(size);

		// A font path given to init overrides the font name; fontName is read only when no path is
		// set, and must then be non-null.
		if (mFontFilePath != null) {
			mPaint.setTypeface(createFont(mFontFilePath));
		} else if (fontName.equalsIgnoreCase("clearview")) {
			mPaint.setTypeface(createFont("navicore/res/data/MapbarMiniFont.ttf.png"));
		} else {
			mPaint.setTypeface(Typeface.DEFAULT);
		}

		Paint.FontMetrics f = mPaint.getFontMetrics();
		// FontMetrics ascent is negative (above the baseline), so it is negated to give a positive
		// pixel distance.
		mAscent = -(int)f.ascent;
		mBitDepth = 8; 
		// Line height is ascent plus descent, e.g. ascent -14 and descent 4 give 18.
		mLineHeight = (int)(-f.ascent + f.descent);
		mEllipsisWidth = (int)mPaint.measureText(new String(".")); 
	}

	/**
	 * 获取字的信息
	 * 
	 * @param glyphData 地址(地址在JNI为GlyphData的指针)
	 * @param text 字的内容(最多占1个字的位置)
	 */
	private void getGlyphData(long glyphData, String text) {
		int advance = (int)mPaint.measureText(text);

		// 先将bitmap刷新，因为有些字比画布小
		mBitmap.eraseColor(0xFFFFFF);
		
		Rect b = new Rect();
		// Only the first character is measured, matching the one-character text this method
		// expects.
		mPaint.getTextBounds(text, 0, 1, b);
		
		// If the bounds have zero height, the font size is used as the height so later sizes are
		// not zero.
		if (b.height() == 0) { // 个别字体可能引起为0的高
			b.bottom = b.top + mSize;
		}

		// Drawing at (-left, -top) puts the glyph's top-left bounding corner at the bitmap origin.
		mCanvas.drawText(text, -b.left, -b.top, mPaint);
		
		int width = b.width();
		int height = b.height();
		
		// 向GlyphData传递数据
		nativeSetGlyphData(glyphData, width, height, advance, 0, b.left, -b.top);
	}

	/**
	 * 获取画布
	 * 
	 * @return 画布的Bitmap对象
	 */
	private Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * 获取字符对应的矩形
	 * 
	 * @param rect (地址在JNI为GlyphRect的指针)
	 * @param text 字的内容(最多占1个字的位置)
	 */
	private void getRect(long rect, String text) {
		int advance = (int)mPaint.measureText(text);
		// The rectangle is advance wide and one full line tall, not the tight glyph bounds.
		nativeSetFontRect(rect, 0, 0, advance, mLineHeight);
	}

	/**
	 * 获取字体度量
	 * 
	 * @param fontMetrics 地址(地址在JNI为FontMetrics的指针)
	 */
	private void getFontMetrics(long fontMetrics) {
		nativeSetFontMetrics(fontMetrics, mAscent, mLineHeight, mBitDepth, mEllipsisWidth);
	}
}
