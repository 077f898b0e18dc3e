/*
 * Answers Facebook friend queries for the query-info manager. initController registers the
 * singleton as the controller. getFbFriends hands the callback in the params the friend list
 * FacebookManager already holds, or fetches the list from Facebook when it has none yet.
 */
package com.fensatec.liboversea;

import android.app.Activity;

import com.fensatec.common.log.FNLog;
import com.fensatec.info.FNQueryInfoManager;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.IFNQueryInfoController;
import com.fensatec.info.QueryParams;
import com.fensatec.liboversea.facebook.FacebookManager;
import com.fensatec.liboversea.facebook.bean.FbFriend;

import java.util.List;

public class FNQueryInfo implements IFNQueryInfoController {
    private static final String TAG = "FNQueryInfo";
    /**
     * volatile together with the double check in getInstance ensures that only one instance is
     * created even when threads race.
     */
    private static volatile FNQueryInfo mInstance = null;
    private FNQueryInfo() {

    }

    public static FNQueryInfo getInstance() {
        if (mInstance == null) {
            synchronized (FNQueryInfo.class) {
                if (mInstance == null) {
                    mInstance = new FNQueryInfo();
                }
            }
        }
        return mInstance;
    }

    public void initController() {
        FNQueryInfoManager.getInstance().registerController(FNQueryInfo.getInstance());
    }

    @Override
    public void getFbFriends(Activity activity, final QueryParams params) {
        FNLog.i(TAG,"getFbFriends");
        List<FbFriend> friendList = FacebookManager.getInstance().getFbFriendList();
        // Null means the list has not been loaded; an empty list counts as loaded and is returned
        // without a new fetch.
        if (null == friendList) {
            FacebookManager.getInstance().getFacebookFriends(activity, new FacebookManager.FbFriendCallback() {
                @Override
                public void onSuccess(List<FbFriend> friends) {
                    // The callback is read from the params when the result arrives, and delivery
                    // is skipped when it is null, on every path.
                    IFNQueryInfoCallback callback = params.getCallback();
                    if (callback != null) {
                        callback.onSuccess(friends);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    IFNQueryInfoCallback callback = params.getCallback();
                    if (callback != null) {
                        callback.onError(error, msg);
                    }
                }
            });
        } else {
            IFNQueryInfoCallback callback = params.getCallback();
            if (callback != null) {
                callback.onSuccess(friendList);
            }
        }
    }
}
