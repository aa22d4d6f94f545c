package com.example.car_and_road_3d.models;

/**
 * 参与者报警音状态
 * <p>
 * Alarm state of one participant, found by its id.
 */
public class Alarm {
    /** 参与者ID */
    private final String participantId;
    /** 是否报警 */
    private final boolean alarm;
    /** 报警时间, null 时发送 0 */
    private final Integer time;

    /**
     * All three values are kept as given: time may be null, and participantId is not checked
     * against any Participant here.
     */
    public Alarm(String participantId, boolean alarm, Integer time) {
        this.participantId = participantId;
        this.alarm = alarm;
        this.time = time;
    }

    public String getParticipantId() {
        return participantId;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public Integer getTime() {
        return time;
    }
}
