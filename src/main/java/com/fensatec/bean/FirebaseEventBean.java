package com.fensatec.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Firebase event sent when the value named by {@code key} reaches {@code value}.
 */
public class FirebaseEventBean {
    private final String key;
    private final String eventName;
    private final int value;

    public FirebaseEventBean(JSONObject json) throws JSONException {
        this.key = json.getString("key");
        this.eventName = json.getString("eventName");
        this.value = json.optInt("value");
    }

    public String getKey() {
        return key;
    }

    public String getEventName() {
        return eventName;
    }

    public int getValue() {
        return value;
    }
}
