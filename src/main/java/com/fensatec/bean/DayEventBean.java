package com.fensatec.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event of the daily event list: on login day {@code day}, when {@code activity} reaches
 * {@code progress} {@code count} times, the event is reported.
 */
public class DayEventBean {
    private final String activity;
    private final int day;
    private final int progress;
    private final long count;

    public DayEventBean(JSONObject json) throws JSONException {
        this.activity = json.getString("activity");
        this.day = json.getInt("day");
        this.progress = json.optInt("progress");
        this.count = json.optLong("count");
    }

    public String getActivity() {
        return activity;
    }

    public int getDay() {
        return day;
    }

    public int getProgress() {
        return progress;
    }

    public long getCount() {
        return count;
    }
}
