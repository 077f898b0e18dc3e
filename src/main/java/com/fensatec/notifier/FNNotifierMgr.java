/*
 * A static registry of the game's notifiers, shared by the whole process. Each getter returns
 * whatever was last stored there, and null before anything is stored.
 */
package com.fensatec.notifier;

/**
 * Holds the game's notifiers, one of each kind; setting one replaces the last.
 */
public class FNNotifierMgr {
    private static FNLoginNotifier loginNoti;
    private static FnPaymentNotifier payNoti;
    private static FnAdNoifier adNoti;
    private static FNAdjustIDNotifier adjustIDNotifier;
    private static FNLoginStatusChangeNotifier statChangeNoti;
    private static FNSwitchLifeNotifier switchLifeNotifier;
    private static FNShareNotifier shareNotifier;

    /**
     * No default notifier exists, so callers check each getter's result for null before calling
     * it.
     */
    public static FNLoginNotifier getLoginNoti() {
        return loginNoti;
    }

    public static FnPaymentNotifier getPayNoti() {
        return payNoti;
    }

    public static FnAdNoifier getAdNoti() {
        return adNoti;
    }

    public static void setAdNoti(FnAdNoifier notifier) {
        // Passing null clears the notifier, so later getAdNoti callers must check for null.
        adNoti = notifier;
    }

    public static FNAdjustIDNotifier getAdjustIDNotifier() {
        return adjustIDNotifier;
    }

    public static void setAdjustIDNotifier(FNAdjustIDNotifier notifier) {
        adjustIDNotifier = notifier;
    }

    public static FNLoginStatusChangeNotifier getStatChangeNoti() {
        return statChangeNoti;
    }

    public static void setStatusChangeNotifier(FNLoginStatusChangeNotifier notifier) {
        statChangeNoti = notifier;
    }

    public static FNSwitchLifeNotifier getSwitchLifeNotifier() {
        return switchLifeNotifier;
    }

    /**
     * Replacing is plain assignment: the previous notifier is dropped without being told.
     */
    public static void setSwitchLifeNotifier(FNSwitchLifeNotifier notifier) {
        switchLifeNotifier = notifier;
    }

    public static void setShareNotifier(FNShareNotifier notifier) {
        shareNotifier = notifier;
    }
}
