/*
 * Keeps game-wide settings in static fields filled from server JSON. initConf reads the support
 * ids, QQ group, update info, push text and forum switch. It runs initFcmCnf on the same object
 * for the real-name and anti-addiction flags, then passes the object to GameCnfV1, which also
 * initialises AIHelpCnf. initLoginInfo takes a user-info object, updates real-name state, the
 * postback TTL and the delay pay list, and stores a phone-login refresh token in shared
 * preferences.
 */
package com.fensatec.conf;

import android.content.Context;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.type.FNLoginType;
import com.fensatec.util.Minor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameConf {
    /**
     * 客服公众号id
     */
    public static String CsGhId;
    /**
     * 论坛公众号id
     */
    public static String ForumGhId;
    /**
     * qq群号
     */
    public static String qqGroupNum;
    /**
     * qq群链接
     */
    public static String qqGroupUrl;
    /**
     * 最小的强制更新版本号
     */
    public static String MandatoryUpdateVersion;
    public static String UpdateUrl;
    public static String ReleaseNote;

    //是否开启论坛功能
    public static boolean openForum = false;

    /**
     * 是否实名及防沉迷相关
     */
    public static boolean canLogin = true;
    public static boolean isRealNamed = false;
    public static boolean needRealName = false;
    /**
     * cutdown stays -1 and fcmSwitch 0 until initFcmCnf reads them from the server.
     */
    public static int cutdown = -1;
    public static int fcmSwitch = 0;
    public static Minor minorLevel = Minor.ADULT;

    //推送配置
    public static String PushTitle;
    public static String PushContent;

    public static boolean isClientPostback = false;
    public static int postbackTtl = -1;

    /**
     * Only sets the flag to true; this class has no call that sets it back to false.
     */
    public static void setClientPostback(){
    	isClientPostback = true;
    }
    
    public static boolean IsClientPostback(){
    	return isClientPostback;
    }
    /**
     * 游戏基础信息介绍
     *
     */
    public static void initConf(JSONObject config) {
        // getString and getBoolean throw on a missing key, so the first missing key skips the rest
        // of the block. Fields read before it are already set, while later ones keep their old
        // values. For example, a missing "push_title" leaves PushContent and openForum unchanged.
        // GameCnfV1 is initialised after the catch in every case.
        try {
            CsGhId = config.getString("cs_gh_id");
            ForumGhId = config.getString("forum_gh_id");
            qqGroupNum = config.getString("qq_group_num");
            qqGroupUrl = config.getString("qq_group_url");
            MandatoryUpdateVersion = config.getString("mandatory_update_version");
            UpdateUrl = config.getString("update_url");
            ReleaseNote = config.getString("release_note");

            // initFcmCnf catches its own exceptions, so a missing anti-addiction key there does
            // not stop the push fields below.
            initFcmCnf(config);

            PushTitle = config.getString("push_title");
            PushContent = config.getString("push_text");

            openForum = config.getBoolean("app_forum_switch");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameCnfV1.getInstance().Init(config);
    }

    /**
     * 防沉迷&实名相关信息
     *
     */
    public static void initLoginInfo(JSONObject userInfo) {
        try {
            isRealNamed = userInfo.getBoolean("is_real_named");
            postbackTtl = userInfo.getInt("register_ttl");
            // isNull is true both for a missing key and for a JSON null value. In either case,
            // neither delayPayList nor the phone-login token is updated.
            if (userInfo.isNull("delay_pay_list")) {
            } else {
                if (userInfo.has("delay_pay_list")) {
                    delayPayList = userInfo.getJSONArray("delay_pay_list");
                } else {
                    delayPayList = null;
                }

                Log.d("GameConf", postbackTtl + ",ttl");
                saveTelLoginTokenInfo(userInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void initFcmCnf(JSONObject fcmCnf) {
        try {
            isRealNamed = fcmCnf.getBoolean("is_real_named");
            needRealName = fcmCnf.getBoolean("need_real_name");
            canLogin = fcmCnf.getBoolean("can_login");
            cutdown = fcmCnf.getInt("cutdown");
            fcmSwitch = fcmCnf.getInt("fcm");
            int level = fcmCnf.getInt("minor_level");
            // For example, 1 gives OVER16, 2 gives OVER8 and 3 gives UNDER8; any other value, such
            // as 0, gives ADULT.
            switch (level) {
                case 1:
                    minorLevel = Minor.OVER16;
                    break;
                case 2:
                    minorLevel = Minor.OVER8;
                    break;
                case 3:
                    minorLevel = Minor.UNDER8;
                    break;
                default:
                    minorLevel = Minor.ADULT;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONArray delayPayList;

    /**
     * Stores data only for phone logins, where login_type equals FNLoginType.LoginTypeTel. It
     * writes the refresh token and its expiry string under two preference keys. If
     * "refresh_token_expired_at" is missing, the token is already written when the exception is
     * thrown, and the expiry is not saved.
     */
    public static void saveTelLoginTokenInfo(JSONObject authInfo) throws JSONException {
        int loginType = authInfo.getInt("login_type");
        if (loginType != FNLoginType.LoginTypeTel) {
            return;
        }

        Context context = FNContext.getInstance().getApplicationContext();
        String accessToken = authInfo.getString("refresh_token");
        SharedPreUtil.putString(context, SPConstants.LOCAL_CACHE_LOGIN_TEL_TOKEN, accessToken);
        String accessTokenExpireDate = authInfo.getString("refresh_token_expired_at");
        SharedPreUtil.putString(context, SPConstants.LOCAL_CACHE_LOGIN_TEL_TOKEN_EXPIRED, accessTokenExpireDate);
    }
}
