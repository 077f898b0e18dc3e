/*
 * Connects the SDK's lifecycle and game callbacks to the Firebase helpers. At application creation
 * it starts the ad ID lookup, initializes FirebaseApp and then requests the messaging token.
 * Analytics is initialized only when the main activity is created. Later callbacks forward
 * registration, login, level-up, tutorial completion and settled orders to the FNFirebaseAnalytics
 * singleton, and registration and login also call AskPermission.checkNotification on the game
 * activity.
 */
package com.fensatec.libfirebase;

import android.app.Activity;
import android.os.Bundle;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.runtime.AskPermission;
import com.fensatec.purchase.FNOrderResult;
import com.google.firebase.FirebaseApp;

public class FNFirebaseProvider extends BaseAnalysisProvider {
    final static String TAG = FNFirebaseProvider.class.getSimpleName();

    public FNFirebaseProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onLifecycleApplicationCreate() {
        FNLog.d(TAG, "onLifecycleApplicationCreate");
        // The ad ID runs on its own thread and does not use Firebase, so its place in this order
        // does not matter.
        FNFirebase.getAdId_async(FNContext.getInstance().getApplicationContext());
        // FirebaseApp must be initialized before FirebaseMessaging.getInstance() is used in
        // getFirebaseToken, so these two lines must keep this order.
        FirebaseApp.initializeApp(FNContext.getInstance().getApplicationContext());
        FNFirebase.getFirebaseToken();
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle bundle, boolean isMain) {
        FNLog.d(TAG, "onActivityCreate >> activity:" + activity + " savedInstanceState:" + bundle + " isMain:" + isMain);
        // Only the main activity initializes analytics. Every forwarding method below depends on
        // that init having happened.
        if (isMain) {
            FNFirebaseAnalytics.getSingleton().init(FNContext.getInstance().getApplicationContext());
        }
    }

    @Override
    public void onRegistration() {
        FNLog.d(TAG, "onRegistration");
        FNFirebaseAnalytics.getSingleton().onRegistration();
        AskPermission.checkNotification(FNContext.getInstance().getGameActivity(), 999900);
    }

    @Override
    public void onPlayerLogin(String loginType,String openid,int level,int zoneId,long roleId,boolean isGs) {
        FNLog.d(TAG, "onPlayerLogin >> loginType:" + loginType
                + " openid:" + openid + " level:" + level + " zoneId:" + zoneId
                + " roleId:" + roleId + " isGs:" + isGs);
        FNFirebaseAnalytics.getSingleton().onLogin(loginType);

        AskPermission.checkNotification(FNContext.getInstance().getGameActivity(), 999900);
    }

    @Override
    public void onPlayerLevelUp(int level) {
        FNLog.d(TAG, "onPlayerLevelUp >> level:" + level);
        FNFirebaseAnalytics.getSingleton().onLevelUp(level);
    }

    @Override
    public void onGuideFinish() {
        FNLog.d(TAG, "onGuideFinish");
        FNFirebaseAnalytics.getSingleton().onGuideFinish();
    }

    @Override
    public void onSettle(FNOrderResult orderResult) {
        FNLog.d(TAG, "onSettle >> orderResult:" + orderResult);
        // Each settled order is logged twice: first the standard purchase event, then any
        // cumulative-pay milestone events.
        FNFirebaseAnalytics.getSingleton().onPurchase(orderResult);

        FNFirebaseAnalytics.getSingleton().onPurchaseSev(orderResult);
    }
}
