/*
 * When Android creates this content provider, it registers a factory with the SDK's analysis
 * system that builds a BuglyProvider, then hands off to the base provider's onCreate.
 */
package com.fensatec.libBugly;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNAnalysis;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    private static final String TAG = "InitializeContentProvider";
    @Override
    public boolean onCreate() {
        Log.d("provider", "bugly Provider");
        FNContext.getInstance().getAnalysis().addAnalysisFactory(new FNAnalysis.IAnalysisProviderFactory() {
            @Override
            public IAnalysisProvider create(FNContext appCtx) {
                // The appCtx argument is ignored; the provider gets the FNContext singleton
                // instead.
                return new BuglyProvider(FNContext.getInstance());
            }
        });
        return super.onCreate();
    }


}
