/*
 * PayView sends an order to the registered purchase page only while FNPFeature is enabled,
 * otherwise to FNPurchaseManager with the pay type FNUtils reports as current. refreshStatus asks
 * the server for the offered payment methods when FNPFeature says a check is due and stores the
 * answer in FNPFeature, which then steers later PayView calls.
 */
package com.fensatec.purchase;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.FNUtils;

import org.json.JSONArray;

/**
 * Holds the purchase page. A payment goes through it while the server offers payment methods,
 * else straight to the channel of the current pay type.
 */
public class FNPurchaseViewManager {
    private static final String TAG = "FNPurchaseViewManager";

    private static FNPurchaseViewManager instance;

    private IFNPurchaseView purchaseView;

    public static FNPurchaseViewManager getInstance() {
        if (instance == null) {
            instance = new FNPurchaseViewManager();
        }
        return instance;
    }

    public void registerPurchaseView(IFNPurchaseView view) {
        Log.d(TAG, "registerPurchaseView");
        purchaseView = view;
    }

    public void PayView(FNOrderInfo orderInfo, IFNCallback<FNOrderResult> callback) {
        // Both conditions are needed: with no page registered, or with the feature off, the
        // payment falls through to the channel.
        if (purchaseView != null && FNPFeature.getInstance().isEnabled()) {
            purchaseView.PayView(orderInfo, callback);
        } else {
            FNPurchaseManager.getInstance().Pay(FNUtils.getCurrentPayType(), orderInfo, callback);
        }
    }

    /**
     * Fetches the payment methods the server offers this player, unless that is known already.
     */
    public void refreshStatus() {
        if (!FNPFeature.getInstance().needCheck()) {
            return;
        }
        FNMissions.addPurchaseInfoMission(FNContext.getInstance().getApplicationContext(), null,
                new IFNSysCallback<JSONArray>() {
                    @Override
                    public void onSuccess(JSONArray data) {
                        // A null or empty array disables the page; any entries enable it and are
                        // handed on.
                        if (data != null && data.length() > 0) {
                            FNPFeature.getInstance().setEnabled(true, data);
                        } else {
                            FNPFeature.getInstance().setDisabled(true);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Errors only log and leave FNPFeature as it was, so a later call may
                        // query again if needCheck still allows it.
                        Log.d(TAG, "refreshStatus error:" + code + " " + msg);
                    }
                });
    }
}
