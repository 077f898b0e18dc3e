/*
 * When Android creates this content provider, it registers a factory with the SDK's analysis
 * system that builds an AceProvider, then defers to the base provider's onCreate.
 */
package com.fensatec.libace;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {
    private static String Tag = "InitializeContentProvider";

    @Override
    public boolean onCreate() {
        Log.d(Tag, "ace Provider onCreate");
        // The lambda's appCtx is not used; the FNContext singleton is passed instead.
        FNContext.getInstance().getAnalysis().addAnalysisFactory(
                appCtx -> new AceProvider(FNContext.getInstance()));
        return super.onCreate();
    }

}
