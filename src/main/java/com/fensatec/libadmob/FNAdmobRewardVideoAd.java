/*
 * Keeps one AdMob rewarded ad for the app. loadAd reads the ad unit id from manifest meta-data,
 * requests an ad when none is held and consent allows it, and reports the outcome through
 * FNAdMob's loadSuccess or loadFailed. showAd records the scene id, attaches full-screen callbacks
 * and shows the held ad. Click, start, failure, close and reward events go to the notifier from
 * FNNotifierMgr. The held ad, ad unit id and scene id are shared fields: a shown ad is dropped
 * when it closes or fails to show, and closing starts the next load, so a load must succeed before
 * showAd has anything to display.
 */
package com.fensatec.libadmob;

import android.app.Activity;
import android.text.TextUtils;

import com.fensatec.common.log.FNLog;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.type.FNAdChannelType;
import com.fensatec.util.FNUtils;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentInformation;

/**
 * 激励广告
 */
public class FNAdmobRewardVideoAd {
    private static final String TAG = FNAdmobRewardVideoAd.class.getSimpleName();

    private static final String AD_TYPE = "RewardedVideo";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static FNAdmobRewardVideoAd mInstance;
    /**
     * Set only by a successful load, and cleared when a load fails or the shown ad closes or fails
     * to show; a non-null value both blocks new loads and lets showAd proceed.
     */
    private RewardedAd mRewardedAd; //激励广告
    /**
     * Read once from meta-data and reused while non-empty; it is also passed with each revenue
     * event.
     */
    private String mAdUnitId; //广告单元id
    /**
     * Written by showAd before the ad is shown, so paid events raised during that show are
     * reported under the scene passed to it.
     */
    private String mSceneId; //场景id

    private FNAdmobRewardVideoAd() {
    }

    public static FNAdmobRewardVideoAd getInstance() {
        if (mInstance == null) {
            synchronized (FNAdmobRewardVideoAd.class) {
                if (mInstance == null) {
                    mInstance = new FNAdmobRewardVideoAd();
                }
            }
        }
        return mInstance;
    }

    /**
     * 加载激励广告
     */
    public void loadAd(final Activity activity, ConsentInformation consentInformation) {
        FNLog.i(TAG, "loadRewardedAd");
        // The lookup runs before the activity check, so the id is cached even when this call then
        // fails for a null activity.
        if (TextUtils.isEmpty(mAdUnitId)) {
            mAdUnitId = FNUtils.getApplicationMetaData("FN_ADMOB_REWARD");
        }
        // Each missing input ends the call with loadFailed and sends no request.
        if (activity == null) {
            FNLog.w(TAG, "loadRewardedVideo: activity is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }
        if (TextUtils.isEmpty(mAdUnitId)) {
            FNLog.w(TAG, "loadRewardedVideo: adUnitId is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }
        if (consentInformation == null) {
            FNLog.w(TAG, "loadRewardedVideo: consentInformation is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }
        // When an ad is already held or consent does not allow requests, nothing is loaded and
        // neither loadSuccess nor loadFailed is called.
        if (mRewardedAd == null && consentInformation.canRequestAds()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, mAdUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    FNLog.w(TAG, "广告加载失败: "+loadAdError);
                    mRewardedAd = null;
                    FNAdMob.getInstance().loadFailed();
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    FNLog.w(TAG, "广告加载成功，当前广告由：" + ad.getResponseInfo().getMediationAdapterClassName()+ " 提供");
                    mRewardedAd = ad;

                    mRewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue adValue) {
                            String dspName = "";
                            //获取广告来源名称
                            AdapterResponseInfo loadedAdapterResponseInfo = mRewardedAd.getResponseInfo().getLoadedAdapterResponseInfo();
                            if (loadedAdapterResponseInfo != null) {
                                dspName = loadedAdapterResponseInfo.getAdSourceName();
                            }

                            // AdMob reports values in micros, so dividing by 1,000,000 turns 1,500
                            // micros into 0.0015 in the given currency code.
                            FNLifecycleBroadcast.getInstance().onADRevenue(adValue.getCurrencyCode(), adValue.getValueMicros() / 1000000.0, mAdUnitId, dspName, "");
                            // The same amount is also reported as a float under the current scene
                            // id and the RewardedVideo type.
                            FNDataMissions.addADReportMission(mSceneId, AD_TYPE, 4, 1, FNAdChannelType.Admob, (float) (adValue.getValueMicros() / 1000000.0));
                            FNLog.d(TAG, "rewardAmount: "+(adValue.getValueMicros() / 1000000.0)+" currencyCode: "+adValue.getCurrencyCode());
                        }
                    });
                    // Reported only after the paid-event listener is attached, so an ad shown in
                    // response to this call already has revenue tracking.
                    FNAdMob.getInstance().loadSuccess();
                }
            });

        }
    }

    /**
     * 展示激励广告
     */
    public void showAd(final Activity activity, String sceneId, final ConsentInformation consentInformation) { //激励广告
        FNLog.i(TAG, "showRewardedAd");
        // Unlike loadAd, these early returns send no callback to the notifier or to FNAdMob.
        if (activity == null) {
            FNLog.w(TAG, "showRewardedVideo: activity is null");
            return;
        }
        if (consentInformation == null) {
            FNLog.w(TAG, "showRewardedVideo: consentInformation is null");
            return;
        }
        // Stored even when no ad is ready, so the latest scene id is kept for the next revenue
        // report.
        mSceneId = sceneId;
        if (mRewardedAd != null && consentInformation.canRequestAds()) {
            // A new callback is set on each show and captures this call's activity and consent
            // object for the reload after dismissal.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    FNLog.i(TAG, "onAdClicked");
                    if (FNNotifierMgr.getAdNoti() != null) {
                        FNNotifierMgr.getAdNoti().onAdPlayClicked();
                    }
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    FNLog.i(TAG, "onAdImpression");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    FNLog.i(TAG, "onAdDismissedFullScreenContent");
                    // Cleared before loadAd because loadAd only requests when no ad is held; the
                    // reload uses the activity from this show.
                    mRewardedAd = null;
                    if (consentInformation.canRequestAds()) {
                        loadAd(activity, consentInformation);
                    }
                    if (FNNotifierMgr.getAdNoti() != null) {
                        FNNotifierMgr.getAdNoti().onAdClosed(true);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    FNLog.i(TAG, "onAdFailedToShowFullScreenContent");
                    // Dropped without a reload here, so another loadAd call is needed before the
                    // next show.
                    mRewardedAd = null;
                    if (FNNotifierMgr.getAdNoti() != null) {
                        FNNotifierMgr.getAdNoti().onPlayFailed();
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    FNLog.i(TAG, "onAdShowedFullScreenContent");
                    if (FNNotifierMgr.getAdNoti() != null) {
                        FNNotifierMgr.getAdNoti().onPlayStart();
                    }
                }
            });
            FNLog.d(TAG, "当前广告由：" + mRewardedAd.getResponseInfo().getMediationAdapterClassName()+ " 提供");
            // The reward amount from the ad's reward item is forwarded to the notifier with the
            // fixed label "USD".
            mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();

                    if (FNNotifierMgr.getAdNoti() != null) {
                        FNNotifierMgr.getAdNoti().onReward(rewardAmount, "USD");
                    }
                }
            });
        } else {
            // Reached when no ad is held or consent disallows requests; no notifier callback is
            // sent in this case.
            FNLog.e(TAG, "广告未加载");
        }
    }

}
