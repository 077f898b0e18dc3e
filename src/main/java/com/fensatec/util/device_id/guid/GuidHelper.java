/*
 * Reads the stored id and only when it is empty makes a new one and saves it, so later calls
 * return the same value.
 */
package com.fensatec.util.device_id.guid;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.common.data.SharedPreUtil;

import java.util.UUID;

/**
 * A random id made once per install and kept in the preferences.
 */
public class GuidHelper {
    private static final String KEY = "guid";
    private static final String PREFIX = "a-";

    public static String getPrefixedGuid(Context context) {
        String guid = SharedPreUtil.getString(context, KEY, "");
        if (TextUtils.isEmpty(guid)) {
            // Example: the prefix a- plus a UUID with its four hyphens removed gives a- followed
            // by 32 hex digits.
            guid = PREFIX + UUID.randomUUID().toString().replace("-", "");
            SharedPreUtil.putString(context, KEY, guid);
        }
        return guid;
    }
}
