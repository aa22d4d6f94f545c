/*
 * Drives NavigationView inside an activity started through TestSdk, feeding it the data the
 * navigation engine would send: guidance texts, road names, progress, session data, lane detector
 * events and junction-view handler messages. Each test then reads back the text, color and
 * visibility of child views. A fresh view is set as the activity's content for every test, and
 * tearDown detaches it before the SDK is cleaned. TurnIconModel instances are built by reflection
 * because their constructor is private. verticalScreen and horizontalScreen decide which of the
 * paired exit-port and road-name views receive the guidance.
 */
package com.talrirex.minenavi.addons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrirex.minenavi.R;
import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.navi.ExpandView3;
import com.talrirex.minenavi.navi.GuidanceText;
import com.talrirex.minenavi.navi.LaneDetector;
import com.talrirex.minenavi.navi.LaneView;
import com.talrirex.minenavi.navi.NaviProgressData;
import com.talrirex.minenavi.navi.NaviSessionData;
import com.talrirex.minenavi.navi.TurnIconModel;
import com.talrirex.minenavi.util.ScreenUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class NavigationViewTest {

    private NavigationView view;

    @Before
    public void setUp() {
        Activity activity = TestSdk.start();
        view = new NavigationView(activity);
        // Giving the view a parent here is what lets tearDown cast getParent to ViewGroup and
        // remove it.
        activity.setContentView(view);
    }

    @After
    public void tearDown() {
        // Detaching releases the junction view's ExpandView3 reference.
        ((ViewGroup) view.getParent()).removeView(view);
        // The SDK is cleaned only after the view is detached, and setUp starts it again for the
        // next test.
        TestSdk.stop();
    }

    /** The engine builds turn icon models; its constructor is private. */
    private static TurnIconModel turnIcon(int type, int iconId) throws Exception {
        // The parameter types must match the private constructor exactly, or
        // getDeclaredConstructor throws NoSuchMethodException.
        Constructor<TurnIconModel> c = TurnIconModel.class.getDeclaredConstructor(
                boolean.class, int.class, int.class, byte[].class, int.class, int.class);
        c.setAccessible(true);
        // Only the type and icon id vary between tests. The direction is fixed at W and the data
        // array is empty.
        return c.newInstance(true, type, TurnIconModel.TurnIconDirection.W, new byte[0], iconId, 0);
    }

    /**
     * Fills the public fields the view reads. As the tests below show, icon, exitNumber and name
     * decide which exit and road-name views are visible.
     */
    private static GuidanceText guidance(int icon, String exitNumber, TurnIconModel model, String action, String name) {
        GuidanceText text = new GuidanceText();
        text.icon = icon;
        text.exitNumber = exitNumber;
        text.turnIconModel = model;
        text.action = action;
        text.name = name;
        return text;
    }

    /**
     * Looks the id up under the NavigationView only. An id that is not a TextView fails the cast.
     */
    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void showsGuidanceRoadNameAndArrivalAfterGpsSearching() throws Exception {
        // In vertical mode tv_naving_exit_port and tv_turnRoadName are the views that carry the
        // exit and road name.
        view.verticalScreen();
        view.showNavigationView();
        // Before any guidance arrives, the GPS-searching panel is visible and the speed shows the
        // placeholder "- -".
        assertEquals(View.VISIBLE, visibility(R.id.rl_navingViewGpsSearching));
        assertEquals("- -", text(R.id.tv_speed));

        // The exit number uses full-width characters and the name full-width parentheses. The
        // asserts below expect "Ｂ２" to become "出口B2" and "（东段）" to become "(东段)".
        view.onGuidanceTextTextChanged(guidance(1, "Ｂ２", turnIcon(TurnIconModel.Type.iconId,
                TurnIconModel.TurnIconId.turnLeft), "左转", "长安街（东段）"));
        view.setCurrentRoadName("建国路");
        NaviProgressData progress = new NaviProgressData();
        progress.remainingTime = 1500;
        view.setResidualTime(progress);

        // Once guidance, road name and progress have all been delivered, the GPS-searching panel
        // is gone.
        assertEquals(View.GONE, visibility(R.id.rl_navingViewGpsSearching));
        assertEquals("左转", text(R.id.tv_turnAction));
        assertEquals("长安街(东段)", text(R.id.tv_turnRoadName));
        assertEquals("出口B2", text(R.id.tv_naving_exit_port));
        assertEquals(View.VISIBLE, visibility(R.id.tv_naving_exit_port));
        // Child 1 of the turn icon container is the image view, and it receives a drawable for an
        // iconId-type model. Child 0 is the drawn view used for junction models.
        ImageView icon = (ImageView) ((ViewGroup) view.findViewById(R.id.naving_top_bar_turnIconView)).getChildAt(1);
        assertNotNull(icon.getDrawable());
        assertEquals("建国路", text(R.id.tv_current_road_name));
        // The arrival clock comes from the engine ("" from the stand-in).
        assertEquals("预计到达", text(R.id.time_message));
    }

    @Test
    public void guidanceFollowsOrientationExitAndMissingName() throws Exception {
        // Horizontal mode routes the exit label to the _horizontal view, so the vertical exit view
        // stays GONE.
        view.horizontalScreen();
        // With icon 1 and an empty exitNumber, the exit view still shows, holding only the bare
        // "出口" label.
        view.onGuidanceTextTextChanged(guidance(1, "", turnIcon(TurnIconModel.Type.junction, 0), "右转", "三环"));
        assertEquals(View.VISIBLE, visibility(R.id.tv_naving_exit_port_horizontal));
        assertEquals(View.GONE, visibility(R.id.tv_naving_exit_port));
        assertEquals("出口", text(R.id.tv_naving_exit_port_horizontal));
        assertEquals("三环", text(R.id.tv_turnRoadNameHorizontal));
        // A junction model is drawn, not loaded as an image.
        ViewGroup turnIcon = view.findViewById(R.id.naving_top_bar_turnIconView);
        assertEquals(View.VISIBLE, turnIcon.getChildAt(0).getVisibility());
        assertEquals(View.GONE, turnIcon.getChildAt(1).getVisibility());

        // Switching orientation moves the exit label to the vertical view without a new guidance
        // text.
        view.verticalScreen();
        assertEquals(View.VISIBLE, visibility(R.id.tv_naving_exit_port));
        assertEquals(View.GONE, visibility(R.id.tv_naving_exit_port_horizontal));

        // With icon 0 and an empty name, both the exit label and the road name are hidden.
        view.onGuidanceTextTextChanged(guidance(0, "", turnIcon(TurnIconModel.Type.iconId, 5), "直行", ""));
        assertEquals(View.GONE, visibility(R.id.tv_naving_exit_port));
        assertEquals(View.GONE, visibility(R.id.tv_turnRoadName));
    }

    @Test
    public void speedBadgeWarnsOnlyOverTheLimitOnTopRoadClasses() {
        // A speed of 72 over a limit of 60. The same over-limit data is passed twice, changing
        // only the second argument of updateRatio.
        NaviSessionData data = new NaviSessionData();
        data.displaySpeed = 72;
        data.speedLimit = 60;
        data.travelledDistance = 2500;
        data.routeLength = 10000;
        TextView speed = view.findViewById(R.id.tv_speed);

        // With 1 as the second argument the badge shows 72 in red. With 2 it stays blue.
        view.updateRatio(data, 1);
        assertEquals("72", speed.getText().toString());
        assertEquals(Color.parseColor("#eb2e1e"), speed.getCurrentTextColor());

        view.updateRatio(data, 2);
        assertEquals(Color.parseColor("#3c78ff"), speed.getCurrentTextColor());
    }

    @Test
    public void lanesShowOneItemPerLaneAndHide() {
        LaneView lanes = view.findViewById(R.id.layout_lane_view);
        // Plays the lane detector: one plain lane, one with an upper and a lower icon.
        lanes.onLaneDetectorEvent(LaneDetector.Event.showImages, new LaneDetector.LaneIconId[]{
                new LaneDetector.LaneIconId(2, 1, 0, 0), new LaneDetector.LaneIconId(2, 1, 1, 2)});
        assertEquals(View.VISIBLE, lanes.getVisibility());
        assertEquals(3, lanes.getChildCount()); // lane, separator, lane
        // Index 2 is the second lane, after the separator at index 1. Its LinearLayout holds the
        // two icons.
        assertEquals(2, ((LinearLayout) lanes.getChildAt(2)).getChildCount());

        // A hide event carries no icon array, and null is passed for it.
        lanes.onLaneDetectorEvent(LaneDetector.Event.hideImages, null);
        assertEquals(View.GONE, lanes.getVisibility());
    }

    @Test
    public void junctionViewShowsOnExpandViewEventsInPlaceOfTheTopBar() throws Exception {
        // Vertical mode is set because the decor height checked below depends on the screen
        // layout.
        view.verticalScreen();
        // The junction view must be the first child of its container, or the cast fails.
        MyJunctionView junction = (MyJunctionView) ((ViewGroup) view.findViewById(R.id.minenavi_rl_junctionViewContainer)).getChildAt(0);
        // GL host: the surface is created.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, (p, m, a) -> null);
        // The proxy answers every GL10 call with null, so onSurfaceCreated runs without a real GL
        // context.
        junction.onSurfaceCreated(gl, null);
        // Engine: ExpandView3 hands show/hide to its main-thread handler.
        Field f = ExpandView3.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        // mHandler is a static field, which is why get is called with null. Messages sent to it
        // are the show and hide events.
        Handler expandView = (Handler) f.get(null);

        expandView.sendEmptyMessage(ExpandView3.Event.show);
        // The handler runs on the main looper, so it must be idled before the view state is read.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = view.findViewById(R.id.minenavi_ll_junctionViewDecorView);
        assertEquals(View.VISIBLE, decor.getVisibility());
        assertEquals(View.INVISIBLE, visibility(R.id.ll_navingInfoTopBar));
        int h = ScreenUtil.getInstance().getScreenHeight();
        // The expected height is 3/8 of the screen height plus 1/15 of it, with integer division.
        // For h = 1920 that is 720 + 128 = 848.
        assertEquals(h * 3 / 8 + h / 15, decor.getLayoutParams().height);

        expandView.sendEmptyMessage(ExpandView3.Event.hide);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, decor.getVisibility());
        // Hiding the junction view brings the top info bar back from INVISIBLE to VISIBLE.
        assertEquals(View.VISIBLE, visibility(R.id.ll_navingInfoTopBar));
    }

    @Test
    public void exitAndPauseButtonsCallTheListener() {
        final List<String> calls = new ArrayList<>();
        // The listener records call names in order, so the final assert checks both which
        // callbacks ran and in what sequence.
        view.setOnSDKNavigationListener(new NavigationView.OnSDKNavigationListener() {
            @Override
            public void endNavigation() {
                calls.add("end");
            }

            @Override
            public void resumeNavigation() {
                calls.add("resume");
            }

            @Override
            public void pauseNavigation() {
                calls.add("pause");
            }
        });
        View pause = view.findViewById(R.id.tv_simNaiPause);

        // The pause button toggles. The first click pauses and relabels it "继续", the second
        // resumes and relabels it "暂停".
        pause.performClick();
        assertEquals("继续", text(R.id.tv_simNaiPause));
        pause.performClick();
        assertEquals("暂停", text(R.id.tv_simNaiPause));
        // The horizontal exit button ends navigation even though no orientation was chosen in this
        // test.
        view.findViewById(R.id.tv_exitNavingViewHorizontal).performClick();

        assertEquals(List.of("pause", "resume", "end"), calls);
    }
}
