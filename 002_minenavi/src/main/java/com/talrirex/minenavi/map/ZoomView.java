/*
 * Two stacked ZoomButtons change the zoom level of a host map and track that level by enabling,
 * disabling and reskinning themselves. A click runs setZoom, which takes the map from mMapView, or
 * from mTextureMapView when that is null. It rounds the level to the next or previous whole step,
 * clamps it to the map's zoom range and asks a MapZoomController to animate there around the
 * screen point of the world centre. Outside code reports level changes through updateZoomLevel;
 * off the main thread this goes through ZoomViewHandler so updateZoom runs on the handler's looper
 * thread. Button images come from resource IDs or asset paths, and onLayout gives each button a
 * nonzero size only once its normal image exists.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ZoomButton;

import com.talrirex.minenavi.mapdal.Logger;
import com.talrirex.minenavi.mapdal.MineNaviConfig;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.ResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 地图放大/缩小按钮控件
 */
public class ZoomView extends LinearLayout 
{
    /**
     * Log tag for the Logger calls, which are made only when MineNaviConfig.DEBUG is set.
     */
    private static final String TAG = "[ZoomView]";
    
    
    /** 上下文 */
    private Context             mContext = null;
    
    /**
     * Created at the end of init with the no-argument Handler constructor, so it posts to the
     * looper of the thread that built this view; updateZoomLevel uses it to move work onto that
     * thread.
     */
    private Handler             mHandler = null;
    
    /** 地图主View */      
    private MapView             mMapView = null;
    
    /**
     * Fallback host map: setZoom and updateZoom use it only while mMapView is null.
     */
    private TextureMapView      mTextureMapView = null;
    
    /** 地图缩放级别范围 */       
    private Vector2DF           mZoomLevelRange = null;

    /** 是否需要重新布局 */
    private boolean             mNeedLayout = true;
    
    /** 缩小按钮 */   
    protected ZoomButton        zoomOutButton = null;
    /** 放大按钮View */   
    protected ZoomButton        zoomInButton = null;
    /** 普通状态放大按钮的图片 */
    private Drawable            mZoomInNormalImg = null;
    /** 点击状态放大按钮的图片 */
    private Drawable            mZoomInClickedImg = null;
    /** 不可点击状态放大按钮的图片 */
    private Drawable            mZoomInDisableImg = null;
    
    /** 普通状态缩小按钮的图片 */
    private Drawable            mZoomOutNormalImg = null;
    /** 点击状态缩小按钮的图片 */
    private Drawable            mZoomOutClickedImg = null;
    /** 不可点击状态缩小按钮的图片 */
    private Drawable            mZoomOutDisableImg = null;
    
    /** 地图缩放级别 */
    private float               mZoomLevel = 0;
    
    /** 缩放控制类 */
    private MapZoomController   mMapZoomController = null;
    /** 
     *  按钮类型
     */
    public final class Type
    {
        /**
         * These values are also written as the bare literals 0, 1 and 2 in the case labels of
         * setZoomOutBackground(int[], int[]), so renumbering them here would silently break that
         * method.
         */
        public static final int pressed = 0;
        public static final int disabled = 1;
        public static final int normal = 2;
    }
    
    
    /**
     * Constructor for creating the control in code; all setup is shared with the XML constructor
     * through init.
     */
    public ZoomView(Context context) 
    {
        super(context);
        init(context);
    }


