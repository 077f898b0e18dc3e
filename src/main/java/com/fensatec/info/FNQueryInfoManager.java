/*
 * Routes user-info queries to whatever controller a channel module registered, through a lazily
 * created singleton. A channel registers its controller, then each getFbFriends call is forwarded
 * to it. With no controller registered, the request's own callback, if it has one, gets error 400
 * naming the query type instead.
 */
package com.fensatec.info;

import android.app.Activity;

/**
 * 用户信息查询管理类，接口功能实现由具体业务分发到对应的渠道模块
 */
public class FNQueryInfoManager {

    private static final String TAG = "FNQueryInfoManager";

    private static volatile FNQueryInfoManager mInstance = null;

    /**
     * Static, so every reference to the manager sees the same controller; a later
     * registerController call replaces the earlier one, and passing null sends requests back to
     * the error path.
     */
    private static IFNQueryInfoController mController;

    private FNQueryInfoManager() {
    }

    public static FNQueryInfoManager getInstance() {
        if (mInstance == null) {
            synchronized (FNQueryInfoManager.class) {
                if (mInstance == null) {
                    mInstance = new FNQueryInfoManager();
                }
            }
        }
        return mInstance;
    }

    public void registerController(IFNQueryInfoController controller) {
        FNQueryInfoManager.mController = controller;
    }

    public void getFbFriends(Activity activity, QueryParams params) {
        if (mController != null) {
            mController.getFbFriends(activity, params);
        } else {
            // The callback's result type does not matter for onError, so it is viewed as taking
            // Object here.
            IFNQueryInfoCallback<Object> callback = (IFNQueryInfoCallback<Object>) params.getCallback();
            if (callback != null) {
                callback.onError(400, "Unsupported operation type: " + params.getType());
            }
        }
    }
}
