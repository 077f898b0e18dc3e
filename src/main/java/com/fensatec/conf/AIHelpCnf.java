/*
 * Holds help-desk settings in one lazily created shared instance. Init reads the "aihelp" object
 * of a config JSON: the appid, key and domain strings, plus an optional "entrance" object copied
 * into extraData. The getters fall back to application meta-data when the configured value is
 * empty, and getEntrance looks up one copied entry.
 */
package com.fensatec.conf;

import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AIHelpCnf {
    private static final String TAG = AIHelpCnf.class.getSimpleName();
    private static AIHelpCnf instance;
    private String appid, key, domain;
    private Map<String, String> extraData = new HashMap<>();

    public String getAppid() {
        // optString gives "" for a missing key, so an absent "appid" ends up here and the
        // FN_AIHELP_APPID meta-data is returned. Before Init runs, the field is null and takes the
        // same path.
        return TextUtils.isEmpty(appid) ? FNUtils.getApplicationMetaData("FN_AIHELP_APPID") : appid;
    }

    public String getKey() {
        return TextUtils.isEmpty(key) ? FNUtils.getApplicationMetaData("FN_AIHELP_KEY") : key;
    }

    public String getDomain() {
        return TextUtils.isEmpty(domain) ? FNUtils.getApplicationMetaData("FN_AIHELP_DOMAIN") : domain;
    }

    public static AIHelpCnf getInstance() {
        if (instance == null) {
            // Double-checked creation, locked on the FNContext class object.
            synchronized (FNContext.class) {
                if (instance == null) {
                    instance = new AIHelpCnf();
                }
            }
        }
        return instance;
    }

    public void Init(JSONObject config) {
        JSONObject aihelp = config.optJSONObject("aihelp");
        if (aihelp == null) {
            Log.d(TAG, "aihelp is null");
            return;
        }

        appid = aihelp.optString("appid");
        key = aihelp.optString("key");
        domain = aihelp.optString("domain");

        JSONObject entrance = aihelp.optJSONObject("entrance");
        // Without "entrance", the three strings above are still set.
        if (entrance == null) {
            return;
        }

        Iterator<String> it = entrance.keys();
        while (it.hasNext()) {
            // This local key shadows the field; the field set above keeps its value.
            String key = it.next();
            String value = entrance.optString(key);
            // Empty values are skipped, so getEntrance returns null for them just as for absent
            // keys. Entries from an earlier Init are never removed, only added to or overwritten.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            extraData.put(key, value);
        }
    }

    public String getEntrance(String key) {
        String value = extraData.get(key);
        Log.d(TAG, "getEntrance key:" + key + " value:" + value);
        return value;
    }
}