    /**
     * Constructor used when the control is inflated from a layout; attrs reach LinearLayout only
     * and are not read by init.
     */
    public ZoomView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        init(context);
    }
    
    /**
     * 初始化界面
     */
    private void init(Context context)
    {
        this.mContext = context;
        
        zoomInButton = new ZoomButton(context);
        zoomOutButton = new ZoomButton(context);
        // ZoomButton repeats its click while held, here every 100 ms, so holding a button calls
        // setZoom again and again and steps the level one whole level per repeat.
        zoomInButton.setZoomSpeed(100L);    //设置按钮一直点击
        zoomOutButton.setZoomSpeed(100L);
        
        // Each button gets its own LayoutParams object because onLayout later writes width, height
        // and margins into each one separately; a shared object would make one button's size
        // overwrite the other's.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomInButton.setLayoutParams(params);
        
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        zoomOutButton.setLayoutParams(params);

        // 设置默认的排列方向为垂直
        this.setOrientation(VERTICAL);  
        // 设置参数
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParam);
        // 设置对其方式 
        this.setGravity(Gravity.RIGHT);
        
        // Order of addView fixes the stacking: zoom-in comes first, so it sits above zoom-out in
        // the vertical orientation.
        this.addView(zoomInButton);
        this.addView(zoomOutButton);
        
        // 添加按钮点击事件
        zoomInButton.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                setZoom(true);
            }
       });
       
        zoomOutButton.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                setZoom(false);
            }
       });
       
        // Swaps to the pressed image on finger down and back on finger up. Returning false leaves
        // the event unconsumed, so the ZoomButton still handles it and still fires clicks and
        // repeats.
        zoomInButton.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                switch(event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    // Both branches test the pressed image, so when no pressed image was ever set,
                    // touching the zoom-in button leaves its current image alone, including a
                    // disabled image.
                    if(null != mZoomInClickedImg)
                    {
                        zoomInButton.setImageDrawable(mZoomInClickedImg);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(null != mZoomInClickedImg)
                    {
                        zoomInButton.setImageDrawable(mZoomInNormalImg);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });
       
        zoomOutButton.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                switch(event.getAction())
                {
                case MotionEvent.ACTION_DOWN:
                    zoomOutButton.setImageDrawable(mZoomOutClickedImg);
                    break;
                case MotionEvent.ACTION_UP:
                    zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        
        // Created last, after the buttons exist, because the handler ends up calling updateZoom,
        // which reads both buttons.
        mHandler = new ZoomViewHandler(this);
    }
    
    /**
     * ZoomView的执行方式
     * @param zoomInOrZoomOut in:true out:false
     */
    private void setZoom(boolean zoomInOrZoomOut)
    {
        // Until setMapView or setTextureMapView has been called there is no map, and a click does
        // nothing.
        if(mMapView==null && mTextureMapView==null)
        {
            return;
        }
        
        MineMap map = null;
        if(mMapView!=null)
        {
            map = mMapView.getMap();
        }
        else if(mTextureMapView!=null)
        {
            map = mTextureMapView.getMap();
        }
        
        float currentLevel = map.getZoomLevel();
        float level = currentLevel;
        
        // The range is fetched from the map on first use and then cached; this class never clears
        // it, so later clicks reuse the first value. getX is the minimum and getY is the maximum
        // level.
        if(mZoomLevelRange == null)
        {
            mZoomLevelRange = map.getZoomLevelRange();
        }
        
        // Built once, bound to whichever map the first click found, and reused by every later
        // click.
        if(mMapZoomController == null)
        {
            mMapZoomController = new MapZoomController(map);
        }
        
        // 缩放等级
        if(zoomInOrZoomOut)
        {
            // 放大
            level = (float) (Math.ceil(level+0.2f));
            // The line above computes ceil(level + 0.2): 5.0 gives 6, 5.5 gives 6, and 5.9 gives 7
            // because 6.1 rounds up, so a step always rises by more than 0.2. Reaching or passing
            // the maximum clamps to it and disables zoom-in.
            if(level>=mZoomLevelRange.getY())
            {
                level = mZoomLevelRange.getY();
                setZoomInBackgroundImg(Type.disabled);
            }
            // After a zoom-in there is room to zoom out again, so zoom-out is re-enabled if an
            // earlier step had disabled it.
            if(!zoomOutButton.isEnabled())
            {
                setZoomOutBackgroundImg(Type.normal);
            }
        }
        else
        {
            // Mirror of zoom-in, using floor(level - 0.2): 5.0 gives 4, 5.1 gives 4 (floor of
            // 4.9), 5.3 gives 5. The result is then clamped to the range minimum, which disables
            // zoom-out.
            level = (float) (Math.floor(level-0.2f));
            if(level<=mZoomLevelRange.getX())
            {
                level = mZoomLevelRange.getX();
                setZoomOutBackgroundImg(Type.disabled);
            }
            // After a zoom-out there is room to zoom in again, so zoom-in is re-enabled if it had
            // been disabled at the maximum.
            if(!zoomInButton.isEnabled())
            {
                setZoomInBackgroundImg(Type.normal);
            }
        }
        
        
        float duration = (float) (0.3);
        mMapZoomController.setAnimationDuration(duration);
        // The controller is first set to the map's actual current level, so the animation starts
        // from where the map really is before heading to the target level.
        mMapZoomController.setZoomLevel(currentLevel);
        // The zoom is anchored at the screen position of the world centre, so the map zooms about
        // its current centre. Adding 0.5 before the int cast rounds non-negative coordinates to
        // the nearest pixel; for example 100.6 becomes 101.
        NdsPoint worldCenter = map.getWorldCenterNds();
        PointF screenPointF = map.world2screenNds(worldCenter);
        Point screenPoint = new Point((int)(screenPointF.x+0.5f), (int)(screenPointF.y+0.5f));
        mMapZoomController.zoomToTargetLevelAtPoint(level, screenPoint);
    }
    
    
    /**
     * 设置所属的MapView，点击ZoomView时对该地图进行放大/缩小。
     * @param mapView
     */
    public void setMapView(MapView mapView)
    {
        // When both hosts are set, this one takes precedence in setZoom and updateZoom.
        this.mMapView = mapView;
    }
    
    /**
     * 设置所属的TextureMapView，点击ZoomView时对该地图进行放大/缩小。
     * @param textureMapView
     */
    public void setTextureMapView(TextureMapView textureMapView)
    {
        this.mTextureMapView = textureMapView;
    }
    
    /**
     * 获取放大按钮
     * @return zoomInButton
     */
    public ZoomButton getZoomInButton()
    {
        return this.zoomInButton;
    }
    
    /**
     * 设置放大按钮
     * @param zoomInButton zoomInButton
     */
    public void setZoomInButton(ZoomButton zoomInButton) 
    {
        // Only the field is replaced: the new button is not added to this layout and gets none of
        // the listeners from init. Later image, enable and layout calls act on the new object.
        this.zoomInButton = zoomInButton;
    }
    
    /**
     * 获取缩小按钮
     * @return zoomOutButton zoomOutButton
     */
    public ZoomButton getZoomOutButton()
    {
        return this.zoomOutButton;
    }
    
    /**
     * 设置缩小按钮
     * @param zoomOutButton zoomOutButton
     */
    public void setZoomOutButton(ZoomButton zoomOutButton)
    {
        this.zoomOutButton = zoomOutButton;
    }
    
    /**
     * 设置放大按钮背景资源，通过资源ID完成。<br>
     * <b>如参数为null或长度不等，则设置失败。</b>
     * 
     * @param resource 资源ID
     * @param types 资源类型, 可选值 Type.pressed, Type.disabled, Type.normal
     */
    public void setZoomInBackground(int resource[], int[] types) 
    {
        // Needs exactly three matching entries, one resource per Type. If a type appears twice,
        // the later entry wins; a type left out keeps its earlier drawable.
        if(resource == null || types == null || types.length!=resource.length 
                || types.length != 3)
        {
            if(MineNaviConfig.DEBUG)
            {
                Logger.e(TAG, "[setZoomInBackground] -> set background resources failed");
            }
            return;
        }
        
        for(int i=0; i<types.length; i++)
        {
            switch(types[i])
            {
                case Type.pressed:
                    mZoomInClickedImg = ResourceManager.getDrawable(resource[i]);
                    break;
                case Type.disabled:
                    mZoomInDisableImg = ResourceManager.getDrawable(resource[i]);
                    break;
                case Type.normal:
                    mZoomInNormalImg = ResourceManager.getDrawable(resource[i]);
                    // The normal image is shown at once; pressed and disabled images are only
                    // stored until a touch or a state change uses them.
                    zoomInButton.setImageDrawable(mZoomInNormalImg);
                    break;
                default:
                    break;
            }
        }
        
        // Setting the flag makes onLayout recompute button sizes even when the bounds did not
        // change, because a button stays zero-sized until it has a normal image.
        mNeedLayout = true;
        requestLayout();
        
    }
    
    
    /**
     * 设置缩小按钮背景资源，通过资源ID完成。<br>
     * <b>如参数为null或长度不等，则设置失败。</b>
     * 
     * @param resource 资源ID
     * @param types 资源类型, 可选值 Type.pressed, Type.disabled, Type.normal
     */
    public void setZoomOutBackground(int resource[], int[] types)
    {
        // Same rules as the zoom-in version: three entries, lengths equal, and later duplicates
        // override earlier ones.
        if(resource == null || types == null || resource.length!=types.length 
                || resource.length != 3)
        {
            if(MineNaviConfig.DEBUG)
            {
                Logger.e(TAG, "[setZoomOutBackground] -> set background resources failed");
            }
            return;
        }
        
        for(int i=0; i<types.length; i++)
        {
            switch(types[i])
            {
                // Literals 0, 1 and 2 equal Type.pressed, Type.disabled and Type.normal.
                case 0:
                    mZoomOutClickedImg = ResourceManager.getDrawable(resource[i]);
                    break;
                case 1:
                    mZoomOutDisableImg = ResourceManager.getDrawable(resource[i]);
                    break;
                case 2:
                    mZoomOutNormalImg = ResourceManager.getDrawable(resource[i]);
                    zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                    break;
                default:
                    break;
            }
        }
        
        mNeedLayout = true;
        requestLayout();
        
    }
    
    
    /**
     * 设置缩小按钮背景资源，通过资源路径完成。<br>
     * <b>如路径为null或长度不等，则设置失败。</b>
     * 
     * @param name 资源路径
     * @param types 资源类型, 可选值 Type.pressed, Type.disabled, Type.normal
     */
    public void setZoomOutBackground(String[] name, int[] types) 
    {
        // Asset-path variant: each name is opened from the app's assets and decoded into a
        // drawable for the matching Type slot.
        if(name == null || types == null || name.length!=types.length || name.length != 3)
        {
            if(MineNaviConfig.DEBUG)
            {
                Logger.e(TAG, "[setZoomOutBackground] -> set background failed");
            }
            return;
        }
        
        for(int i=0; i<name.length; i++)
        {
            InputStream istr = null;
            try
            {
                // An IOException, for example a missing asset, skips only that entry and leaves
                // its previous drawable in place; the loop goes on with the rest.
                istr = mContext.getAssets().open(name[i]);
                switch(types[i])
                {
                    case Type.pressed:
                        mZoomOutClickedImg = Drawable.createFromStream(istr, name[i]);
                        break;
                    case Type.disabled:
                        mZoomOutDisableImg = Drawable.createFromStream(istr, name[i]);
                        break;
                    case Type.normal:
                        mZoomOutNormalImg = Drawable.createFromStream(istr, name[i]);
                        zoomOutButton.setImageDrawable(mZoomOutNormalImg);
                        break;
                    default:
                        break;
                }
            } 
            catch (IOException e)
            {
                if(MineNaviConfig.DEBUG)
                {
                    e.printStackTrace();
                }
            }
        }
        
        mNeedLayout = true;
        requestLayout();
        
    }    
    
    
    /**
     * 设置放大按钮背景资源，通过资源路径完成。<br>
     * <b>如路径为null或长度不等，则设置失败。</b>
     * 
     * @param name 资源路径
     * @param types 资源类型, 可选值 Type.pressed, Type.disabled, Type.normal
     */
    public void setZoomInBackground(String[] name, int[] types) 
    {
        if(name == null || types == null || name.length!=types.length || name.length != 3)
        {
            if(MineNaviConfig.DEBUG)
            {
                Logger.e(TAG, "[setZoomInBackground] -> set background failed");
            }
            return;
        }
        
        for(int i=0; i<name.length; i++)
        {
            InputStream istr = null;
            try
            {
                istr = mContext.getAssets().open(name[i]);
                switch(types[i])
                {
                    case Type.pressed:
                        mZoomInClickedImg = Drawable.createFromStream(istr, name[i]);
                        break;
                    case Type.disabled:
                        mZoomInDisableImg = Drawable.createFromStream(istr, name[i]);
                        break;
                    case Type.normal:
                        mZoomInNormalImg = Drawable.createFromStream(istr, name[i]);
                        zoomInButton.setImageDrawable(mZoomInNormalImg);
                        break;
                    default:
                        break;
                }
            } 
            catch (IOException e)
            {
                if(MineNaviConfig.DEBUG)
                {
                    e.printStackTrace();
                }
            }
        }
        
        mNeedLayout = true;
        requestLayout();
    } 
    
    
    /**
     * 更新地图放大级别, 非主线程调用时转到主线程处理
     * @param zoomLevel zoomLevel
     */
    public void updateZoomLevel(float zoomLevel) 
    {
        // The level is stored before any thread check, so updateZoom always reads the newest
        // value, whether it runs now or later from the handler. Several quick calls therefore end
        // in the latest level.
        this.mZoomLevel = zoomLevel;
        // Compares against the thread id kept by NativeEnv rather than a Looper; any other thread
        // posts a message instead of touching views directly.
        if(Thread.currentThread().getId() != NativeEnv.getMainThreadId())
        {
            // The message code is ignored; ZoomViewHandler calls updateZoom for any message.
            mHandler.sendEmptyMessage(0);
        }
        else
        {
            updateZoom();
        }
    }
    
    
    /**
     * 根据当前缩放级别更新按钮的可用状态
     */
    private void updateZoom()
    {
        // Loads the zoom range lazily, the same way setZoom does, preferring mMapView.
        if(mZoomLevelRange==null)
        {
            if(mMapView!=null)
            {
                mZoomLevelRange = mMapView.getMap().getZoomLevelRange();
            }
            else if(mTextureMapView!=null)
            {
                mZoomLevelRange = mTextureMapView.getMap().getZoomLevelRange();
            }
        }
        
        // With a range of (3, 18): level 18 or more disables zoom-in, level 3 or less disables
        // zoom-out, and any level in between re-enables whichever button is disabled. At a
        // boundary only one button is touched; the other keeps its current state.
        if(mZoomLevel >= mZoomLevelRange.getY())
        {
            setZoomInBackgroundImg(Type.disabled);
        }
        else if(mZoomLevel <= mZoomLevelRange.getX())
        {
            setZoomOutBackgroundImg(Type.disabled);
        }
        else
        {
            if(!zoomInButton.isEnabled())
            {
                setZoomInBackgroundImg(Type.normal);
            }
            
            if(!zoomOutButton.isEnabled())
            {
                setZoomOutBackgroundImg(Type.normal);
            }
        }
    }
    
    
    /**
     * @param type 资源类型
     */
    private void setZoomInBackgroundImg(int type)
    {
        // Keeps the enabled state and the image in step. disabled and normal set the enabled flag;
        // pressed only swaps the image while the button is enabled. A missing drawable leaves the
        // current image in place.
        switch(type)
        {
        case Type.disabled:
            zoomInButton.setEnabled(false);
            if (mZoomInDisableImg != null)
            {
                zoomInButton.setImageDrawable(mZoomInDisableImg);
            }
            break;
        case Type.normal:
            zoomInButton.setEnabled(true);
            if (mZoomInNormalImg != null)
            {
                zoomInButton.setImageDrawable(mZoomInNormalImg);
            }
            break;
        case Type.pressed:
            if (mZoomInClickedImg != null && zoomInButton.isEnabled())
            {
                zoomInButton.setImageDrawable(mZoomInClickedImg);
            }
            break;
        }
    }
    
    
    /**
     * @param type 资源类型
     */
    private void setZoomOutBackgroundImg(int type)
    {
        switch(type)
        {
        case Type.disabled:
            zoomOutButton.setEnabled(false);
            if (mZoomOutDisableImg != null)
            {
                zoomOutButton.setImageDrawable(mZoomOutDisableImg);
            }
            break;
        case Type.normal:
            zoomOutButton.setEnabled(true);
            if (mZoomOutNormalImg != null)
            {
                zoomOutButton.setImageDrawable(mZoomOutNormalImg);
            }
            break;
        case Type.pressed:
            if (mZoomOutClickedImg != null && zoomOutButton.isEnabled())
            {
                zoomOutButton.setImageDrawable(mZoomOutClickedImg);
            }
            break;
        }
    }
    
    
    /**
     * 设置放大缩小按钮是否可见！
     * @param v
     */
    @Override
    public void setVisibility(int v)
    {
        // Also passes the visibility to each button directly, not only to the container.
        super.setVisibility(v);
        zoomInButton.setVisibility(v);
        zoomOutButton.setVisibility(v);
    }
    
    
    /**
     * 设置放大缩小按钮是否可用！
     * @param v
     */
    @Override
    public void setEnabled(boolean v)
    {
        // Also sets both buttons, but a later setZoom or updateZoom can still re-enable or disable
        // either one on its own.
        super.setEnabled(v);
        zoomInButton.setEnabled(v); 
        zoomOutButton.setEnabled(v);
    }
    
    
    /**
     * 设置尺寸
     * @param widthMeasureSpec widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
    {
        // No custom measuring; the LinearLayout result stands, and button sizes are set in
        // onLayout instead.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    
    /**
     * 布局更改时调用，自行设置控件大小等信息, 根据屏幕的密度,计算控件的大小.
     * @param changed 是否有改变
     * @param l 起始位置
     * @param t 起始位置
     * @param r 结束位置
     * @param b 结束位置
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Skips the work when the bounds did not change and no image change has set mNeedLayout.
        if(!changed && !mNeedLayout)
        {
            return;
        }
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // densityDpi / 160 is the dp-to-pixel scale. At 480 dpi the buttons are 44*480/160 = 132
        // px square, and a 15 dp margin is 45 px.
        float density = dm.densityDpi;
        int controlSize = (int) (44*density/160);
        
        LayoutParams params = (LayoutParams) zoomOutButton.getLayoutParams();
        // Width and height start at 0, so a button with no normal image takes no space.
        params.height = 0;
        params.width = 0;
        if(null != mZoomOutNormalImg)
        {
            params.width = controlSize;
            params.height = controlSize;
            // The flag is cleared only after a button has a normal image, so layout keeps being
            // recomputed until images arrive.
            mNeedLayout = false;
        }
        zoomOutButton.setLayoutParams(params);
        
        
        params = (LayoutParams) zoomInButton.getLayoutParams();
        params.height = 0;
        params.width = 0;
        if(null != mZoomInNormalImg)
        {
            params.width = controlSize;
            params.height = controlSize;
            mNeedLayout = false;
            
            // Horizontal layouts also get a 10 dp right margin to part the two buttons side by
            // side. Vertical layouts get only the 15 dp bottom margin, which separates zoom-in
            // from zoom-out below it.
            if(getOrientation() == HORIZONTAL)
            {
                params.setMargins(0, 0, (int)(10*density/160), 
                        (int)(15*density/160));
            }
            else
            {
                params.setMargins(0, 0, 0, (int)(15*density/160));
            }
        }
        
        if(MineNaviConfig.DEBUG)
        {
            Logger.d(2, TAG, "ZoomInView, width = " + params.width 
                    + ", height = " + params.height);
        }
        
        // setLayoutParams requests another layout pass. That pass returns early once changed is
        // false and mNeedLayout was cleared above.
        zoomInButton.setLayoutParams(params);
    }
    
    
    /**
     * Static and holding the view only through a WeakReference, so queued messages do not keep a
     * discarded ZoomView in memory.
     */
    static class ZoomViewHandler extends Handler
    {
        private WeakReference<ZoomView> mZoomView;
        
        public ZoomViewHandler(ZoomView zoomView)
        {
            mZoomView = new WeakReference<ZoomView>(zoomView);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            // If the view has already been collected, the message is simply dropped.
            ZoomView zoomView = mZoomView.get();
            if(zoomView == null)
            {
                return;
            }
            zoomView.updateZoom();
        }
    }
}
