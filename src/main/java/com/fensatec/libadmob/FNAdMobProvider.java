/*
 * Routes the framework's ad requests to FNAdMob with the game activity from FNContext, after the
 * base provider has handled each call.
 */
package com.fensatec.libadmob;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

public class FNAdMobProvider extends BaseAnalysisProvider {

    private static final String TAG = FNAdMobProvider.class.getSimpleName();

    public FNAdMobProvider(FNContext context) {
        super(context);
    }

    @Override
    public void onShowAd(FNAdStatus adType, String placement) {
        super.onShowAd(adType, placement);
        FNLog.i(TAG, "onShowAd:call!!!");
        // Only RewardVideo and Interstitial are handled; any other ad type shows nothing.
        switch (adType){
            case RewardVideo:
                FNAdMob.getInstance().showRewardedVideo(FNContext.getInstance().getGameActivity(), placement);
                break;
            case Interstitial:
                FNAdMob.getInstance().showRewardedInterstitial(FNContext.getInstance().getGameActivity(), placement);
                break;
        }
    }

    @Override
    public void onLoadAd() {
        super.onLoadAd();
        FNLog.i(TAG, "onLoadAd:call!!!");
        FNAdMob.getInstance().loadAd(FNContext.getInstance().getGameActivity());
    }

    @Override
    public void onPreLoadRewardVideo() {
        super.onPreLoadRewardVideo();
        FNLog.i(TAG, "onPreLoadRewardVideo:call!!!");
        // Preloading starts the consent flow through FNAdMob.init, which leads to the SDK start
        // and the first loads; each call sends a new consent update request.
        FNAdMob.getInstance().init();
    }

}
