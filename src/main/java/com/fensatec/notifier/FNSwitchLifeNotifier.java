package com.fensatec.notifier;

/**
 * Told when the app comes to the foreground and when it leaves it.
 */
public interface FNSwitchLifeNotifier {
    void onShow();

    void onHide();
}
