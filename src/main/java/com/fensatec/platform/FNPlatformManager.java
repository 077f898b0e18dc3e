/*
 * Relays show, hide and page-open requests to a single registered IFNPlatformController held in a
 * static field. Until registerPlatform is called every request is silently ignored, and a later
 * registration replaces the earlier controller.
 */
package com.fensatec.platform;

public class FNPlatformManager {

    private static final String TAG = "FNPlatformManager";
    private static volatile  FNPlatformManager mInstance = null;

    private static IFNPlatformController mPlatformController;

    private FNPlatformManager() {
    }

    /**
     * Lazily creates the instance with double-checked locking on the volatile field, though every
     * other member is static and needs no instance.
     */
    public static FNPlatformManager getInstance() {
        if (mInstance == null) {
            synchronized (FNPlatformManager.class) {
                if (mInstance == null) {
                    mInstance = new FNPlatformManager();
                }
            }
        }
        return mInstance;
    }

    public static void registerPlatform(IFNPlatformController controller) {
        mPlatformController = controller;
    }

    public static void showPlatform() {
        if (mPlatformController != null) {
            mPlatformController.show();
        }
    }

    public static void hidePlatform() {
        if (mPlatformController != null) {
            mPlatformController.hide();
        }
    }

    public static void openPage(PlatformParams.ActionType actionType) {
        if (mPlatformController != null) {
            mPlatformController.openPage(actionType);
        }
    }

}
