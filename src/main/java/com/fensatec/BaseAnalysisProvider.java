/*
 * Supplies do-nothing bodies for the IAnalysisProvider callbacks, so a concrete provider extends
 * this class and overrides only the events it reports. Each provider is built from an FNContext
 * and keeps it, together with the application context, for its subclasses to use.
 * FNAnalysis.addAnalysisProvider puts such providers in its list and also passes them to
 * FNContext.addPlugin, and FNAnalysis.forEachProviders hands the ad-video events to each of them.
 * There are two parallel sets of Activity callbacks: deprecated ones with no Activity argument,
 * and ones that carry the Activity and an isMain flag. Unless a subclass overrides them, the
 * permission queries report no permissions.
 */
package com.fensatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.fensatec.callback.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Declared abstract, so it cannot be created directly; a subclass supplies the concrete provider.
 */
public abstract class BaseAnalysisProvider implements IAnalysisProvider {
    /**
     * Set once in the constructor, and nothing in this class reassigns it.
     */
    protected FNContext fnCtx;
    /**
     * Comes from getApplicationContext() rather than from an Activity, so a provider can hold it
     * for its whole lifetime without keeping an Activity alive.
     */
    protected Context appCtx;

    /**
     * ctx must not be null, because getApplicationContext() is called on it straight away. There
     * is no no-argument constructor, so every subclass constructor has to call super(ctx).
     */
    public BaseAnalysisProvider(FNContext ctx) {
        fnCtx = ctx;
        appCtx = ctx.getApplicationContext();
    }

    /**
     * Empty, like the other void callbacks below, so an override gains nothing by calling super.
     */
    @Override
    public void onLifecycleApplicationCreate() {}

    /**
     * The deprecated callbacks have no Activity argument. The overloads further down take the
     * Activity and an isMain flag instead.
     */
    @Override
    @Deprecated
    public void onLifecycleMainActivityCreate(Activity mainActivity) {}

    @Override
    @Deprecated
    public void onLifecycleActivityCreate() {}

    @Override
    @Deprecated
    public void onLifecycleActivityStart() {}

    /**
     * Unlike its neighbours, this callback is not marked deprecated, even though onActivityRestart
     * further down also receives the Activity.
     */
    @Override
    public void onLifecycleActivityRestart() {}

    @Override
    @Deprecated
    public void onLifecycleActivityResume() {}

    @Override
    @Deprecated
    public void onWindowFocusChanged(boolean hasFocus) {}

    @Override
    @Deprecated
    public void onLifecycleActivityPause() {}

    @Override
    @Deprecated
    public void onLifecycleActivityStop() {}

    @Override
    @Deprecated
    public void onLifecycleActivityNewIntent(Intent intent) {}

    @Override
    @Deprecated
    public void onBackPressed() {}

    @Override
    @Deprecated
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {}

    @Override
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onLifecycleLaunchActivityDestroy() {}

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMain) {}

    @Override
    public void onActivityStart(Activity activity, boolean isMain) {}

    @Override
    public void onActivityResume(Activity activity, boolean isMain) {}

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, boolean isMain) {}

    @Override
    public void onActivityPause(Activity activity, boolean isMain) {}

    @Override
    public void onActivityStop(Activity activity, boolean isMain) {}

    @Override
    public void onActivityNewIntent(Activity activity, Intent newIntent, boolean isMain) {}

    @Override
    public void onBackPressed(Activity activity, boolean isMain) {}

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, boolean isMain) {}

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, boolean isMain) {}

    @Override
    public void onActivityDestroy(Activity activity, boolean isMain) {}

    @Override
    public void onActivityRestart(Activity activity, boolean isMain) {}

    @Override
    public void onDeviceActive() {}

    @Override
    public void onRegistration() {}

    @Override
    public void onGuideFinish() {}

    @Override
    public void onLoadingComplete() {}

    @Override
    public void onFcmFinished() {}

    /**
     * The only outcome passed is isSuccess, so a failed bind still reaches the provider, with
     * false.
     */
    @Override
    public void onBindAccount(String bindAccountType, boolean isSuccess) {}

    /**
     * Returns nothing, so a provider that looks up prices has to deliver them by some other route.
     */
    @Override
    public void getPriceList(List<String> priceKeys) {}

    @Override
    public void doLogin(int loginType) {}

    @Override
    public void doPay(int payType) {}

    @Override
    public void toCs(int action) {}

    @Override
    public void toForum() {}

    @Override
    public void onShare(int shareType, String message) {}

    @Override
    public void exit(FNUserinfo userinfo) {}

    @Override
    public void onSelServer(FNRoleinfo roleinfo) {}

    @Override
    public void onCreateRole(String userId, int zoneId, String roleName) {}

    @Override
    public void onPay(int appType, int status) {}

    /**
     * The order callbacks below all receive an FNOrderResult, so a subclass can handle settle,
     * cancel, fail, order and status change with one helper.
     */
    @Override
    public void onSettle(FNOrderResult result) {}

    @Override
    public void onPayCanceled(FNOrderResult result) {}

    @Override
    public void onPayFail(FNOrderResult result) {}

    @Override
    public void onOrder(FNOrderResult result) {}

    @Override
    public void onOrderStatusChanged(FNOrderResult result) {}

    @Override
    public void onLoadAd() {}

    @Override
    public void onPreLoadRewardVideo() {}

    @Override
    public void onShowAd(FNAdStatus adStatus, String sceneId) {}

    @Override
    public void onADRevenue(String currency, double revenue, String adUnitId, String network, String placement) {}

    @Override
    public void onLogEvent(int eventType, JSONObject json) {}

    @Override
    public void onVersionCheckUpdate() {}

    @Override
    public void onPlayerRegister(String source, String openID) {}

    /**
     * roleId is a long here, while FNAnalysis also has an int roleId overload.
     */
    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs) {}

    @Override
    public void onPlayerLevelUp(int level) {}

    @Override
    public void onAccountRequestFinished() {}

    @Override
    public void onPlayerLogout() {}

    @Override
    public void onReportAdjustEvent(String tokenKey) {}

    @Override
    public void onReportError(FNErrorData errorData) {}

    @Override
    public void onReportOnlineTime(int seconds) {}

    /**
     * FNAnalysis calls this on each provider before it queues its own button-show report.
     */
    @Override
    public void onADVideoButtonShow(String scene) {}

    @Override
    public void onFetchInsertionGameInfo(int point) {}

    /**
     * FNAnalysis forwards this event and onADVideoPlayComplete to each listed provider, in list
     * order.
     */
    @Override
    public void onADVideoPlayStart(String scene, String adType) {}

    @Override
    public void onADVideoPlayComplete(String scene, String adType) {}

    @Override
    public void onAntiAddictCountDown() {}

    @Override
    public void onAntiAddictBan() {}

    @Override
    public void onAntiAddict() {}

    @Override
    public void onFacebookShare(Bitmap bitmap, String url) {}

    @Override
    public void onPrivacyAuthorization(boolean isAllowed) {}

    @Override
    public void onFoldFloatsRoundView(int ani) {}

    @Override
    public void onFloatsRoundViewItemClick(int type) {}

    @Override
    public void setFloatsRoundViewRedPoint(int index, int count) {}

    /**
     * Returns a new zero-length array on each call and never null, so a caller can iterate over
     * it, or merge the results of several providers, without a null check.
     */
    @Override
    public String[] getRequiredPermissions() {return new String[0];}

    /**
     * Follows the same contract as getRequiredPermissions: empty and non-null unless a subclass
     * overrides it.
     */
    @Override
    public String[] getOptionalPermissions() {return new String[0];}
}
