/*
 * Checks under Robolectric that a favourite survives a Parcel round trip, and that engine-side
 * callbacks for offline data, trails, trip plans and regulation notices reach the listeners the
 * app registered. Each test reads a private engine-facing listener with field, invokes it directly
 * or through call, and records what the app listeners hear in a list that is compared at the end.
 * Listeners added to the singletons are removed in finally blocks so they stay off later tests,
 * and the SDK is started and stopped around each test.
 */
package com.talrirex.minenavi.navi;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.os.Parcel;

import com.talrirex.minenavi.TestSdk;
import com.talrirex.minenavi.mapdal.Datastore;
import com.talrirex.minenavi.mapdal.PoiFavorite;
import com.talrirex.minenavi.mapdal.VersionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites, offline data, trails and trip plans. Where the engine answers, the test plays it
 * through the listener objects the SDK hands to it.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void setUp() {
        TestSdk.start();
    }

    @After
    public void tearDown() {
        TestSdk.stop();
    }

    /**
     * getDeclaredField sees only fields declared on type itself, not inherited ones, so the
     * declaring class must be passed.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Looks the method up on the target's runtime class, so it must be declared there with exactly
     * these parameter types. Returns whatever the method returns.
     */
    private static Object call(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    @Test
    public void favouriteComesBackWithItsNameAndPosition() {
        PoiFavorite home = new PoiFavorite(new Point(11639000, 3990000), new Point(11639050, 3990020), "家");
        home.address = "东城区东长安街1号";
        home.poiId = 1200345L;

        Parcel parcel = Parcel.obtain();
        home.writeToParcel(parcel, 0);
        // Rewinds to the start; without it, createFromParcel would begin reading where writing
        // ended.
        parcel.setDataPosition(0);
        PoiFavorite back = PoiFavorite.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("家", back.name);
        assertEquals(new Point(11639000, 3990000), back.entryPoint);
        assertEquals(new Point(11639050, 3990020), back.displayPos);
        assertEquals("东城区东长安街1号", back.address);
        assertEquals(1200345L, back.poiId);
        // phoneNumber is never set on the original, yet it comes back as an empty string.
        assertEquals("", back.phoneNumber);
    }

    @Test
    public void offlineDataEventsReachTheApp() throws Exception {
        List<String> heard = new ArrayList<>();
        // The app's handler is a dynamic proxy that logs every call as the method name plus its
        // arguments, so any interface method is recorded in call order.
        Datastore.EventHandler app = (Datastore.EventHandler) Proxy.newProxyInstance(
                Datastore.EventHandler.class.getClassLoader(), new Class<?>[]{Datastore.EventHandler.class},
                (proxy, method, args) -> {
                    heard.add(method.getName() + " " + Arrays.toString(args));
                    return null;
                });
        Datastore datastore = new Datastore(TestSdk.class.getSimpleName());
        datastore.addEventHandler(app);

        // The datastore's private handler is the one the engine calls. Calling it here is expected
        // to forward to each handler added with addEventHandler.
        Datastore.EventHandler engineSide =
                (Datastore.EventHandler) field(Datastore.class, datastore, "mInnerDatastoreEventHandler");
        engineSide.onDatastoreDownloadingDataItemProgressUpdated("110000", 0.5f);
        engineSide.onDatastoreInstallDataItemFailed("110000", Datastore.ErrorCode.notEnoughDiskSpace);

        // Arrays.toString prints the progress as 0.5 and the notEnoughDiskSpace code as 2.
        assertEquals(List.of("onDatastoreDownloadingDataItemProgressUpdated [110000, 0.5]",
                "onDatastoreInstallDataItemFailed [110000, 2]"), heard);
    }

    @Test
    public void trailAndTripResultsReachTheApp() throws Exception {
        List<String> heard = new ArrayList<>();
        TrailServer.OnTrailServerListener trails = data -> heard.add("trail " + data.getOperation() + " " + data.getTrailId());
        TripPlanServer.OnTripPlanServerListener trips = data -> heard.add("trip " + data.getOperation() + " " + data.getErrorCode());
        TrailServer.getInstance().addOnTrailServerListener(trails);
        TripPlanServer.getInstance().addOnTripPlanServerListener(trips);
        try {
            // A trip plan is added first, and then the engine's result for it is played. The
            // listener is expected to hear operation enAdd as 0 and error NoNet as 2.
            TripPlanServer.getInstance().addTripPlan(1767225600000L, 12000, new TripPointInfo(), new TripPointInfo(),
                    new TripPointInfo[0], "京藏高速");
            call(field(TripPlanServer.class, TripPlanServer.getInstance(), "mInnerListener"), "onNetResult",
                    new Class<?>[]{TripCallBackData.class}, new TripCallBackData(TripCallBackData.TripType.enTripPlan,
                            TripCallBackData.TripOperation.enAdd, 0, TripCallBackData.TripErrorType.emTripError_NoNet));
            // The trail result carries operation ADD_TRAIL, heard as 0, and trail id 42.
            call(field(TrailServer.class, TrailServer.getInstance(), "mInnerListener"), "onNetResult",
                    new Class<?>[]{TrailCallBackData.class},
                    new TrailCallBackData(TrailCallBackData.TrailOperation.ADD_TRAIL, 0, 42));
        } finally {
            // Both servers are singletons, so their listeners are removed even if a reflective
            // call throws.
            TrailServer.getInstance().removeOnTrailServerListener(trails);
            TripPlanServer.getInstance().removeOnTripPlanServerListener(trips);
        }

        assertEquals(List.of("trip 0 2", "trail 0 42"), heard);
    }

    @Test
    public void regulationNoticesReachTheApp() throws Exception {
        List<String> heard = new ArrayList<>();
        NaviSession.OnMapRegulationIconClickedListener icon = () -> heard.add("icon clicked");
        RegulationManager.OnRegulationManagerListener cities = (count, city) -> heard.add(count + " in " + city);
        NaviSession.getInstance().addOnRegulationIconClickListener(icon);
        RegulationManager.getInstance().addOnRegulationManagerListener(cities);
        try {
            ((NaviSession.OnMapRegulationIconClickedInnerListener) field(NaviSession.class, NaviSession.getInstance(),
                    "mOnMapRegulationIconClickedInnerListener")).onMapRegulationIconClicked();
            // The session's inner icon listener has just been fired. Next comes the regulation
            // manager's city-list result with count 3 and city 110000, which the app listener
            // joins as "3 in 110000".
            call(field(RegulationManager.class, RegulationManager.getInstance(), "mInnerListener"),
                    "onCityRegulationListResult", new Class<?>[]{int.class, int.class}, 3, 110000);
        } finally {
            NaviSession.getInstance().removeOnRegulationIconClickListener(icon);
            RegulationManager.getInstance().removeOnRegulationManagerListener(cities);
        }

        assertEquals(List.of("icon clicked", "3 in 110000"), heard);
    }

    @Test
    public void approvalEntryMatchesTheDataVersionByNumber() throws Exception {
        String answer = "{\"versions\":["
                + "{\"dataVersion\":\"NavInfo.2024.5\",\"censirshipNo\":\"GS(2024)1\",\"isbn\":\"isbn-5\"},"
                + "{\"dataVersion\":\"NavInfo.2024.6\",\"censirshipNo\":\"GS(2024)2\",\"isbn\":\"isbn-6\"}]}";

        // getSVersion compares the version numerically, so "2024.06" matches the entry "2024.6"
        // and returns its censorship number GS(2024)2. A version with a different prefix matches
        // no entry and returns null.
        Object match = call(VersionHelper.getInstance(), "getSVersion", new Class<?>[]{String.class, String.class},
                "NavInfo.2024.06", answer);
        Object none = call(VersionHelper.getInstance(), "getSVersion", new Class<?>[]{String.class, String.class},
                "Other.2024.06", answer);

        assertEquals("GS(2024)2", ((VersionHelper.SVersion) match).censorshipNo);
        assertEquals(null, none);
    }
}
