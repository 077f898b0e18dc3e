/*
 * Builds a list of Facebook friends paired with their server-side uids in two asynchronous steps.
 * getFacebookFriends asks the Graph API for the current token's friends and collects each friend's
 * id, then hands those ids to getFbFriendUid. getFbFriendUid queries the backend through
 * FNMissions and maps each id to the uid found under that key. The result is cached in the
 * singleton and passed to the caller's FbFriendCallback, and getFbFriendList returns that cached
 * list afterwards.
 */
package com.fensatec.liboversea.facebook;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.facebook.bean.FbFriend;
import com.fensatec.missions.FNMissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookManager {

    private static final String TAG = FacebookManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private volatile static FacebookManager mInstance;

    /**
     * Null until the first successful uid lookup; after that, the same list object is cleared and
     * refilled on each success, so references handed out earlier see the new contents.
     */
    private List<FbFriend> mFbFriendList;

    private FacebookManager() {

    }

    public static FacebookManager getInstance() {
        if (mInstance == null) {
            synchronized (FacebookManager.class) {
                if (mInstance == null) {
                    mInstance = new FacebookManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 先获取Facebook好友 openId列表，再通过openId去获取好友的uid列表
     */
    public void getFacebookFriends(final Activity activity, final FbFriendCallback callback) {
        GraphRequest request = GraphRequest.newMyFriendsRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONArrayCallback() {

                    @Override
                    public void onCompleted(JSONArray jsonArray,
                                            GraphResponse response) {
                        FNLog.i(TAG, "response:" + response.toString());
                        // A Graph error is reported with state -1, and the backend uid lookup is
                        // skipped.
                        if (response.getError() != null) {
                            if (callback != null) {
                                callback.onError(-1,
                                        response.getError().getErrorMessage());
                            }
                        } else {
                            final List<String> friendList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                // optString yields an empty string when an entry has no id, and
                                // that empty id is still added to the list.
                                String openId = jsonObject.optString("id");
                                friendList.add(openId);
                            }
                            // The caller's callback is passed along, so it receives either the
                            // final friend list or the backend error.
                            getFbFriendUid(activity, friendList, callback);
                        }
                    }
                });
        request.executeAsync();
    }

    // 通过facebook openId，从后台获取好友的uid
    private void getFbFriendUid(final Activity activity, final List<String> friendIdList , final FbFriendCallback callback) {
        FNMissions.addFbFriendSearchByOpenid(activity, friendIdList, null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (mFbFriendList == null) {
                    mFbFriendList = new ArrayList<>();
                }
                mFbFriendList.clear();

                for (String openId : friendIdList) {
                    FbFriend fbFriend = new FbFriend();
                    fbFriend.setOpenId(openId);
                    // The backend response is read as an object keyed by openId, and a friend with
                    // no entry gets an empty uid; for example, ids [a, b] with response {a: 42}
                    // give the uids "42" and "".
                    String uid = jsonObject.optString(openId);
                    if (TextUtils.isEmpty(uid)) {
                        uid = "";
                    }
                    fbFriend.setUid(uid);

                    mFbFriendList.add(fbFriend);
                }
                if (callback != null) {
                    callback.onSuccess(mFbFriendList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Backend failures pass on the code and message from FNMissions, unlike the Graph
                // failure path, which sends -1.
                FNLog.e(TAG, "getFbFriendUid error: " + msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Returns null before any successful lookup.
     */
    public List<FbFriend> getFbFriendList() {
        return mFbFriendList;
    }

    /**
     * The state is -1 for Graph API failures and the backend's code for uid lookup failures.
     */
    public interface FbFriendCallback {
        void onSuccess(List<FbFriend> fbFriendList);

        void onError(int state, String msg);
    }
}
