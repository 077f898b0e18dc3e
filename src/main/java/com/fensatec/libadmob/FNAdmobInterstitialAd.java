/*
 * Holds one AdMob rewarded interstitial for the process: loadAd fetches an ad when none is held
 * and consent allows it, and showAd displays it and clears the reference once it is dismissed or
 * fails to show. The held ad, its unit id from the application metadata, and the placement of the
 * latest show are shared fields read by the SDK callbacks. Load results go through FNAdMob's
 * relays, while playback events and rewards go straight to the ad notifier. Each paid event is
 * reported as ad revenue and as a data mission, and dismissal starts the next load itself.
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;

public class FNAdmobInterstitialAd {
    private static final String TAG = FNAdmobInterstitialAd.class.getSimpleName();
    private static final String AD_TYPE = "InterstitialAd";
    private static volatile FNAdmobInterstitialAd mInstance = null;
    /**
     * Read from the FN_ADMOB_INTERSTITIAL metadata entry and kept once found; it is also reported
     * with each revenue event.
     */
    private String mAdUnitId;
    /**
     * Non-null means an ad is loaded and not yet consumed; loadAd returns early while it is set.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Placement from the most recent showAd call, recorded with the data mission when the ad pays.
     */
    private String mSceneId;

    private FNAdmobInterstitialAd (){

    }
    public static FNAdmobInterstitialAd getInstance() {
        if (mInstance == null) {
            synchronized (FNAdmobInterstitialAd.class) {
                if (mInstance == null) {
                    mInstance = new FNAdmobInterstitialAd();
                }
            }
        }
        return mInstance;
    }

    public void loadAd(Activity activity, ConsentInformation consentInformation) {
        FNLog.i(TAG, "loadRewardedInterstitialAd");
        // The unit id is looked up before the activity check, so a call with a null activity still
        // caches it; an empty result is looked up again on the next call.
        if(TextUtils.isEmpty(mAdUnitId)) {
            mAdUnitId = FNUtils.getApplicationMetaData("FN_ADMOB_INTERSTITIAL");
        }
        // These three guards report a load failure, unlike the early return for an ad that is
        // already held, which reports nothing.
        if(activity == null ){
            FNLog.w(TAG, "loadRewardedInterstitialAd: activity is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }

        if(TextUtils.isEmpty(mAdUnitId)){
            FNLog.w(TAG, "loadRewardedInterstitialAd: adUnitId is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }

        if(consentInformation == null){
            FNLog.w(TAG, "loadRewardedInterstitialAd: consentInformation is null");
            FNAdMob.getInstance().loadFailed();
            return;
        }

        if(rewardedInterstitialAd != null){
            return;
        }

        // When consent does not allow requests, no load starts and neither success nor failure is
        // reported.
        if(consentInformation.canRequestAds()){
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedInterstitialAd.load(activity,  mAdUnitId, adRequest,
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            FNLog.w(TAG, "onAdLoaded");
                            // The rewardedInterstitialAd reference will be null until
                            // an ad is loaded.
                            rewardedInterstitialAd = ad;
                            rewardedInterstitialAd.setOnPaidEventListener(
                                    new OnPaidEventListener() {
                                        @Override
                                        public void onPaidEvent(AdValue adValue) {
                                            AdapterResponseInfo loadedAdapterResponseInfo = rewardedInterstitialAd.getResponseInfo().getLoadedAdapterResponseInfo();
                                            // The source name falls back to an empty string when
                                            // the response has no loaded adapter info.
                                            String adSourceName = loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdSourceName() : "";
                                            FNLog.e(TAG, "onPaidEvent: " + String.valueOf(loadedAdapterResponseInfo));
                                            // Micros are divided by one million, so 500,000 micros
                                            // become 0.5 in the ad's currency; the placement sent
                                            // with the revenue is empty.
                                            FNLifecycleBroadcast.getInstance().onADRevenue(adValue.getCurrencyCode(), adValue.getValueMicros() / 1000000.0d, mAdUnitId, adSourceName, "");
                                            // The same converted value is narrowed to float and
                                            // sent with the latest placement and the AdMob
                                            // channel; the literals 4 and 1 are passed as they
                                            // stand.
                                            FNDataMissions.addADReportMission(mSceneId, AD_TYPE,
                                                    4, 1, FNAdChannelType.Admob,
                                                    (float) (adValue.getValueMicros() / 1000000.0d));
                                        }
                                    });

                            // The notifier learns of the load only after the paid-event listener
                            // is attached to the new ad.
                            FNAdMob.getInstance().loadSuccess();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            FNLog.w(TAG, "onAdFailedToLoad: " + adError.getMessage());
                            // Handle the error.
                            rewardedInterstitialAd = null;
                            FNAdMob.getInstance().loadFailed();
                        }
                    });
        }
    }

    public void showAd(Activity activity, String placement,
                ConsentInformation consentInformation) {
        // Without consent information nothing is shown and no notifier callback fires; the same
        // holds when no ad is loaded or consent no longer allows requests.
        if(consentInformation == null){
            FNLog.w(TAG, "showRewardedInterstitialVideo: mConsentInformation is null");
            return;
        }
        // The placement is stored before the loaded check, so it changes even when nothing is
        // shown.
        mSceneId = placement;
        if (rewardedInterstitialAd != null) {
            if(consentInformation.canRequestAds()){
                // The callback is set on each show, so it captures this call's activity and
                // consent information for the reload after dismissal.
                rewardedInterstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                super.onAdShowedFullScreenContent();
                                FNLog.i(TAG, "onAdShowedFullScreenContent");
                                if (FNNotifierMgr.getAdNoti() != null) {
                                    FNNotifierMgr.getAdNoti().onPlayStart();
                                }

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                FNLog.i(TAG, "onAdFailedToShowFullScreenContent");
                                // Called when ad fails to show.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                rewardedInterstitialAd = null;
                                if (FNNotifierMgr.getAdNoti() != null) {
                                    FNNotifierMgr.getAdNoti().onPlayFailed();
                                }
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                FNLog.i(TAG, "onAdDismissedFullScreenContent");
                                // Called when ad is dismissed.
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                rewardedInterstitialAd = null;
                                // The reload relies on the line above, because loadAd returns
                                // early while a reference is still held; it keeps an ad ready for
                                // the next show.
                                if(consentInformation.canRequestAds()){
                                    FNAdmobInterstitialAd.getInstance().loadAd(activity, consentInformation);
                                }
                                if (FNNotifierMgr.getAdNoti() != null) {
                                    // onAdClosed always receives true here.
                                    FNNotifierMgr.getAdNoti().onAdClosed(true);
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Called when impression is recorded for the ad.
                                FNLog.i(TAG, "onAdImpression");
                            }

                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                FNLog.i(TAG, "onAdClicked");
                                // Called when ad is clicked.
                                if (FNNotifierMgr.getAdNoti() != null) {
                                    FNNotifierMgr.getAdNoti().onAdPlayClicked();

                                }
                            }
                        });
                // The reward callback is separate from dismissal: the amount is forwarded with a
                // fixed currency label, and the reward type is only logged.
                rewardedInterstitialAd.show(
                        activity,
                        rewardItem -> {
                            // Handle the reward.
                            int rewardAmount = rewardItem.getAmount();
                            String rewardType = rewardItem.getType();

                            if (FNNotifierMgr.getAdNoti() != null) {
                                FNNotifierMgr.getAdNoti().onReward(rewardAmount, "USD");
                            }
                            FNLog.d(TAG, "rewardAmount: " + rewardAmount + " rewardType: " + rewardType);
                            FNLog.d(TAG, "mRewardedAd adapter class name: " + rewardedInterstitialAd.getResponseInfo()
                                    .getMediationAdapterClassName());
                        });

            }
        }
    }
}
