/*
 * Bridges the host framework's lifecycle, account, payment and ad-revenue callbacks to the Adjust
 * SDK, mostly by forwarding each event to the FNAdjust singleton. Application creation initialises
 * FNAdjust only on the main thread. Activity creation and new intents pass their intent to
 * appWillOpenUrl, while resume and pause drive Adjust's session calls directly. Of the order
 * callbacks only onSettle reports to Adjust; the others just log.
 */
package com.fensatec.libadjust;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.util.FNUtils;

public class FNAdjustProvider extends BaseAnalysisProvider {
    final static String TAG = FNAdjustProvider.class.getSimpleName();

    public FNAdjustProvider(FNContext context) {
        super(context);
    }
    @Override
    public void onLifecycleApplicationCreate(){
        // Off the main thread the call logs and returns, so FNAdjust.init runs only when this
        // callback arrives on the main thread; the log text is the same in both branches.
        if(!FNUtils.isMainThread()){
            Log.d(TAG, "onLifecycleApplicationCreate");
            return;
        }
        Log.d(TAG, "onLifecycleApplicationCreate");
        FNAdjust.getInstance().init();
    }
    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMain) {
        // A null activity has no intent to read, so nothing is forwarded.
        if(activity == null){
            return;
        }
        // Forwards the intent the activity was started with; intents delivered later come through
        // onActivityNewIntent instead.
        FNAdjust.getInstance().appWillOpenUrl(activity.getIntent());

    }

    @Override
    public void onActivityResume(Activity activity, boolean isMain) {
        // Adjust.onResume and Adjust.onPause run for every activity, whether or not isMain is set.
        Adjust.onResume();
    }

    @Override
    public void onActivityPause(Activity activity, boolean isMain) {
        Adjust.onPause();
    }
    @Override
    public void onActivityNewIntent(Activity activity, Intent intent, boolean isMain) {
        FNAdjust.getInstance().appWillOpenUrl(intent);
    }
    @Override
    public void onDeviceActive() {
        FNAdjust.getInstance().reportActive();
    }
    @Override
    public void onRegistration() {
        Log.d(TAG, "onRegistration==============================");
        FNAdjust.getInstance().reportRegister();
    }
    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs) {
        Log.d(TAG, "onPlayerLogin:" + loginType + ",openid:" + uid + ",level:" + level + ",zoneId:" + zoneId + ",roleId:" + roleId + ",isGs:" + isGs);
        FNAdjust.getInstance().reportLogin();
    }
    @Override
    public void onCreateRole(String userId, int zoneId, String roleName) {
        Log.d(TAG, "onCreateRole:" + userId + ",zoneId:" + zoneId + ",nick:" + roleName);
        // Only zoneId goes to Adjust; userId and roleName are only logged.
        FNAdjust.getInstance().reportCreateRole(zoneId);
    }

    @Override
    public void onReportOnlineTime(int seconds){
        FNAdjust.getInstance().reportGameTime(seconds);
    }
    @Override
    public void onOrder(FNOrderResult result) {
        Log.d(TAG, "onOrder:" + result.toString());
    }

    @Override
    public void onSettle(FNOrderResult result) {
        Log.d(TAG, "onSettle:" + result.toString());
        // Only settled orders reach Adjust, with the order id and the amount held in the order's
        // info; placed, failed and cancelled orders are only logged.
        FNAdjust.getInstance().reportPay(result.orderid, result.info.Amount);
    }

    @Override
    public void onPayFail(FNOrderResult result) {
        Log.d(TAG, "onPayFail:" + result.toString());
    }

    @Override
    public void onPayCanceled(FNOrderResult result) {
        Log.d(TAG, "onPayCanceled:" + result.toString());
    }
    @Override
    public void onADRevenue(String currency, double revenue, String adUnitId, String network, String placement) {
        // revenue is in whole currency units and currency holds the currency code; for example,
        // 1,250,000 micros from AdMob arrive as 1.25.
        super.onADRevenue(currency, revenue, adUnitId, network, placement);
        // Each event gets a fresh AdjustAdRevenue with a fixed source string, whatever network is
        // passed; the network, unit id and placement are copied from the arguments.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(revenue, currency);
        adRevenue.setAdRevenueNetwork(network);
        adRevenue.setAdRevenueUnit(adUnitId);
        adRevenue.setAdRevenuePlacement(placement);
        Adjust.trackAdRevenue(adRevenue);
    }
}
