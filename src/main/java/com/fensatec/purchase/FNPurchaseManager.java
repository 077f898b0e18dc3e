/*
 * Pay looks up the channel registered for a pay type in a static map, claims the single shared
 * order through FNOrderResult.startNewPay, marks the order as started via FNOrderMgr, then runs a
 * fresh channel instance. That instance's callback updates FNOrderMgr first and only then forwards
 * the result to the caller. queryProductInfo runs a store-price mission, turns its data array into
 * product details and caches the list for getSkuDetails. A channel must be registered before Pay
 * is called for its type.
 */
package com.fensatec.purchase;

import android.util.Log;

import com.fensatec.bean.FNProductDetails;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.missions.FNMissions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a payment by pay type to the registered purchase channel and moves the shared order
 * through its states; also keeps the products the server priced for this player.
 */
public class FNPurchaseManager {
    private static final String TAG = "FNPurchaseManager";

    private static FNPurchaseManager instance;

    /**
     * Static, so channels registered before getInstance is first called still count; registering a
     * pay type again replaces its channel.
     */
    private static final Map<Integer, IFNChannelPurchase> purchaseChannelMap = new HashMap<>();

    private List<FNProductDetails> skuDetails;

    /**
     * Created on the first call and reused afterwards.
     */
    public static FNPurchaseManager getInstance() {
        if (instance == null) {
            instance = new FNPurchaseManager();
        }
        return instance;
    }

    public static void registerPurchaseChannel(int payType, IFNChannelPurchase channel) {
        Log.d(TAG, "registerPurchaseChannel:" + payType);
        purchaseChannelMap.put(payType, channel);
    }

    public void Pay(int payType, FNOrderInfo orderInfo, final IFNCallback<FNOrderResult> callback) {
        IFNChannelPurchase channel = purchaseChannelMap.get(payType);
        if (channel == null) {
            Log.d(TAG, "PayType is not supported:" + payType);
            callback.onError(-1, "PayType is not supported");
            return;
        }
        // Rejected with -2 when startNewPay refuses, leaving the earlier payment's state
        // untouched; the -1 check above runs first, so an unknown type never claims the order.
        if (!FNOrderResult.getInstance().startNewPay(orderInfo)) {
            callback.onError(-2, "a payment is in progress");
            return;
        }
        FNOrderMgr.OrderStatus(true);
        // Each payment gets its own channel object from getNewInstance; the wrapper records the
        // outcome with FNOrderMgr before the caller hears it.
        channel.getNewInstance().Pay(payType, orderInfo, new IFNCallback<FNOrderResult>() {
            @Override
            public void onSuccess(FNOrderResult data) {
                FNOrderMgr.PayResult(true, "");
                callback.onSuccess(data);
            }

            @Override
            public void onCancel() {
                FNOrderMgr.Cancel();
                callback.onCancel();
            }

            @Override
            public void onError(int code, String errorMessage) {
                FNOrderMgr.PayResult(false, errorMessage);
                callback.onError(code, errorMessage);
            }
        });
    }

    /**
     * The products priced at the last successful query, or null before one succeeded.
     */
    public List<FNProductDetails> getSkuDetails() {
        return skuDetails;
    }

    /**
     * Asks the server for the products and their prices for the current pay type and region.
     */
    public void queryProductInfo(final IFNSysCallback<List<FNProductDetails>> callback) {
        FNMissions.addStorePriceMission(null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("data");
                List<FNProductDetails> list = new ArrayList<>();
                // A missing data array or non-object entries are skipped, so a bad answer yields
                // an empty list rather than an error; missing fields become empty strings through
                // optString.
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item != null) {
                        list.add(new FNProductDetails(item.optString("productId"), item.optString("price"),
                                item.optString("formattedPrice"), item.optString("currency")));
                    }
                }
                // Cached only on success; an error keeps the previous list.
                skuDetails = list;
                callback.onSuccess(list);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
