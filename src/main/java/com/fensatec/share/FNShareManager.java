/*
 * Holds one process-wide share controller and forwards share requests to it. A caller registers an
 * IFNShareController, then calls share with an Activity and a built ShareParams; until a
 * controller is registered, share does nothing.
 */
package com.fensatec.share;

import android.app.Activity;

public class FNShareManager {
    private static final String TAG = FNShareManager.class.getSimpleName();

    private static volatile FNShareManager mInstance;

    /**
     * Static, so each registerShareController call replaces the controller for every caller.
     */
    private static IFNShareController mShareController;

    private FNShareManager() {

    }

    public static FNShareManager getInstance() {
        if (mInstance == null) {
            synchronized (FNShareManager.class) {
                if (mInstance == null) {
                    mInstance = new FNShareManager();
                }
            }
        }
        return mInstance;
    }

    public void registerShareController(IFNShareController shareController) {
        FNShareManager.mShareController = shareController;
    }

    public void share(Activity activity, ShareParams shareParams) {
        if (mShareController != null) {
            mShareController.share(activity, shareParams);
        }
    }



}
