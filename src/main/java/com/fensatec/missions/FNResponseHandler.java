/*
 * Takes a response flag and a raw body; the declared JSONException lets implementations parse
 * without catching.
 */
package com.fensatec.missions;

import org.json.JSONException;

public interface FNResponseHandler {
    void onResponse(boolean flag, String body) throws JSONException;
}
