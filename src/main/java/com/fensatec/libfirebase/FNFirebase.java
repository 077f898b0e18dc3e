/*
 * Fetches the Firebase Cloud Messaging token and the Google advertising ID, saves each in shared
 * preferences, and queues a sync mission for each when its condition holds. The token comes back
 * through an asynchronous completion listener. The ad ID is read on a new background thread,
 * because the advertising ID lookup blocks. Both methods catch and log their exceptions, so
 * callers get neither a result nor an error back.
 */
package com.fensatec.libfirebase;

import android.content.Context;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.missions.FNMissions;
import com.fensatec.user.FNUserinfo;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;

public class FNFirebase {

    private static final String TAG = FNFirebase.class.getSimpleName();

    /**
     * Returns at once and the token is handled later in the listener, so code that reads
     * PUSH_TOKEN right after this call may not see the new value yet.
     */
    public static void getFirebaseToken() {
        try {
            //获取Firebase的token
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        try {
                            // task.getResult() throws if the token request failed, and the inner
                            // catch below handles that case.
                            Log.d("FcmMessageService", "Firebase的token是：" + task.getResult());
                            //把token保存
                            SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(),
                                    SPConstants.PUSH_TOKEN, task.getResult());
                            //如果已经登录，则上报token
                            if (!FNUserinfo.getInstance().FnUid.equals("")) {
                                // An empty FnUid skips the bind, so the token is only saved. A
                                // non-empty FnUid queues the bind, with the two empty strings
                                // passed as they are.
                                FNMissions.addPushBindMission(FNUserinfo.getInstance().FnUid, "", "");
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "getFirebaseToken error" + (e.getMessage()));
                            e.printStackTrace();
                        }

                    });
        } catch (Exception e) {
            Log.d(TAG, "FirebaseMessaging getFirebaseToken error" + (e.getMessage()));
            e.printStackTrace();
        }

    }



    /**
     * Starts a new thread on every call. The provider passes the application context here.
     */
    public static void getAdId_async(Context context) {
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                final String adId = idInfo.getId();
                boolean isLAT = idInfo.isLimitAdTrackingEnabled();

                // When ad tracking is limited, nothing is stored or synced, so any GPS_AD_ID saved
                // earlier stays as it was.
                if (!isLAT) {
                    SharedPreUtil.putString(context, SPConstants.GPS_AD_ID, adId);
                    Log.d(TAG, "getAdID" + adId);
                    // The sync is queued only if a ZT_DEVICE_ID entry already exists in
                    // preferences.
                    if (SharedPreUtil.containsKey(context, SPConstants.ZT_DEVICE_ID)) {
                        FNMissions.addSyncDeviceIdMission(adId);
                    }
                }
            } catch (Exception e) {
                // Any failure of the lookup ends here, with no retry.
                Log.e(TAG, "getAdID" + e.getMessage());
            }
        }).start();
    }

}
