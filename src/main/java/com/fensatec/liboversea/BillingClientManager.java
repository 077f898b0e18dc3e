/*
 * Wraps one shared Play Billing client in static state and runs three kinds of asynchronous work
 * one at a time: purchase flows, product detail queries and purchase queries. Each kind keeps one
 * current request plus a first-in-first-out list of waiting ones. An add call either starts its
 * request at once or queues it, and the matching library callback hands the result to the current
 * request, clears it and starts the next queued one. The request methods use billingClient
 * directly, so initBillingClient must have run first; addBillingClientStateObserver creates the
 * client and reports when setup has finished.
 */
package com.fensatec.liboversea;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.user.FNUserinfo;

import java.util.ArrayList;
import java.util.List;

public class BillingClientManager {

    /**
     * Built once by initBillingClient and shared by every static method; it stays null until then.
     */
    private static BillingClient billingClient;
    // Repeat Connection
    private static Handler handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    /**
     * Posted by onBillingServiceDisconnected; it reconnects only while the state is DISCONNECTED,
     * so a client that is already CONNECTING or CONNECTED is not started twice.
     */
    private static Runnable retryConnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
                billingClient.startConnection(stateListener);
            }

        }
    };

    private static final String TAG = "BillingClientManager";
    /**
     * Returns early once a client exists, so repeated calls from addBillingClientStateObserver
     * build only one client. The client is tied to the game activity, sends purchase updates to
     * purchasesUpdatedListener and accepts pending purchases; the setup result later arrives in
     * stateListener.
     */
    public static void initBillingClient() {
        if (billingClient != null ) {
            FNLog.d(TAG, "billingClient is already init");
            return;
        }

        FNLog.d(TAG, "InitBillingClient");
        billingClient = BillingClient.newBuilder(FNContext.getInstance().getGameActivity())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(stateListener);
    }

    /**
     * Set when setup answered BILLING_UNAVAILABLE: no billing service on this device, so no later
     * setup succeeds. Observers are then released at once and their calls end in the library's
     * error answers.
     */
    private static boolean billingUnavailable;

    /**
     * An OK setup result releases the waiting state observers, and so does BILLING_UNAVAILABLE. Any
     * other code leaves them queued until a later successful setup.
     */
    private static final BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            FNLog.i(TAG, "onBillingSetupFinished");
            // Recomputed on every setup result, so a later answer with any other code clears the
            // flag again.
            billingUnavailable = billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE;
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK || billingUnavailable) {
                FNLog.d(TAG, "BillingResponseCode.OK");
                notifyBillingClientStateObserver();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            FNLog.i(TAG, "onBillingServiceDisconnected");
            // Each disconnect posts another attempt one second later; a successful reconnect then
            // releases any observers still queued.
            handler.postDelayed(retryConnectRunnable, 1000L);
        }
    };

    /**
     * Receives the result of every launched purchase flow and hands it to the pay-result queue,
     * which pairs it with the flow that is current.
     */
    private static final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
        FNLog.i(TAG, "onPurchasesUpdated");
        notifyPayResultObserver(billingResult, list);
    };

    /**
     * Shared by all product queries; a response goes to whichever query is current, which matches
     * only because a single query is in flight at a time.
     */
    private static ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
        @Override
        public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> products) {
            FNLog.d(TAG, "onProductDetailsResponse:" + billingResult.toString()  + "," + ":" + billingResult.getDebugMessage() + ",list length:" + products.size());

            FNLog.d(TAG, "onProductDetailsResponse products list:" + products);

            notifyQueryProductDetail(billingResult, products);
        }
    };

    /**
     * Builds one INAPP product entry per requested id, in list order, and asks the library for
     * their details; the answer comes back through productDetailsResponseListener.
     */
    public static void queryProductDetailsAsync(QueryProductDetail queryProductDetail) {
        FNLog.i(TAG, "queryProductDetailsAsync");

        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : queryProductDetail.getProductIdList()) {
            FNLog.d(TAG, "queryProductDetailsAsync productId:" + productId);
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsResponseListener);
    }

    /**
     * Records a purchase-step mission with the caller's product id, or an empty id when there is
     * no order info, then builds a single-product flow and opens the purchase screen on the game
     * activity. The library's immediate result is only logged; the purchase outcome arrives later
     * through purchasesUpdatedListener.
     */
    public static void launchBillingFlow(@NonNull BillingFlow billingflow) {


        if(null != billingflow.getCPOrderInfo()){
            FNDataMissions.addPurchaseStepMission(15, billingflow.getCPOrderInfo().Pid, 1);
        }else{
            FNDataMissions.addPurchaseStepMission(15, "", 1);
        }

        ProductDetails productDetails = billingflow.getProductDetails();
        ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();

        // A subscription needs an offer token, and the first offer of the product is used; in-app
        // products, and subscriptions without offer details, are sent without a token.
        if(BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails()!= null){
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                            .build()
            );
        } else {
            productDetailsParamsList.add(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList);


        // The user id and the caller's order id are attached only when non-empty; the library
        // returns them as account identifiers on the resulting purchase.
        String fnId = FNUserinfo.getInstance().FnUid;
        if(!TextUtils.isEmpty(fnId)) {
            FNLog.d(TAG, "launchBillingFlow fnUid:"+ fnId);
            builder.setObfuscatedAccountId(fnId);
        }


        String orderId = billingflow.getOrderid();
        if(!TextUtils.isEmpty(orderId)) {
            FNLog.d(TAG, "launchBillingFlow orderId:"+ orderId);
            builder.setObfuscatedProfileId(orderId);
        }

        // Launch the billing flow
        BillingFlowParams billingFlowParams = builder.build();
        BillingResult result = billingClient.launchBillingFlow(FNContext.getInstance().getGameActivity(), billingFlowParams);
        FNLog.d(TAG, "launchBillingFlow result: " + result.getResponseCode() + " msg:" + result.getDebugMessage() + ",orderId:"+ billingflow.getOrderid());
    }

    /**
     * Asks for owned purchases of the request's product type; the listener passes the answer to
     * notifyQueryPurchaseAsync, which delivers it to the current purchase query.
     */
    public static void queryPurchaseAsync(QueryGooglePlayPurchaseAsync queryGooglePlayPurchaseAsync) {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(queryGooglePlayPurchaseAsync.getProductType())
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,  @NonNull List<Purchase> list) {
                        notifyQueryPurchaseAsync(billingResult, list);

                    }
                }
        );
    }

    private static final ArrayList<BillingClientStateObserver> billingClientStateObserverList = new ArrayList<>();
    /**
     * Calls back at once when the client is ready or billing is known to be unavailable; otherwise
     * it queues the observer and makes sure a client exists. If a client exists but is not ready,
     * initBillingClient returns early and the observer waits for the next setup result, such as
     * one from a reconnect.
     */
    public static void addBillingClientStateObserver(BillingClientStateObserver billingClientStateObserver) {
        FNLog.d(TAG, "addBillingClientStateObserver");
        if (billingClient != null && (billingClient.isReady() || billingUnavailable)) {
            FNLog.d(TAG, "billingClient is already init");
            billingClientStateObserver.onBillingSetupFinished();
            return;
        }
        billingClientStateObserverList.add(billingClientStateObserver);

        initBillingClient();
    }


    /**
     * Notifies observers in the order they registered, then empties the list, so each registration
     * is answered once.
     */
    private static void notifyBillingClientStateObserver() {
        FNLog.d(TAG, "notifyBillingClientStateObserver");
        for (BillingClientStateObserver billingClientStateObserver : billingClientStateObserverList) {
            FNLog.d(TAG, "notifyBillingClientStateObserver, 11111");
            billingClientStateObserver.onBillingSetupFinished();
        }

        billingClientStateObserverList.clear();
    }

    /**
     * Pay flows wait here while another flow is current; only one purchase screen is launched at a
     * time.
     */
    private static final ArrayList<BillingFlow> payResultObserverList = new ArrayList<>();
    private static BillingFlow currentPayResult = null;
    /**
     * Example: adding A and then B launches A and queues B; A's result goes to A, and then B is
     * launched.
     */
    public static void addPayResultObserver(BillingFlow payResultObserver) {
        FNLog.d(TAG, "addPayResultObserver");
        if (currentPayResult != null) {
            FNLog.d(TAG, "currentPayResult is not null");
            payResultObserverList.add(payResultObserver);
            return;
        }

        FNLog.d(TAG, "addPayResultObserver 111");

        currentPayResult = payResultObserver;
        launchBillingFlow(currentPayResult);
    }

    /**
     * A result that arrives while no flow is current reaches no one, but it still launches the
     * next queued flow, if there is one.
     */
    private static void notifyPayResultObserver(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        FNLog.d(TAG, "notifyPayResultObserver");
        if (currentPayResult != null) {

            currentPayResult.onPurchasesUpdated(billingResult, list);
            // Cleared before the next flow is taken, so the following result goes to that new
            // flow.
            currentPayResult = null;
        }


        if (payResultObserverList.size() > 0) {
            BillingFlow queryPayResultFlow = payResultObserverList.get(0);
            currentPayResult = queryPayResultFlow;
            payResultObserverList.remove(0);
            launchBillingFlow(currentPayResult);
        }
    }


    private static final ArrayList<QueryProductDetail> queryProductDetailList = new ArrayList<>();
    private static QueryProductDetail currentQueryProductDetail = null;
    /**
     * Same rule as pay flows: a second query waits in the list until the first query's details
     * arrive.
     */
    public static void addQueryProductDetail(QueryProductDetail queryProductDetail) {
        FNLog.d(TAG, "addQueryProductDetail");
        if (currentQueryProductDetail != null) {
            FNLog.d(TAG, "currentQueryProductDetail is not null");
            queryProductDetailList.add(queryProductDetail);
            return;
        }

        currentQueryProductDetail = queryProductDetail;
        FNLog.d(TAG, "addQueryProductDetail: " + currentQueryProductDetail.toString());
        queryProductDetailsAsync(currentQueryProductDetail);
    }


    /**
     * A response with no current query records step 12 with status 0 and returns without starting
     * any queued query. Otherwise it records status 1, delivers the details, clears the slot and
     * sends the next queued query.
     */
    private static void notifyQueryProductDetail(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> products) {
        FNLog.d(TAG, "notifyQueryProductDetail:" + billingResult);
        if (currentQueryProductDetail == null) {
            FNLog.d(TAG, "currentQueryProductDetail is null");
            FNDataMissions.addPurchaseStepMission(12, "",0);
            return;
        }


        FNDataMissions.addPurchaseStepMission(12, "", 1);
        currentQueryProductDetail.onProductDetailsResponse(billingResult, products);
        currentQueryProductDetail = null;


        if (queryProductDetailList.size() > 0) {
            FNLog.d(TAG, "notifyQueryProductDetail , 111");
            currentQueryProductDetail = queryProductDetailList.get(0);
            queryProductDetailList.remove(0);
            queryProductDetailsAsync(currentQueryProductDetail);
        }
    }

    private static final ArrayList<QueryGooglePlayPurchaseAsync> queryPurchaseList = new ArrayList<>();
    private static QueryGooglePlayPurchaseAsync currentQueryPurchase = null;
    /**
     * Purchase queries are run one at a time in the same way; the list holds those waiting behind
     * currentQueryPurchase.
     */
    public static void addQueryPurchase(QueryGooglePlayPurchaseAsync queryGooglePlayPurchaseAsync) {
        FNLog.d(TAG, "addQueryPurchase");

        if (currentQueryPurchase != null) {
            FNLog.d(TAG, "currentQueryPurchase is not null");
            queryPurchaseList.add(queryGooglePlayPurchaseAsync);
            return;
        }

        currentQueryPurchase = queryGooglePlayPurchaseAsync;
        queryPurchaseAsync(currentQueryPurchase);
    }

    /**
     * A result with no current query is dropped and the queue is left as is; a matched result is
     * delivered, and then the next queued query is sent.
     */
    private static void notifyQueryPurchaseAsync(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
        FNLog.d(TAG, "notifyQueryPurchaseAsync:" + billingResult.toString());
        if (currentQueryPurchase == null) {
            FNLog.d(TAG, "currentQueryProductDetail is null");
            return;
        }

        currentQueryPurchase.onQueryPurchasesResponse(billingResult, purchases);
        currentQueryPurchase = null;


        if (queryPurchaseList.size() > 0) {
            FNLog.d(TAG, "notifyQueryProductDetail , 111");
            currentQueryPurchase = queryPurchaseList.get(0);
            queryPurchaseList.remove(0);
            queryPurchaseAsync(currentQueryPurchase);
        }
    }

}
