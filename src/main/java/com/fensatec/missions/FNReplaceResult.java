/*
 * Receives a result as a map of string keys to string values.
 */
package com.fensatec.missions;

import java.util.Map;

public interface FNReplaceResult {
    void onResponse(Map<String, String> map);
}
