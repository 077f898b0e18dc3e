package com.fensatec.market.imp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;
import com.fensatec.market.IAppMarket;
import com.fensatec.market.MarketParams;

/**
 * Opens the app's page in Google Play, or on the web when the store app is missing.
 */
public class GooglePlayMarket implements IAppMarket {
    private static final String TAG = GooglePlayMarket.class.getSimpleName();

    @Override
    public void launch(Activity activity, MarketParams params) {
        // extra param "packageName" names another app's page; by default this app's
        String packageName = params.getExtraParam("packageName");
        if (TextUtils.isEmpty(packageName)) {
            packageName = activity.getPackageName();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.setPackage("com.android.vending");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FNLog.w(TAG, "Google Play not found, open the web page");
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
