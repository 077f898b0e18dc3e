/*
 * Names the manifest meta-data keys that identify the channel and sub-channel, the game's main
 * activity, the auto-login switch and the quick key used to ask the server for a web url. It also
 * names the customer-help settings: request link, SDK edition and version, game platform and game
 * code. The Official, GP, JueFeng, OneStore and Samsung strings are not keys; they are the
 * possible values of the FN_GAME_PLATFORM entry for the current package.
 */
package com.fensatec.constants;

/**
 * Every member is a public static final String, so callers read the names directly; no instance is
 * needed.
 */
public class MetaDataConstants {

    /**
     * 渠道号Meta Data的key
     */
    public static final String FN_CHANNEL_ID = "FN_CHANNEL_ID";

    /**
     * 子渠道号Meta Data的key
     */
    public static final String FN_SUB_CHANNEL_ID = "FN_SUB_CHANNEL_ID";

    /**
     * 游戏主Activity的key
     */
    public static final String FN_MAIN_ACTIVITY = "FN_MAIN_ACTIVITY";

    /**
     * 是否自动登录key
     */
    public static final String FN_AUTO_LOGIN = "FN_AUTO_LOGIN";

    /**
     * 标识客户端向服务器请求webUrl
     */
    public static final String FN_QUICK_KEY = "FN_QUICK_KEY";

    /**
     * 当前包的游戏平台
     */
    public static final String FN_GAME_PLATFORM = "FN_GAME_PLATFORM";

    /**
     * 当前包的游戏平台值-自研渠道
     */
    public static final String FN_GAME_PLATFORM_OFFICIAL = "Official";

    /**
     * 当前包的游戏平台值-谷歌市场
     */
    public static final String FN_GAME_PLATFORM_GP = "GP";

    /**
     * 当前包的游戏平台值-绝峰社区
     */
    public static final String FN_GAME_PLATFORM_JUEFENG = "JueFeng";

    /**
     * 当前包的游戏平台值-OneStore
     */
    public static final String FN_GAME_PLATFORM_ONESTORE = "OneStore";

    /**
     * 当前包的游戏平台值-Samsung
     */
    public static final String FN_GAME_PLATFORM_SAMSUNG = "Samsung";

    /**
     * Cus Hep 请求链接Key
     */
    public static final String FN_CUSTOMER_HELP_REQUEST_LINK = "FN_CUSTOMER_HELP_REQUEST_LINK";

    /**
     * Cus Hep SDK版本
     */
    public static final String FN_CUSTOMER_HELP_SDK_EDITION = "FN_CUSTOMER_HELP_SDK_EDITION";

    /**
     *  Cus Hep SDK 版本号
     */
    public static final String FN_CUSTOMER_HELP_SDK_VERSION = "FN_CUSTOMER_HELP_SDK_VERSION";

    /**
     * Cus Hep 游戏的Platform
     */
    public static final String FN_CUSTOMER_HELP_GAME_PLATFORM = "FN_CUSTOMER_HELP_GAME_PLATFORM";

    /**
     * Cus Hep 游戏的Code
     */
    public static final String FN_CUSTOMER_HELP_GAME_CODE = "FN_CUSTOMER_HELP_GAME_CODE";
}
