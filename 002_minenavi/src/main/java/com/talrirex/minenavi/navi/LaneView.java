/*
 * Shows the lanes reported by its own LaneDetector as a horizontal strip. On each showImages event
 * it refreshes an asset bitmap cache, removes every child view, then adds one view per lane icon
 * with a thin separator between neighbours. It sizes itself from the view height and the aspect
 * ratio of a reference bitmap, and sets a nine-patch background. Icons with an upper and a lower
 * part become a vertical pair of images. After handling, every event is passed on to the listeners
 * added to this view, including hideImages, which changes nothing here.
 */
package com.talrirex.minenavi.navi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrirex.minenavi.mapdal.NativeEnv;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>
 * 车道视图 该类将车道信息显示在车道信息栏上。
 * </p>
 */
@SuppressLint("NewApi")
public class LaneView extends LinearLayout implements LaneDetector.OnLaneDetectorListener {
    /**
     * Maps full asset paths to bitmaps. A value is null when the asset could not be loaded, and
     * getBitmap then returns null.
     */
    private HashMap<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();
    private HashSet<String> mFileNameSet = new HashSet<String>();
    private LaneDetector mLaneDetector = null;
    /**
     * Height from the last onLayout; while it is still 0, layout falls back to 50 dp.
     */
    private int mHeight = 0;
    private LaneDetector.LaneIconId[] mLaneIconIds = null;
    private Bitmap mBackgroudBitmap = null;
    private String mSepBitmapFileName = null;
    /**
     * Only its width and height are used, as the aspect ratio for every lane icon. It is kept
     * outside the cache, so updateCache never recycles it.
     */
    private Bitmap mNormBitmap = null;
    /**
     * Horizontal margin on each side of an icon, also used as padding for the 1-2.png icon.
     */
    private int mIconMargin = 0;

    private ArrayList<LaneDetector.OnLaneDetectorListener> mListeners = new ArrayList<LaneDetector.OnLaneDetectorListener>();
    private static final String ASSET_PREFIX = "navicore/ev/v3/lane/";

    public LaneView(Context context) {
        super(context);
        init();
    }

