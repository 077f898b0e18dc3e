/*
 * Gates AdMob behind the User Messaging Platform consent flow and owns the ConsentInformation
 * shared by both rewarded formats. init requests a consent update; on success the nested listener
 * loads and shows the consent form if required, and once that form is dismissed without error and
 * ads may be requested, the Mobile Ads SDK is started. The SDK is also started at once when stored
 * consent already allows requests, and an atomic flag keeps the two paths from starting it twice.
 * Starting the SDK loads both ad formats, and load outcomes are relayed to the ad notifier.
 */
package com.fensatec.libadmob;

import android.app.Activity;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.notifier.FNNotifierMgr;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FNAdMob {
    private static final String TAG = FNAdMob.class.getSimpleName();
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile FNAdMob mInstance = null;
    /**
     * Set by initUMP and passed to every load and show call; it stays null until init runs, which
     * the ad classes check for.
     */
    ConsentInformation mConsentInformation;


    /**
     * Lets MobileAds.initialize run at most once, even when both initUMP and the consent-form
     * callback reach initializeMobileAdsSdk.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private FNAdMob (){

    }
    public static FNAdMob getInstance() {
        if (mInstance == null) {
            synchronized (FNAdMob.class) {
                if (mInstance == null) {
                    mInstance = new FNAdMob();
                }
            }
        }
        return mInstance;
    }

    public void init(){
        FNLog.i(TAG, "init");
        initUMP();
    }

    private void initUMP() {
        ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
        // Consent state is read with the application context, but the update request and any form
        // need the game activity from FNContext.
        mConsentInformation = UserMessagingPlatform.getConsentInformation(FNContext.getInstance().getApplicationContext());
        UMPConsentInfoListener umpConsentInfoListener = new UMPConsentInfoListener(mConsentInformation);
        mConsentInformation.requestConsentInfoUpdate(FNContext.getInstance().getGameActivity(), paramsBuilder.build(), umpConsentInfoListener, umpConsentInfoListener);

        // The update request completes asynchronously, so this check sees consent stored earlier
        // and lets a returning user start the SDK without waiting for the form path.
        if(mConsentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    /**
     * Both show methods pass the current consent state down to the ad class, which decides whether
     * to show.
     */
    public void showRewardedInterstitial(Activity activity, String placement) {
        FNAdmobInterstitialAd.getInstance().showAd(activity, placement, mConsentInformation);
    }
    public  void showRewardedVideo(Activity activity, String placement) {
        FNAdmobRewardVideoAd.getInstance().showAd(activity, placement, mConsentInformation);
    }

    public void loadAd(Activity activity) {
        FNAdmobRewardVideoAd.getInstance().loadAd(activity,mConsentInformation);
        FNAdmobInterstitialAd.getInstance().loadAd(activity, mConsentInformation);
    }
    /**
     * When no ad notifier is registered, load results are dropped.
     */
    public void loadFailed() {
        if (FNNotifierMgr.getAdNoti() != null) {
            FNNotifierMgr.getAdNoti().onLoadFail();
        }
    }
    public void loadSuccess() {
        if (FNNotifierMgr.getAdNoti() != null) {
            FNNotifierMgr.getAdNoti().onLoaded();
        }
    }

    /**
     * One object serves as the update-success, update-failure and form-dismissed listener, so the
     * consent flow chains through it: success requests the form, and dismissal decides whether ads
     * start.
     */
    private static class UMPConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentForm.OnConsentFormDismissedListener
    {
        private static final String TAG = UMPConsentInfoListener.class.getSimpleName();
        private final ConsentInformation mConsentInformation;
        public UMPConsentInfoListener(ConsentInformation consentInformation) {
            mConsentInformation = consentInformation;
        }
        @Override
        public void onConsentInfoUpdateFailure(FormError formError) {
            // A failed update only logs; no form is requested from this path.
            FNLog.i(TAG, "onConsentInfoUpdateFailure: " + formError.getMessage());
        }
        @Override
        public void onConsentInfoUpdateSuccess() {
            FNLog.i(TAG, "onConsentInfoUpdateSuccess");
            // Passing this listener means onConsentFormDismissed runs both after a shown form and
            // when no form is required.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(FNContext.getInstance().getGameActivity(), this);
        }
        @Override
        public void onConsentFormDismissed(FormError formError) {
            FNLog.i(TAG, "onConsentFormDismissed");
            // A form error ends the flow here without starting the SDK.
            if(formError != null){
                FNLog.i(TAG, "onConsentFormDismissed: " + formError.getMessage());
                return;
            }
            FNLog.w(TAG, "canRequestAds: " + mConsentInformation.canRequestAds());
            if(mConsentInformation.canRequestAds()){
                FNAdMob.getInstance().initializeMobileAdsSdk();
            }
        }
    }

    private void initializeMobileAdsSdk() {
        FNLog.i(TAG, "initializeMobileAdsSdk");
        // getAndSet returns the previous value, so only the first caller continues; later calls
        // log and return.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(
            FNContext.getInstance().getApplicationContext(),
            initializationStatus -> {
                // The interstitial is requested only once initialisation has completed, whereas
                // the rewarded video below is requested right after initialize is called, without
                // waiting.
                FNAdmobInterstitialAd.getInstance().loadAd(FNContext.getInstance().getGameActivity(), mConsentInformation);

                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    // A failure while formatting one adapter's status is logged, and the loop
                    // moves on to the next adapter.
                    try
                    {
                        FNLog.d(TAG, String.format(
                            Locale.getDefault(),
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));

                    }
                    catch(Exception e)
                    {
                        FNLog.e(TAG, "initializeMobileAdsSdk: " + e);
                    }
                }
            });
        FNAdmobRewardVideoAd.getInstance().loadAd(FNContext.getInstance().getGameActivity(), mConsentInformation);
    }
}
