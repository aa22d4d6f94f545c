/*
 * Builds the on-screen navigation panel from the minenavi_navigation_view layout and keeps it in
 * step with guidance data. init inflates the layout, caches the child views and wires the pause,
 * exit, lane and junction-view callbacks. horizontalScreen and verticalScreen then rearrange those
 * views for the orientation. Both end in changePositionByJunctionView, which also runs whenever
 * the junction view is shown or hidden. The flags mVerticalScreen and mIsJunctionViewShow are the
 * shared state that picks margins and which of each portrait/landscape pair of views is visible.
 * The host pushes progress in through onDataUpdated, updateRatio, onTiBarUpdated and the two
 * onGuidanceText methods, and gets pause, resume and end requests back through
 * OnSDKNavigationListener.
 */
package com.talrirex.minenavi.addons;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.navi.ExpandView3;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.LaneDetector;
import com.talrirex.minenavi.navi.LaneView;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.navi.TurnIconView;
import com.talrirex.minenavi.util.MineNaviUtil;
import com.talrirex.minenavi.util.NaviUtil;
import com.talrirex.minenavi.util.ScreenUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class NavigationView extends FrameLayout{

    /**
     * Callbacks to the host for the exit and pause/resume buttons; pauseNavigation and
     * resumeNavigation alternate with each tap of the pause button, and endNavigation fires from
     * the exit button.
     */
    public interface OnSDKNavigationListener{
        void endNavigation();
        void resumeNavigation();
        void pauseNavigation();
    }

    /**
     * Each constructor chains down to the three-argument one, so init runs exactly once per
     * instance whichever constructor the inflater or caller uses.
     */
    public NavigationView(Context context){
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public NavigationView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts true because the layout is built for portrait; only horizontalScreen and
     * verticalScreen change it, and every orientation-dependent branch below reads it.
     */
    private boolean mVerticalScreen = true;
    /**
     * Tracks which action the pause button performs next; set by the pause button and cleared by
     * the exit button.
     */
    private boolean mIsNavigationPause = false;
    /**
     * Written only by enableShowJunctionView and read by changePositionByJunctionView to decide
     * how far down the portrait traffic bar and speed/lane group must sit.
     */
    private boolean mIsJunctionViewShow = false;
    private Context mContext;
    private OnSDKNavigationListener mOnSDKNavigationListener;
    private LinearLayout mNavigationInfoTopBar;
    private LinearLayout mTopDetailLayout;
    private LinearLayout mTopDetailHorizontalLayout;
    private FrameLayout fl_navigationInfoBottomBarContainer;
    private TextView tv_turnDistance, tv_turnDistanceHorizontal;
    private TextView tv_turnAction, tv_turnActionHorizontal;
    private TextView tv_turnRoadName, tv_turnRoadNameHorizontal;
    private TextView mNavigationExitPortTv, mNavigationExitPortHorizontalTv;
    private LinearLayout ll_residualTimeDistanceHorizontal;
    private TextView tv_arriveTimeHorizontal;
    private TextView tv_timeHorizontal;
    private TextView tv_residualTimeDistanceHorizontal;
    private ImageView iv_bottomTrafficLightHorizontal;
    private TextView tv_trafficLightNumberHorizontal;
    private TextView tv_exitNavigationViewHorizontal;//退出导航视图
    private TextView tv_simNaiPause;//暂停按钮
    private View line1, line2;
    private LinearLayout message_container;
    private TextView distance_message, traffic_light_number, time_message;
    private TmcBar tb_tmcBar;
    private LinearLayout mJunctionViewDecorView;//路口放大图容器
    private RelativeLayout rl_junctionViewContainer;//路口放大图背景
    private MyJunctionView junctionView;//路口放大图SurfaceView
    private TextView tv_turnDistanceInJunctionView;
    private TextView tv_turnRoadNameInJunctionView;
    private TextView tv_turnActionInJunctionView;
    private TurnIconView mTurnIconViewInJunctionView;
    private TextView mCurrentRoadNameTextView;
    private TurnIconView mTopBarTurnIconView;
    private LinearLayout mSpeedAndLaneLayout;
    private CarSpeedView mCarSpeedView;
    private LaneView laneViewTop;
    private RelativeLayout rl_navigationViewGpsSearching;
    private ImageView iv_navigationViewGpsSearching;
    private TextView tv_positioningRight, tv_positioningBottom;
    private AnimationDrawable mGpsSearchingAnimationDrawable;

    //竖屏放大图容器高
    private int mJunctionViewDecorViewVerticalHeight;

    //横屏放大图容器宽
    private int mJunctionViewDecorViewHorizontalWidth;

    /**
     * The context is cast to Activity here, so this view can only be created with an Activity
     * context; any other context type throws ClassCastException.
     */
    private void init(Context context){
        mContext = context;
        ScreenUtil.getInstance().init((Activity) mContext, ((Activity) mContext).getWindow());
        LayoutInflater.from(mContext)
                .inflate(R.layout.minenavi_navigation_view,this);
        //导航视图顶部面板
        mNavigationInfoTopBar = findViewById(R.id.ll_navingInfoTopBar);
        //竖屏导航视图顶部面板明细布局
        mTopDetailLayout = findViewById(R.id.ll_details);
        //横屏导航视图顶部面板信息横向布局
        mTopDetailHorizontalLayout = findViewById(R.id.ll_corner_detail);
        //距离转弯前方
        tv_turnDistance = findViewById(R.id.tv_turnDistance);
        //转弯动作
        tv_turnAction = findViewById(R.id.tv_turnAction);
        //转弯面板道路名称
        tv_turnRoadName = findViewById(R.id.tv_turnRoadName);
        //出口号
        mNavigationExitPortTv = findViewById(R.id.tv_naving_exit_port);
        mTopBarTurnIconView = findViewById(R.id.naving_top_bar_turnIconView);


        tv_turnDistanceHorizontal = findViewById(R.id.tv_turnDistanceHorizontal);
        tv_turnActionHorizontal = findViewById(R.id.tv_turnActionHorizontal);
        tv_turnRoadNameHorizontal = findViewById(R.id.tv_turnRoadNameHorizontal);
        mNavigationExitPortHorizontalTv = findViewById(R.id.tv_naving_exit_port_horizontal);

        ll_residualTimeDistanceHorizontal = findViewById(R.id.ll_residualTimeDistanceHorizontal);
        tv_arriveTimeHorizontal = findViewById(R.id.tv_arriveTimeHorizontal);
        tv_timeHorizontal = findViewById(R.id.tv_timeHorizontal);
        tv_residualTimeDistanceHorizontal = findViewById(R.id.tv_residualTimeDistanceHorizontal);
        iv_bottomTrafficLightHorizontal = findViewById(R.id.iv_bottomTrafficLightHorizontal);
        tv_trafficLightNumberHorizontal = findViewById(R.id.tv_trafficLightNumberHorizontal);
        fl_navigationInfoBottomBarContainer = findViewById(R.id.fl_navingInfoBottomBarContainer);
        tv_exitNavigationViewHorizontal = findViewById(R.id.tv_exitNavingViewHorizontal);
        // The listener is called without a null check, so setOnSDKNavigationListener is expected
        // to have run before the exit button can be tapped; exiting also clears the pause flag so
        // a later session starts in the running state.
        tv_exitNavigationViewHorizontal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnSDKNavigationListener.endNavigation();
                mIsNavigationPause = false;
            }
        });
        tv_simNaiPause = findViewById(R.id.tv_simNaiPause);
        tv_simNaiPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between pausing and resuming; the button label is switched to the
                // opposite action, 继续 while paused and 暂停 while running, so it always names what
                // the next tap will do.
                if(!mIsNavigationPause){
                    mOnSDKNavigationListener.pauseNavigation();
                    tv_simNaiPause.setText("继续");
                    mIsNavigationPause = true;
                }else{
                    mOnSDKNavigationListener.resumeNavigation();
                    tv_simNaiPause.setText("暂停");
                    mIsNavigationPause = false;
                }
            }
        });

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);

        message_container = findViewById(R.id.message_container);
        distance_message = findViewById(R.id.distance_message);
        traffic_light_number = findViewById(R.id.traffic_light_number);
        time_message = findViewById(R.id.time_message);

        tb_tmcBar = findViewById(R.id.tb_tmcBar);

        mSpeedAndLaneLayout = findViewById(R.id.layout_speed_lane);
        laneViewTop = findViewById(R.id.layout_lane_view);
        laneViewTop.addListener(new LaneDetector.OnLaneDetectorListener() {
            @Override
            public void onLaneDetectorEvent(int type, Object object) {
                //1：显示车道信息，2：隐藏车道信息
                switch (type){
                    case 1:
                        laneViewTop.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        laneViewTop.setVisibility(View.GONE);
                        break;
                }
            }
        });

        //路口放大图装饰黑框
        mJunctionViewDecorView = findViewById(R.id.minenavi_ll_junctionViewDecorView);
        rl_junctionViewContainer = findViewById(R.id.minenavi_rl_junctionViewContainer);
        tv_turnDistanceInJunctionView = findViewById(R.id.minenavi_tv_turnDistanceInJunctionView);
        tv_turnRoadNameInJunctionView = findViewById(R.id.minenavi_tv_turnRoadNameInJunctionView);
        mTurnIconViewInJunctionView = findViewById(R.id.minenavi_turnIconViewInJunctionView);
        tv_turnActionInJunctionView = findViewById(R.id.minenavi_tv_turnActionInJunctionView);

        //路口放大图SurfaceView
        junctionView = new MyJunctionView(mContext);
        //添加到路口放大图容器
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The MATCH_PARENT params make the surface fill its RelativeLayout container, so the
        // container's layout params alone decide the drawn size of the junction image.
        rl_junctionViewContainer.addView(junctionView, layoutParams);

        // Tapping the enlarged junction image hides it and brings the turn panel back.
        junctionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //路口放大图点击隐藏
                enableShowJunctionView(false);
            }
        });

        // The ExpandView3 settings and the event handler are applied once the GL surface exists;
        // event type 1 shows the junction panel, type 3 hides it, and other types do nothing.
        junctionView.setOnJunctionViewListener(new MyJunctionView.OnJunctionViewListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                ExpandView3.enableV4(true);
                ExpandView3.setDataPreference(3);

                junctionView.addEventHandler(new ExpandView3.EventHandler() {
                    @Override
                    public void onExpandViewEvent(int type) {
                        switch (type){
                            case 1://路口放大图显示
                                enableShowJunctionView(true);
                                break;
                            case 3://路口放大图隐藏
                                enableShowJunctionView(false);
                                break;
                        }
                    }
                });
            }
        });
        // Evaluated left to right as (h*3)/8 + h/15 with integer division; for a 1920 px screen
        // that is 720 + 128 = 848 px, the portrait height of the junction container and the offset
        // used by changePositionByJunctionView.
        mJunctionViewDecorViewVerticalHeight = ScreenUtil.getInstance().getScreenHeight() * 3/8 + ScreenUtil.getInstance().getScreenHeight()/15;

        mCarSpeedView = findViewById(R.id.carSpeedView);

        rl_navigationViewGpsSearching = findViewById(R.id.rl_navingViewGpsSearching);
        iv_navigationViewGpsSearching = findViewById(R.id.iv_navingViewGpsSearching);
        tv_positioningRight = findViewById(R.id.tv_positioningRight);
        tv_positioningBottom = findViewById(R.id.tv_positioningBottom);
        mCurrentRoadNameTextView = findViewById(R.id.tv_current_road_name);
    }

    /**
     * The flag is stored before the visibility changes because changePositionByJunctionView at the
     * end reads it. The top bar is made INVISIBLE rather than GONE, so it keeps its space while
     * the junction image covers that area.
     */
    private void enableShowJunctionView(boolean enable){
        mIsJunctionViewShow = enable;
        if(enable){
            //显示路口放大图
            mJunctionViewDecorView.setVisibility(VISIBLE);
            rl_junctionViewContainer.setVisibility(VISIBLE);
            junctionView.setVisibility(View.VISIBLE);
            // Asks the surface to draw a frame now that it is visible again.
            junctionView.requestRender();
            //隐藏转向信息界面
            mNavigationInfoTopBar.setVisibility(INVISIBLE);
        } else {
            //显示转向信息界面
            mJunctionViewDecorView.setVisibility(INVISIBLE);
            junctionView.setVisibility(INVISIBLE);
            rl_junctionViewContainer.setVisibility(INVISIBLE);
            mNavigationInfoTopBar.setVisibility(VISIBLE);
        }
        changePositionByJunctionView();
    }

    /**
     * 横屏显示
     */
    public void horizontalScreen(){
        // Hides the portrait detail block and shows the landscape twins. The exit number is moved
        // to its landscape view only when the portrait one was showing, so a hidden exit number
        // stays hidden.
        mVerticalScreen = false;
        mTopDetailLayout.setVisibility(GONE);
        tv_turnDistanceHorizontal.setVisibility(VISIBLE);
        tv_turnActionHorizontal.setVisibility(VISIBLE);
        tv_turnRoadNameHorizontal.setVisibility(VISIBLE);
        ll_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if(mNavigationExitPortTv.getVisibility() == VISIBLE) {
            mNavigationExitPortHorizontalTv.setVisibility(VISIBLE);
            mNavigationExitPortTv.setVisibility(GONE);
        }
        //横屏路口放大图容器宽
        mJunctionViewDecorViewHorizontalWidth = getResources().getDimensionPixelSize(R.dimen.nz_px_400);

        MarginLayoutParams layoutParamsDetail = (MarginLayoutParams) mTopDetailHorizontalLayout.getLayoutParams();
        layoutParamsDetail.width = LayoutParams.MATCH_PARENT;
        layoutParamsDetail.height = LayoutParams.MATCH_PARENT;
        mTopDetailHorizontalLayout.setLayoutParams(layoutParamsDetail);

        MarginLayoutParams layoutParams = (MarginLayoutParams) mNavigationInfoTopBar.getLayoutParams();
        // In landscape the top bar becomes a full-height left column as wide as the junction
        // container, so both occupy the same strip.
        layoutParams.width = mJunctionViewDecorViewHorizontalWidth;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.setMargins(0, 0, 0, 0);
        mNavigationInfoTopBar.setLayoutParams(layoutParams);

        tv_turnDistance.setVisibility(GONE);
        tv_turnDistanceHorizontal.setVisibility(VISIBLE);
        tv_turnAction.setVisibility(GONE);
        tv_turnActionHorizontal.setVisibility(VISIBLE);

        line1.setVisibility(GONE);
        line2.setVisibility(GONE);
        message_container.setVisibility(GONE);

        // The GPS-searching panel is resized only when it is currently visible. In landscape it
        // takes the left column with the icon centred and the text below it.
        if(rl_navigationViewGpsSearching.getVisibility() == VISIBLE){
            RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) rl_navigationViewGpsSearching.getLayoutParams();
            groupLayoutParams.width = mJunctionViewDecorViewHorizontalWidth;
            groupLayoutParams.height = LayoutParams.MATCH_PARENT;
            groupLayoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.nz_px_20),getResources().getDimensionPixelSize(R.dimen.nz_px_15),0,getResources().getDimensionPixelOffset(R.dimen.nz_px_20));
            rl_navigationViewGpsSearching.setLayoutParams(groupLayoutParams);

            tv_positioningRight.setVisibility(GONE);
            tv_positioningBottom.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams gpsLayoutParams = (RelativeLayout.LayoutParams) iv_navigationViewGpsSearching.getLayoutParams();
            gpsLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv_navigationViewGpsSearching.setLayoutParams(gpsLayoutParams);
        }
        MarginLayoutParams layoutParamsBottomBarContainerDetail = (MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        // changePositionByJunctionView at the end reassigns this leftMargin to the column width
        // plus nz_px_16, so this value only holds until that call.
        layoutParamsBottomBarContainerDetail.leftMargin = mJunctionViewDecorViewHorizontalWidth;
        fl_navigationInfoBottomBarContainer.setLayoutParams(layoutParamsBottomBarContainerDetail);

        //设置路口放大图容器尺寸
        MarginLayoutParams mLayoutParamsDetailJunctionView = (MarginLayoutParams) mJunctionViewDecorView.getLayoutParams();
        mLayoutParamsDetailJunctionView.width = mJunctionViewDecorViewHorizontalWidth;
        mLayoutParamsDetailJunctionView.height = LayoutParams.MATCH_PARENT;
        mLayoutParamsDetailJunctionView.setMargins(getResources().getDimensionPixelOffset(R.dimen.nz_px_20),getResources().getDimensionPixelSize(R.dimen.nz_px_15),0,getResources().getDimensionPixelOffset(R.dimen.nz_px_20));
        mJunctionViewDecorView.setLayoutParams(mLayoutParamsDetailJunctionView);
        changePositionByJunctionView();

    }

    /**
     * 竖屏显示
     */
    public void verticalScreen(){
        // Reverses horizontalScreen: portrait detail views visible, landscape twins gone, and the
        // exit number moved back only if the landscape one was showing.
        mVerticalScreen = true;
        mTopDetailLayout.setVisibility(VISIBLE);
        tv_turnDistanceHorizontal.setVisibility(GONE);
        tv_turnActionHorizontal.setVisibility(GONE);
        tv_turnRoadNameHorizontal.setVisibility(GONE);
        ll_residualTimeDistanceHorizontal.setVisibility(GONE);
        tv_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if(mNavigationExitPortHorizontalTv.getVisibility() == VISIBLE){
            mNavigationExitPortTv.setVisibility(VISIBLE);
            mNavigationExitPortHorizontalTv.setVisibility(GONE);
        }
        // These params are fetched early but only edited after the top bar's params are built;
        // both are applied together below.
        MarginLayoutParams layoutParamsDetail = (MarginLayoutParams) mTopDetailHorizontalLayout.getLayoutParams();

        MarginLayoutParams layoutParams = (MarginLayoutParams) mNavigationInfoTopBar.getLayoutParams();
        layoutParams.width = LayoutParams.MATCH_PARENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        int margin = getResources().getDimensionPixelSize(R.dimen.nz_px_20);
        int margin16 = getResources().getDimensionPixelSize(R.dimen.nz_px_16);
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParamsDetail.width = LayoutParams.WRAP_CONTENT;
        layoutParamsDetail.height = LayoutParams.WRAP_CONTENT;

        mNavigationInfoTopBar.setLayoutParams(layoutParams);
        mTopDetailHorizontalLayout.setLayoutParams(layoutParamsDetail);

        tv_turnDistance.setVisibility(VISIBLE);
        tv_turnDistanceHorizontal.setVisibility(GONE);
        tv_turnAction.setVisibility(VISIBLE);
        tv_turnActionHorizontal.setVisibility(GONE);

        line1.setVisibility(VISIBLE);
        line2.setVisibility(VISIBLE);
        message_container.setVisibility(VISIBLE);

        // Only when the GPS-searching panel is visible: full width, the text to the right of the
        // icon, and the icon's CENTER_IN_PARENT rule swapped for CENTER_VERTICAL so the landscape
        // centring does not carry over.
        if(rl_navigationViewGpsSearching.getVisibility() == VISIBLE){
            RelativeLayout.LayoutParams groupLayoutParams = (RelativeLayout.LayoutParams) rl_navigationViewGpsSearching.getLayoutParams();
            groupLayoutParams.width = LayoutParams.MATCH_PARENT;
            groupLayoutParams.height = LayoutParams.WRAP_CONTENT;
            groupLayoutParams.setMargins(margin,margin,margin,margin);
            rl_navigationViewGpsSearching.setLayoutParams(groupLayoutParams);

            tv_positioningRight.setVisibility(VISIBLE);
            tv_positioningBottom.setVisibility(GONE);
            RelativeLayout.LayoutParams gpsLayoutParams = (RelativeLayout.LayoutParams) iv_navigationViewGpsSearching.getLayoutParams();
            gpsLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
            gpsLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            iv_navigationViewGpsSearching.setLayoutParams(gpsLayoutParams);
        }

        MarginLayoutParams layoutParamsBottomBarContainerDetail = (MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        // Overwritten by changePositionByJunctionView at the end, which sets the portrait left
        // margin to nz_px_30.
        layoutParamsBottomBarContainerDetail.leftMargin = margin;
        fl_navigationInfoBottomBarContainer.setLayoutParams(layoutParamsBottomBarContainerDetail);

        //设置路口放大图容器尺寸
        MarginLayoutParams mLayoutParamsDetailJunctionView = (MarginLayoutParams) mJunctionViewDecorView.getLayoutParams();
        mLayoutParamsDetailJunctionView.width = LayoutParams.MATCH_PARENT;
        // Portrait junction container height is the screen-derived value computed in init, e.g.
        // 848 px on a 1920 px screen.
        mLayoutParamsDetailJunctionView.height = mJunctionViewDecorViewVerticalHeight;
        mLayoutParamsDetailJunctionView.setMargins(margin16,margin16,margin16,margin16);
        mJunctionViewDecorView.setLayoutParams(mLayoutParamsDetailJunctionView);
        changePositionByJunctionView();
    }

    /**
     * 显示GPS信号搜索中视图
     */
    public void showGpsSearchingView(){
        // Picks the text placement for the current orientation but leaves the panel's layout
        // params as the last orientation call set them.
        if(mVerticalScreen){
            tv_positioningRight.setVisibility(VISIBLE);
            tv_positioningBottom.setVisibility(GONE);
        } else {
            tv_positioningRight.setVisibility(GONE);
            tv_positioningBottom.setVisibility(VISIBLE);
        }
        rl_navigationViewGpsSearching.setVisibility(VISIBLE);
        // The animation-list background is loaded and cast only on first use; later calls restart
        // the same AnimationDrawable. The cast requires minenavi_gps_status to be an animation
        // drawable.
        if(mGpsSearchingAnimationDrawable == null){
            iv_navigationViewGpsSearching.setBackgroundResource(R.drawable.minenavi_gps_status);
            mGpsSearchingAnimationDrawable = (AnimationDrawable) iv_navigationViewGpsSearching.getBackground();
        }
        mGpsSearchingAnimationDrawable.start();
    }

    private void hideGPSSearchingView(){
        // Does nothing when the panel is already gone, so calling it on every guidance update
        // costs only a visibility check.
        if(rl_navigationViewGpsSearching.getVisibility() == VISIBLE){
            if (mGpsSearchingAnimationDrawable != null && mGpsSearchingAnimationDrawable.isRunning()) {
                mGpsSearchingAnimationDrawable.stop();
            }
            rl_navigationViewGpsSearching.setVisibility(GONE);
        }
    }

    //根据屏幕方向和路口放大图显示状态调整底部栏、路况条及车速车道布局的位置
    private void changePositionByJunctionView(){
        int margin = getResources().getDimensionPixelSize(R.dimen.nz_px_16);
        MarginLayoutParams layoutParamsBottomBarContainerDetail = (MarginLayoutParams) fl_navigationInfoBottomBarContainer.getLayoutParams();
        MarginLayoutParams layoutParamsTmcBar = (MarginLayoutParams) tb_tmcBar.getLayoutParams();
        layoutParamsTmcBar.height = LayoutParams.MATCH_PARENT;
        MarginLayoutParams layoutParamsGroup = (MarginLayoutParams) mSpeedAndLaneLayout.getLayoutParams();
        // Portrait: the traffic bar and speed/lane group start below the junction container when
        // it is shown (e.g. 848 + 16 = 864 px if nz_px_16 is 16 px), otherwise at the fixed
        // nz_px_220 offset. Landscape: both move right of the left column, independent of
        // mIsJunctionViewShow.
        if(mVerticalScreen){
            layoutParamsBottomBarContainerDetail.leftMargin = getResources().getDimensionPixelSize(R.dimen.nz_px_30);
            if(mIsJunctionViewShow){
                layoutParamsTmcBar.setMargins(0,mJunctionViewDecorViewVerticalHeight + margin,0, margin);
                layoutParamsGroup.setMargins(0,mJunctionViewDecorViewVerticalHeight + margin,0, 0);
            } else {
                layoutParamsTmcBar.setMargins(0,getResources().getDimensionPixelOffset(R.dimen.nz_px_220),0,margin);
                layoutParamsGroup.setMargins(0,getResources().getDimensionPixelOffset(R.dimen.nz_px_220),0, 0);
            }
        } else {
            layoutParamsBottomBarContainerDetail.leftMargin = mJunctionViewDecorViewHorizontalWidth + margin;
            layoutParamsTmcBar.setMargins(0,margin,0, margin);
            layoutParamsGroup.setMargins(mJunctionViewDecorViewHorizontalWidth + margin, margin,0, 0);
        }
        // The edited params are set back on each view so the new margins take effect in the next
        // layout pass.
        fl_navigationInfoBottomBarContainer.setLayoutParams(layoutParamsBottomBarContainerDetail);
        tb_tmcBar.setLayoutParams(layoutParamsTmcBar);
        mSpeedAndLaneLayout.setLayoutParams(layoutParamsGroup);
    }

    /**
     * 更新导航信息
     */
    public void onDataUpdated(NaviProgressData naviProgressData, RouteBase route) {
        // Shows the landscape traffic-light icon and count on every update, whatever the
        // orientation.
        iv_bottomTrafficLightHorizontal.setVisibility(VISIBLE);
        tv_trafficLightNumberHorizontal.setVisibility(VISIBLE);
        //计算剩余红绿灯数量
        int remainingTrafficLightCount = route.calculateTrafficLightCountInDistanceRange(naviProgressData.curDistance,naviProgressData.routeLength);
        tv_trafficLightNumberHorizontal.setText(remainingTrafficLightCount + "");
        traffic_light_number.setText(remainingTrafficLightCount + "");
        //设置剩余距离
        setResidualDistance(naviProgressData.routeLength - naviProgressData.curDistance, naviProgressData);
        //设置剩余时间
        setResidualTime(naviProgressData);
    }

    /**
     * setTmcSections runs from the traffic bar's message queue rather than the caller's thread; a
     * null argument is dropped and the bar keeps its previous sections.
     */
    public void onTiBarUpdated(final TmcSections tmcSections) {
        tb_tmcBar.post(new Runnable() {
            @Override
            public void run() {
                if(tmcSections != null) {
                    tb_tmcBar.setTmcSections(tmcSections);
                }
            }
        });
    }

    /**
     * 更新车速显示及路况条行驶比例
     * @param segmentPriority 当前路段等级
     */
    public void updateRatio(NaviSessionData navigationData, int segmentPriority) {
        mCarSpeedView.setSpeed(navigationData.displaySpeed + "");
        // The speed warning animation runs only on segments of priority 0 or 1 when the displayed
        // speed exceeds the limit; on any other priority, or at or below the limit, it is stopped.
        if ((segmentPriority == 0
                || segmentPriority == 1)
                && navigationData.displaySpeed > navigationData.speedLimit
        ) {
            mCarSpeedView.startSpeedAnimation();
        } else {
            mCarSpeedView.stopSpeedAnimation();
        }

        // Fraction of the route already driven, e.g. 3000 / 12000 = 0.25. The cast makes this
        // floating-point division, so a zero routeLength gives Infinity, or NaN when the distance
        // driven is also 0.
        tb_tmcBar.updateRatio((float) navigationData.travelledDistance
                / navigationData.routeLength);

    }

    /**
     * Resets the driven fraction on the traffic bar to the start of the route.
     */
    public void updateRatioZero() {
        tb_tmcBar.updateRatio(0.0f);
    }

    public void setCurrentRoadName(String currentRoadName){
        mCurrentRoadNameTextView.setText(currentRoadName);
    }

    public void setResidualTime(NaviProgressData naviProgressData){
        // A null progress object leaves the arrival text unchanged.
        if(naviProgressData == null) return;
        String s_arriveTime = MineNaviUtil.relativeTimeStringFromNow(naviProgressData.remainingTime, NaviUtil.is24Hour(mContext));
        StringBuilder s_p_arriveTime = new StringBuilder();
        // Splitting at the first 天 or 日 and joining both halves gives back the whole string. Each
        // branch therefore yields 预计 + the relative arrival time + 到达.
        if (s_arriveTime.contains("天")) {
            s_p_arriveTime.append("预计")
                    .append(s_arriveTime.substring(0, s_arriveTime.indexOf("天") + 1) + "")
                    .append(s_arriveTime.substring(s_arriveTime
                            .indexOf("天") + 1, s_arriveTime.length()))
                    .append("到达");
        } else if (s_arriveTime.contains("日")) {
            s_p_arriveTime.append("预计")
                    .append(s_arriveTime.substring(0, s_arriveTime.indexOf("日") + 1) + "")
                    .append(s_arriveTime.substring(s_arriveTime
                            .indexOf("日") + 1, s_arriveTime.length()))
                    .append("到达");
        } else {
            s_p_arriveTime.append("预计").append(s_arriveTime).append("到达");
        }
        // The same arrival text goes to the landscape view and the portrait message row.
        tv_arriveTimeHorizontal.setText(s_p_arriveTime.toString());
        time_message.setText(s_p_arriveTime.toString());
    }

    /**
     * 设置剩余距离
     * @param distance 剩余距离
     */
    public void setResidualDistance(int distance, NaviProgressData naviProgressData){
        DistanceBean distanceBean = NaviUtil.formatDistance(distance, false);
        TimeBean timeBean = NaviUtil.calcTimeBean(naviProgressData.remainingTime);
        StringBuilder distanceStringBuilder = new StringBuilder();
        // The landscape distance view shows the formatted value immediately followed by its unit.
        distanceStringBuilder.append(distanceBean.distanceValue).append(distanceBean.distanceUnit);
        tv_residualTimeDistanceHorizontal.setText(distanceStringBuilder.toString());
        // The builder is cleared and reused for the remaining-time text.
        distanceStringBuilder.delete(0, distanceStringBuilder.length());
        // With hours: 1 h 25 min becomes 剩余1小时25分. Under an hour, both hour parts are empty and
        // the unit becomes 分钟, so 8 min becomes 剩余8分钟.
        String remainTime =  distanceStringBuilder
                .append("剩余")
                .append(timeBean.hour == 0 ? "" : timeBean.hour + "")
                .append(timeBean.hour == 0 ? "": "小时")
                .append(timeBean.minute + "")
                .append(timeBean.hour == 0 ? "分钟" : "分").toString();
        tv_timeHorizontal.setText(remainTime);
        // The time text lands in distance_message, the portrait message row, as well as the
        // landscape time view.
        distance_message.setText(remainTime);
    }

    /**
     * Starts each session in the GPS-searching state, which the first guidance text update clears.
     * Only the pause label is reset to 暂停; mIsNavigationPause keeps its value, and the exit button
     * is what clears it. The speed shows a placeholder until updateRatio supplies a value.
     */
    public void showNavigationView() {
        showGpsSearchingView();
        tv_timeHorizontal.setVisibility(VISIBLE);
        tv_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        if(mVerticalScreen){
            ll_residualTimeDistanceHorizontal.setVisibility(GONE);
        } else {
            ll_residualTimeDistanceHorizontal.setVisibility(VISIBLE);
        }
        tv_simNaiPause.setText("暂停");
        mCarSpeedView.setSpeed("- -");
    }

    /**
     * 文字提示播报
     */
    public void onGuidanceTextTextChanged(GuidanceText previewGuidanceText){
        // Any guidance text means positioning has resumed, so the searching panel is dismissed
        // here.
        hideGPSSearchingView();
        // Icon value 1 shows the exit number in the view for the current orientation. An empty
        // exitNumber shows just 出口; otherwise the number is run through NaviUtil.toDBC and
        // appended.
        if(previewGuidanceText.icon == 1){//显示出口号
            if(mVerticalScreen){
                mNavigationExitPortTv.setVisibility(VISIBLE);
                mNavigationExitPortHorizontalTv.setVisibility(GONE);
            } else {
                mNavigationExitPortTv.setVisibility(GONE);
                mNavigationExitPortHorizontalTv.setVisibility(VISIBLE);
            }
            if(TextUtils.isEmpty(previewGuidanceText.exitNumber)) {
                mNavigationExitPortTv.setText("出口");
                mNavigationExitPortHorizontalTv.setText("出口");
            } else {
                mNavigationExitPortTv.setText(String.format("出口%s", NaviUtil.toDBC(previewGuidanceText.exitNumber)));
                mNavigationExitPortHorizontalTv.setText(String.format("出口%s", NaviUtil.toDBC(previewGuidanceText.exitNumber)));
            }
        } else {
            mNavigationExitPortTv.setVisibility(GONE);
            mNavigationExitPortHorizontalTv.setVisibility(GONE);
        }

        //显示转向信息：类型1、2按图标模型绘制，类型3按图标id绘制
        if(previewGuidanceText.turnIconModel.valid){
            switch (previewGuidanceText.turnIconModel.type){
                case 1:
                case 2:
                    mTopBarTurnIconView.setTurnIconModel(previewGuidanceText.turnIconModel);
                    mTurnIconViewInJunctionView.setTurnIconModel(previewGuidanceText.turnIconModel);
                    break;
                case 3:
                    mTopBarTurnIconView.setTurnIconId(previewGuidanceText.turnIconModel.iconId);
                    mTurnIconViewInJunctionView.setTurnIconId(previewGuidanceText.turnIconModel.iconId);
                    break;
            }
        } else {
            mTopBarTurnIconView.setTurnIconId(previewGuidanceText.turnIconModel.iconId);
            mTurnIconViewInJunctionView.setTurnIconId(previewGuidanceText.turnIconModel.iconId);
        }

        tv_turnAction.setText(previewGuidanceText.action);//显示转向动作
        tv_turnActionInJunctionView.setText(previewGuidanceText.action);//显示转向动作
        tv_turnActionHorizontal.setText(previewGuidanceText.action);
        // An empty road name hides both turn-panel name views but does not touch the junction-view
        // name, which keeps its previous text. A non-empty name shows only the current
        // orientation's view, while all three get the text.
        if(TextUtils.isEmpty(previewGuidanceText.name)){
            tv_turnRoadName.setVisibility(GONE);
            tv_turnRoadNameHorizontal.setVisibility(GONE);
        } else {
            if(mVerticalScreen) {
                tv_turnRoadName.setVisibility(VISIBLE);
            } else {
                tv_turnRoadNameHorizontal.setVisibility(VISIBLE);
            }
            tv_turnRoadName.setText(NaviUtil.toDBC(previewGuidanceText.name));//显示转向道路名称
            tv_turnRoadNameHorizontal.setText(NaviUtil.toDBC(previewGuidanceText.name));//显示转向道路名称
            tv_turnRoadNameInJunctionView.setText(NaviUtil.toDBC(previewGuidanceText.name));//显示转向道路名称
        }
    }

    /**
     * The same formatted distance is built twice: value and unit at nz_px_72/nz_px_36 for the top
     * bars, and at the smaller nz_px_60/nz_px_30 for the junction panel.
     */
    public void onGuidanceTextDistanceChanged(int distance){
        DistanceBean distanceBean = NaviUtil.formatDistance(distance, false);
        Spannable distanceToTurnSpannable = SpannableBuilder.create(mContext)
                .append(distanceBean.distanceValue, R.dimen.nz_px_72, R.color.white)
                .append(distanceBean.distanceUnit, R.dimen.nz_px_36, R.color.white).build();

        //显示转向距离
        tv_turnDistance.setText(distanceToTurnSpannable);
        tv_turnDistanceHorizontal.setText(distanceToTurnSpannable);

        //显示路口放大图中的转向距离
        Spannable distanceToTurnInJunctionViewSpannable = SpannableBuilder.create(mContext)
                .append(distanceBean.distanceValue, R.dimen.nz_px_60, R.color.white)
                .append(distanceBean.distanceUnit, R.dimen.nz_px_30, R.color.white).build();
        tv_turnDistanceInJunctionView.setText(distanceToTurnInJunctionViewSpannable);
    }

    /**
     * Stores the host callback used by the exit and pause buttons; passing null clears it.
     */
    public void setOnSDKNavigationListener(OnSDKNavigationListener onSDKNavigationListener){
        mOnSDKNavigationListener = onSDKNavigationListener;
    }
}
