/*
 * Runs one Google Play purchase for a game order, from a server-side order to a server-checked
 * receipt, and reports the outcome through an IFNCallback. Pay or the two-argument constructor
 * stores the order and registers for billing setup. Setup triggers order(), whose server reply
 * supplies orderId and possibly a new store product id, followed by the product-detail query. A
 * matching product registers the object for purchase updates, and onPurchasesUpdated and onPaySuc
 * send the receipt to the server before fireCallback reports the result. Each stage is logged
 * through FNDataMissions.addPurchaseStepMission, whose last argument is 1 when a stage is reached
 * or passes and 0 when it fails.
 */
package com.fensatec.liboversea;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResp;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.IFNChannelPurchase;
import com.fensatec.purchase.PayStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePay implements BillingClientStateObserver, BillingFlow, QueryProductDetail, IFNChannelPurchase {

    private static final String Tag = GooglePay.class.getSimpleName();
    /**
     * Set by onProductDetailsResponse to the details whose id equals order.StorePid; its product
     * type is read again when the purchase is reported.
     */
    private ProductDetails productDetailInfo;
    private List<String> productIdList;
    private FNOrderInfo order;
    private IFNCallback<FNOrderResult> callback;
    /**
     * Order id from the server reply in order(); it is sent back as fn_orderid in both the success
     * and the failure reports.
     */
    private String orderId;
    private BillingError billingError = new BillingError();

    /**
     * This is the form that getNewInstance returns; it does nothing until Pay supplies an order
     * and a callback.
     */
    public GooglePay(){
    }

    /**
     * Same setup as Pay, but without the pending-purchase check that Pay runs first.
     */
    public GooglePay(FNOrderInfo tpOrderInfo, IFNCallback<FNOrderResult> tpCallback){

        Log.d(Tag, "GooglePay: "+tpOrderInfo.toString());
        order = tpOrderInfo;
        callback = tpCallback;

        productIdList = new ArrayList<>();
        productIdList.add(tpOrderInfo.StorePid);

        BillingClientManager.addBillingClientStateObserver(this);
    }

    @Override
    public void onBillingSetupFinished() {
        Log.d(Tag, "onBillingSetupFinished: ");
        order();
    }

    /**
     * Both a billing error and a list without order.StorePid end in PAY_FAILED. The code and
     * message given to onError are whatever this result put into billingError.
     */
    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
        Log.d(Tag, "onProductDetailsResponse: "+billingResult.getResponseCode()+","+billingResult.getDebugMessage());
        billingError.Init(billingResult);
        if(billingError.hasError()){
            Log.d(Tag, "onProductDetailsResponse: "+billingError.getCode()+","+billingError.getErrorMsg());
            fireCallback(PayStatus.PAY_FAILED);
            FNDataMissions.addPurchaseStepMission(13,order.Pid,0);
        }else{
            // Cleared first so that details from an earlier query cannot stand in for a miss in
            // this one.
            productDetailInfo = null;
            for (ProductDetails info: list) {
                if(info.getProductId().equals(order.StorePid)){
                    productDetailInfo = info;
                    break;
                }
            }
            if(productDetailInfo==null){
                Log.d(Tag, "onProductDetailsResponse: "+billingError.getCode()+","+billingError.getErrorMsg());
                fireCallback(PayStatus.PAY_FAILED);
                FNDataMissions.addPurchaseStepMission(13,order.Pid,0);
            }else{
                FNDataMissions.addPurchaseStepMission(13,order.Pid,1);
                // The object implements BillingFlow, so from here BillingClientManager can read
                // getProductDetails and deliver onPurchasesUpdated.
                BillingClientManager.addPayResultObserver(this);
            }
        }
    }

    /**
     * The result object from FNOrderResult.getInstance() gets its info and status even when no
     * callback is set. SUCCESS goes to onSuccess, and any other status goes to onError.
     */
    private void fireCallback(PayStatus status){
        Log.d(Tag, "fireCallback: "+status);
        FNOrderResult result = FNOrderResult.getInstance();
        result.info = order;
        result.status = status;
        if(callback==null){
            return;
        }
        if(status==PayStatus.SUCCESS){
            callback.onSuccess(result);
        }else{
            // Failures report the code and message last given to billingError: the billing
            // call's result, or the server's error for the order.
            callback.onError(billingError.getCode(), billingError.getCode()+","+billingError.getErrorMsg());
        }
    }

    /**
     * Creates the order on the server before any Play call is made. store_pid is sent only when it
     * is non-empty, and Amount is sent as text.
     */
    private void order(){
        FNDataMissions.addPurchaseStepMission(10,order.Pid,1);
        Log.d(Tag, "order"+order.toString());

        Map<String,String> params = new HashMap<>();
        params.put("title", order.Title);
        params.put("pid", order.Pid);
        if(!TextUtils.isEmpty(order.StorePid)){
            params.put("store_pid", order.StorePid);
        }
        params.put("price", order.Amount+"");
        params.put("params", order.Params);
        params.put("desc", order.Desc);
        params.put("billVer", "6.2.1");
        params.put("pt", "11");
        params.put("notiUrl",order.notiUrl);
        FNMissions.addPayOrderMission(params, new IFNSysCallback<FNOrderResp>() {
            @Override
            public void onSuccess(FNOrderResp resp) {
                FNDataMissions.addPurchaseStepMission(11,order.Pid,1);
                Log.d(Tag, "onSuccess: "+resp.toString());
                orderId = resp.getOrderId();
                FNOrderResult.getInstance().setOrderid(orderId);
                FNOrderResult.getInstance().setPayId(orderId);
                // A non-empty store id in the reply overrides the order's own, in the result info
                // and in productIdList, so the product-detail query and the later match both use
                // the server's id.
                if(!TextUtils.isEmpty(resp.getStorePid())){
                    Log.d(Tag, "onSuccess: "+resp.getStorePid());
                    FNOrderResult.getInstance().info.StorePid = resp.getStorePid();
                    order.setStorePid(resp.getStorePid());
                    productIdList = new ArrayList<>();
                    productIdList.add(order.StorePid);
                }
                BillingClientManager.addQueryProductDetail(GooglePay.this);
            }

            @Override
            public void onError(int code, String msg) {
                FNDataMissions.addPurchaseStepMission(11,order.Pid,0);
                // The server error is wrapped as a BillingResult so that fireCallback can report
                // it the same way as a billing failure.
                billingError.Init(BillingResult.newBuilder().setResponseCode(code).setDebugMessage(msg).build());
                fireCallback(PayStatus.PAY_FAILED);
            }
        });
    }

    /**
     * Any code other than OK counts as a failure: a report with order and product data goes to the
     * server, and the callback gets PAY_FAILED with this result's code. ITEM_ALREADY_OWNED also
     * starts supplement, which queries owned purchases so they can be resubmitted.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult,  List<Purchase> purchases) {
        Log.d(Tag, "onPurchasesUpdated: "+billingResult.getResponseCode()+","+billingResult.getDebugMessage());
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                FNDataMissions.addPurchaseStepMission(20,order.Pid,1);
                Log.d(Tag, "BillingResponseCode.OK");
                onPaySuc(purchases);
                break;
            default:
                FNDataMissions.addPurchaseStepMission(20,order.Pid,0);
                if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    Log.d(Tag, "BillingResponseCode.ITEM_ALREADY_OWNED");
                    supplement();
                }

                Log.d(Tag, responseCode+"");
                //非支付成功情况
                Map<String, String> reportParams = new HashMap<>();
                reportParams.put("fn_orderid",orderId);
                reportParams.put("store_pid",order.StorePid);
                reportParams.put("pid",order.Pid);
                reportParams.put("param",order.Params);
                reportParams.put("productType",productDetailInfo.getProductType());
                reportParams.put("code",responseCode+"");
                reportParams.put("msg",billingResult.getDebugMessage());
                FNMissions.addPayFailMission(reportParams);
                billingError.Init(billingResult);
                fireCallback(PayStatus.PAY_FAILED);

                break;
        }
    }

    /**
     * Only the first purchase in the list is sent: its signature and original JSON go to the
     * server together with orderId, and only a server ret of 0 gives SUCCESS. A null or empty list
     * fails at once.
     */
    public void onPaySuc(List<Purchase> purchases){
        FNDataMissions.addPurchaseStepMission(25,order.Pid,1);
        if(purchases!=null&&purchases.size()!=0){

            Log.d(Tag, "onPaySuc: "+purchases.toString());
            Purchase purchase = purchases.get(0);
            Log.d(Tag, "onPaySuc purchase: "+purchase.toString());

            Map<String,String> params = new HashMap<>();
            params.put("fn_orderid",orderId);
            params.put("signature",purchase.getSignature());
            params.put("receipt",purchase.getOriginalJson());
            params.put("store_pid", order.StorePid);
            params.put("pid", order.Pid);
            params.put("productType",productDetailInfo.getProductType());
            Log.d(Tag, "onPaySuc params = "+params.toString());

            FNMissions.addPaySuccessMission(params, new FNLoginHandler() {
                public void onLoginResult(int ret, String msg) {
                    Log.d(Tag,"ret = " + ret + " msg = " + msg);
                    if(ret == 0) {
                        FNDataMissions.addPurchaseStepMission(26,order.Pid,1);
                        Log.d(Tag, "支付成功,fn_orderid=" + orderId);
                        fireCallback(PayStatus.SUCCESS);
                    } else {
                        FNDataMissions.addPurchaseStepMission(26,order.Pid,0);
                        Log.d(Tag,  "支付失败 fire callback");
                        fireCallback(PayStatus.PAY_FAILED);
                    }
                }
            });

        }else{

            fireCallback(PayStatus.PAY_FAILED);
        }
    }

    @Override
    public ProductDetails getProductDetails() {
        Log.d(Tag, "getProductDetails: "+productDetailInfo.toString());
        return productDetailInfo;
    }

    @Override
    public String getOrderid() {
        return orderId;
    }

    @Override
    public FNOrderInfo getCPOrderInfo() {

        return order;
    }

    @Override
    public List<String> getProductIdList() {
        return productIdList;
    }

    /**
     * 补单
     */
    public static void supplement(){
        // Starts one pending-purchase query for each product type, INAPP and SUBS. Each
        // QueryGooglePlayPurchaseAsync registers itself in its constructor, so no reference is
        // kept here. The method is static, so it can run at player login without an order.
        Log.d(Tag, "Google Pay supplement");
        QueryGooglePlayPurchaseAsync queryAsyncInApp = new QueryGooglePlayPurchaseAsync(BillingClient.ProductType.INAPP);
        QueryGooglePlayPurchaseAsync querySubs = new QueryGooglePlayPurchaseAsync(BillingClient.ProductType.SUBS);

    }

    /**
     * Each purchase gets its own instance, because this class keeps per-order state in its fields.
     */
    @Override
    public IFNChannelPurchase getNewInstance() {
        return new GooglePay();
    }

    /**
     * Runs supplement first so that purchases left from earlier attempts are queried as well. It
     * then sets the order, callback and id list, and waits for billing setup as the constructor
     * does.
     */
    @Override
    public void Pay(int paytype, FNOrderInfo orderInfo, IFNCallback<FNOrderResult> tpCallback) {

        supplement();

        order = orderInfo;
        callback = tpCallback;
        productIdList = new ArrayList<>();
        productIdList.add(orderInfo.StorePid);

        BillingClientManager.addBillingClientStateObserver(this);
    }

}
