package com.fensatec;

/**
 * Kind of ad the game asks the SDK to show.
 */
public enum FNAdStatus {
    RewardVideo,
    Interstitial
}
