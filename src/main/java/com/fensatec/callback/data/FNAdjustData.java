package com.fensatec.callback.data;

/**
 * Ad attribution the server gave for this install; empty until it answers.
 */
public class FNAdjustData {
    public static String adChannel = "";
    public static String adAccountId = "";
    public static String adId = "";
    public static String creativeId = "";
    public static String adMaterialId = "";
}
