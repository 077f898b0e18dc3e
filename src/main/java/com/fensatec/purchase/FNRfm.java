package com.fensatec.purchase;

import org.json.JSONArray;

/**
 * Holds the handler of the /rfm/list answer.
 */
public class FNRfm {
    public interface RfmHandler {
        void onResponse(int ret, JSONArray data);
    }

    public static RfmHandler rfmHandler;
}
