/*
 * Ad events sent to the game: loading, playback, close, click, reward and install of an advertised
 * app.
 */
package com.fensatec.notifier;

public interface FnAdNoifier {
    void onPlayStart();

    void onPlayEnd();

    void onPlayFailed();

    void onLoaded();

    void onLoadFail();

    void onAdClosed(boolean isAdEnd);

    void onAdPlayClicked();

    void onReward(double amount, String rewardType);

    void onInstalled(String adType, String packageName);
}
