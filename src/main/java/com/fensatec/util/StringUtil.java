package com.fensatec.util;

import android.net.Uri;

import java.util.Map;

public class StringUtil {

    /**
     * A URL query string, "k1=v1&k2=v2", with keys and values encoded; null values give "".
     */
    public static String map2String(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return sb.toString();
    }
}
