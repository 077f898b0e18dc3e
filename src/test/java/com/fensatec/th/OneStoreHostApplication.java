package com.fensatec.th;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

/** The app as built for OneStore with account login: the same app with other meta-data. */
public class OneStoreHostApplication extends HostApplication {
    @Override
    public void onCreate() {
        Bundle metaData = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData;
        metaData.putString("FN_GAME_PLATFORM", "OneStore");
        metaData.putString("FN_LOGIN_METHOD", "GUEST|FB|ACCOUNT");
        super.onCreate();
    }
}
