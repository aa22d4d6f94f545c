package com.example.car_and_road_3d.models;

import com.talrirex.minenavi.poiquery.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * 交通参与者
 * <p>
 * A car or a pedestrian around the main car. Its id is the one that {@link Alarm} refers to.
 */
public class Participant {
    /**
     * 参与者类型
     */
    public enum ParticipantType {
        /** 车辆 */
        CAR,
        /** 步行者 */
        PEOPLE
    }

    /** 参与者ID */
    private final String id;
    /** 参与者类型 */
    private final ParticipantType type;
    /** 位置 */
    private final LatLonPoint position;
    /** 方向(度) */
    private final double headingAngle;

    public Participant(String id, ParticipantType type, LatLonPoint position, double headingAngle) {
        this.id = id;
        this.type = type;
        this.position = position;
        this.headingAngle = headingAngle;
    }

    /**
     * Builds the JSON object that the page expects for one participant:
     * {"ptcId", "type" ("car" or "people", matching the "car_file"/"people_file" models),
     * "position" [lon, lat], "headingAngle"}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ptcId", id);
        // Locale.ROOT keeps the lowercased name the same whatever the device locale, so CAR always
        // becomes "car".
        json.put("type", type.name().toLowerCase(Locale.ROOT));
        JSONArray array = new JSONArray();
        // Longitude goes first, then latitude, e.g. [116.39, 39.9]. A null position fails here
        // with a NullPointerException.
        array.put(position.getLongitude());
        array.put(position.getLatitude());
        json.put("position", array);
        // JSONObject.put throws JSONException for a NaN or infinite heading, so such a participant
        // cannot be sent.
        json.put("headingAngle", headingAngle);
        return json;
    }
}
