/*
 * Connects the overseas SDK features to the application and activity lifecycle of
 * BaseAnalysisProvider. Application creation sets the review handler and, for any platform value
 * other than the ONESTORE and SAMSUNG constants, the Google Play pay handler and the GooglePay
 * channel. It then sets up authorisation and the login entrances. Main-activity creation sets up
 * the login, share and query controllers. Player login runs the pending-purchase check under the
 * same platform rule, and activity results are forwarded to sharing.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.liboversea.facebook.FacebookManager;
import com.fensatec.liboversea.login.FNEntrance;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.type.FNLoginType;
import com.fensatec.type.FNPType;
import com.fensatec.util.FNUtils;

import java.util.List;

public class OverseaProvider extends BaseAnalysisProvider {

    private static final String Tag = OverseaProvider.class.getSimpleName();

    public OverseaProvider(FNContext context) {
        super(context);
    }

    @Override
    public void getPriceList(List<String> pids) {
        super.getPriceList(pids);
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        Log.d(Tag,"onLifecycleMainActivityCreate");
        super.onLifecycleMainActivityCreate(activity);

        FNGoogleLogin.getInstance().init();
        FNGoogleLogin.getInstance().initClient();
        FNAccountLogin.getInstance().init();
        FNShare.getInstance().initShareController();
        FNQueryInfo.getInstance().initController();
    }

    @Override
    public void onLifecycleApplicationCreate() {
        Log.d(Tag,"onLifecycleApplicationCreate");

        super.onLifecycleApplicationCreate();

        FNSdk.setReviewHandler(new FNGooglePlayReview());

        // equals is called on the constants, so a null platform value still passes both checks and
        // gets the Google Play pay handler.
        String platform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        if (!MetaDataConstants.FN_GAME_PLATFORM_ONESTORE.equals(platform) && !MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG.equals(platform)) {
            FNSdk.setPayHandler(new OverseasPay());
            // This GooglePay holds no order; its getNewInstance returns a fresh object for each
            // purchase.
            FNPurchaseManager.getInstance().registerPurchaseChannel(FNPType.Gop,new GooglePay());
        }

        FNUtils.getAuthorizationParam();
        // FNGoogleLogin.init runs again in onLifecycleMainActivityCreate, where initClient follows
        // it.
        FNGoogleLogin.getInstance().init();
        FNFacebookLogin.getInstance().init();
        FNEntrance.init();

    }

    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs) {
        super.onPlayerLogin(loginType, uid, level, zoneId, roleId, isGs);
        // Same platform check as at application start, so pending purchases are resubmitted at
        // login only where GooglePay was registered.
        String platform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        if (!MetaDataConstants.FN_GAME_PLATFORM_ONESTORE.equals(platform) && !MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG.equals(platform)) {
            //玩家登录时补单
            GooglePay.supplement();
        }
        // loginType must be numeric, or parseInt throws NumberFormatException. Channel 6 loads
        // Facebook friends with no callback.
        switch (Integer.parseInt(loginType)){

            case FNLoginType.LoginTypeFacebook:
                Activity tpActivity = FNContext.getInstance().getGameActivity();
                FacebookManager.getInstance().getFacebookFriends(tpActivity,null);
                break;
        }
    }

    @Override
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Tag,"onLifecycleActivityResult");

        super.onLifecycleActivityResult(requestCode, resultCode, data);

        FNShare.shareActivityResult(requestCode,resultCode,data);

    }
}
