package com.fensatec;

/**
 * Screen orientation the main activity is held to; -1 leaves the activity's own setting.
 */
public class FNOrentation {
    public static int orientation = -1;
}
