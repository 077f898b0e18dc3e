package com.fensatec.util;

import org.json.JSONObject;

/**
 * Holds the share configuration the server gave: texts and images per scene.
 */
public class ShareHelp {
    private static JSONObject shareInfo;

    public static void setShareInfo(JSONObject info) {
        shareInfo = info;
    }

    public static JSONObject getShareInfo() {
        return shareInfo;
    }
}
