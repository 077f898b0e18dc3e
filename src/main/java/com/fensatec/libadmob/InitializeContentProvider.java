/*
 * When this provider is created it registers an analysis factory that builds an FNAdMobProvider
 * from the FNContext singleton, then runs the base onCreate.
 */
package com.fensatec.libadmob;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

public class InitializeContentProvider extends BaseInitializeContentProvider {
    private static final String TAG = InitializeContentProvider.class.getSimpleName();

    @Override
    public boolean onCreate() {
        FNLog.i(TAG, "admob provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(context-> new FNAdMobProvider(FNContext.getInstance()));
        return super.onCreate();
    }
}
