package com.talrirex.minenavi.navi;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the guidance text of the next maneuver and the distance to it while navigating. Both
 * come from the tracking data that the session gets from the engine: the first maneuver of
 * NaviSessionData.maneuvers and NaviSessionData.turnIconDistance. Listeners hear of the text
 * when the maneuver changes and of the distance when it changes. The generator follows the
 * session only while it has listeners.
 */
public class GuidanceTextGenerator {

    /**
     * Both callbacks run inside update, on the thread that delivers onTracking to the tracker.
     */
    public interface GuidanceTextGeneratorChangedListener {
        void onTextChanged(GuidanceText guidanceText);

        void onDistanceChanged(int distance);
    }

    /**
     * Turn actions, indexed by Maneuver.TurnType.
     */
    private static final String[] TURN_ACTIONS = {
            "", "直行", "左转", "右转", "向左前方", "向右前方", "向左后方", "向右后方", "靠左行驶", "靠右行驶",
            "直行并靠左行驶", "直行并靠右行驶", "左转并靠左行驶", "左转并靠右行驶", "右转并靠左行驶", "右转并靠右行驶",
            "U型转向"
    };

    /**
     * Copy-on-write, so a listener may add or remove listeners inside a callback without breaking
     * the loops in update.
     */
    private final CopyOnWriteArrayList<GuidanceTextGeneratorChangedListener> mListeners =
            new CopyOnWriteArrayList<GuidanceTextGeneratorChangedListener>();

    /**
     * Session listener that feeds the generator; null while there are no listeners.
     */
    private MineNaviProgress mTracker;

    private Maneuver mLastManeuver;
    /**
     * With -1 the first distance after a reset always counts as a change, unless the distance is
     * itself -1.
     */
    private int mLastDistance = -1;

    public void addListener(GuidanceTextGeneratorChangedListener listener) {
        mListeners.add(listener);
        // One tracker serves all listeners. Re-adding after the last listener left keeps the last
        // maneuver and distance, so an unchanged maneuver is not sent again.
        if (mTracker == null) {
            // MineNaviProgress adds itself to the session when built.
            mTracker = new MineNaviProgress() {
                @Override
                public void onNaviBegin(RouteBase data) {
                    reset();
                }

                @Override
                public void onSimNaviBegin(RouteBase data) {
                    reset();
                }

                @Override
                public void onTracking(NaviSessionData data) {
                    update(data);
                }
            };
        }
    }

    public void removeListener(GuidanceTextGeneratorChangedListener listener) {
        mListeners.remove(listener);
        if (mListeners.isEmpty() && mTracker != null) {
            NaviSession.getInstance().removeMineNaviListener(mTracker);
            mTracker = null;
        }
    }

    /**
     * A new navigation sends its first text and distance even when they equal the last ones.
     */
    private void reset() {
        mLastManeuver = null;
        mLastDistance = -1;
    }

    private void update(NaviSessionData data) {
        // Tracking data without a first maneuver changes nothing; its distance is not reported
        // either.
        if (data.maneuvers == null || data.maneuvers.length == 0 || data.maneuvers[0] == null) {
            return;
        }
        Maneuver maneuver = data.maneuvers[0];
        // A new Maneuver object with the same compared fields counts as the same maneuver, so no
        // text is sent.
        if (!isSameManeuver(maneuver, mLastManeuver)) {
            mLastManeuver = maneuver;
            GuidanceText text = makeText(maneuver);
            for (GuidanceTextGeneratorChangedListener listener : mListeners) {
                listener.onTextChanged(text);
            }
        }
        if (data.turnIconDistance != mLastDistance) {
            mLastDistance = data.turnIconDistance;
            for (GuidanceTextGeneratorChangedListener listener : mListeners) {
                listener.onDistanceChanged(mLastDistance);
            }
        }
    }

    /**
     * b is the last maneuver and is null after a reset, so the first maneuver always counts as
     * new. a.pos must not be null. turnIconModel is not compared, so a change to it alone sends no
     * new text.
     */
    private static boolean isSameManeuver(Maneuver a, Maneuver b) {
        return b != null && a.pos.equals(b.pos) && a.type == b.type && a.turnType == b.turnType
                && TextUtils.equals(a.roadName, b.roadName) && TextUtils.equals(a.exitNumber, b.exitNumber);
    }

    private static GuidanceText makeText(Maneuver maneuver) {
        GuidanceText text = new GuidanceText();
        text.name = maneuver.roadName;
        text.exitNumber = maneuver.exitNumber;
        text.turnIconModel = maneuver.turnIconModel;
        text.icon = isExit(maneuver) ? 1 : 0;
        // Arriving overrides the turn type.
        if (maneuver.type == Maneuver.Type.arriveDest) {
            text.action = "到达目的地";
        } else if (maneuver.turnType >= 0 && maneuver.turnType < TURN_ACTIONS.length) {
            text.action = TURN_ACTIONS[maneuver.turnType];
        } else {
            text.action = "";
        }
        return text;
    }

    /**
     * A maneuver that leaves a highway or an express way, or that has an exit number.
     */
    private static boolean isExit(Maneuver maneuver) {
        return maneuver.type == Maneuver.Type.exitMainRoad || maneuver.type == Maneuver.Type.exitExpressway
                || maneuver.type == Maneuver.Type.exitHighway || !TextUtils.isEmpty(maneuver.exitNumber);
    }
}
