/*
 * Bind outcome: a success flag and the response as a JSON string.
 */
package com.fensatec.notifier;

public interface FNBindNotifier {
    void onResponse(boolean success, String json);
}
