/*
 * Holds attribution values and per-event tokens in static fields. initToken fills the six tokens
 * from a JSON object and falls back to manifest meta-data for any that are empty. getAdjustId
 * prefers an id saved in SharedPreferences over the static field. Nothing here assigns the
 * tracker, campaign or cost fields, so they stay empty unless they are set from outside.
 */
package com.fensatec;

import android.text.TextUtils;

import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.util.FNUtils;

import org.json.JSONObject;

public class FNAdjustInfo {

    public static String trackerName = "";
    public static String trackerToken = "";

    public static String network = "";
    public static String campaign = "";
    public static String adgroup = "";
    public static String creative = "";
    public static String clickLabel = "";
    public static String costType = "";
    public static String costAmount = "";
    public static String costCurrency = "";

    public static String adjustId = "";

    public static String activeToken = "";
    public static String registerToken = "";
    public static String createRoleToken = "";
    public static String loginToken = "";
    public static String gameTimeToken = "";
    public static String payToken = "";

    /**
     * An instance holds no state, because every field is static.
     */
    public FNAdjustInfo() {}

    /**
     * Each token comes from its key in adjustInfo. It falls back to the FN_ADJUST_* manifest
     * meta-data only when the JSON value is missing or empty. adjustInfo must not be null.
     */
    public static void initToken(JSONObject adjustInfo)
    {
        // optString returns an empty string for a missing key, and the isEmpty checks below treat
        // that the same as an absent value.
        activeToken = adjustInfo.optString("active");
        registerToken = adjustInfo.optString("register");
        createRoleToken = adjustInfo.optString("create_role");
        loginToken = adjustInfo.optString("login");
        gameTimeToken = adjustInfo.optString("game_time");
        payToken = adjustInfo.optString("pay");

        // Example: with {"login":"x"}, loginToken stays "x", and the other five tokens are read
        // from their FN_ADJUST_* meta-data entries.
        if (TextUtils.isEmpty(activeToken))
            activeToken = FNUtils.getApplicationMetaData("FN_ADJUST_ACTIVE");
        if (TextUtils.isEmpty(registerToken))
            registerToken = FNUtils.getApplicationMetaData("FN_ADJUST_REGISTER");
        if (TextUtils.isEmpty(createRoleToken))
            createRoleToken = FNUtils.getApplicationMetaData("FN_ADJUST_CREATE_ROLE");
        if (TextUtils.isEmpty(loginToken))
            loginToken = FNUtils.getApplicationMetaData("FN_ADJUST_LOGIN");
        if (TextUtils.isEmpty(gameTimeToken))
            gameTimeToken = FNUtils.getApplicationMetaData("FN_ADJUST_GAME_TIME");
        if (TextUtils.isEmpty(payToken))
            payToken = FNUtils.getApplicationMetaData("FN_ADJUST_PAY");
    }

    public static String getAdjustId() {
        // FNContext must already hold an application context. Example: a saved ADJUST_ID of "abc"
        // returns "abc"; an empty saved value returns the static adjustId, which is itself empty
        // by default.
        String adid = SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), SPConstants.ADJUST_ID, "");
        if (!TextUtils.isEmpty(adid))
            return adid;
        return adjustId;
    }
}
