/*
 * Static facade that game code calls for init, login, payment and price lookup, analytics
 * reporting, ads, sharing, account binding and lifecycle forwarding. Many entry points post a
 * Runnable to the UI-thread handler held by FNContext, so their work and their callbacks run on a
 * later pass of that thread, never inside the caller's stack. Optional features (review, customer
 * service, Adjust, Firebase, price lookup) depend on static handler fields that the host installs
 * through the setters; when a handler is null, the method that needs it logs and either returns,
 * reports an error or falls back to a default. Several reporting methods test FNUtils.IsOverseas
 * and then send to either FNDataMissions or FNMissions. Init parks its callback in a static field
 * until initCallback(boolean) answers it after the account request.
 */
package com.fensatec;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.fensatec.analysis.FNActInfo;
import com.fensatec.analysis.FNGrowthInfo;
import com.fensatec.analysis.FNResourceChange;
import com.fensatec.bean.FNProductDetails;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.PermissionCheckCallBack;
import com.fensatec.callback.data.FNDeviceData;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.callback.data.FNGameData;
import com.fensatec.callback.data.FNPayData;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.help.EventHelp;
import com.fensatec.help.LinkHelp;
import com.fensatec.info.FNQueryInfoManager;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.QueryParams;
import com.fensatec.lifecycles.FNActivityLifecycleCallbacks;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.login.FNLoginManager;
import com.fensatec.market.IAppMarket;
import com.fensatec.market.MarketParams;
import com.fensatec.market.imp.GooglePlayMarket;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNLoginHandler;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNAdjustIDNotifier;
import com.fensatec.notifier.FNBindNotifier;
import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginStatusChangeNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.notifier.FNShareNotifier;
import com.fensatec.notifier.FNSwitchLifeNotifier;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.platform.FNPlatformManager;
import com.fensatec.platform.PlatformParams;
import com.fensatec.protocol.IFNAdjust;
import com.fensatec.protocol.IFNCustomerService;
import com.fensatec.protocol.IFNFirebase;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.protocol.IFNReview;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.purchase.FNPurchaseViewManager;
import com.fensatec.purchase.LocalProduct;
import com.fensatec.share.FNShareManager;
import com.fensatec.share.ShareParams;
import com.fensatec.template.UserTemplate;
import com.fensatec.type.FNLoginType;
import com.fensatec.type.FNPType;
import com.fensatec.type.FNReportType;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.BitmapUtil;
import com.fensatec.util.FNUtils;
import com.fensatec.util.PermissionsUtil;
import com.fensatec.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的交互类，游戏侧对接执行的操作都在这里
 */
public class FNSdk {
    /**
     * Log tag passed as the first argument to the FNLog calls in this class.
     */
    public static final String TAG = "FNSdk";

    /**
     * Set only by Init while the account request is unfinished and cleared by initCallback after
     * it answers, so a parked callback is answered at most once. A later Init before completion
     * replaces an earlier parked callback, which is then never answered.
     */
    private static IFNSysCallback<Map<String, String>> initCallback;
    /**
     * Null until setReviewHandler installs one; Review reports -100 "not supported" while it is
     * null.
     */
    private static IFNReview reviewHandler;
    /**
     * Null until setCustomerService installs one; ShowCustomerService only logs and returns while
     * it is null.
     */
    private static IFNCustomerService mCustomerService;
    /**
     * Used by onReportAdjust; while null, Adjust events are logged as not supported and dropped.
     */
    private static IFNAdjust mAdjustHandler;
    /**
     * Used by onReportFirebase, which Pay also calls with "Order"; while null, the event is
     * dropped after a log line.
     */
    private static IFNFirebase mFirebaseHandler;
    /**
     * Used by getPriceList, and through it by getPriceListByPid; while null, both fall back to an
     * empty price map with currency "USD".
     */
    private static IFNPayment mPayHandler;

    /**
     * Set by onPrivacyResult. It is answered and cleared there only when both privacy flags in
     * FNContext are already true; otherwise the handler stays stored in this public field.
     */
    public static IFNCallBackHandler privacyCallBackHandler;

