/*
 * JsonMap wraps an org.json object and reads through the opt methods, so absent or mistyped keys
 * give defaults and nested lookups never return null.
 */
package com.fensatec.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient JSON reading: a missing key or unreadable text gives 0, "" or an empty map.
 */
public class Jsonutil {

    public static class JsonMap {
        private final JSONObject json;

        private JsonMap(JSONObject json) {
            this.json = json;
        }

        public static JsonMap parse(String text) {
            try {
                return new JsonMap(new JSONObject(text));
            } catch (JSONException | NullPointerException e) {
                return new JsonMap(new JSONObject());
            }
        }

        public int getInt(String key) {
            return json.optInt(key);
        }

        public String getString(String key) {
            return json.optString(key);
        }

        public JsonMap getJsonMap(String key) {
            JSONObject child = json.optJSONObject(key);
            // A missing or non-object child becomes an empty map, so chained getJsonMap calls
            // never meet null.
            return new JsonMap(child == null ? new JSONObject() : child);
        }
    }
}
