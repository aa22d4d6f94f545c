/*
 * Shows driving routes between two points on a map, then runs real or simulated turn-by-turn
 * guidance on the route the user picks, inside one fragment. Opening the view registers a listener
 * with the shared NaviSession and starts route calculation. Results come back through that
 * listener, which draws the routes and fills a row of route choices. Starting navigation hands the
 * chosen route to the session, adds a car model and a compass to the map, and swaps the planning
 * panels for NavigationView. From then on, tracking callbacks move the car and the camera and
 * update the guidance panel until arrival, simulation end or a user action calls endNavigation,
 * which restores the planning view.
 */
package com.talrirex.minenavi.addons;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.map.CompassOverlay;
import com.talrirex.minenavi.map.MarkerOptions;
import com.talrirex.minenavi.map.MineMap;
import com.talrirex.minenavi.map.Model;
import com.talrirex.minenavi.map.ModelOptions;
import com.talrirex.minenavi.map.NavigateArrow;
import com.talrirex.minenavi.map.NavigateArrowOptions;
import com.talrirex.minenavi.map.Route;
import com.talrirex.minenavi.map.RouteOptions;
import com.talrirex.minenavi.mapdal.LatLng;
import com.talrirex.minenavi.mapdal.NativeEnv;
import com.talrirex.minenavi.mapdal.NdsPoint;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.navi.ArrowInfo;
import com.talrirex.minenavi.navi.BusRoute;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.MineNaviListener;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSession;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.RouteBase;
import com.talrirex.minenavi.navi.RouteBriefQuerier;
import com.talrirex.minenavi.navi.RouteCollection;
import com.talrirex.minenavi.navi.RoutePlan;
import com.talrirex.minenavi.navi.RouterErrorInfo;
import com.talrirex.minenavi.navi.SmoothNaviData;
import com.talrirex.minenavi.navi.TmcSections;
import com.talrirex.minenavi.tts.NaviSpeaker;
import com.talrirex.minenavi.util.NaviUtil;
import com.talrirex.minenavi.util.ScreenUtil;
import com.talrirex.minenavi.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class RouteAndNavigationFragment extends BaseFragment implements RotationController.OnScreenOrientationListener
, NavigationView.OnSDKNavigationListener, FragmentBackHandler {
    public static final String ARG_START_POINT = "arg_start_point";
    public static final String ARG_END_POINT = "arg_end_point";
    private TextView mStartTextView;                                     // 起点文本框
    private TextView mEndTextView;                                       // 终点文本框
    private LinearLayout mRouteTopLayout;                                // 规划路线头布局
    private LinearLayout mRouteBottomLayout;                             // 规划路线底布局
    private LinearLayout mRouteResultLayout;                             // 规划结果布局
    private Button mEmulatorNavigationBtn;                            // 开始模拟导航按钮
    private Button mNavigationBtn;                                       // 开始导航按钮
    private NavigationView mNavigationView;                             // 导航信息自定义view

    /**
     * Static, so the map passed to newInstance is shared by every instance of this fragment. It
     * must be set through newInstance before the view is created, because route drawing, markers
     * and the camera all use it.
     */
    private static MineMap mMineMap;                                           // mMineMap对象
    private NaviSession mNavigationSession;

    private PoiFavorite mStartPoint;                                     // 起点
    private PoiFavorite mEndPoint;                                       // 终点
    private RouteCollection mRouteCollection;
    private Model mMapCar;
    private CompassOverlay mNavigationCompassOverlay;                    // 罗盘
    private NavigateArrow mNavigateArrow;
    private RotationController mRotationController;                      // 旋转管理器
    /**
     * Holds every route overlay currently on the map, the dimmed alternatives plus the selected
     * route, so drawRoute can remove them all before redrawing.
     */
    private List<Route> mRouteOverlayList = new ArrayList<>();
    /**
     * Overlay of the selected (or rerouted) route; reDrawRoute replaces just this one.
     */
    private Route mCurrentRoute;
    /**
     * One row item per calculated route, in route order, so list position i matches route index i
     * and mCurrentSelect.
     */
    private List<View> mResultTitleItemViews;
    /**
     * Index into mRouteCollection.routes of the chosen route. It is reset to 0 by each new result
     * list and changed by tapping a row.
     */
    private int mCurrentSelect = 0;                                          // 当前选中
    private boolean mVerticalScreen = true;              // 是否在竖屏模式

    public boolean ismIsNavigation() {
        return mIsNavigation;
    }

    public void setmIsNavigation(boolean mIsNavigation) {
        this.mIsNavigation = mIsNavigation;
    }

    /**
     * Gates the listener callbacks: arrows, tracking, guidance text and camera updates are ignored
     * unless this is true.
     */
    private boolean mIsNavigation = false;                                     // 是否正在导航
    /**
     * Chooses which session calls pause, resume and end use. The two start buttons set it just
     * before startNavigation.
     */
    private boolean mIsSimNavigation = false;                                  // 是否模拟导航

    /**
     * Only the first entry is read in the code shown, as a multiplier on the dpi-based compass
     * scale in drawNavigationCar.
     */
    private float mScaleFactorSize[] = {1.1f, 1.3f, 1.5f, 1.7f, 1.9f};                 // 罗盘缩放系数

    /**
     * The start and end points travel in the arguments Bundle, but the map is stored in the static
     * field, not in the Bundle.
     */
    public static RouteAndNavigationFragment newInstance(PoiFavorite startPoint, PoiFavorite endPoint, MineMap mMineMap) {
        RouteAndNavigationFragment.mMineMap = mMineMap;
        Bundle args = new Bundle();
        args.putParcelable(ARG_START_POINT, startPoint);
        args.putParcelable(ARG_END_POINT, endPoint);
        RouteAndNavigationFragment fragment = new RouteAndNavigationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation happens before the arguments are read, because initView needs the start and
        // end names for its text views.
        View view = inflater.inflate(R.layout.minenavi_fragment_route_and_navi, container, false);
        // No null check: the fragment must have been built with newInstance, or getArguments
        // returns null here.
        Bundle bundle = getArguments();
        mStartPoint = bundle.getParcelable(ARG_START_POINT);
        mEndPoint = bundle.getParcelable(ARG_END_POINT);
        // initView runs before initData because initData starts route calculation, and its
        // callbacks and the loading dialog need the views in place.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        NaviSpeaker.stop();
        // NaviSession is a singleton that outlives this fragment, so the listener must be removed
        // or it would keep calling into views of a destroyed fragment.
        mNavigationSession.removeMineNaviListener(mineNaviListener);
        super.onDestroy();
    }

    @Override
    public void portrait() {
        // The flag check makes repeated orientation callbacks cheap: the navigation view is
        // re-laid out only when the orientation actually changes.
        if(!mVerticalScreen){
            mVerticalScreen = true;
            if (mNavigationView != null) {
                mNavigationView.verticalScreen();
            }
        }
    }

    @Override
    public void landscape() {
        // Mirrors portrait(): switches to the horizontal layout only on a real change.
        if(mVerticalScreen){
            mVerticalScreen = false;
            if (mNavigationView != null) {
                mNavigationView.horizontalScreen();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The rotation controller is created here but only enabled when navigation starts.
        mRotationController = new RotationController(getActivity(), this);
        //导航session初始化
        mNavigationSession = NaviSession.getInstance();
        //注册导航监听
        mNavigationSession.addMineNaviListener(mineNaviListener);
        //初始化DataPreference
        mNavigationSession.setDataPreference(3);
        //开始算路
        startRoute();
    }


    /**
     * 初始化View，找到组件，设置监听
     *
     * @param view 根布局
     */
    private void initView(View view) {
        // mStartPoint and mEndPoint must already be read from the arguments, since their names are
        // shown here.
        mStartTextView = view.findViewById(R.id.tv_start);
        mStartTextView.setText(mStartPoint.name);
        mEndTextView = view.findViewById(R.id.tv_end);
        mEndTextView.setText(mEndPoint.name);

        mRouteTopLayout = view.findViewById(R.id.layout_route_top);
        mRouteBottomLayout = view.findViewById(R.id.layout_route_bottom);
        mRouteResultLayout = view.findViewById(R.id.layout_route_result);

        mEmulatorNavigationBtn = view.findViewById(R.id.btn_emulator_navi);
        mEmulatorNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The simulation flag is set before startNavigation so it can choose whether to
                // start the emulator.
                mIsSimNavigation = true;
                startNavigation();
            }
        });
        mNavigationBtn = view.findViewById(R.id.btn_navi);
        mNavigationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsSimNavigation = false;
                startNavigation();
            }
        });

        mNavigationView = view.findViewById(R.id.navigationView);
        mNavigationView.setOnSDKNavigationListener(this);
    }

    /**
     * 开始导航
     */
    private void startNavigation() {
        // The flag is set first so that arrow and tracking callbacks fired once takeRoute runs are
        // processed, not ignored.
        mIsNavigation = true;
        mRotationController.setEnabled(true);
        // The car must exist before tracking begins, because showNavigationCarPosition uses
        // mMapCar without a null check.
        drawNavigationCar();
        // Needs a finished route calculation: mRouteCollection is null until
        // onCalculateRouteSuccess, and mCurrentSelect must index an existing route.
        mNavigationSession.takeRoute(mRouteCollection.routes[mCurrentSelect]);
        if (mIsSimNavigation) {
            mNavigationSession.startSimulation();
            // The speed is set only for simulated runs, right after the simulation starts.
            mNavigationSession.setEmulatorNaviSpeed(3);
        }
        mRouteTopLayout.setVisibility(View.GONE);
        mRouteBottomLayout.setVisibility(View.GONE);
        // Planning panels are hidden before the guidance view is shown, so the two never appear
        // together.
        showNavigationView();
    }

    /**
     * 结束导航
     */
    @Override
    public void endNavigation() {
        // Called from the arrival callback, from the simulation-end callback and from
        // NavigationView through OnSDKNavigationListener, so it may run for either navigation
        // kind.
        mRotationController.enable();
        // The orientation flag is reset to portrait so that the next showNavigationView starts
        // from the vertical layout.
        mVerticalScreen = true;
        // The simulation is ended only if this run was simulated and the session still reports it
        // running, for example not after onSimNaviEnd has already fired.
        if (mIsSimNavigation && mNavigationSession.isInSimulation()) {
            mNavigationSession.endSimulation();
        }
        mNavigationSession.removeRoute();
        // The flags are cleared before the view switches back, so any late tracking callbacks are
        // ignored.
        mIsNavigation = false;
        mIsSimNavigation = false;
        // showRouteView reads mRouteCollection, so the route collection must still exist here;
        // only the session's taken route has been removed.
        showRouteView();
        deleteNavigationCar();
    }

    /**
     * 暂停导航，不管真实导航还是模拟导航
     */
    @Override
    public void pauseNavigation() {
        // One control serves both kinds: a simulated run pauses the emulator, a real one pauses
        // guidance.
        if (mIsSimNavigation) {
            mNavigationSession.pauseSimulation();
        } else {
            mNavigationSession.pauseNavi();
        }
    }

    /**
     * 恢复导航，不管真实导航还是模拟导航
     */
    @Override
    public void resumeNavigation() {
        if (mIsSimNavigation) {
            mNavigationSession.resumeSimulation();
        } else {
            mNavigationSession.resumeNavi();
        }
    }

    /**
     * Receives every route and navigation event from NaviSession. Calculation results are always
     * handled, but all guidance updates are dropped while mIsNavigation is false.
     */
    MineNaviListener mineNaviListener = new MineNaviListener() {
        @Override
        public void onCalculateRouteSuccess(RouteCollection routeCollection) {
            // Stored first because drawRoute and showRouteResult both read the collection.
            mRouteCollection = routeCollection;
            drawStartAndEndMarker(mStartPoint.displayPos, mEndPoint.displayPos);
            drawRoute();

            mRouteBottomLayout.setVisibility(View.VISIBLE);
            // Passing the routes rebuilds the choice row and resets the selection to the first
            // route.
            showRouteResult(routeCollection.routes);

            NaviSpeaker.enqueue("路线规划完毕");
            // Closes the dialog opened by startRoute; the failure callback closes it too, so it
            // never stays open after a result.
            dismissLoadingProgress();

            //放大到路线全览
            Rect screenRect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200,
                    ScreenUtil.getInstance().getScreenHeight() - 200);
            // The camera always fits the first route's bounding box, whatever is selected, inside
            // a screen rectangle inset 200 px on the left, right and bottom and 350 px at the top.
            // On a 1080x1920 screen that is Rect(200, 350, 880, 1720).
            Rect summaryBoundingBox = routeCollection.routes[0].getBoundingBox();
            mMineMap.fitWorldAreaToRect(summaryBoundingBox, screenRect);
        }

        @Override
        public void onCalculateBusSuccess(List<BusRoute> busRoutes) {

        }

        @Override
        public void onWayPointArrived(int i) {

        }

        @Override
        public void onNewArrow(ArrowInfo arrowInfo) {
            if(mIsNavigation){
                // The arrow is built from the session's ArrowInfo with fixed size, border and
                // colours, and drawn at zLevel 10.
                NavigateArrowOptions options = new NavigateArrowOptions(arrowInfo);
                options.zLevel(10);
                options.enableBorder(true);
                options.layer(0);
                options.width(15.0f);
                options.height(18.0f);
                options.topColor(0xffecfffd);
                options.borderWidth(6f);
                options.borderColor(0xff367973);
                options.sideColor(0xff61b5ae);

                //添加箭头
                mNavigateArrow = mMineMap.addNavigateArrow(options);
            }
        }

        @Override
        public void onDeleteArrow() {
            // Removes the arrow from the map and releases it, so the next onNewArrow starts from
            // an empty field.
            deleteNavigateArrow();
        }

        @Override
        public void onNewRouteTaken(RouteBase routeBase) {
           //刷新路线比例尺
           mNavigationView.updateRatioZero();

        }

        @Override
        public void onRouteRemoved() {

        }

        @Override
        public void onCalculateRouteFailed(RouterErrorInfo errorInfo) {
            // Codes 1 to 13 each map to a message. Any other code gives no toast, but the failure
            // is still spoken and the dialog still closes.
            String errorMessage = null;
            switch (errorInfo.errCode) {
                case 1:
                    errorMessage = "起点和终点距离太近";
                    break;
                case 2:
                    errorMessage = "设置起点失败";
                    break;
                case 3:
                    errorMessage = "设置终点失败";
                    break;
                case 4:
                    errorMessage = "路线计算失败";
                    break;
                case 5:
                    errorMessage = "缺少途径省份数据";
                    break;
                case 6:
                    errorMessage = "没有足够的内存可以使用";
                    break;
                case 7:
                    errorMessage = "网络连接错误";
                    break;
                case 8:
                    errorMessage = "起点所在位置没有数据";
                    break;
                case 9:
                    errorMessage = "终点所在位置没有数据";
                    break;
                case 10:
                    errorMessage = "途经点所在位置没有数据";
                    break;
                case 11:
                    errorMessage = "起点所在位置数据授权错误";
                    break;
                case 12:
                    errorMessage = "终点所在位置数据授权错误";
                    break;
                case 13:
                    errorMessage = "途经点所在位置数据授权错误";
                    break;
            }

            if (errorMessage != null) {
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            NaviSpeaker.enqueue("路线规划失败");
            dismissLoadingProgress();
        }

        @Override
        public void onCalculateVrpSuccess(List<PoiFavorite> pois) {

        }

        @Override
        public void onArriveDestination() {
            // Arrival ends real guidance the same way the user's end action does.
            endNavigation();
        }

        @Override
        public void onNaviBegin(RouteBase routeBase) {

        }

        @Override
        public void onNaviEnded() {

        }

        @Override
        public void onRouting() {

        }

        @Override
        public void onNeedsReroute() {

        }

        @Override
        public void onRerouteCancelled() {

        }

        @Override
        public void onRerouteComplete(RouteBase routeBase) {
            // After a reroute only the selected route overlay is replaced; the route collection
            // and selection stay as they were.
            reDrawRoute(routeBase);
        }

        @Override
        public void onRerouteFailed(RouterErrorInfo errorInfo) {

        }

        @Override
        public void onRerouteStarted() {

        }

        @Override
        public void onRouteCancelled() {

        }

        @Override
        public void onRouteStarted() {

        }

        @Override
        public void onSimNaviBegin(RouteBase routeBase) {

        }

        @Override
        public void onSimNaviEnd(RouteBase routeBase) {
            // The end of a simulation also returns to the planning view.
            endNavigation();
        }

        @Override
        public void onSimNaviPaused(RouteBase routeBase) {

        }

        @Override
        public void onSimNaviResumed(RouteBase routeBase) {

        }

        @Override
        public void onTracking(NaviSessionData naviSessionData) {
            if (mIsNavigation) {
                int priority = 0; //默认是0
                // The priority comes from the selected route in mRouteCollection, looked up by the
                // segment the session reports; the 0 above is overwritten right away.
                priority = mRouteCollection.routes[mCurrentSelect].getSegmentPriority(naviSessionData.currentSegmentIndex);

                //更新比例尺
                mNavigationView.updateRatio(naviSessionData, priority);
                mNavigationView.setCurrentRoadName(naviSessionData.roadName);
            }
        }

        @Override
        public void onDataUpdated(NaviProgressData progressData) {
            if(mIsNavigation){
                mNavigationView.onDataUpdated(progressData,mRouteCollection.routes[mCurrentSelect]);
            }
        }

        @Override
        public void onTextChanged(GuidanceText guidanceText) {
            if (mIsNavigation) {
                mNavigationView.onGuidanceTextTextChanged(guidanceText);
            }
        }

        @Override
        public void onDistanceChanged(int i) {
            if (mIsNavigation) {
                mNavigationView.onGuidanceTextDistanceChanged(i);
            }
        }

        @Override
        public void onTiBarUpdated(TmcSections tmcSections) {
            if (mIsNavigation) {
                mNavigationView.onTiBarUpdated(tmcSections);
            }
        }

        @Override
        public void onSmoothTracking(SmoothNaviData data) {
            if (mIsNavigation) {
                float carHeading = 0, mapHeading = 0;
                // If no smoothing data arrives, the car keeps the selected route's start direction
                // and the map heading falls back to 0.
                carHeading = data != null ? data.carHeading : mRouteCollection.routes[mCurrentSelect].getStartDirection();
                mapHeading = data != null ? data.mapHeading : 0;
                // A null position makes showNavigationCarPosition return early and skips
                // recentring, but the camera angle and zoom are still set.
                NdsPoint carPos = data != null ? data.carPos : null;
                //更新汽车位置
                showNavigationCarPosition(carPos, carHeading);
                //设置导航地图的观察角度
                mMineMap.setHeading(mapHeading);
                // The fixed elevation, field of view and vertical view shift are reapplied on
                // every smooth-tracking update, so any change the user makes is overridden.
                mMineMap.setElevation(50);
                mMineMap.setFovy(35);
                mMineMap.setViewShiftXY(0, 0.55f);
                if (carPos != null) {
                    mMineMap.setNdsPointToCenter(carPos.x, carPos.y);
                }

                //自动计算缩放级别，-1 表示无效
                float zoomLevelAuto = mMineMap.getAutomaticZoomLevelForMineMap(0.2f);
                if (zoomLevelAuto != -1) {
                    mMineMap.setZoomLevel(zoomLevelAuto);
                }
            }
        }

        @Override
        public void onRouteTmcUpdated(RouteBase routeBase) {

        }

        @Override
        public void onRouteBriefRequestSucceeded(RouteBriefQuerier.RouteBrief routeBrief) {

        }

        @Override
        public void onRouteBriefRequestFailed(int errorCode, String errorMessage) {

        }

        @Override
        public void onRouteBriefRequestCancelled() {

        }

        @Override
        public void onRouteTeUpdated(RouteBase routeBase) {

        }
    };

    /**
     * 绘制导航汽车
     */
    private void drawNavigationCar() {
        // Without a map nothing is added, and a later showNavigationCarPosition would find mMapCar
        // null.
        if (mMineMap == null) {
            return;
        }

        //add car
        if (mMapCar == null) {
            ModelOptions options = new ModelOptions()
                    .objFile("res/3d_car.obj")
                    .position(Tools.pointToLatLng(mStartPoint.entryPoint))
                    .layer(4).heading(0)
                    .keepScaleSize(8)
                    .scaleFactor(0.15f)
                    .visible(true);
            mMapCar = mMineMap.addModel(options);

        }

        if (mNavigationCompassOverlay == null) {
            float densityDpi = ScreenUtil.getInstance().dpi;
            // The scale grows with screen dpi and is rounded to one decimal. At 480 dpi:
            // 13*480*0.85*9*10/48000 = 9.945, rounded to 10, divided by 10 gives 1.0, and times
            // mScaleFactorSize[0] gives 1.1.
            float sz = Math.round(13 * densityDpi * 0.85 * 9.0 * 10.0 / 48000.0) / 10.0f;
            mNavigationCompassOverlay = new CompassOverlay("map3d/compass", 105.0f);
            mNavigationCompassOverlay.setScaleFactor(sz * mScaleFactorSize[0]);
            mNavigationCompassOverlay.setPosition(Tools.pointToLatLng(mStartPoint.entryPoint));
            mMineMap.addOverlay(mNavigationCompassOverlay);
        }
    }


    /**
     * 显示汽车位置
     *
     * @param pos     汽车位置
     * @param heading 汽车朝向
     */
    private void showNavigationCarPosition(NdsPoint pos, float heading) {

        // Position updates are made while holding NativeEnv.SyncObject, the same lock object the
        // native layer code uses. The null check inside the lock returns without moving anything.
        synchronized (NativeEnv.SyncObject) {

            if (pos == null) {
                return;
            }

            // NDS coordinates from the session are converted to LatLng before being applied to the
            // car and the compass.
            mMapCar.setPositionNds(Tools.ndsPointToLatLng(pos));
            mMapCar.setHeading(heading);
            if (mNavigationCompassOverlay != null) {
                mNavigationCompassOverlay.setPositionNds(Tools.ndsPointToLatLng(pos));
            }
        }
    }

    /**
     * 删除导航小车
     */
    private void deleteNavigationCar() {
        // Each overlay is removed from the map, released and then set to null, so
        // drawNavigationCar's null checks recreate it next time.
        if (mMineMap != null && mMapCar != null) {
            mMineMap.removeOverlay(mMapCar);
            mMapCar.release();
            mMapCar = null;
        }
        if (mMineMap != null && mNavigationCompassOverlay != null) {
            mMineMap.removeOverlay(mNavigationCompassOverlay);
            mNavigationCompassOverlay.release();
            mNavigationCompassOverlay = null;
        }
    }

    /**
     * Safe to call when no arrow exists; mMineMap must be set when an arrow is present.
     */
    public void deleteNavigateArrow() {
        if (mNavigateArrow != null) {
            //删除箭头
            mMineMap.removeOverlay(mNavigateArrow);
            mNavigateArrow.release();
            mNavigateArrow = null;
        }
    }

    /**
     * 在导航结束后，重新显示路线规划界面
     */
    private void showRouteView() {
        mRouteTopLayout.setVisibility(View.VISIBLE);
        mRouteBottomLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the navigation view keeps its place in the layout while
        // hidden.
        mNavigationView.setVisibility(View.INVISIBLE);
        //放大到路线全览
        Rect screenRect = new Rect(200, 350, ScreenUtil.getInstance().getScreenWidth() - 200,
                ScreenUtil.getInstance().getScreenHeight() - 200);
        // Uses the same insets and first-route box as the initial overview after calculation.
        Rect summaryBoundingBox = mRouteCollection.routes[0].getBoundingBox();
        mMineMap.fitWorldAreaToRect(summaryBoundingBox, screenRect);
    }

    /**
     * 开始进行算路
     */
    private void startRoute() {
        // The dialog stays open until onCalculateRouteSuccess or onCalculateRouteFailed closes it.
        showLoadingProgress("算路中，请稍候");
        RoutePlan routePlan = new RoutePlan();
        routePlan.setRoutePreference(0);
        //传起点poi
        NaviSession.getInstance().calculateDriveRoute(mStartPoint, null, mEndPoint, routePlan, 2);
    }

    /**
     * 导航相关的UI
     */
    private void showNavigationView() {
        mNavigationView.setVisibility(View.VISIBLE);
        // Applies the layout matching the current orientation flag before the guidance view is
        // shown.
        if (mVerticalScreen) {
            mNavigationView.verticalScreen();
        } else {
            mNavigationView.horizontalScreen();
        }

        mNavigationView.showNavigationView();
    }

    /**
     * 显示路线结果列表
     *
     * @param routes 算出来的所有路线
     */
    private void showRouteResult(RouteBase[] routes) {
        // Every new result list selects the first route again.
        mCurrentSelect = 0;
        if (mResultTitleItemViews == null) {
            mResultTitleItemViews = new ArrayList<>();
        } else {
            // Only the tracking list is cleared here; the row views themselves are added to
            // mRouteResultLayout below.
            mResultTitleItemViews.clear();
        }

        int maxLength = routes.length;
        for (int i = 0; i < maxLength; i++) {
            RouteBase route = routes[i];
            if (route == null) {
                // The routes array may be only partly filled: the loop stops at the first null
                // entry, so later entries are never shown.
                break;
            }
            View layoutItem = View.inflate(getActivity(), R.layout.minenavi_route_info_item, null);
            layoutItem.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each item asks for a third of the screen width with weight 1, so three routes share
            // the row equally.
            lp.width = ScreenUtil.getInstance().getScreenWidth() / 3;
            lp.weight = 1;
            final TextView textView_name = layoutItem.findViewById(R.id.tv_planName);
            String planName = route.getRouteTrait(0);

            // Route traits that contain the word for route are replaced with plan labels one to
            // three. A fourth or later route keeps its original trait text.
            if (planName.contains("路线")) {
                int index = i + 1;
                switch (index) {
                    case 1:
                        planName = "方案一";
                        break;
                    case 2:
                        planName = "方案二";
                        break;
                    case 3:
                        planName = "方案三";
                        break;
                    default:
                        break;
                }
            }

            textView_name.setText(planName);

            final TextView textView_estimatedTime = layoutItem.findViewById(R.id.tv_totalTime);
            final TextView textView_length = layoutItem.findViewById(R.id.tv_distance);
            final TextView textView_toll = layoutItem.findViewById(R.id.tv_toll);

            //路程时间，路程长度，过路费金额
            textView_estimatedTime.setText(NaviUtil.getRoadTime(route.getEstimatedTime()));
            textView_length.setText(NaviUtil.getRoadLength(route.getLength()) + "公里");
            int toll = route.getTollCharge();
            // The toll row appears only for a positive charge, for example 15 shown as ¥15. Zero
            // or a negative value hides the row.
            if (toll > 0) {
                textView_toll.setVisibility(View.VISIBLE);
                textView_toll.setText(String.format("¥%s", toll));
            } else {
                textView_toll.setVisibility(View.GONE);
            }

            // The tag holds the route index that the click handler reads back into mCurrentSelect.
            layoutItem.setTag(i);
            mResultTitleItemViews.add(layoutItem);
            mRouteResultLayout.addView(layoutItem, lp);

            layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //tag 即路线序号
                    mCurrentSelect = (Integer) v.getTag();
                    refreshResultTitleMessage();
                    // Changing the selection recolours the rows and redraws every route overlay,
                    // so the chosen route gets the default style.
                    drawRoute();
                }
            });
        }

        refreshResultTitleMessage();
    }

    /**
     * 更新结果列表的信息
     */
    private void refreshResultTitleMessage() {
        for (int i = 0; i < mResultTitleItemViews.size(); i++) {
            View layoutItem = mResultTitleItemViews.get(i);
            final TextView textView_name = layoutItem.findViewById(R.id.tv_planName);
            final TextView textView_estimatedTime = layoutItem.findViewById(R.id.tv_totalTime);
            final TextView textView_length = layoutItem.findViewById(R.id.tv_distance);
            final TextView textView_toll = layoutItem.findViewById(R.id.tv_toll);

            // The selected row uses colour c4. The others use a translucent black, except the time
            // text, which uses opaque black.
            if (i == mCurrentSelect) {
                textView_name.setTextColor(getResources().getColor(R.color.c4));
                textView_estimatedTime.setTextColor(getResources().getColor(R.color.c4));
                textView_length.setTextColor(getResources().getColor(R.color.c4));
                textView_toll.setTextColor(getResources().getColor(R.color.c4));
            } else {
                textView_name.setTextColor(Color.parseColor("#e6000000"));
                textView_estimatedTime.setTextColor(Color.parseColor("#000000"));
                textView_length.setTextColor(Color.parseColor("#e6000000"));
                textView_toll.setTextColor(Color.parseColor("#e6000000"));
            }
        }
    }

    /**
     * 绘制起终点
     *
     * @param stPoint 起点
     * @param edPoint 终点
     */
    private void drawStartAndEndMarker(Point stPoint, Point edPoint) {
        // Markers are skipped silently if the map or either display point is missing.
        if (mMineMap == null || stPoint == null || edPoint == null) {
            return;
        }
        LatLng start = Tools.pointToLatLng(stPoint);
        LatLng end = Tools.pointToLatLng(edPoint);

        // Both markers use zLevel 7, below the navigation arrow's 10.
        MarkerOptions options_start = new MarkerOptions().zLevel(7).position(start).iconId(1401);
        mMineMap.addMarker(options_start);
        MarkerOptions options_end = new MarkerOptions().zLevel(7).position(end).iconId(1402);
        mMineMap.addMarker(options_end);
    }

    /**
     * 绘制路线规划结果
     */
    private void drawRoute() {
        // clear route overlays
        int routeOverlays = mRouteOverlayList.size();
        // All overlays from the previous draw, alternatives and the selected route alike, are
        // removed before redrawing.
        if (routeOverlays > 0) {
            for (int i = 0; i < routeOverlays; i++) {
                //地图移除覆盖物
                mMineMap.removeOverlay(mRouteOverlayList.get(i));
            }
            //清空列表
            mRouteOverlayList.clear();
        }

        int maxLength = mRouteCollection.routes.length;
        for (int i = 0; i < maxLength; i++) {
            RouteBase route = mRouteCollection.routes[i];
            if (route == null) {
                // Stops at the first null, matching showRouteResult, so both show the same set of
                // routes.
                break;
            }
            // Alternatives get the dimmed style here; the selected route is skipped and added
            // last, below.
            if (i != mCurrentSelect) {
                RouteOptions options = new RouteOptions().routeBase(route).colorType(1).styleClass("day-dimmed");
                Route routeOverlay = mMineMap.addRoute(options);
                mRouteOverlayList.add(routeOverlay);
            }
        }

        //画当前选择的
        RouteBase currentRoute = mRouteCollection.routes[mCurrentSelect];
        RouteOptions options = new RouteOptions().routeBase(currentRoute).colorType(1).styleClass("DEFAULT");
        // The overlay is kept separately so reDrawRoute can replace it alone.
        mCurrentRoute = mMineMap.addRoute(options);
        mRouteOverlayList.add(mCurrentRoute);
    }

    /**
     * 重新绘制当前路线
     */
    private void reDrawRoute(RouteBase routeBase) {
        if (mCurrentRoute != null) {
            // A reroute replaces only the selected route's overlay; the dimmed alternatives stay,
            // and the new overlay takes the old one's place in mRouteOverlayList, so the next
            // drawRoute removes it.
            mMineMap.removeOverlay(mCurrentRoute);
            mRouteOverlayList.remove(mCurrentRoute);
        }
        // Uses the same style as the selected route in drawRoute, so a rerouted path looks like
        // the original choice.
        RouteOptions options = new RouteOptions().routeBase(routeBase).colorType(1).styleClass("DEFAULT");
        mCurrentRoute = mMineMap.addRoute(options);
        mRouteOverlayList.add(mCurrentRoute);
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are swallowed while navigating, so the user must end guidance first.
        // Otherwise the press goes to BackHandlerHelper.
        if (mIsNavigation) {
            return true;
        }
        return BackHandlerHelper.handleBackPress(this);
    }
}