    /**
     * 调用时机：游戏初始化
     * 回调发起时机：账号请求结束后
     *
     * @param sysCallback sysCallback
     */
    public static void Init(final IFNSysCallback<Map<String, String>> sysCallback) {
        FNLog.d(TAG, "Init >> sysCallback:" + sysCallback);
        // The finished check and the parking both happen inside the posted Runnable, so the
        // callback is never invoked from within Init itself, even when the request is already
        // done.
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null callback returns before touching initCallback, so a callback parked by an
                // earlier Init stays in place.
                if (sysCallback == null) {
                    FNLog.d(TAG, "Init >> sysCallback is null");
                    return;
                }
                // Only the finished flag is consulted here: once it is set, the caller gets
                // onSuccess with an empty map straight away instead of being parked.
                if (FNMissions.isAccountRequestFinished) {
                    Map<String, String> resMap = new HashMap<>();
                    sysCallback.onSuccess(resMap);
                } else {
                    // Overwrites any callback parked by an earlier Init call.
                    FNSdk.initCallback = sysCallback;
                }
            }
        });
    }

    /**
     * 账号请求结束后回调初始化结果
     *
     * @param success 是否成功
     */
    public static void initCallback(boolean success) {
        // Null when Init was never called, has already been answered, or found the request
        // finished and answered directly; in those cases this call only logs.
        if (initCallback == null) {
            FNLog.d(TAG, "initCallback is null");
            return;
        }
        // Success delivers an empty map; failure delivers code -100 with message "init failed".
        if (success) {
            Map<String, String> resMap = new HashMap<>();
            initCallback.onSuccess(resMap);
        } else {
            initCallback.onError(-100, "init failed");
        }

        // Clearing the field makes a repeated initCallback a logged no-op and keeps the same
        // callback from being answered twice.
        initCallback = null;
    }

    /**
     * 设置Adjust回调接口
     */
    public static void setAdjustHandler(IFNAdjust iAdjust) {
        FNLog.d(TAG, "setAdjustHandler >> iAdjust:" + iAdjust);
        // Stored without a thread hop; passing null switches Adjust reporting back to the "not
        // supported" path.
        FNSdk.mAdjustHandler = iAdjust;
    }

    /**
     * 设置Firebase回调接口
     */
    public static void setFirebaseHandler(IFNFirebase iFirebase) {
        FNLog.d(TAG, "setFirebaseHandler >> iFirebase:" + iFirebase);
        // Passing null makes onReportFirebase, and therefore the "Order" event in Pay, drop events
        // again.
        FNSdk.mFirebaseHandler = iFirebase;
    }

    /**
     * 设置支付回调接口
     */
    public static void setPayHandler(IFNPayment iPayment) {
        FNLog.d(TAG, "setPayHandler >> iPayment:" + iPayment);
        // Passing null makes getPriceList answer with an empty map and "USD" instead of asking a
        // pay handler.
        FNSdk.mPayHandler = iPayment;
    }

    /**
     * 设置评论回调接口
     */
    public static void setReviewHandler(IFNReview iReview) {
        FNLog.d(TAG, "setReviewHandler >> iReview:" + iReview);
        // Read later on the UI thread inside Review, so a handler set after Review was posted but
        // before it ran is the one used.
        FNSdk.reviewHandler = iReview;
    }

    /**
     * 设置客服回调接口
     */
    public static void setCustomerService(IFNCustomerService iCustomerService) {
        FNLog.d(TAG, "setCustomerService >> iCustomerService:" + iCustomerService);
        // Passing null makes ShowCustomerService silently ignore requests.
        FNSdk.mCustomerService = iCustomerService;
    }

    /**
     * 评论
     *
     * @param callback callback
     */
    public static void Review(final IFNCallback<Map> callback) {
        FNLog.d(TAG, "Review >> callback:" + callback);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // With no callback there is nobody to report to, so the request is dropped before
                // the handler is even checked.
                if (callback == null) {
                    FNLog.d(TAG, "callback is null");
                    return;
                }

                // A missing review handler is reported to the caller as -100 "not supported"
                // rather than ignored.
                if (reviewHandler == null) {
                    FNLog.d(TAG, "review not supported");
                    callback.onError(-100, "not supported");
                    return;
                }
                // The same callback is handed to the review handler, which is left to answer it
                // with success, cancel or error.
                reviewHandler.Review(callback);
            }
        });
    }

    /**
     * 是否配置了 FN_QUICK_KEY
     *
     * @return 是否配置
     */
    public static boolean isQuick() {
        FNLog.d(TAG, "isQuick >>");
        // True only when the FN_QUICK_KEY metadata value is neither null nor empty.
        return !TextUtils.isEmpty(FNUtils.getApplicationMetaData(MetaDataConstants.FN_QUICK_KEY));
    }

    /**
     * 判定区域是国外或国内
     *
     * @return 国外或者国内
     */
    public static boolean isOversea() {
        FNLog.d(TAG, "isOversea >>");
        // Same region test the reporting methods below use to choose between FNDataMissions and
        // FNMissions.
        return FNUtils.IsOverseas(null);
    }

    /**
     * 登录
     */
    public static void Login(final FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "Login >> loginNotifier:" + loginNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Records event step 10 before login starts; on the overseas path this becomes a
                // login-step mission with funnel 0, otherwise an event-report mission with "10".
                FNSdk.onLogEvent(10);
                // The login runs against the game activity FNContext currently holds, and the
                // notifier is passed through untouched.
                UserTemplate.getInstance().login(FNContext.getInstance().getGameActivity(), loginNotifier);
            }
        });
    }

    /**
     * 删号
     * @param handler 回调
     */
    public static void DelAccount(final IFNHandler handler) {
        FNLog.d(TAG, "DelAccount >> handler:" + handler);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null or empty FnUid counts as not logged in: the handler, if any, gets
                // onFail(-1, "not login", null) and no mission is queued.
                if(TextUtils.isEmpty(FNUserinfo.getInstance().FnUid)){
                    if (handler != null) {
                        handler.onFail(-1, "not login", null);
                    }
                    return;
                }
                // The mission is queued with an empty parameter map; the handler is handed to the
                // mission, which is left to answer it.
                Map<String, String> params = new HashMap<>();
                FNMissions.addDelAccountMission(params, handler);
            }
        });
    }

    /**
     * 登录平台
     *
     * @param loginType     登录平台类型
     * @param loginNotifier loginNotifier
     */
    public static void Login(final int loginType, final FNLoginNotifier loginNotifier) {
        FNLog.d(TAG, "Login >> loginType:" + loginType + " loginNotifier:" + loginNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Goes straight to FNLoginManager with the given type and, unlike the no-type
                // overload, records no step-10 event.
                FNLoginManager.getNewInstance().Login(loginType, loginNotifier);
            }
        });
    }

    /**
     * 登出
     *
     * @param callback callback
     */
    public static void logout(IFNLogoutCallback callback) {
        FNLog.d(TAG, "logout >> logoutCallback:" + callback);
        // Only registers the callback with FNLoginManager.getInstance(); nothing here starts a
        // logout.
        FNLoginManager.getInstance().setLogoutCallback(callback);
    }

    /**
     * 发起支付
     */
    public static void Pay(final FNOrderInfo orderInfo, final FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "Pay >> orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The "Order" Firebase event is sent before the channel is checked, so both
                // payment routes record it.
                FNSdk.onReportFirebase("Order");
                // The FN_GAME_PLATFORM metadata picks the route: the JueFeng channel re-dispatches
                // to the typed Pay overload, which posts again and records purchase steps; every
                // other value opens the purchase view.
                String channel = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
                if (MetaDataConstants.FN_GAME_PLATFORM_JUEFENG.equals(channel)) {
                    FNSdk.Pay(FNPType.JueFeng, orderInfo, paymentNotifier);
                } else {
                    FNLog.d(TAG, "Pay:" + orderInfo.toString() + ", payType:0");
                    // Purchase view outcomes are forwarded one to one to the notifier; with a null
                    // notifier they are dropped and no purchase step is recorded on this route.
                    FNPurchaseViewManager.getInstance().PayView(orderInfo, new IFNCallback<FNOrderResult>() {
                        @Override
                        public void onSuccess(FNOrderResult data) {
                            if (paymentNotifier != null) {
                                paymentNotifier.onSuccess(data);
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (paymentNotifier != null) {
                                paymentNotifier.onCancel();
                            }
                        }

                        @Override
                        public void onError(int code, String errorMessage) {
                            if (paymentNotifier != null) {
                                // Failures carry FNOrderResult.getInstance() and a message joined
                                // as "code:message", so code 3 with "timeout" becomes "3:timeout".
                                paymentNotifier.onFailed(FNOrderResult.getInstance(), code + ":" + errorMessage);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 发起支付
     *
     * @param payType         支付发起App
     * @param orderInfo       orderInfo
     * @param paymentNotifier notifier
     */
    public static void Pay(final int payType, final FNOrderInfo orderInfo, final FnPaymentNotifier paymentNotifier) {
        FNLog.d(TAG, "Pay >> payType:" + payType + " orderInfo:" + orderInfo + " paymentNotifier:" + paymentNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The pay type chosen by the caller goes straight to FNPurchaseManager with no
                // channel check.
                FNPurchaseManager.getInstance().Pay(payType, orderInfo, new IFNCallback<FNOrderResult>() {
                    @Override
                    public void onSuccess(FNOrderResult data) {
                        // Each outcome records purchase step 30 for orderInfo.Pid before the
                        // notifier is told: 1 on success, 0 on cancel and on error.
                        FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 1);
                        if (paymentNotifier != null) {
                            paymentNotifier.onSuccess(data);
                        }
                    }

                    @Override
                    public void onCancel() {
                        FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 0);
                        if (paymentNotifier != null) {
                            paymentNotifier.onCancel();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        FNDataMissions.addPurchaseStepMission(30, orderInfo.Pid, 0);
                        if (paymentNotifier != null) {
                            // Same "code:message" failure format as the untyped Pay, so code 7
                            // with "denied" reaches the notifier as "7:denied".
                            paymentNotifier.onFailed(FNOrderResult.getInstance(), code + ":" + errorMessage);
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据商品ID获取商品价格列表
     *
     * @param skuList      skuList
     * @param sysCallback callback
     */
    public static void getPriceListByPid(final List<String> skuList,
                                         final IFNSysCallback<List<LocalProduct>> sysCallback) {
        FNLog.d(TAG, "getPriceListByPid >> list:" + skuList + " sysCallback:" + sysCallback);
        // With no callback there is nowhere to deliver prices, so the call does nothing; this
        // check runs on the caller's thread since nothing here is posted.
        if (sysCallback == null) {
            return;
        }
        // A null or empty id list is rejected synchronously with -100 "params error" before any
        // mission is queued.
        if (skuList == null || skuList.isEmpty()) {
            sysCallback.onError(-100, "params error");
            return;
        }

        // The request carries the current pay type as "pt" and the ids joined by commas, so
        // ["gem1","gem2"] is sent as "gem1,gem2".
        int pt = FNUtils.getCurrentPayType();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pt", String.valueOf(pt));
        paramsMap.put("pids", TextUtils.join(",", skuList));

        FNMissions.addStorePidMission(paramsMap, new IFNSysCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> data) {
                FNLog.i(TAG, "getPriceListByPid data:" + data.toString());
                final Map<String, String> priceToPidMap = new HashMap<>();
                final List<String> priceList = new ArrayList<>();
                // For each requested id, in input order, the value the mission returned for that
                // id is collected; an id missing from data contributes null, and ids sharing a
                // value overwrite each other in priceToPidMap.
                for (String pid : skuList) {
                    String price = data.get(pid);
                    priceToPidMap.put(price, pid);
                    priceList.add(price);
                }

                FNLog.i(TAG, "getPriceListByPid data:" + priceList);
                // The collected values are resolved through getPriceList; without a pay handler
                // the answer is an empty map with "USD", so every product below ends up with a
                // null price and currency "USD".
                getPriceList(priceList, new FNItemPriceNotifier() {
                    @Override
                    public void onResult(Map<String, String> map, String currency) {
                        FNLog.i(TAG, "getPriceListByPid map:" + map.toString() + " currency:" + currency);
                        List<LocalProduct> resultMap = new ArrayList<>();
                        // One LocalProduct per entry of skuList, duplicates included and in the
                        // same order, with the requested id as itemId and the mission's value as
                        // productId and as the key for the price lookup.
                        for (String pid : skuList) {
                            String productId = data.get(pid);
                            LocalProduct localProduct = new LocalProduct();
                            localProduct.setProductId(productId);
                            localProduct.setPrice(map.get(productId));
                            localProduct.setCurrency(currency);
                            localProduct.setItemId(pid);
                            resultMap.add(localProduct);
                        }
                        FNLog.d(TAG, "getPriceListByPid resultMap:" + resultMap + " currency:" + currency);
                        // The success callback runs on whatever thread the pay handler calls
                        // onResult from; nothing here switches threads.
                        sysCallback.onSuccess(resultMap);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The mission's own error code and message are not passed on; the caller always
                // sees -100 "params error".
                sysCallback.onError(-100, "params error");
            }
        });
    }

    /**
     * 根据价格获取本地商品信息
     *
     * @param priceList         priceList
     * @param itemPriceNotifier notifier
     */
    public static void getPriceList(List<String> priceList, final FNItemPriceNotifier itemPriceNotifier) {
        FNLog.d(TAG, "getPriceList >> list:" + priceList + " itemPriceNotifier:" + itemPriceNotifier);
        // Without a pay handler the notifier is answered at once on the caller's thread with an
        // empty map and "USD"; a null notifier is simply skipped.
        if (mPayHandler == null) {
            FNLog.d(TAG, " not supported");
            if (itemPriceNotifier != null) {
                itemPriceNotifier.onResult(new HashMap<String, String>(), "USD");
            }
            return;
        }

        // List and notifier are handed over unchanged, including a null notifier, and the pay
        // handler is left to answer.
        mPayHandler.getPriceList(priceList, itemPriceNotifier);
    }

    /**
     * 根据价格获取商品信息
     *
     * @param priceList         priceList
     * @param itemPriceNotifier notifier
     */
    public static void getProductsInfoByPrice(final List<String> priceList,
                                              final IFNSysCallback<List<FNProductDetails>> itemPriceNotifier) {
        FNLog.d(TAG, "getProductsInfoByPrice >> priceList:" + priceList + " sysCallback:" + itemPriceNotifier);
        // A null callback leaves no way to report, so the call returns after logging.
        if (itemPriceNotifier == null) {
            FNLog.e(TAG, "getProductsInfoByPrice: itemPriceNotifier is null");
            return;
        }

        // A null or empty price list is answered synchronously with -100 "params error".
        if (priceList == null || priceList.isEmpty()) {
            FNLog.e(TAG, "getProductsInfoByPrice: priceList is null");
            itemPriceNotifier.onError(-100, "params error");
            return;
        }

        // When FNPurchaseManager already holds product details, they are filtered and answered
        // synchronously on the caller's thread; only when it returns null is a query started.
        List<FNProductDetails> productDetails = FNPurchaseManager.getInstance().getSkuDetails();
        final List<FNProductDetails> resultList = new ArrayList<>();
        if (productDetails != null) {
            for (FNProductDetails productDetail : productDetails) {
                // Matching uses List.contains on the price strings, so a product matches only when
                // getPrice() equals one entry exactly; "0.99" does not match "$0.99".
                if (priceList.contains(productDetail.getPrice())) {
                    resultList.add(productDetail);
                }
            }
            // Purchase step 5 is recorded as success even when no product matched and the list is
            // empty.
            FNDataMissions.addPurchaseStepMission(5, "", 1);
            itemPriceNotifier.onSuccess(resultList);
            return;
        }
        // Without cached details the product query runs first, and its success is moved onto the
        // game activity's UI thread before filtering and answering.
        FNPurchaseManager.getInstance().queryProductInfo(new IFNSysCallback<List<FNProductDetails>>() {
            @Override
            public void onSuccess(final List<FNProductDetails> data) {
                FNContext.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (FNProductDetails productDetail : data) {
                            if (priceList.contains(productDetail.getPrice())) {
                                resultList.add(productDetail);
                            }
                        }
                        FNDataMissions.addPurchaseStepMission(5, "", 1);
                        itemPriceNotifier.onSuccess(resultList);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Query failure records step 5 with 0 and forwards the original code and message,
                // unlike getPriceListByPid which replaces them.
                FNDataMissions.addPurchaseStepMission(5, "", 0);
                itemPriceNotifier.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取设备相关信息
     */
    public static FNDeviceData getDeviceData() {
        FNLog.d(TAG, "getDeviceData >>");
        FNDeviceData deviceData = new FNDeviceData();
        // The model name is trimmed of surrounding whitespace; brand and manufacturer are passed
        // as Build reports them.
        deviceData.setModel(android.os.Build.MODEL.trim());
        deviceData.setBrand(android.os.Build.BRAND);
        deviceData.setPlatform("android");
        // The OS string is "Android " followed by the release, for example "Android 13".
        deviceData.setOs("Android " + Build.VERSION.RELEASE);
        deviceData.setCountry(FNUtils.getCountry());
        deviceData.setLanguage(FNUtils.getLang());
        ActivityManager manager = (ActivityManager) FNApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes and is divided by 1048576 with integer division, so 8,000,000,000
        // bytes becomes "7629M", truncated rather than rounded.
        deviceData.setMemory((memoryInfo.totalMem / 1048576L) + "M");
        deviceData.setManufacturer(Build.MANUFACTURER);
        return deviceData;
    }

    /**
     * 获取游戏相关信息
     */
    public static FNGameData getGameData(Context context) {
        FNLog.d(TAG, "getGameData >> context:" + context);
        // A null context yields an empty FNGameData rather than an exception, so callers always
        // receive an object.
        if (context == null) {
            return new FNGameData();
        }
        FNGameData gameData = new FNGameData();
        gameData.setAppName(FNUtils.getAppName(context));
        // Package name and version name come from FNUtils without the passed context; app name,
        // version code and target version use it.
        gameData.setPackageName(FNUtils.getPackageName());
        gameData.setVersionCode(FNUtils.getVersionCode(context));
        gameData.setVersionName(FNUtils.getAppVersionName());
        gameData.setTargetVersion(FNUtils.getTargetVersion(context));
        return gameData;
    }

    /**
     * 获取平台Adjust的ID
     *
     * @param adjustIDNotifier adjustIDNotifier
     */
    public static void getAdjustId(FNAdjustIDNotifier adjustIDNotifier) {
        FNLog.d(TAG, "getAdjustId >> adjustIDNotifier:" + adjustIDNotifier);
        Context context = FNContext.getInstance().getApplicationContext();
        // When an id is already stored in shared preferences the notifier is answered immediately
        // with it, using "" as the default for getString.
        if (SharedPreUtil.containsKey(context, SPConstants.ADJUST_ID)) {
            String adjustId = SharedPreUtil.getString(context, SPConstants.ADJUST_ID, "");
            adjustIDNotifier.onResult(adjustId);
        }
        // The notifier is registered with FNNotifierMgr in both cases, whether or not it was
        // already answered above.
        FNNotifierMgr.setAdjustIDNotifier(adjustIDNotifier);
    }

    /**
     * 架构埋点
     *
     * @param step 埋点步骤
     */
    public static void onLogEvent(int step) {
        FNLog.d(TAG, "onLogEvent >> step:" + step);
        // Overseas builds record the step as a login-step mission with funnel 0; others send it as
        // an event report with the step as decimal text, e.g. 10 becomes "10".
        if (FNUtils.IsOverseas(null)) {
            FNDataMissions.addLoginStepMission(0, step, 0, "");
        } else {
            FNMissions.addEventReportMission("" + step);
        }
    }

    /**
     * 上报角色升级事件
     *
     * @param level 升级到等级
     */
    public static void onLevelUp(int level) {
        FNLog.d(TAG, "onLevelUp >> level:" + level);
        // The user's level is updated before any report is built.
        FNUserinfo.getInstance().LevelUp(level);
        Map<String, String> param = new HashMap<>();
        // When EventHelp.setEventMaxValue returns true for "LevelUp" at this level, the level-up
        // broadcast and the level-up day event fire and firstTime is "1"; otherwise only firstTime
        // "0" is set.
        if (EventHelp.setEventMaxValue(FNContext.getInstance().getApplicationContext(), "LevelUp", level)) {
            FNLifecycleBroadcast.getInstance().onPlayerLevelUp(level);
            param.put("firstTime", "1");
            EventHelp.reportLevelUpDayEvent(level);
        } else {
            param.put("firstTime", "0");
        }
        // The firstTime flag travels only on the overseas path; the other path sends the level
        // alone.
        if (FNUtils.IsOverseas(null)) {
            FNDataMissions.addLevelReportMission(level, param);
        } else {
            FNMissions.addPlayerLevelReportMission(level);
        }
    }

    /**
     * 新手任务完成事件
     */
    public static void onFinishGuide() {
        FNLog.d(TAG, "onFinishGuide >>");
        // The last FNActInfo argument is "1" when FNUserinfo marks the device as new and "0"
        // otherwise; the same pattern is used by onCreateRole and onSelServer.
        FNActInfo actInfo = new FNActInfo("100", "guide_finish", "guide_finish",
                FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        FNSdk.reportActivityBehavior(actInfo);
        // The behavior report is queued before the guide-finish broadcast is sent.
        FNLifecycleBroadcast.getInstance().onGuideFinish();
    }

    /**
     * 角色登录事件
     *
     * @param roleinfo 角色信息
     * @param adjustId adjust的id
     */
    public static void onLogin(FNRoleinfo roleinfo, String adjustId) {
        FNLog.d(TAG, "onLogin >> roleinfo:" + roleinfo + " adjustId:" + adjustId);
        // The static Adjust id is set before delegating, so getAdjustId() returns it from this
        // point on.
        FNAdjustInfo.adjustId = adjustId;
        onLogin(roleinfo);
    }

    /**
     * 角色登录事件
     *
     * @param roleinfo 角色信息
     */
    public static void onLogin(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onLogin >> roleinfo:" + roleinfo);
        // The openid-reported flag and the role info on the shared FNUserinfo are set before
        // anything is persisted or broadcast.
        FNUserinfo.getInstance().IsReportedOpenid = true;
        FNUserinfo.getInstance().initRoleInfo(roleinfo);
        Context context = FNContext.getInstance().getApplicationContext();
        // FnUid, zone id and role id are stored in shared preferences as strings; zone 12 and role
        // 3001 are saved as "12" and "3001".
        SharedPreUtil.putString(context, SPConstants.FN_UID, FNUserinfo.getInstance().FnUid);
        SharedPreUtil.putString(context, SPConstants.ZONE_ID, roleinfo.ZoneId + "");
        SharedPreUtil.putString(context, SPConstants.ROLE_ID, roleinfo.RoleId + "");
        // The link task check runs only after the uid has been written to shared preferences
        // above.
        LinkHelp.checkTask(context, "SOURCE_UID");

        // New users get the registration broadcast first, ahead of the login broadcast.
        if (FNUserinfo.getInstance().IsNewUser) {
            FNLifecycleBroadcast.getInstance().onRegistration();
        }

        EventHelp.reportLoginDayEvent();
        // The login type is passed as text, so type 2 arrives as "2", together with uid, level,
        // zone, role and the IsGs flag.
        FNLifecycleBroadcast.getInstance().onPlayerLogin("" + FNUserinfo.getInstance().LoginType
                , FNUserinfo.getInstance().FnUid, roleinfo.Level, roleinfo.ZoneId, roleinfo.RoleId, roleinfo.IsGs);
        // Overseas builds queue an openid report with the role's Uid and the login type as text;
        // others queue a uid report with zone, role and IsGs.
        if (isOversea()) {
            FNDataMissions.addOpenIdReportMission(roleinfo.Uid, "", "", FNUserinfo.getInstance().LoginType + "");
        } else {
            FNMissions.addPlayerUIDReportMission(roleinfo.Uid, roleinfo.ZoneId, roleinfo.RoleId, roleinfo.IsGs);
        }

        // Outside production a toast shows "Current is Test Env" on every role login.
        if (!FNUtils.IsProduction()) {
            ToastUtil.toast("Current is Test Env");
        }
    }

    /**
     * 创建角色事件
     *
     * @param roleinfo 角色信息
     */
    public static void onCreateRole(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onCreateRole >> roleinfo:" + roleinfo);
        // The role id is sent as text, with zone and name as given.
        FNLifecycleBroadcast.getInstance().onCreateRole(roleinfo.RoleId + "", roleinfo.ZoneId, roleinfo.Name);
        FNActInfo actInfo = new FNActInfo("100", "create_role", "create_role",
                FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        FNSdk.reportActivityBehavior(actInfo);
    }

    /**
     * 选服事件
     *
     * @param roleinfo 角色信息
     */
    public static void onSelServer(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onSelServer >> roleinfo:" + roleinfo);
        // The role info object is broadcast as is before the "selServer"/"login" behavior is
        // reported.
        FNLifecycleBroadcast.getInstance().onSelServer(roleinfo);
        FNActInfo actInfo = new FNActInfo("100", "selServer", "login",
                FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        FNSdk.reportActivityBehavior(actInfo);
    }

    /**
     * 选服事件
     *
     * @param roleinfo 角色信息
     */
    public static void onSelectServer(FNRoleinfo roleinfo) {
        FNLog.d(TAG, "onSelectServer >> roleinfo:" + roleinfo);
        // Same steps and values as onSelServer; both names lead to the same broadcast and report.
        FNLifecycleBroadcast.getInstance().onSelServer(roleinfo);
        FNActInfo actInfo = new FNActInfo("100", "selServer", "login",
                FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        FNSdk.reportActivityBehavior(actInfo);
    }

    /**
     * Only initializes the role info on FNUserinfo; the isNewRole flag appears in the log line
     * alone.
     */
    private static void reportLogin(FNRoleinfo roleinfo, boolean isNewRole) {
        FNLog.d(TAG, "reportLogin >> roleinfo:" + roleinfo + " isCreateRole:" + isNewRole);
        FNUserinfo.getInstance().initRoleInfo(roleinfo);
    }

    /**
     * 上报资源事件
     *
     * @param resourceChange resourceChange
     */
    @Deprecated
    public static void onResourceChange(FNResourceChange resourceChange) {
        FNLog.d(TAG, "onResourceChange >> resourceChange:" + resourceChange);
        // Sends the JSON to "/stats/report/goods_flow", the same path reportGoodsFlow uses, with
        // no region check.
        FNMissions.reportActivityBehavior(resourceChange.toJson(), "/stats/report/goods_flow", null);
    }

    /**
     * 上报关卡进度事件
     *
     * @param growthInfo growthInfo
     */
    @Deprecated
    public static void onGrowth(FNGrowthInfo growthInfo) {
        FNLog.d(TAG, "onGrowth >> growthInfo:" + growthInfo);
        // Growth info is sent to the same "/stats/report/goods_flow" path as resource changes.
        FNMissions.reportActivityBehavior(growthInfo.toJson(), "/stats/report/goods_flow", null);
    }

    /**
     * 上报任务进度事件
     *
     * @param actInfo actInfo
     */
    public static void onActivityProgress(FNActInfo actInfo) {
        FNLog.d(TAG, "onActivityProgress >> actInfo:" + actInfo);
        // Overseas builds fill the parameter map through EventHelp from the activity id, progress
        // and rank text, and then pass that same map to the behavior mission, so the fill must
        // come first; a day event keyed by the activity id follows.
        if (FNUtils.IsOverseas(null)) {
            final Context context = FNContext.getInstance().getApplicationContext();
            String activity = actInfo.ActivityId;
            String action = actInfo.Progress;
            String extra1 = actInfo.getActivityRank() + "";
            Map<String, String> param = new HashMap<>();
            EventHelp.reportActivityProgress(context, activity, action, extra1, param);
            FNDataMissions.addBehaviorReportMission(actInfo, param);
            EventHelp.reportOtherDayEvent(activity);
        } else {
            // Other builds send the activity JSON to "/stats/report/game_activity" instead of
            // using the mission and day event.
            FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity", null);
        }
    }

    /**
     * 上报资源事件
     *
     * @param resourceChange resourceChange
     */
    public static void reportGoodsFlow(FNResourceChange resourceChange) {
        FNLog.d(TAG, "reportGoodsFlow >> resourceChange:" + resourceChange);
        // Same path and payload shape as the deprecated onResourceChange.
        FNMissions.reportActivityBehavior(resourceChange.toJson(), "/stats/report/goods_flow", null);
    }

    /**
     * 上报角色行为数据
     *
     * @param actInfo actInfo
     */
    public static void reportActivityBehavior(FNActInfo actInfo) {
        FNLog.d(TAG, "reportActivityBehavior >> actInfo:" + actInfo);
        // Shared by onFinishGuide, onCreateRole, onSelServer and onSelectServer, all of which send
        // to "/stats/report/game_activity".
        FNMissions.reportActivityBehavior(actInfo.toJson(), "/stats/report/game_activity", null);
    }

    /**
     * openid上报
     *
     * @param openId       openId
     * @param loginType    loginType
     * @param adjustId     adjustId
     * @param registerTime registerTime
     * @param isNewUser    isNewUser
     */
    public static void reportLoginData(String openId, int loginType, String adjustId, long registerTime, boolean isNewUser) {
        FNLog.d(TAG, "reportLoginData >> openId:" + openId
                + " loginType:" + loginType + " adjustId:" + adjustId + " registerTime:" + registerTime + " isNewUser:" + isNewUser);
        // The Adjust id and the FNUserinfo fields are overwritten before the login report is
        // queued; loginType is stored but not passed to the mission.
        FNAdjustInfo.adjustId = adjustId;
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = loginType;
        FNUserinfo.getInstance().FnUid = openId;
        FNDataMissions.addReportLoginMission(openId, registerTime, isNewUser);
    }

    /**
     * register上报
     *
     * @param openId    openId
     * @param loginType loginType
     * @param adjustId  adjustId
     */
    public static void reportRegisterData(String openId, int loginType, String adjustId) {
        FNLog.d(TAG, "reportRegisterData >> openId:" + openId + " loginType:" + loginType + " adjustId:" + adjustId);
        // Unlike ReportRegister, this stores only the Adjust id and leaves FNUserinfo's login type
        // unchanged.
        FNAdjustInfo.adjustId = adjustId;
        FNDataMissions.addRegisterReportMission(openId);
    }

    /**
     * 单独上报一次pay
     *
     * @param payData payData
     */
    public static void ReportPay(FNPayData payData) {
        FNLog.d(TAG, "ReportPay >> payData:" + payData);
        // The pay data is queued without checks or region branching.
        FNDataMissions.addPayReportMission(payData);
    }

    /**
     * 广告数据上报
     *
     * @param sceneId   sceneId
     * @param adType    adType
     * @param adStep    adStep
     * @param result    result
     * @param adChannel adChannel
     * @param amount    amount
     */
    public static void ReportAdData(String sceneId, String adType, final int adStep, int result, final String adChannel, float amount) {
        FNLog.d(TAG, "ReportAdData >> sceneId:" + sceneId
                + " adType:" + adType + " adStep:" + adStep + " result:" + result + " adChannel:" + adChannel + " amount:" + amount);
        // All six values go to the ad report mission unchanged; there is no region branch or null
        // check.
        FNDataMissions.addADReportMission(sceneId, adType, adStep, result, adChannel, amount);
    }

    /**
     * openid上报
     *
     * @param openId       openId
     * @param loginType    loginType
     * @param adjustId     adjustId
     * @param registerTime registerTime
     * @param isNewUser    isNewUser
     */
    public static void InitUserinfo(String openId, int loginType, String adjustId, long registerTime, boolean isNewUser) {
        FNLog.d(TAG, "InitUserinfo >> uid:" + openId
                + " loginType:" + loginType + " adjustId:" + adjustId + " registerTime:" + registerTime + " isNewUser:" + isNewUser);
        // Same steps and values as reportLoginData, only the log text differs.
        FNUserinfo.getInstance().IsNewUser = isNewUser;
        FNUserinfo.getInstance().LoginType = loginType;
        FNUserinfo.getInstance().FnUid = openId;
        FNAdjustInfo.adjustId = adjustId;
        FNDataMissions.addReportLoginMission(openId, registerTime, isNewUser);
    }

    /**
     * register上报
     *
     * @param openId    openId
     * @param loginType loginType
     * @param adjustId  adjustId
     */
    public static void ReportRegister(String openId, int loginType, String adjustId) {
        FNLog.d(TAG, "ReportRegister >> uid:" + openId + " loginType:" + loginType + " adjustId:" + adjustId);
        FNAdjustInfo.adjustId = adjustId;
        // Besides the Adjust id, this also stores the login type on FNUserinfo before queueing the
        // register report.
        FNUserinfo.getInstance().LoginType = loginType;
        FNDataMissions.addRegisterReportMission(openId);
    }

    /**
     * 创角
     *
     * @param roleinfo roleinfo
     * @param adjustId adjustId
     */
    public static void ReportRoleInfo(FNRoleinfo roleinfo, String adjustId) {
        FNLog.d(TAG, "ReportRoleInfo >> roleinfo:" + roleinfo + " adjustId:" + adjustId);
        FNAdjustInfo.adjustId = adjustId;
        // Role info is set on FNUserinfo before the report is queued, and the action carries only
        // "create_role" with a null parameter map.
        FNUserinfo.getInstance().initRoleInfo(roleinfo);
        FNActInfo actInfo = new FNActInfo("", "create_role", "", "");
        FNDataMissions.addBehaviorReportMission(actInfo, null);
    }

    /**
     * 上报
     *
     * @param type     type
     * @param roleId   roleId
     * @param roleName roleName
     * @param zoneId   zoneId
     */
    public static void reportActionData(FNReportType type, String roleId, String roleName, int zoneId) {
        FNLog.d(TAG, "reportActionData >> reportType:" + type
                + " roleId:" + roleId + " roleName:" + roleName + " zoneId:" + zoneId);
        // Only a non-empty roleId updates the object returned by FNUserinfo.getRoleinfo(); with an
        // empty roleId the name and zone arguments are ignored too.
        if (!TextUtils.isEmpty(roleId)) {
            FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
            roleinfo.RoleIdStr = roleId;
            roleinfo.Name = roleName;
            roleinfo.ZoneId = zoneId;
        }
        String logId = "";
        // The type picks the action id; Login also queues an openid report for the current FnUid
        // with login type "8", and types without a case leave the id empty.
        switch (type) {
            case CreateRole:
                logId = "create_role";
                break;
            case Login:
                logId = "login";
                FNDataMissions.addOpenIdReportMission(FNUserinfo.getInstance().FnUid, "", "", "8");
                break;
            case GuideFinish:
                logId = "guide_finish";
                break;
            default:
                break;
        }

        // An empty action id, which means any type without a case, queues no behavior report.
        if (!TextUtils.isEmpty(logId)) {
            FNActInfo actInfo = new FNActInfo("", logId, "", "");
            FNDataMissions.addBehaviorReportMission(actInfo, null);
        }
    }

    /**
     * 上报
     *
     * @param scene      scene
     * @param activityId activityId
     * @param action     action
     * @param progress   progress
     */
    public static void reportCustomizeAction(String scene, String activityId, String action, String progress) {
        FNLog.d(TAG, "reportCustomizeAction >> scene:" + scene
                + " activityId:" + activityId + " action:" + action + " progress:" + progress);
        // The four strings are passed to FNActInfo in the same order, with a null parameter map.
        FNActInfo actInfo = new FNActInfo(scene, activityId, action, progress);
        FNDataMissions.addBehaviorReportMission(actInfo, null);
    }

    /**
     * 闪退玩家数据上报
     *
     * @param errorData errorData
     */
    public static void reportError(FNErrorData errorData) {
        FNLog.d(TAG, "reportError >> errorData:" + errorData);
        // Error data is only broadcast; nothing here queues a mission.
        FNLifecycleBroadcast.getInstance().onReportError(errorData);
    }

    /**
     * 架构埋点
     *
     * @param step 埋点步骤
     */
    public static void reportDrain(int step) {
        FNLog.d(TAG, "reportDrain >> step:" + step);
        // Always a login-step mission with funnel 0, whatever the region, unlike onLogEvent which
        // branches.
        FNDataMissions.addLoginStepMission(0, step, 0, "");
    }

    /**
     * 固定漏斗
     *
     * @param funnelId funnelId
     * @param step     step
     */
    public static void FunnelReport(int funnelId, int step) {
        FNLog.d(TAG, "FunnelReport >> funnelId:" + funnelId + " step:" + step);
        // A funnel id of 0 or below is dropped; 0 is the funnel that onLogEvent and reportDrain
        // send.
        if (funnelId <= 0) {
            return;
        }
        FNDataMissions.addLoginStepMission(funnelId, step, 0, "");
    }

    /**
     * 好友列表
     *
     * @param loginHandler loginHandler
     */
    public static void onFriendsList(FNLoginHandler loginHandler) {
        FNLog.d(TAG, "onFriendsList >> loginHandler:" + loginHandler);
        // The handler is passed to the friends-list mission, which is left to answer it.
        FNMissions.addFriendsListMission(loginHandler);
    }

    /**
     * 拉起CS界面
     *
     * @param checkPoint checkPoint
     */
    public static void toCs(final int checkPoint) {
        FNLog.d(TAG, "toCs >> checkPoint:" + checkPoint);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The checkpoint value reaches the broadcast unchanged on the UI thread.
                FNLifecycleBroadcast.getInstance().toCs(checkPoint);
            }
        });
    }

    /**
     * 拉起论坛界面
     */
    public static void toForum() {
        FNLog.d(TAG, "toForum >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the forum broadcast runs on the UI thread.
                FNLifecycleBroadcast.getInstance().toForum();
            }
        });
    }

    /**
     * 隐私框回调注册方法，用原生的同用户协议、隐私条款同意按钮的回调放到此方法中
     *
     * @param iCallBack 外部游戏执行回调的实例对象
     */
    public static void onPrivacyResult(IFNCallBackHandler iCallBack) {
        FNLog.d(TAG, "onPrivacyResult >> backHandler:" + iCallBack);
        // The handler is stored first; when both the SDK privacy check and the read flag are true
        // it is answered with "agree" and cleared, otherwise it stays stored.
        privacyCallBackHandler = iCallBack;
        if (FNContext.sdkCheckPrivacy && FNContext.isReadPrivacy) {
            privacyCallBackHandler.onSuccess("agree");
            privacyCallBackHandler = null;
        }
    }

    /**
     * 切换账号后通知
     *
     * @param notifier notifier
     */
    public static void onLoginStatusChange(FNLoginStatusChangeNotifier notifier) {
        FNLog.d(TAG, "onLoginStatusChange >> loginStatusChangeNotifier:" + notifier);
        // Registration only; no status change is reported here.
        FNNotifierMgr.setStatusChangeNotifier(notifier);
    }

    /**
     * 设置广告回调后展示广告
     *
     * @param adStatus 类型
     * @param sceneId  场景标识
     */
    public static void onShowAd(final FNAdStatus adStatus, final String sceneId, final FnAdNoifier adNotifier) {
        FNLog.d(TAG, "onShowAd >> adStatus:" + adStatus + " sceneId:" + sceneId + " adNoifier:" + adNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The notifier is registered before the two-argument overload is called, which
                // posts once more, so the ad broadcast runs on a later UI-thread pass.
                FNNotifierMgr.setAdNoti(adNotifier);
                FNSdk.onShowAd(adStatus, sceneId);
            }
        });
    }

    /**
     * 设置广告回调
     *
     * @param adNotifier 回调
     */
    public static void setAdCallback(FnAdNoifier adNotifier) {
        FNLog.d(TAG, "setAdCallback >> adStatus:" + adNotifier);
        // Registers the notifier without showing any ad.
        FNNotifierMgr.setAdNoti(adNotifier);
    }

    /**
     * 展示广告
     *
     * @param adStatus 类型
     * @param sceneId  场景标识
     */
    public static void onShowAd(FNAdStatus adStatus, String sceneId) {
        FNLog.d(TAG, "onShowAd >> adStatus:" + adStatus + " sceneId:" + sceneId);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted, so status and scene reach the broadcast on the UI thread.
                FNLifecycleBroadcast.getInstance().onShowAd(adStatus, sceneId);
            }
        });
    }

    /**
     * 启动加载动画UI
     */
    public static void onLoadAd() {
        FNLog.d(TAG, "onLoadAd >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the loading broadcast runs on the UI thread.
                FNLifecycleBroadcast.getInstance().onLoadAd();
            }
        });
    }

    /**
     * 提前预加载广告
     */
    public static void onPreLoadRewardVideo() {
        FNLog.d(TAG, "onPreLoadRewardVideo >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Posted so the preload broadcast runs on the UI thread.
                FNLifecycleBroadcast.getInstance().onPreLoadRewardVideo();
            }
        });
    }

    /**
     * 扩展的分享接口
     *
     * @param shareType shareType
     * @param message   message
     */
    public static void onShare(final int shareType, final String message) {
        FNLog.d(TAG, "onShare >> shareType:" + shareType + " message:" + message);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Share type and message reach the broadcast unchanged.
                FNLifecycleBroadcast.getInstance().onShare(shareType, message);
            }
        });
    }

    /**
     * fb分享接口
     *
     * @param bitmap        bitmap
     * @param url           url
     * @param shareNotifier shareNotifier
     */
    public static void onFacebookShare(final Bitmap bitmap, final String url, final FNShareNotifier shareNotifier) {
        FNLog.d(TAG, "onFacebookShare >> bitmap:" + bitmap + " url:" + url + " shareNotifier:" + shareNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The share notifier is registered before the broadcast starts the share.
                FNNotifierMgr.setShareNotifier(shareNotifier);
                FNLifecycleBroadcast.getInstance().onFacebookShare(bitmap, url);
            }
        });
    }

    /**
     * fb分享接口，可直接分享网络图片到fb
     *
     * @param url           url
     * @param shareNotifier shareNotifier
     */
    public static void onFacebookShare(final String url, final FNShareNotifier shareNotifier) {
        FNLog.d(TAG, "onFacebookShare >> url:" + url + " shareNotifier:" + shareNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // The notifier is registered before the image download, so it is in place
                // whichever way the download ends.
                FNNotifierMgr.setShareNotifier(shareNotifier);
                // The URL is turned into a bitmap first; on success the bitmap and the same URL
                // are broadcast, on failure the notifier's onFail is called directly.
                BitmapUtil.transformUrlToBitMap(url, new IFNSysCallback<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap data) {
                        FNLog.d(TAG, "onFacebookShare onSuccess");
                        FNLifecycleBroadcast.getInstance().onFacebookShare(data, url);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        FNLog.d(TAG, "onFacebookShare onFailed: " + errorMsg);
                        shareNotifier.onFail();
                    }
                });
            }
        });
    }

    /**
     * 平台分享
     * @param activity activity
     * @param params params
     */
    public static void shareWithPlatform(final Activity activity, final ShareParams params) {
        FNLog.d(TAG, "shareWithPlatform >> activity:" + activity + " shareParams:" + params);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null activity or null params is logged and dropped; no callback is available
                // to report it.
                if(activity == null){
                    FNLog.e(TAG, "shareWithPlatform: activity is null");
                    return;
                }
                if(params == null){
                    FNLog.e(TAG, "shareWithPlatform: params is null");
                    return;
                }
                FNShareManager.getInstance().share(activity, params);
            }
        });
    }

    /**
     * 绑定账号的方法
     *
     * @param bindNotifier 绑定账号回调接口，返回绑定后的账户信息
     */
    public static void onBindAccount(final FNBindNotifier bindNotifier) {
        FNLog.d(TAG, "onBindAccount >> bindNotifier:" + bindNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Binds with the Facebook login type by re-posting through the typed overload.
                FNSdk.onBindAccount(FNLoginType.LoginTypeFacebook, bindNotifier);
            }
        });
    }

    /**
     * @param platformId     platformId
     * @param fnBindNotifier fnBindNotifier
     */
    public static void onBindAccount(final int platformId, final FNBindNotifier fnBindNotifier) {
        FNLog.d(TAG, "onBindAccount >> loginType:" + platformId + " bindNotifier:" + fnBindNotifier);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Each bind outcome is answered through onResponse with a boolean and a JSON
                // string.
                FNLoginManager.getNewInstance().Bind(platformId, new FNLoginNotifier() {
                    @Override
                    public void onSuccess(FNLoginUserinfo loginUserinfo) {
                        // Success reports code 0 and "suc" plus name, photo, fnUid, loginType and
                        // openId read from FNUserinfo after the bind, not from the loginUserinfo
                        // argument.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", 0);
                            object.put("msg", "suc");
                            object.put("name", FNUserinfo.getInstance().Nick);
                            object.put("photo", FNUserinfo.getInstance().Avatar);
                            object.put("fnUid", FNUserinfo.getInstance().FnUid);
                            object.put("loginType", FNUserinfo.getInstance().LoginType);
                            object.put("openId", FNUserinfo.getInstance().Openid);
                        } catch (JSONException e) {
                            // A JSONException is only printed; the object is still sent with
                            // whatever keys were added before it.
                            e.printStackTrace();
                        }
                        fnBindNotifier.onResponse(true, object.toString());
                    }

                    @Override
                    public void onCancel() {
                        // Cancel reports false with code -1 and "cancel".
                        JSONObject object = new JSONObject();
                        try {
                            object.put("code", -1);
                            object.put("msg", "cancel");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fnBindNotifier.onResponse(false, object.toString());
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        JSONObject object = new JSONObject();
                        try {
                            // The failure code is kept as the string the login manager gave, so
                            // "1001" is sent as a JSON string, not a number.
                            object.put("code", code);
                            object.put("msg", msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fnBindNotifier.onResponse(false, object.toString());
                    }
                });
            }
        });
    }

    /**
     * @param duration  duration
     * @param amplitude amplitude
     */
    public static void onVibrator(int duration, int amplitude) {
        FNLog.d(TAG, "onVibrator >> milliseconds:" + duration + " amplitude:" + amplitude);
        // Duration and amplitude are passed on unchanged.
        FNUtils.vibratorFeedback(duration, amplitude);
    }

    /**
     * adjust事件上报
     *
     * @param eventToken eventToken
     */
    public static void onReportAdjust(String eventToken) {
        FNLog.d(TAG, "onReportAdjust >> eventToken:" + eventToken);
        // Without an Adjust handler the token is logged as not supported and dropped.
        if (mAdjustHandler == null) {
            FNLog.d(TAG, "not supported");
            return;
        }
        mAdjustHandler.onEvent(eventToken);
    }

    /**
     * firebase事件上报
     *
     * @param eventName eventName
     */
    public static void onReportFirebase(String eventName) {
        FNLog.d(TAG, "onReportFirebase >> eventName:" + eventName);
        // Without a Firebase handler the event is logged as not supported and dropped.
        if (mFirebaseHandler == null) {
            FNLog.d(TAG, "not supported");
            return;
        }

        mFirebaseHandler.onEvent(eventName);
    }

    /**
     * 申请请求权限
     *
     * @param permissionList   permissionList
     * @param checkCallBackPer checkCallBackPer
     */
    public static void onPermission(String[] permissionList, final PermissionCheckCallBack checkCallBackPer) {
        FNLog.d(TAG, "onPermission >> permissions:" + Arrays.toString(permissionList) + " checkCallBack:" + checkCallBackPer);
        // Permissions are checked against the game activity FNContext holds, not a caller-supplied
        // activity.
        PermissionsUtil.getInstance().checkPermissions(FNContext.getInstance().getGameActivity(), permissionList, new PermissionsUtil.IPermissionsResult() {
            @Override
            public void passPermissions() {
                // A pass result is delivered as onPassPermission.
                checkCallBackPer.onPassPermission();
            }

            @Override
            public void forbidPermissions() {
                // A forbidPermissions result is delivered as onAgreePermission.
                checkCallBackPer.onAgreePermission();
            }
        });
    }

    /**
     * 获取adjust的ID
     */
    public static String getAdjustId() {
        FNLog.d(TAG, "getAdjustId >>");
        // Returns the last id set by onLogin with an Adjust id, reportLoginData,
        // reportRegisterData, InitUserinfo, ReportRegister or ReportRoleInfo.
        return FNAdjustInfo.adjustId;
    }

    /**
     * game生命周期监听
     *
     * @param notifier notifier
     */
    public static void onLifeSwitch(final FNSwitchLifeNotifier notifier) {
        FNLog.d(TAG, "onLifeSwitch >> switchLifeNotifier:" + notifier);
        // Registration only; nothing is triggered here.
        FNNotifierMgr.setSwitchLifeNotifier(notifier);
    }

    /**
     * 展示客服界面
     *
     * @param entranceId entranceId
     * @param params     params
     */
    public static void ShowCustomerService(final String entranceId, final JSONObject params) {
        FNLog.d(TAG, "ShowCustomerService >> entranceId:" + entranceId + " customData:" + params);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Without a customer service handler the request is logged and dropped with no
                // callback.
                if (mCustomerService == null) {
                    FNLog.d(TAG, "ShowAIHelp mCustomerService is null");
                    return;
                }
                mCustomerService.ShowCustomerService(entranceId, params);
            }
        });
    }

    /**
     * 跳转到配置好的网页
     */
    public static void GoToSite() {
        FNLog.d(TAG, "GoToSite >>");
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Nothing opens when the configured home URL is null or empty.
                if (TextUtils.isEmpty(GameCnfV1.getInstance().getHomeUrl())) {
                    return;
                }

                FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
                // The URL is the home URL followed by "?appid=" and the FN_APP_ID metadata, then
                // "&uid=", "&roleid=" and "&zoneid=" from the current user and role, with values
                // appended as they are.
                String url = GameCnfV1.getInstance().getHomeUrl()
                        + "?appid=" + FNUtils.getApplicationMetaData("FN_APP_ID")
                        + "&uid=" + FNUserinfo.getInstance().FnUid
                        + "&roleid=" + roleinfo.getRoleId() + "&zoneid=" + roleinfo.ZoneId;
                Activity activity = FNContext.getInstance().getGameActivity();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The page opens through an ACTION_VIEW intent started from the game activity.
                activity.startActivity(intent);

                // The visit report is queued after startActivity has returned.
                FNDataMissions.addGwReportMission();
            }
        });
    }

    /**
     * H5错误日志上报，游戏H5界面错误信息
     *
     * @param event  event
     * @param source source
     * @param lineno lineno
     * @param colno  colno
     * @param error  error
     */
    public static void WebErrorReport(String event, String source, String lineno, String colno, String error) {
        FNLog.d(TAG, "WebErrorReport >> event:" + event + " source:" + source + " lineno:" + lineno
                + " colno:" + colno + " error:" + error);

        Map<String, String> params = new HashMap<>();
        // The event is tagged "t_client_log" and the five values are put into the map as given,
        // nulls included.
        params.put("evt", "t_client_log");
        params.put("message", event);
        params.put("source", source);
        params.put("lineno", lineno);
        params.put("colno", colno);
        params.put("error", error);

        FNDataMissions.commonReport(params);
    }

    // ------------------------------------------生命周期方法------------------------------------------
    public static void onWindowFocusChanged(Activity activity, boolean focus) {
        FNLog.d(TAG, "onWindowFocusChanged >> activity:" + activity + " hasFocus:" + focus);
        // Two broadcasts go out: one with the focus flag only and one with the activity and
        // whether it is the main activity.
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(focus);
        FNLifecycleBroadcast.getInstance().onWindowFocusChanged(activity, focus, FNActivityLifecycleCallbacks.getInstance().isMainActivity(activity));
    }

    public static boolean onBackPressed(Activity activity) {
        FNLog.d(TAG, "onBackPressed >> activity:" + activity);
        FNLifecycleBroadcast.getInstance().onBackPressed();
        FNLifecycleBroadcast.getInstance().onBackPressed(activity, FNActivityLifecycleCallbacks.getInstance().isMainActivity(activity));
        // Always returns false after the two broadcasts, whatever the activity.
        return false;
    }

    /**
     * 商店打分功能
     *
     * @param activity Activity
     * @param params  params
     */
    public static void launchAppMarket(final Activity activity, final MarketParams params) {
        FNLog.d(TAG, "launchAppMarket >> activity:" + activity + " marketParams:" + params);
        
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null activity or null params is logged and dropped without any callback.
                if(activity == null){
                    FNLog.e(TAG, "launchAppMarket: activity is null");
                    return;
                }
                if(params == null){
                    FNLog.e(TAG, "launchAppMarket: params is null");
                    return;
                }
                
                // 根据市场类型选择对应的实现
                IAppMarket market;
                // GOOGLE_PLAY and every other market type get a GooglePlayMarket; unknown types
                // also log a warning.
                switch (params.getMarketType()) {
                    case GOOGLE_PLAY:
                        market = new GooglePlayMarket();
                        break;
                    default:
                        // 默认使用Google Play
                        market = new GooglePlayMarket();
                        FNLog.w(TAG, "Unsupported market type: " + params.getMarketType());
                        break;
                }
                
                // The chosen market receives the caller's activity and params unchanged.
                market.launch(activity, params);
            }
        });
    }

    /**
     * 平台窗口管理：显示、隐藏或打开页面
     *
     */
    public static void platformManager(final Activity activity, final PlatformParams params) {
        FNLog.d(TAG, "platformManager >> activity:" + activity + " platformParams:" + params);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null activity or null params is logged and dropped.
                if (activity == null) {
                    FNLog.e(TAG, "platformManager: activity is null");
                    return;
                }
                if (params == null) {
                    FNLog.e(TAG, "platformManager: params is null");
                    return;
                }
                
                // 根据动作类型选择对应的实现
                switch (params.getActionType()) {
                    // SHOW and HIDE call the platform manager directly; WINDOW_PAGE opens a page
                    // with that action type; other types only log a warning.
                    case SHOW:
                        FNPlatformManager.showPlatform();
                        break;
                    case HIDE:
                        FNPlatformManager.hidePlatform();
                        break;
                    case WINDOW_PAGE:
                        FNPlatformManager.openPage(PlatformParams.ActionType.WINDOW_PAGE);
                        break;
                    default:
                        FNLog.w(TAG, "Unsupported action type: " + params.getActionType());
                        break;
                }
            }
        });
    }

    /**
     * 查询信息
     *
     * @param params 查询参数
     */
    public static void queryInfo(final Activity activity, final QueryParams params) {
        FNLog.d(TAG, "queryInfo >> activity:" + activity + " queryParams:" + params);
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // Null params or a null callback stop the query with only a log line, since there
                // is nowhere to send an error.
                if(params == null){
                    FNLog.e(TAG, "queryInfo: params is null");
                    return;
                }
                IFNQueryInfoCallback callback = params.getCallback();
                if (callback == null) {
                    FNLog.e(TAG, "queryInfo: callback is null");
                    return;
                }
                // With a callback available, a null activity is reported as error -1 "activity is
                // null".
                if(activity == null){
                    FNLog.e(TAG, "queryInfo: activity is null");
                    callback.onError(-1, "activity is null");
                    return;
                }
                // 根据类型选择对应的实现
                switch (params.getType()) {
                    // Facebook friends are fetched with the activity and params; the zone-region
                    // case uses the params alone.
                    case GET_FB_FRIENDS:
                        FNQueryInfoManager.getInstance().getFbFriends(activity, params);
                        break;
                    case GET_ZONE_REGION:
                        FNUserinfo.getInstance().getZoneRegion(params);
                        break;
                    default:
                        // Unknown types are answered with error 400 and a message that names the
                        // type.
                        callback.onError(400, "Unsupported operation type: " + params.getType());
                        FNLog.e(TAG, "queryInfo: unsupported type");
                        break;
                }
            }
        });
    }

}
