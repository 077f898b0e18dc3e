/*
 * Declares fixed string keys as public constants, so every caller that stores or looks up one of
 * these entries spells the key the same way. Each constant is just its literal, and the class
 * holds no logic. Changing a literal changes the key itself, so an entry saved earlier under the
 * old text is no longer reached through the constant.
 */
package com.fensatec.common.constants;

/**
 * Has only static constants, so nothing needs to be constructed or initialized before a key is
 * used.
 */
public class SPConstants {
    /**
     * The literals follow no single style: some keys are camelCase, some snake_case and some
     * dotted, so copy the exact text whenever a key is needed.
     */
    public static final String LOCAL_CACHE_PRIVACY="isReadPrivacy";

    public static final String ROLE_ID = "roleId";

    public static final String ZONE_ID = "zoneId";

    public static final String ZONE_REGION = "zoneRegion";

    public static final String ZT_DEVICE_ID = "ztDeviceId";

    public static final String DEVICE_ID = "fnDeviceId";

    public static final String FN_UID = "fnUid";

    public static final String MAC = "mac";

    public static final String AGREEMENT_STATUS = "agreementStatus";

    public static final String FACEBOOK_EXPIRES = "facebook_expires";

    public static final String FACEBOOK_ID = "facebook_id";

    public static final String FACEBOOK_TOKEN = "facebook_token";
    public static final String GOOGLE_ID = "google_id";
    public static final String KAKAO_PUBKEY = "kakao_pubKey";
    public static final String GOOGLE_PUBKEY = "google_pubKey";

    public static final String KAKAO_ID_TOKEN = "kakao_id_token";

    public static final String APPLE_PUB_KEY = "apple_pubKey";

    public static final String APPLE_CODE = "apple_code";

    public static final String GOOGLE_ACCESS_TOKEN = "google_access_token";

    public static final String KAKAO_ACCESS_TOKEN = "kakao_access_token";

    public static final String GOOGLE_USERNAME = "google_username";

    public static final String GOOGLE_PASSWORD = "google_password";

    public static final String REFRESH_TOKEN = "refresh_token";

    public static final String FIREBASE_TOKEN = "firebase_token";
    public static final String FLOAT_BALL_LEFT_MARGIN_PX = "floatBallLeftMarginPX";

    public static final String FLOAT_BALL_TOP_MARGIN_PX = "floatBallTopMarginPX";
    public static final String PUSH_TOKEN = "push_token";

    /**
     * These two keys share the dotted usr.login. prefix, unlike the flat keys around them, and
     * that prefix is part of the key text.
     */
    public static final String LAST_LOGIN_TYPE = "usr.login.lastLoginType";

    public static final String LAST_UID = "usr.login.lastUid";

    public static final String ANDROID_ID = "android_id";
    public static final String LOCAL_CACHE_LOGIN_TEL_TOKEN = "loginTelToken";

    public static final String LOCAL_CACHE_LOGIN_TEL = "loginTel";
    public static final String LOCAL_CACHE_LOGIN_TEL_TOKEN_EXPIRED = "loginTelTokenExpired";

    public static final  String RESTART_SHOW_LOGIN = "restartShowLogin";

    public static final String OAID = "oaid";

    public static final String VAID = "vaid";

    public static final String AAID = "aaid";

    public static final String GPS_AD_ID = "GpsAdid";

    public static final String ADJUST_ID = "adjustId";

    public static final String ACCOUNT_INFO_LIST = "accountInfoList";

    public static final String OPEN_ID = "openid";
}