    public LaneView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public LaneView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr);
        init();
    }

    public void addListener(LaneDetector.OnLaneDetectorListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(LaneDetector.OnLaneDetectorListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onLaneDetectorEvent(int event, Object data) {
        switch (event) {
        case LaneDetector.Event.showImages:
            // The cache is updated before the views are rebuilt so each new view finds its bitmaps
            // through getBitmap.
            mLaneIconIds = (LaneDetector.LaneIconId[]) data;
            updateCache((LaneDetector.LaneIconId[]) data);
            layoutLanes();
            break;
        default:
            break;
        }
        for (LaneDetector.OnLaneDetectorListener onLaneDetectorListener : mListeners) {
            onLaneDetectorListener.onLaneDetectorEvent(event, data);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recording the real height lets the next rebuild size icons to fit the view.
        mHeight = getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init() {
        mLaneDetector = new LaneDetector();
        mLaneDetector.addListener(this);
        mBackgroudBitmap = loadBitmap(ASSET_PREFIX + "bkg.png");
        mNormBitmap = loadBitmap(ASSET_PREFIX + "2-1.png");
        mSepBitmapFileName = ASSET_PREFIX + "sep.png";
        mIconMargin = NativeEnv.dp2px(3);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void layoutLanes() {
        // 清除所有view
        removeAllViews();
        layout();
    }

    /**
     * 按当前车道图标重新布局，根据视图高度和图片宽高比计算视图总宽度。
     */
    private void layout() {
        if (mHeight == 0) {
            mHeight = NativeEnv.dp2px(50);
        }
        int itemHeight = mHeight - getPaddingTop() - getPaddingBottom();
        // Multiplies before dividing to keep integer precision. With itemHeight 150 and a 60 by
        // 100 reference bitmap, itemWidth is 150 * 60 / 100 = 90.
        int itemWidth = itemHeight * mNormBitmap.getWidth() / mNormBitmap.getHeight();
        int sepWidth = NativeEnv.dp2px(1);
        // Each icon takes its width plus two margins, and n icons have n - 1 separators. With
        // three icons of width 90, margin 9 and separator 3, that is (90 + 18) * 3 + 3 * 2 = 330
        // plus horizontal padding.
        int realWidth = getPaddingLeft() + getPaddingRight()
                + (itemWidth + mIconMargin * 2) * mLaneIconIds.length + sepWidth * (mLaneIconIds.length - 1);

        for (int i = 0; i < mLaneIconIds.length; i++) {
            View view = createLaneItemView(getIconFileName(mLaneIconIds[i]), itemWidth, itemHeight);
            addView(view);
            // createLaneItemView has already set LinearLayout params, so the null branch is only a
            // fallback.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // 图片左右的margin间隔
            layoutParams.setMargins(mIconMargin, 0, mIconMargin, 0);
            view.setLayoutParams(layoutParams);
            // 当不是最后一个Icon的时候，添加一个分隔符
            if (!((i == mLaneIconIds.length - 1))) {
                view = createLaneItemView(mSepBitmapFileName, sepWidth, itemHeight);
                addView(view);
            }
        }

        // Requires this view to already have layout params, as it does once inflated or added to a
        // parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = realWidth;
        params.height = mHeight;
        setLayoutParams(params);

        Rect rect = new Rect();
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getResources(), mBackgroudBitmap,
                mBackgroudBitmap.getNinePatchChunk(), rect, null);

        setBackground(ninePatchDrawable);
    }

    private View createLaneItemView(String fileName, int itemWidth, int itemHeight) {
        View view;
        // A semicolon marks a two-part icon. getIconFileName puts the upper image first, so it is
        // stacked above the lower one.
        if (fileName.contains(";")) {
            String[] fileNames = getBitmapFileNames(fileName);
            view = new LinearLayout(getContext());
            ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setImageBitmap(getBitmap(fileNames[0]));
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setImageBitmap(getBitmap(fileNames[1]));
            ((LinearLayout) view).addView(imageView1);
            ((LinearLayout) view).addView(imageView2);
        } else {
            view = new ImageView(getContext());
            ((ImageView) view).setImageBitmap(getBitmap(fileName));

            final String CORRECT = ASSET_PREFIX + "1-2.png";
            if (fileName.equals(CORRECT)) {
                view.setPadding(mIconMargin, 0, mIconMargin, 0);
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // A view created here has no params yet, so it gets itemWidth by itemHeight.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(itemWidth, itemHeight);
        }
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void updateCache(LaneDetector.LaneIconId[] laneIconIds) {
        mFileNameSet.clear();
        // 收集当前需要的图片文件名
        for (LaneDetector.LaneIconId laneIconId : laneIconIds) {
            String fileName = getIconFileName(laneIconId);
            // Two-part icons need both halves cached.
            if (fileName.contains(";")) {
                String[] fileNames = getBitmapFileNames(fileName);
                mFileNameSet.add(fileNames[0]);
                mFileNameSet.add(fileNames[1]);
            } else {
                mFileNameSet.add(fileName);
            }
        }
        // The separator is always added so it is never evicted.
        mFileNameSet.add(mSepBitmapFileName);

        // 回收不在列表里的图片
        for (Iterator<Map.Entry<String, Bitmap>> iterator = mBitmapCache.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Bitmap> next = iterator.next();
            if (!mFileNameSet.contains(next.getKey())) {
                if (next.getValue() != null) {
                    next.getValue().recycle();
                }
                iterator.remove();
            }
        }
        // 加载原来没有的图片
        for (Iterator<String> iterator = mFileNameSet.iterator(); iterator.hasNext(); ) {
            String fileName = iterator.next();
            if (!mBitmapCache.containsKey(fileName)) {
                mBitmapCache.put(fileName, loadBitmap(fileName));
            }
        }

    }

    private String getIconFileName(LaneDetector.LaneIconId laneIconId) {
        String fileName;

        // Upper coordinates 0,0 mean a single icon drawn from the lower pair. Otherwise the name
        // is "upper.png;lower.png" with the prefix on both parts; lower 2,1 and upper 3,4 give the
        // prefix plus "3-4.png;" followed by the prefix plus "2-1.png".
        if (laneIconId.upperX == 0 && laneIconId.upperY == 0) {
            fileName = ASSET_PREFIX + laneIconId.lowerX + "-" + laneIconId.lowerY + ".png";
        } else {
            fileName = ASSET_PREFIX + laneIconId.upperX + "-" + laneIconId.upperY + ".png;";
            fileName += ASSET_PREFIX + laneIconId.lowerX + "-" + laneIconId.lowerY + ".png";

        }

        return fileName;
    }

    private String[] getBitmapFileNames(String fileNames) {
        String fileName[] = null;
        fileName = fileNames.split(";");
        return fileName;
    }

    private Bitmap getBitmap(String fileName) {
        return mBitmapCache.get(fileName);
    }

    private Bitmap loadBitmap(String filePath) {
        Bitmap bitmap = null;
        // Try-with-resources closes the asset stream. A missing asset or undecodable data leaves
        // the result null.
        try (InputStream open = getResources().getAssets().open(filePath)) {
            bitmap = BitmapFactory.decodeStream(open);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
