/*
 * Base for map pop-up views pinned to a LatLng. Subclasses supply a layout id and initView; both
 * constructors inflate that layout into this view and start hidden. Each draw calls render, which
 * projects the LatLng to screen via Tools.latLngToPoint and MineMap.world2screen and hides the
 * view when the point is off the accepted range. Otherwise it computes the view's screen box above
 * the point and hides it when PopViewIntersector reports a clash for its type, unless selected or
 * collision is disabled; else it shows the view and moves it with layout margins.
 */
package com.talrirex.minenavi.map;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.util.Tools;

public abstract class BasePopView extends RelativeLayout implements PopViewDrawer {
    protected LatLng latLng;
    protected Point lonlatPt = new Point(0,0);

    /**
     * Shift applied to the left edge and upward offset from the anchor point.
     */
    protected int leftMargin;
    protected int topMargin;

    protected MineMap mineMap;
    // 碰撞控制
    protected Rect viewRect = new Rect();
    protected int type;
    protected boolean isConsiderCollision = true;

    public BasePopView(Context context) {
        super(context);
        // Runs during super construction, so subclass field initialisers have not run yet when
        // getLayoutId and initView execute.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        setVisibility(GONE);
    }

    public BasePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
        setVisibility(GONE);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    public void draw() {
        render();
    }

    public void setMargin(int left, int top){
        leftMargin = left;
        topMargin = top;
    }

    public void setMineMap( MineMap mineMap ){
        this.mineMap = mineMap;
    }

    public void setLatLng(LatLng latLng){
        this.latLng = latLng;
    }

    protected void render() {
        // Nothing changes until both the position and the map are set.
        if (latLng == null || mineMap == null){
            return;
        }
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();

        lonlatPt = Tools.latLngToPoint(latLng);
        PointF screenPt = mineMap.world2screen(lonlatPt);

        // Only screen coordinates in (0, 10000] on both axes are drawn.
        if(screenPt.x <= 0 || screenPt.y<= 0 || screenPt.x > 10000 || screenPt.y > 10000){
            // 这里是view处于不在当前地图可视区域
            setVisibility(GONE);
            return;
        }


        // 这里是计算某poi点的绘制屏幕区域
        viewRect.left = (Math.round(screenPt.x) - measuredWidth / 2) - leftMargin;
        viewRect.right = (Math.round(screenPt.x) + measuredWidth / 2) - leftMargin;
        viewRect.top = Math.round(screenPt.y) - topMargin - measuredHeight;
        viewRect.bottom = Math.round(screenPt.y) - topMargin;

        // Selected views skip the collision query.
        if(!isSelected() && PopViewIntersector.getInstance().checkIsIntersect(type, viewRect) && isConsiderCollision){
            // 这里是view处于冲突状态
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // 这里是改变view布局
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeLayoutParams = (LayoutParams) layoutParams;
            // Places the view at viewRect's left and top; the right and bottom margins are set to
            // -1000.
            relativeLayoutParams.setMargins((Math.round(screenPt.x) - measuredWidth / 2) - leftMargin, Math.round(screenPt.y) - topMargin - measuredHeight, -1000, -1000);
            setLayoutParams(relativeLayoutParams);
        }
    }

    /**
     * 注册自己所在图层类型
     */
    public void setType(int type){
        this.type = type;
    }

    /**
     * 参与碰撞控制
     */
    public void setConsiderCollision( boolean considerCollision ){
        isConsiderCollision = considerCollision;
    }
}
