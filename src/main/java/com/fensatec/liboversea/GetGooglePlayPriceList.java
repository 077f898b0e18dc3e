/*
 * Fetches Play Store prices for a list of product ids and hands them to an FNItemPriceNotifier as
 * a map from product id to formatted price, plus one currency code. The constructor registers the
 * object for billing setup. When setup finishes, it queues itself as a product-detail query,
 * exposes its ids through getProductIdList, and gets the answer in onProductDetailsResponse. On a
 * billing error the notifier receives an empty map and an empty currency.
 */
package com.fensatec.liboversea;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取googleplay的价格表
 */
public class GetGooglePlayPriceList implements BillingClientStateObserver,QueryProductDetail{

    private static final String Tag = GetGooglePlayPriceList.class.getSimpleName();
    private  List<String> productIdList;
    private BillingError billingError = new BillingError();
    private FNItemPriceNotifier callback;

    /**
     * Runs no query itself; work starts only when billing setup finishes. tpProductIdList must not
     * be null, since its toString is logged here.
     */
    public GetGooglePlayPriceList(List<String> tpProductIdList, FNItemPriceNotifier tpNotifier){
        Log.d(Tag, "GetGooglePlayPriceList: "+tpProductIdList.toString());
        productIdList = tpProductIdList;
        callback = tpNotifier;

        BillingClientManager.addBillingClientStateObserver(this);
    }

    @Override
    public void onBillingSetupFinished() {

        Log.d(Tag, "onBillingSetupFinished: ");
        BillingClientManager.addQueryProductDetail(this);
    }

    /**
     * A product gets a price only when its type and offer block match: INAPP needs one-time offer
     * details, and SUBS takes the first pricing phase of the first offer. Any other product keeps
     * an empty label and is left out of the map. Each priced product overwrites currencyCode, so
     * the code passed on is the last one seen, or empty when nothing matched.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {

        Log.d(Tag, "onProductDetailsResponse: "+billingResult.getResponseCode()+","+billingResult.getDebugMessage());

        Map<String, String> priceMap = new HashMap<>();
        billingError.Init(billingResult);
        String currencyCode = "";
        if(billingError.hasError()){
            Log.d(Tag, "onProductDetailsResponse: error : "+billingError.getCode()+","+billingError.getErrorMsg());
            if(callback!=null){
                callback.onResult(priceMap,"");
            }
            return;
        }else{

            String fensaTecAppId = FNUtils.getApplicationMetaData("FN_APP_ID");
            for (ProductDetails info: list) {

                String priceLabel = "";
                if(BillingClient.ProductType.INAPP.equals(info.getProductType())&&info.getOneTimePurchaseOfferDetails()!=null){
                    priceLabel = info.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    currencyCode = info.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                }else if(BillingClient.ProductType.SUBS.equals(info.getProductType())&&info.getSubscriptionOfferDetails()!=null){
                    priceLabel = info.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                    currencyCode = info.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
                }
                if(!TextUtils.isEmpty(priceLabel)){
                    String currency = null;
                    if(priceMap.get(currencyCode)==null){
                        currency = currencyCode;
                    }else{
                        currency = priceMap.get(currencyCode);
                    }
                    // Symbol rewriting applies only to this one FN_APP_ID value from the
                    // application meta-data.
                    if("636520694973465".equals(fensaTecAppId)){
                        priceLabel = replaceCurrencySymbol(priceLabel,currencyCode,currency);
                    }
                    priceMap.put(info.getProductId(), priceLabel);
                }
            }
        }
        Log.d(Tag, "onProductDetailsResponse: "+priceMap.toString()+","+currencyCode);
        callback.onResult(priceMap,currencyCode);
    }

    @Override
    public List<String> getProductIdList() {
        Log.d(Tag, "getProductIdList: "+productIdList.toString());
        return productIdList;
    }

    /**
     * Changes only labels that begin with '$', and only when a symbol is given. If the symbol
     * equals the code, the code is put in front, so '$4.99' with 'USD' becomes 'USD$4.99'.
     * Otherwise every '$' is replaced by the symbol unless the label already starts with it, so
     * '$4.99' with 'HK$' becomes 'HK$4.99'.
     */
    private String replaceCurrencySymbol(String priceLabel, String currencyCode, String currencySymbol){
        if(priceLabel.startsWith("$") && null != currencySymbol) {
            if(currencySymbol.equals(currencyCode)){
                priceLabel = currencySymbol + priceLabel;
            }else if(!priceLabel.startsWith(currencySymbol)){
                priceLabel = priceLabel.replace("$", currencySymbol);
            }
        }


        return priceLabel;
    }
}
