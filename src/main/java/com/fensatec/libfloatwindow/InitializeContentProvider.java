/*
 * When this content provider is created, it registers a factory with the SDK's analysis so that a
 * FloatWindowProvider is built and receives the floating-window lifecycle hooks.
 */
package com.fensatec.libfloatwindow;

import android.util.Log;

import com.fensatec.BaseInitializeContentProvider;
import com.fensatec.FNContext;

public class InitializeContentProvider extends BaseInitializeContentProvider {

    @Override
    public boolean onCreate() {
        FNContext.getInstance().getAnalysis().addAnalysisFactory(fnContext -> {
            Log.d("ContentProvider", "libfloatwindow");
            return new FloatWindowProvider(FNContext.getInstance());
        });
        return super.onCreate();
    }
}
