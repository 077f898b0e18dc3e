/*
 * Names the messages exchanged between the page script and the native SDK: FromJs lists the notify
 * names the page sends in, ToJs the names going the other way. Every entry is a static final
 * String, so the compiler inlines each value where it is used, and changing a value means
 * recompiling every class that refers to it.
 */
package com.fensatec.bridge;

/**
 * Only a holder for the two nested constant groups; it has no state and no methods.
 */
public class ApiConstants {

    /**
     * H5向SDK发送的Notify
     * 共用
     */
    public static class FromJs {
        public static final String NOTIFY_TYPE_EXIT_GAME = "exitGame";

        // 状态
        public static final String NOTIFY_TYPE_RESTART = "restart";
        /**
         * Of these two state values only "init" has a matching ToJs value, "initCallBack".
         */
        public static final String NOTIFY_TYPE_INIT = "init";

        // 震动
        public static final String NOTIFY_TYPE_VIBRATE_SHORT = "vibrateShort";

        // 调用H5函数
        public static final String NOTIFY_TYPE_SET_LOADED_LISTENER = "setLoadedListener";
        /**
         * Neither listener setter has a value in ToJs formed by adding "CallBack"; the closest
         * there is "onLogoutCallBack".
         */
        public static final String NOTIFY_TYPE_SET_LOGOUT_LISTENER = "setLogoutListener";
        // 登录
        public static final String NOTIFY_TYPE_LOGIN = "login";
        public static final String NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE = "showCustomerService";
        public static final String NOTIFY_TYPE_GET_USER_INFO = "getUserInfo";
        public static final String NOTIFY_TYPE_PAY = "pay";
        public static final String NOTIFY_TYPE_REPORT_ANALYTICS = "reportAnalytics"; //上报
        public static final String NOTIFY_TYPE_REPORT_ACTIVITY_BEHAVIOR = "reportActivityBehavior"; // 活动行为上报
        public static final String NOTIFY_TYPE_REPORT_OPENID = "reportOpenId"; // openId上报
        public static final String NOTIFY_TYPE_REPORT_LEVELUP = "reportLevelUp"; // 角色升级上报
        public static final String NOTIFY_TYPE_SHOW_REWARD_VIDEO = "showRewardVideo"; // 播放广告
        public static final String NOTIFY_TYPE_PRELOAD_REWARD_VIDEO = "preloadRewardVideo"; // 预拉取广告
        public static final String NOTIFY_TYPE_GET_PRICE_LIST = "getPriceList"; // 获取使用google支付的价格列表
        public static final String NOTIFY_TYPE_QUERY_INFO = "queryInfo"; // 获取是否存在需要处理的订单信息
        public static final String NOTIFY_TYPE_SCREEN_RECORD = "screenRecord"; // 录屏
        public static final String NOTIFY_TYPE_UNZIP = "unzip"; // 解压
        public static final String NOTIFY_TYPE_GET_ADJUST_ID = "getAdjustId"; // 获取adjust的id
        public static final String NOTIFY_TYPE_LAUNCH_REVIEW = "launchReview"; // 应用内评价
        public static final String NOTIFY_TYPE_LAUNCH_APP_MARKET = "launchAppMarket"; // 打开应用商店
        public static final String NOTIFY_TYPE_GO_TO_SITE = "goToSite"; //打开官网国家地区
        public static final String NOTIFY_TYPE_CHECK_GO_TO_SITE = "checkGoToSite"; //检查是否存在打开地址
        public static final String NOTIFY_TYPE_GET_SYSTEM_INFO ="getSystemInfo"; //获取系统信息

        public static final String NOTIFY_TYPE_SET_CLIP_BOARD_DATA ="setClipboardData"; // 复制文本到剪切板
        public static final String NOTIFY_TYPE_GET_CLIP_BOARD_DATA ="getClipboardData"; //获取剪切板内容
        public static final String NOTIFY_TYPE_SHARE_APP_MESSAGE = "shareAppMessage"; //分享

        public static final String NOTIFY_TYPE_PUSH_MESSAGE ="pushMessage"; // 设置本地推送信息
        public static final String NOTIFY_TYPE_SET_FLOATING_WINDOW_ENABLE = "setFloatingWindowEnable";
    }

    /**
     * Most values here are a FromJs value with "CallBack" (capital B) appended, e.g. "login" to
     * "loginCallBack", "pay" to "payCallBack", "queryInfo" to "queryInfoCallBack"; "onAdClose",
     * "onAdLoaded", "screenRecordListener", "onLogoutCallBack" and "shareCallBack" don't follow
     * that pattern.
     */
    public static class ToJs {

        // 登录回调
        public static final String NOTIFY_TYPE_LOGIN_CALLBACK = "loginCallBack";
        public static final String NOTIFY_TYPE_ON_LOGOUT_CALLBACK = "onLogoutCallBack";

        public static final String NOTIFY_TYPE_GET_USER_INFO_CALLBACK = "getUserInfoCallBack";

        // 支付回调
        public static final String NOTIFY_TYPE_PAY_CALLBACK = "payCallBack";

        //广告关闭回调
        public static final String NOTIFY_TYPE_ON_AD_CLOSE = "onAdClose";

        // 广告初始化回调
        public static final String NOTIFY_TYPE_ON_AD_LOADED = "onAdLoaded";

        //录屏监听
        public static final String NOTIFY_TYPE_SCREEN_RECORD_LISTENER = "screenRecordListener";

        //解压回调
        public static final String NOTIFY_TYPE_UNZIP_CALLBACK = "unzipCallBack";
        // 获取 adjustId 回调
        public static final String NOTIFY_TYPE_GET_ADJUST_ID_CALLBACK = "getAdjustIdCallBack";

        // 获取使用googlePay支付的价格列表
        public static final String NOTIFY_TYPE_GET_PRICE_LIST_CALLBACK = "getPriceListCallBack";

        // 应用内评价回调
        public static final String NOTIFY_TYPE_LAUNCH_REVIEW_CALLBACK = "launchReviewCallBack";
        // 打开官网国家地区回调
        public static final String NOTIFY_TYPE_GOTOSITE_CALLBACK = "goToSiteCallBack";

        public static final String NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE_CALLBACK = "showCustomerServiceCallBack";
        public static final String NOTIFY_TYPE_GET_SYSTEM_INFO_CALLBACK = "getSystemInfoCallBack";

        public static final String NOTIFY_TYPE_SET_CLIP_BOARD_DATA_CALLBACK ="setClipboardDataCallBack"; // 复制文本到剪切板
        public static final String NOTIFY_TYPE_GET_CLIP_BOARD_DATA_CALLBACK ="getClipboardDataCallBack"; //获取剪切板内容

        public static final String NOTIFY_TYPE_QUERY_INFO_CALLBACK = "queryInfoCallBack";

        public static final String NOTIFY_TYPE_INIT_CALLBACK = "initCallBack";

        public static final String NOTIFY_TYPE_PUSH_MESSAGE_CALLBACK ="pushMessageCallBack";

        /**
         * This is "shareCallBack", not "shareAppMessageCallBack", so it can't be derived from the
         * FromJs name.
         */
        public static final String NOTIFY_TYPE_SHARE_CALLBACK ="shareCallBack";
    }


}
