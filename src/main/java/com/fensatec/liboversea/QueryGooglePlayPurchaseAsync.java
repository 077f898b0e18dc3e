/*
 * Looks up existing Play purchases of one product type and reports each completed one to the
 * server as a make-up payment. The constructor registers for billing setup; at setup the object
 * queues itself as a purchase query, and the results arrive in onQueryPurchasesResponse. Server
 * outcomes are only logged, and nothing is returned to the caller.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryGooglePlayPurchaseAsync implements PurchasesResponseListener, BillingClientStateObserver {

    private static final String Tag = QueryGooglePlayPurchaseAsync.class.getSimpleName();
    private BillingError billingError = new BillingError();
    /**
     * A BillingClient.ProductType value given by GooglePay.supplement and exposed through
     * getProductType for the query.
     */
    private String productType;

    public QueryGooglePlayPurchaseAsync(String tpProductType){
        productType = tpProductType;

        BillingClientManager.addBillingClientStateObserver(this);
    }

    public String getProductType(){
        return productType;
    }

    /**
     * A billing error or an empty list is only logged. Purchases not yet in the PURCHASED state
     * are skipped; a later query can pick them up, since supplement runs on each Pay and at each
     * player login.
     */
    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

        Log.d(Tag, "onQueryPurchasesResponse: "+billingResult.getResponseCode()+","+billingResult.getDebugMessage()+","+productType.toString());

        billingError.Init(billingResult);
        if(billingError.hasError()){

            Log.d(Tag, "onProductDetailsResponse: "+billingError.getCode()+","+billingError.getErrorMsg());
        }else{
            Log.d(Tag, "onQueryPurchasesResponse: "+list);
            if(list ==null||list.size()==0){

                Log.d(Tag, "onQueryPurchasesResponse: list is null or empty:"+productType.toString());
            }else{

                for (int i = 0; i < list.size(); i++) {

                    Purchase purchase = list.get(i);

                    if(purchase.getPurchaseState()!=Purchase.PurchaseState.PURCHASED){

                        Log.d(Tag, "onQueryPurchasesResponse: purchase state is not PURCHASED:"+purchase.getPurchaseState()+","+productType.toString());
                    }else{
                        try {

                            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                            Log.d(Tag, "onQueryPurchasesResponse purchase: "+purchase.toString());
                            Map<String,String> params = new HashMap<>();
                            params.put("fn_orderid",jsonObject.optString("obfuscatedProfileId"));
                            params.put("signature",purchase.getSignature());
                            params.put("receipt",purchase.getOriginalJson());
                            params.put("store_pid",jsonObject.optString("productId"));
                            params.put("pid","");
                            params.put("productType","inapp");
                            FNMissions.addPaySuccessMission(params, new FNLoginHandler() {
                                @Override
                                public void onLoginResult(int ret, String msg) {
                                    Log.d(Tag, "ret = " + ret + " msg = " + msg);
                                    if(ret == 0) {
                                        Log.d(Tag, "支付补单成功"+purchase.getOriginalJson());
                                    } else {
                                        Log.d(Tag,  "支付补单 fire callback:"+purchase.getOriginalJson());
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            // A receipt that fails to parse skips only this purchase; the loop
                            // goes on with the next one.
                            e.printStackTrace();
                            Log.d(Tag, "onQueryPurchasesResponse : "+e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBillingSetupFinished() {

        Log.d(Tag, "onBillingSetupFinished: ");
        // Each instance queues exactly one purchase query, and only once setup has finished.
        BillingClientManager.addQueryPurchase(this);
    }
}
