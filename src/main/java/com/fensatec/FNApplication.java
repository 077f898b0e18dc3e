/*
 * An Application subclass that stores the base context and runs one-time start-up.
 * onApplicationCreate notifies FNContext, initialises flags and, on non-overseas builds, loads a
 * native library. onCreate then logs the app's signing-certificate MD5, SHA1 and SHA256 digests.
 */
package com.fensatec;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fensatec.common.algorithm.SignaturesUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.game.channel.FNChannelApplication;
import com.fensatec.util.FNUtils;

public class FNApplication extends FNChannelApplication {

    private static final String TAG = "FNApplication";
    private static Context appCtx;
    private static boolean isApplicationOnCreateCalled = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d(TAG, "attachBaseContext");
        // attachBaseContext runs before onCreate, so from this point getAppContext returns the
        // base context; before it, getAppContext returns null.
        appCtx = base;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate");
        super.onCreate();
        onApplicationCreate(this);
        FNLog.i("Signatures MD5:" + SignaturesUtil.getMD5(this));
        FNLog.i("Signatures SHA1:" + SignaturesUtil.getSHA1(this));
        FNLog.i("Signatures SHA256:" + SignaturesUtil.getSHA256(this));

    }

    public static Context getAppContext() {
        return appCtx;
    }


    public static void onApplicationCreate(Application application) {
        // This method is static and guarded by the flag, so any second call returns at once. The
        // flag is set before FNContext is notified, so a re-entrant call during that step also
        // returns.
        if (isApplicationOnCreateCalled) return;
        if (null == appCtx) {
            appCtx = application;
        }
        isApplicationOnCreateCalled = true;
        Log.e(TAG, "FN application created");
        FNContext.getInstance().onLifecycleApplicationCreate(application);
        FNUtils.initFlags();
        // Domestic (non-overseas) builds load the MSA OAID security library
        if (!FNUtils.IsOverseas(application)){
            System.loadLibrary("msaoaidsec");
        }


    }


}
