/*
 * Callback contract a plugin implements to receive lifecycle, account, payment, ad, share and
 * floating-view events; FNContext keeps registered plugins in a list through addPlugin. Every
 * non-deprecated callback that takes an Activity also takes an isMain flag. Older deprecated forms
 * without the Activity sit beside those overloads.
 */
package com.fensatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fensatec.callback.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;

import java.util.List;

public interface IFNPlugin{
    /**
     * Takes no Application, unlike FNContext.onLifecycleApplicationCreate, which stores the
     * Application before its broadcast goes out.
     */
    void onLifecycleApplicationCreate();

    void onWindowFocusChanged(Activity activity,  boolean hasFocus, boolean isMain);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean isMain);

    String[] getRequiredPermissions();

    String[] getOptionalPermissions();

    /**
     * Receives the same login uid, zone id and role name that FNContext.onCreateRole passes to its
     * broadcast.
     */
    void onCreateRole(String userid, int zoneId, String roleName);

    void onAntiAddict(); //开启防沉迷之前

    void onAntiAddictBan();

    void onAntiAddictCountDown();

    void onRegistration(); //开启注册

    void onLoadingComplete();

    void onSettle(FNOrderResult data); //结算时上报

    void toForum();

    void toCs(int type);//1 欧服 2 国服

    void getPriceList(List<String> priceKeys);

    void onOrder(FNOrderResult orderInfo); //下单成功时上报

    void onOrderStatusChanged(FNOrderResult data);//订单状态改变时上报

    /**
     * Shares the int payPlatform code with doLogin and doPay below.
     */
    void onPay(int payPlatform, int result);

    void onPayFail(FNOrderResult fnOrderResult);//游戏收到支付报错时上报

    void onPayCanceled(FNOrderResult fnOrderResult);//游戏收到支付取消时上报

    void onVersionCheckUpdate();

    void onPrivacyAuthorization(boolean isAllowed);

    void onShowAd(FNAdStatus adStatus,String sceneId);//插页广告用，对应 FnSDK.FN_AD_ads_begin \ FnSDK.FN_AD_ads_end

    void onPlayerRegister(String userid, String user_name);

    void onActivityStart(Activity activity, boolean isMain);

    void onActivityResume(Activity activity, boolean isMain);

    void onActivityPause(Activity activity, boolean isMain);

    void onActivityDestroy(Activity activity, boolean isMain);

    void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMain);

    void onActivityNewIntent(Activity activity, Intent intent, boolean isMain);

    void onActivityStop(Activity activity, boolean isMain);

    void onActivityRestart(Activity activity, boolean isMain);

    void onActivityResult(Activity activity,  int requestCode, int resultCode, Intent data,  boolean isMain);

    /**
     * Takes the image as a Bitmap together with a url string.
     */
    void onFacebookShare(Bitmap bitmap, String url);

    void onPlayerLevelUp(int level);

    /**
     * Receives an event tag as a plain string.
     */
    void onReportAdjustEvent(String tag);

    /**
     * Level comes before zoneId here.
     */
    void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs);

    void onPlayerLogout();

    void onBindAccount(String bindAccountType, boolean isSuccess);//绑定账号

    void onAccountRequestFinished(); //account相关请求已全部完成

    void onLoadAd();//应用开启后加载广告

    void onReportError(FNErrorData data);//游戏使用callProcData返回错误消息时上报

    /**
     * Revenue is a double in the given currency; the remaining strings name the ad unit, network
     * and placement.
     */
    void onADRevenue(String currency, double revenue, String adUnitId, String network, String placement);

    /**
     * Online time arrives here in whole seconds, whereas FNOnlineTimer measures milliseconds in a
     * long.
     */
    void onReportOnlineTime(int seconds);

    /**
     * Deprecated hooks without Activity or isMain remain alongside the per-activity forms declared
     * above.
     */
    @Deprecated
    void onLifecycleActivityCreate();

    @Deprecated
    void onLifecycleActivityStart();

    @Deprecated
    void onLifecycleActivityResume();

    @Deprecated
    void onLifecycleActivityPause();

    @Deprecated
    void onLifecycleActivityStop();

    @Deprecated
    void onLifecycleLaunchActivityDestroy();

    @Deprecated
    void onLifecycleActivityRestart();

    @Deprecated
    void onLifecycleActivityNewIntent(Intent intent);

    @Deprecated
    void onLifecycleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Form of onRequestPermissionsResult without an Activity; the overload near the top adds the
     * Activity and isMain.
     */
    @Deprecated
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    @Deprecated
    void onBackPressed();

    /**
     * Per-activity replacement for the deprecated no-argument onBackPressed.
     */
    void onBackPressed(Activity activity, boolean isMain);

    @Deprecated
    void onWindowFocusChanged(boolean hasFocus);

    void onGuideFinish();

    /**
     * Takes an Activity but no isMain flag, unlike the non-deprecated activity callbacks.
     */
    @Deprecated
    void onLifecycleMainActivityCreate(Activity activity);

    void onSelServer(FNRoleinfo roleinfo);

    void onFetchInsertionGameInfo(int func_type);

    void onPreLoadRewardVideo();

    void onFoldFloatsRoundView(int fnFUNC);//func_codes来自工具，对应FnSDK.FN_FUNC_GIFT  等

    void onFloatsRoundViewItemClick(int fnFUNC);//func_codes来自工具，对应FnSDK.FN_FUNC_GIFT  等

    void setFloatsRoundViewRedPoint(int fnFUNC, int show);//func_codes来自工具，对应FnSDK.FN_FUNC_GIFT  等,argv:0消除红点，1加上红点

    void onDeviceActive();

    /**
     * Login and exit requests go to the plugin: doLogin takes a platform code, and exit receives
     * the current FNUserinfo.
     */
    void doLogin(int payPlatform);

    void exit(FNUserinfo info);

    void doPay(int payPlatform);

    /**
     * Takes an int share type and a message string.
     */
    void onShare(int shareType, String message);
    void onFcmFinished();

}
