/*
 * Connects a Cocos game's script layer to the native FNSdk: the script sends a notify type and a
 * JSON string through JsbBridge, and the bridge maps each type to an SDK call or to a local task
 * such as unzipping a file or reading the clipboard. Incoming messages are posted to the UI thread
 * before dispatch. Every reply is built as a result object or JSONObject, serialized with fastjson
 * and posted back to the UI thread for JsbBridge.sendToScript. Most replies come later from SDK
 * callbacks, so the script can match an answer to its request only by the reply's notify type. The
 * single instance installs the script callback in its constructor, so getInstance must run once
 * before any script message is handled.
 */
package com.fensatec.bridge.cocos;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cocos.lib.JsbBridge;
import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.bean.FNProductDetails;
import com.fensatec.bridge.ApiConstants;
import com.fensatec.bridge.IGameBridge;
import com.fensatec.bridge.cocos.info.ProductInfo;
import com.fensatec.bridge.cocos.result.AdResult;
import com.fensatec.bridge.cocos.result.CommonResult;
import com.fensatec.bridge.cocos.result.CustomerServiceResult;
import com.fensatec.bridge.cocos.result.DeviceDataResult;
import com.fensatec.bridge.cocos.result.FileSystemHandleResult;
import com.fensatec.bridge.cocos.result.GetProductsInfoResult;
import com.fensatec.bridge.cocos.result.LoginResult;
import com.fensatec.bridge.cocos.result.PayResult;
import com.fensatec.bridge.cocos.result.QueryInfoResult;
import com.fensatec.bridge.cocos.result.ShareAppMessageResult;
import com.fensatec.bridge.cocos.result.UserInfoResult;
import com.fensatec.callback.IFNCallback;
import com.fensatec.callback.IFNLogoutCallback;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.data.FNDeviceData;
import com.fensatec.callback.data.FNGameData;
import com.fensatec.common.data.ResourceUtil;
import com.fensatec.common.io.FileUtil;
import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.QueryParams;
import com.fensatec.liboversea.facebook.bean.FbFriend;
import com.fensatec.market.MarketParams;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.platform.PlatformParams;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.share.IFNShareCallback;
import com.fensatec.share.ShareParams;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GameBridge implements IGameBridge {

    private static final String TAG = "GameBridge";
    /**
     * Created on the first getInstance call; building it is also what installs the JsbBridge
     * script callback, so nothing from the script is received until then.
     */
    private static GameBridge instance;

    public static GameBridge getInstance() {
        if (instance == null) {
            instance = new GameBridge();
        }
        return instance;
    }

    private GameBridge() {
        // Each script message is posted to the UI thread handler rather than handled inline, so
        // every dispatch and the SDK calls it makes start on that thread.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String notifyType, String message) {
                FNLog.d(TAG, "onScript >> notifyType:" + notifyType + " message:" + message);
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from dispatch is caught and printed here. That includes a
                        // JSON parse error or a NullPointerException from unboxing a missing JSON
                        // number. So a malformed message yields no reply to the script instead of
                        // crashing the app.
                        try {
                            handlerReceiveJsNotify(notifyType, message);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });
            }
        });
    }


    /**
     * Routes one script message by its notify type; message carries the JSON payload for the
     * handlers that take one and is ignored by the rest. A type matching no case is dropped
     * silently, and a null type throws from the String switch and is caught by the runnable in the
     * constructor.
     */
    @Override
    public void handlerReceiveJsNotify(String notifyType, String message) {
        FNLog.d(TAG, "handlerReceiveJsNotify notifyType: " + notifyType + " message:" + message);
        // Fetched once per message and passed on only to pay, login, goToSite and queryInfo; the
        // other handlers look up the activity themselves where they need it.
        Activity gameActivity = FNContext.getInstance().getGameActivity();
        switch (notifyType){
            case ApiConstants.FromJs.NOTIFY_TYPE_INIT:
                GameBridge.getInstance().init();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_PAY:
                //支付
                GameBridge.getInstance().pay(gameActivity, message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_LOGIN:
                GameBridge.getInstance().login(gameActivity);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SET_LOGOUT_LISTENER:
                GameBridge.getInstance().onLogout();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SHOW_REWARD_VIDEO:
                getInstance().showRewardVideo();
                break;
            // Two notify types share this case, so asking for a loaded listener also starts a
            // preload and re-registers the ad listener.
            case ApiConstants.FromJs.NOTIFY_TYPE_PRELOAD_REWARD_VIDEO:
            case ApiConstants.FromJs.NOTIFY_TYPE_SET_LOADED_LISTENER:
                getInstance().preloadRewardVideo();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SHARE_APP_MESSAGE:
                GameBridge.getInstance().shareAppMessage(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_UNZIP:
                GameBridge.getInstance().unzip(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE:
                GameBridge.getInstance().showCustomerService(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_REPORT_LEVELUP:
                GameBridge.getInstance().reportLevelUp(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GET_PRICE_LIST:
                GameBridge.getInstance().getPriceList(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GET_SYSTEM_INFO:
                GameBridge.getInstance().getDeviceData();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GET_USER_INFO:
                GameBridge.getInstance().getUserInfo();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_REPORT_ANALYTICS:
                GameBridge.getInstance().reportLogEvent(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_REPORT_ACTIVITY_BEHAVIOR:
                GameBridge.getInstance().reportActivityBehavior(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GO_TO_SITE:
                GameBridge.getInstance().goToSite(gameActivity, message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SET_FLOATING_WINDOW_ENABLE:
                GameBridge.getInstance().platformManager(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_LAUNCH_APP_MARKET:
                GameBridge.getInstance().launchAppMarket();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_CHECK_GO_TO_SITE:
                GameBridge.getInstance().checkGoToSite();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_SET_CLIP_BOARD_DATA:
                GameBridge.getInstance().setClipBoardData(message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GET_CLIP_BOARD_DATA:
                GameBridge.getInstance().getClipBoard();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_LAUNCH_REVIEW:
                GameBridge.getInstance().onReview();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_EXIT_GAME:
                GameBridge.getInstance().exitGame();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_GET_ADJUST_ID:
                GameBridge.getInstance().getAdjustId();
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_QUERY_INFO:
                queryInfo(gameActivity, message);
                break;
            case ApiConstants.FromJs.NOTIFY_TYPE_REPORT_OPENID:
                GameBridge.getInstance().reportOpenId(message);
                break;
        }

    }


    /**
     * Sends straight to JsbBridge on the calling thread; within this class it is reached only
     * through sendNotifyToJavaScript, which runs it from a UI thread post.
     */
    @Override
    public void handlerSendJsNotify(String notifyType, String message) {
        FNLog.d(TAG, "handlerSendJsNotify notifyType: " + notifyType + " message:" + message);
        JsbBridge.sendToScript(notifyType, message);
    }


    /**
     * 初始化SDK
     */
    public void init() {
        FNLog.d(TAG, "init >>");
        // Both outcomes answer on the same init callback type. The success path marks the result
        // with defaultSuccess, while the error path sends a freshly constructed CommonResult. The
        // script tells them apart by the result's fields, and the SDK's own code and message are
        // only logged.
        FNSdk.Init(new IFNSysCallback<Map<String, String>>() {

            @Override
            public void onSuccess(Map<String, String> data) {
                FNLog.d(TAG, "Init onSuccess >> data:" + data);
                CommonResult result = new CommonResult();
                result.defaultSuccess();
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_INIT_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onError(int code, String message) {
                FNLog.e(TAG, "Init onError >> code:" + code + " msg:" + message);
                CommonResult result = new CommonResult();
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_INIT_CALLBACK, JSON.toJSONString(result));
            }
        });
        FNLog.d(TAG, "init >> called");
    }

    /**
     * 预加载奖励视频
     * */
    public void preloadRewardVideo() {
        // The listener is registered before the preload call, so it is in place when the load
        // result arrives. Only onLoaded and onAdClosed forward anything to the script; every other
        // event is just logged.
        FNSdk.setAdCallback(new FnAdNoifier() {
            @Override
            public void onPlayStart() {
                FNLog.d(TAG, "FnAdNoifier onPlayStart >>");
            }

            @Override
            public void onPlayEnd() {
                FNLog.d(TAG, "FnAdNoifier onPlayEnd >>");
            }

            @Override
            public void onPlayFailed() {
                FNLog.d(TAG, "FnAdNoifier onPlayFailed >>");
            }

            @Override
            public void onLoaded() {
                FNLog.d(TAG, "FnAdNoifier GameBridge: ready");
                AdResult result = new AdResult().success("AdReady");
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_ON_AD_LOADED, JSON.toJSONString(result));
            }


            @Override
            public void onLoadFail() {
                FNLog.d(TAG, "FnAdNoifier onLoadFail >>");
            }

            @Override
            public void onAdClosed(boolean isAdEnd) {
                FNLog.d(TAG, "FnAdNoifier onAdClosed >> isAdEnd:" + isAdEnd);
                // isAdEnd is passed into the result and serialized into the close reply, so the
                // script learns whether the ad ran to its end.
                AdResult res = new AdResult().success(isAdEnd);
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_ON_AD_CLOSE, JSON.toJSONString(res));
            }

            @Override
            public void onAdPlayClicked() {
                FNLog.d(TAG, "FnAdNoifier onAdPlayClicked >>");
            }

            @Override
            public void onReward(double amount, String rewardType) {
                FNLog.d(TAG, "FnAdNoifier onReward >> amount:" + amount + " currency:" + rewardType);
            }

            @Override
            public void onInstalled(String adType, String packageName) {
                FNLog.d(TAG, "FnAdNoifier onInstalled >> fileName:" + adType + " appName:" + packageName);
            }
        });

        //调用预加载
        FNSdk.onPreLoadRewardVideo();
    }


    //奖励广告 显示广告
    public void showRewardVideo() {
        // Sends no reply itself. In this class the ad listener is set only in preloadRewardVideo,
        // so loaded and closed notices reach the script only if a preload has run first. The scene
        // name is a fixed literal.
        FNSdk.onShowAd(FNAdStatus.RewardVideo, "test_scene");
    }


    /**
     * 解压缩
     * @param data
     */
    public void unzip(String data) {
        // Parsing runs on the UI thread before the background post, so invalid JSON throws here
        // and is caught by the constructor's runnable with no reply. A missing key gives a null
        // path, which makes the File or FileInputStream constructor throw inside the try and ends
        // in the fail reply.
        JSONObject object = JSON.parseObject(data);
        String zipFilePath = object.getString("zipFilePath");
        String targetPath = object.getString("targetPath");
        FileSystemHandleResult fileSystemHandleResult = new FileSystemHandleResult();
        // Extracted off the UI thread; the reply keeps the fail defaults unless every entry was written.
        FNContext.getInstance().getBgThreadHandler().post(() -> {
            ZipInputStream zip = null;
            try {
                zip = new ZipInputStream(new FileInputStream(zipFilePath));
                // The separator is appended so the prefix test matches whole directory names. With
                // targetPath /data/game, root is /data/game/, so an entry resolving to
                // /data/gamex/a is rejected even though that text starts with /data/game.
                String root = new File(targetPath).getCanonicalPath() + File.separator;
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    File file = new File(targetPath, entry.getName());
                    // Each entry is resolved and canonicalized before anything is written. An
                    // entry named ../x under /data/game resolves to /data/x, fails this test and
                    // aborts the whole extraction, and files already written from earlier entries
                    // stay on disk.
                    if (!file.getCanonicalPath().startsWith(root)) {
                        throw new IOException("entry outside target: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Zip archives need not list directory entries, so the parent directories are
                    // created for every file entry.
                    file.getParentFile().mkdirs();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // ZipInputStream reports end of stream at the end of the current entry, so
                        // this copy writes only the current entry's bytes; the output is closed
                        // even if the copy throws.
                        FileUtil.copyFileByStream(zip, out);
                    } finally {
                        StreamUtil.closeStream(out);
                    }
                }
                // Reached only when the loop finishes without an exception; the source zip path is
                // echoed back in the reply along with the success code.
                fileSystemHandleResult.ret = 0;
                fileSystemHandleResult.msg = "success";
                fileSystemHandleResult.zipFilePath = zipFilePath;
            } catch (Exception e) {
                FNLog.e(TAG, "unzip failed: " + e);
            } finally {
                StreamUtil.closeStream(zip);
            }
            // Runs on the background thread after both success and failure; sendNotifyToJavaScript
            // posts the actual send back to the UI thread.
            sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_UNZIP_CALLBACK, JSON.toJSONString(fileSystemHandleResult));
        });
    }

    /**
     * 客服
     * @param data
     */
    public void showCustomerService(String data) {
        // A payload that is not a JSON object leaves extMap null and only prints the error; the
        // SDK is still called, with null extras.
        org.json.JSONObject extMap = null;
        try {
            extMap = new org.json.JSONObject(data);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        FNSdk.ShowCustomerService("", extMap);
        // The reply goes out as soon as the SDK call returns, with 0 and success whatever the SDK
        // then does.
        CustomerServiceResult result = new CustomerServiceResult(0, "success");
        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_SHOW_CUSTOMER_SERVICE_CALLBACK, JSON.toJSONString(result));
    }

    /**
     * 分享
     * @param data
     */
    public void shareAppMessage(String data) {
        JSONObject object = JSON.parseObject(data);
        String sceneid = object.getString("sceneid");
        // One result object is shared by both share callbacks, which set ret to 0 or -1 before
        // sending; the share platform is fixed to Facebook.
        ShareAppMessageResult result = new ShareAppMessageResult();
        ShareParams shareParams = new ShareParams.Builder()
                .setSceneId(sceneid)
                .setShareType(ShareParams.ShareType.FACEBOOK_SHARE)//不同的分享平台
                .setShareCallback(new IFNShareCallback() {  //分享回调
                    @Override
                    public void onSuccess() {
                        FNLog.d(TAG, "OnShareAppMessage onSuccess");
                        result.ret = 0;
                        result.msg = "success";
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_SHARE_CALLBACK, JSON.toJSONString(result));
                    }

                    @Override
                    public void onFailed() {
                        FNLog.d(TAG, "OnShareAppMessage onFail");
                        result.ret = -1;
                        result.msg = "fail";
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_SHARE_CALLBACK, JSON.toJSONString(result));
                    }
                })
                .build();
        FNSdk.shareWithPlatform(FNContext.getInstance().getGameActivity(), shareParams);
    }

    /**
     * 支付
     */
    public void pay(Activity activity, String data) {
        // Starts as ret 0 with msg fail. Only onSuccess changes ret, to 1, so cancel and failure
        // both reply with ret 0 and differ only in msg.
        final PayResult result = new PayResult(0, "fail");
        JSONObject jsonObject = JSON.parseObject(data);
        String pid = jsonObject.getString("pid");
        // getInteger returns an Integer, so a missing price throws on unboxing before any order is
        // created, and no reply is sent.
        int price = jsonObject.getInteger("price");
        String desc = jsonObject.getString("desc");
        String title = jsonObject.getString("title");
        String params = jsonObject.getString("params");
        String notifyUrl = jsonObject.getString("notifyUrl");

        // pid, amount and params are copied in before the order starts, so every outcome echoes
        // them back to the script.
        result.pid = pid;
        result.amount = price;
        result.params = params;

        FNOrderInfo orderInfo = new FNOrderInfo(pid, "", price, params,
                title, desc, "", notifyUrl);
        FnPaymentNotifier paymentNotifier = new FnPaymentNotifier() {
            @Override
            public void onSuccess(FNOrderResult orderResult) {
                // Each outcome first shows a toast whose text is looked up by resource name
                // through the calling activity, then sends the shared result.
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_pay_toast_success"));
                result.ret = 1;
                result.msg = "success";
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_PAY_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_pay_toast_cancel"));
                result.msg = "cancel";
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_PAY_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onFailed(FNOrderResult orderResult, String error) {
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_pay_toast_failed"));
                result.msg = "fail";
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_PAY_CALLBACK, JSON.toJSONString(result));
            }
        };
        FNSdk.Pay(orderInfo, paymentNotifier);
    }


    /**
     * 上报openid
     */
    public void reportOpenId(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        String openid = jsonObject.getString("openid");
        String server_id = jsonObject.getString("user_id");
        String zone_id = jsonObject.getString("zone_id");
        String role_id =  jsonObject.getString("role_id");
        String role_name = jsonObject.getString("role_name");
        String vip = "";
        // level and is_gs are unboxed, so either key missing throws and no role is reported; this
        // method sends no reply.
        int level = jsonObject.getInteger("level");
        int is_gs = jsonObject.getInteger("is_gs");

        // zone_id arrives as a string: "12" becomes 12, and a missing or non-numeric value makes
        // parseInt throw.
        int realZoneId = Integer.parseInt(zone_id);
        // Only is_gs equal to 1 marks the role as cross; 0, 2 or any other number gives false.
        boolean isCross =  is_gs == 1;
        // vip is always an empty string here, and the level is set on the role after construction
        // rather than through the constructor.
        FNRoleinfo role = new FNRoleinfo(realZoneId, role_id, role_name, isCross, server_id,vip);
        role.Level = level;
        FNSdk.onLogin(role);
    }

    /**
     * Forwards the level with no reply; a missing level throws on unboxing before the SDK is
     * called.
     */
    public void reportLevelUp(String data) {
        JSONObject object = JSON.parseObject(data);
        int level = object.getInteger("level");
        FNSdk.onLevelUp(level);

    }

    /**
     * 登录
     */
    public void login(Activity activity) {
        // One result is shared by all three callbacks and carries the app id from application
        // metadata in every reply. Only onSuccess sets ret, so cancel and failure keep the
        // constructed value and differ by msg.
        final LoginResult result = new LoginResult();
        result.appId = FNUtils.getApplicationMetaData("FN_APP_ID");
        FNLoginNotifier loginNotifier = new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_login_toast_success"));
                result.ret = 0;
                result.msg = "success";
                result.platform = "android";
                // openid and fnUid are both filled from the same Uid. unionId and miniOpenid are
                // read from the FNUserinfo singleton rather than the callback argument, so they
                // hold whatever that singleton contains at this moment.
                result.openid = userinfo.Uid;
                result.fnUid = userinfo.Uid;
                result.token = userinfo.Token;
                result.nickName = userinfo.Nick;
                result.avatarUrl = userinfo.Avatar;
                result.loginType = userinfo.LoginType;
                result.unionId = FNUserinfo.getInstance().UnionId;
                result.miniOpenid = FNUserinfo.getInstance().MiniOpenid;
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_LOGIN_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onCancel() {
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_login_toast_cancel"));
                result.msg = "cancel";
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_LOGIN_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtil.toast(ResourceUtil.getStringByName(activity, "fn_overseas_login_toast_failed"));
                result.msg = "fail";
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_LOGIN_CALLBACK, JSON.toJSONString(result));
            }
        };
        FNSdk.Login(loginNotifier);
    }

    /**
     * 注销监听
     */
    public void onLogout() {
        // Reached from the set-logout-listener notify type, this calls FNSdk.logout at once; the
        // reply is a success LoginResult, sent when the SDK reports the logout finished.
        FNSdk.logout(new IFNLogoutCallback() {
            @Override
            public void onFinish() {
                LoginResult result = new LoginResult();
                result.defaultSuccess();
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_ON_LOGOUT_CALLBACK, JSON.toJSONString(result));
            }
        });
    }

    public void getPriceList(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        // The itemIds array is serialized back to text and reparsed as strings, so ["a","b"]
        // becomes a two-element List<String>. A missing itemIds key throws here, before the SDK is
        // called.
        String pid = jsonObject.getJSONArray("itemIds").toString();
        List<String> productIdList = JSONObject.parseArray(pid, String.class);
        FNSdk.getProductsInfoByPrice(productIdList, new IFNSysCallback<List<FNProductDetails>>() {
            @Override
            public void onSuccess(List<FNProductDetails> fnProductDetails) {
                FNLog.d(TAG, "getPriceList onSuccess ");
                // Each SDK product is flattened to the four fields the script receives, keeping
                // the order of the SDK's list.
                List<ProductInfo> productInfoList = new ArrayList<>();
                for(FNProductDetails details : fnProductDetails){
                    FNLog.d(TAG, "getPriceList details:" + details);
                    String currencyCode = details.getPriceCurrencyCode(); //货币
                    String formattedPrice = details.getFormattedPrice(); //格式化价格
                    String price = details.getPrice(); // 价格
                    String productId = details.getProductId(); //pid
                    ProductInfo productInfo = new ProductInfo(currencyCode, formattedPrice, price, productId);
                    productInfoList.add(productInfo);
                }
                GetProductsInfoResult result = new GetProductsInfoResult(0, "success", productInfoList);
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_PRICE_LIST_CALLBACK, JSON.toJSONString(result));
            }

            @Override
            public void onError(int code, String msg) {
                FNLog.d(TAG, "getPriceList  onError code:" + code + " msg:" + msg);
                List<ProductInfo> productInfoList = new ArrayList<>();
                // An error still replies on the same type, with an empty product list and the
                // SDK's code and message as ret and msg.
                GetProductsInfoResult result = new GetProductsInfoResult(code, msg, productInfoList);
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_PRICE_LIST_CALLBACK, JSON.toJSONString(result));
            }
        });
    }

    public void getDeviceData() {
        // Both values are read synchronously, so the reply is queued before this method returns;
        // versionCode comes from game data and every other field from device data.
        FNDeviceData deviceData = FNSdk.getDeviceData();
        FNGameData gameData = FNSdk.getGameData(FNContext.getInstance().getApplicationContext());
        FNLog.d(TAG, "FNSdk.getDeviceData: " + JSON.toJSONString(deviceData));
        DeviceDataResult result = new DeviceDataResult(0, "success");
        result.os = deviceData.getOs();
        result.brand = deviceData.getBrand();
        result.model = deviceData.getModel();
        result.language = deviceData.getLanguage();
        result.country = deviceData.getCountry();
        result.platform = deviceData.getPlatform();
        result.versionCode = gameData.getVersionCode();
        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_SYSTEM_INFO_CALLBACK, JSON.toJSONString(result));
    }

    private void getUserInfo () {
        // The channel id comes from an application metadata key, and the reply is marked
        // successful whatever that lookup returns.
        UserInfoResult result = new UserInfoResult();
        result.setChannelId(FNUtils.getApplicationMetaData(MetaDataConstants.FN_CHANNEL_ID));
        result.defaultSuccess();
        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_USER_INFO_CALLBACK, JSON.toJSONString(result));
    }


    // 在UI线程向JS发送通知
    public void sendNotifyToJavaScript(final String notifyType, final String message) {
        FNLog.d(TAG, "sendNotifyToJavaScript >> notifyType: "+ notifyType + " message:" + message);
        // Posting even when already on the UI thread defers the send until the current task ends,
        // so a reply is never delivered in the middle of the handler that produced it.
        FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                handlerSendJsNotify(notifyType, message);
            }
        });
    }

    public void platformManager (String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        // A missing "enable" key throws on unboxing. When enable is false the platform is hidden.
        boolean isShow = jsonObject.getBoolean("enable");
        PlatformParams.Builder builder = new PlatformParams.Builder();
        if (isShow) {
            builder.setActionType(PlatformParams.ActionType.WINDOW_PAGE);//显示平台
        } else {
            builder.setActionType(PlatformParams.ActionType.HIDE);
        }
        PlatformParams platformParams = builder.build();
        // Uses the game activity held by FNContext, and no reply is sent for either action.
        FNSdk.platformManager(FNContext.getInstance().getGameActivity(), platformParams);
    }

    /**
     * 跳转到应用市场
     */
    public void launchAppMarket() {
        MarketParams params;
        // The market type is fixed to Google Play, and no reply is sent.
        params = new MarketParams.Builder()
                .setMarketType(MarketParams.MarketType.GOOGLE_PLAY)
                .build();
        FNSdk.launchAppMarket(FNContext.getInstance().getGameActivity(), params);
    }

    /**
     * 打开活动
     * @param context
     */
    public void goToSite(Context context, String data) {
        FNSdk.GoToSite();
    }

    public void checkGoToSite() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ret", 0);
        jsonObject.put("msg", "success");
        String homeUrl = GameCnfV1.getInstance().getHomeUrl();
        // enable is true only when the configured home URL is neither null nor empty; ret is 0
        // either way. The notify type here is a literal string, not an ApiConstants value.
        jsonObject.put("enable", !TextUtils.isEmpty(homeUrl));
        sendNotifyToJavaScript("checkGoToSiteCallBack", jsonObject.toJSONString());
    }

    private void setClipBoardData(String message) {
        JSONObject jsonObject = JSON.parseObject(message);
        String data = jsonObject.getString("data");
        JSONObject object = new JSONObject();
        // writeClipboard returns false for a null activity, a missing data key or any exception,
        // and false selects the -1 fail reply.
        if (writeClipboard(FNContext.getInstance().getGameActivity(), null, data)) {
            object.put("ret", 0);
            object.put("msg", "success");
            sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_SET_CLIP_BOARD_DATA_CALLBACK, JSON.toJSONString(object));
        } else {
            object.put("ret", -1);
            object.put("msg", "fail");
            sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_SET_CLIP_BOARD_DATA_CALLBACK, JSON.toJSONString(object));
        }
    }

    private void getClipBoard() {
        JSONObject object = new JSONObject();
        String data = getClipboard(FNContext.getInstance().getGameActivity());
        // TextUtils.isEmpty treats null and an empty string alike, so an empty clipboard, a first
        // item with no text or a read exception all reply ret -1 with no data key.
        if (!TextUtils.isEmpty(data)) {
            object.put("ret", 0);
            object.put("msg", "success");
            object.put("data", data);
        } else {
            object.put("ret", -1);
            object.put("msg", "fail");
        }
        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_CLIP_BOARD_DATA_CALLBACK, JSON.toJSONString(object));
    }

    /**
     * A null label is passed through to ClipData.newPlainText. Any exception from the service
     * lookup or from setPrimaryClip is printed and reported as false.
     */
    public boolean writeClipboard(Context context, CharSequence label, String text) {
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the first clip item's text. A null context throws inside the try and returns
     * null, like every other failure path.
     */
    public String getClipboard(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item.getText() != null) {
                    return item.getText().toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onReview() {
        // onCancel delegates to onError, and onError ignores its arguments, so a cancel and any
        // SDK error send the same -1 fail reply.
        FNSdk.Review( new IFNCallback<Map>() {
            @Override
            public void onSuccess(Map data) {
                JSONObject obj = new JSONObject();
                obj.put("ret", 0);
                obj.put("msg", "success");
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_LAUNCH_REVIEW_CALLBACK, obj.toJSONString());
            }

            @Override
            public void onCancel() {
                onError(-1, "fail");
            }

            @Override
            public void onError(int code, String msg) {
                JSONObject obj = new JSONObject();
                obj.put("ret", -1);
                obj.put("msg", "fail");
                sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_LAUNCH_REVIEW_CALLBACK, obj.toJSONString());
            }
        } );
    }



    /**
     * finish is requested, but killProcess follows at once in the same task. So the process ends
     * without any reply to the script.
     */
    private void exitGame() {
        Activity context = FNContext.getInstance().getGameActivity();
        if (context != null) {
            context.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 漏斗数据上报，data中的step为上报的步骤值
     */
    private void reportLogEvent(String data) {
        // The first FunnelReport argument is fixed at 1, and only step comes from the script; a
        // missing step throws on unboxing, so nothing is reported.
        JSONObject jsonObject = JSON.parseObject(data);
        int step = jsonObject.getInteger("step");
        FNSdk.FunnelReport(1, step);
    }


    // 活动进度打点，activity_rank 为空时默认为1
    public void reportActivityBehavior(String data) {

        JSONObject jsonObject = JSON.parseObject(data);
        String beyondUrl = jsonObject.getString("scene");
        String entrance = jsonObject.getString("activity_id");
        String key = jsonObject.getString("activity_action");
        String processValue = jsonObject.getString("progress");
        String activityRank = jsonObject.getString("activity_rank");

        // With "3" the rank becomes 3. Whitespace or other non-numeric text is not defaulted: it
        // makes parseInt throw, so the activity event is not reported.
        if (activityRank == null || activityRank.equals("")) {
            activityRank = "1";
        }
        int timesType = Integer.parseInt(activityRank); //默认1

        // The four JSON fields go to FNActInfo's constructor in the order scene, activity_id,
        // activity_action, progress, and the rank is set afterwards.
        FNActInfo activityInfo = new FNActInfo(beyondUrl, entrance, key, processValue);
        activityInfo.setActivityRank(timesType);

        FNSdk.onActivityProgress(activityInfo);
    }

    /**
     * 获取Adjust ID
     */
    private void getAdjustId() {
        // The reply is sent from the SDK callback with ret 0 for every id it delivers; there is no
        // error path here.
        FNSdk.getAdjustId(id -> {
            JSONObject obj = new JSONObject();
            obj.put("ret", 0);
            obj.put("msg", "success");
            obj.put("id", id);
            sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_GET_ADJUST_ID_CALLBACK, obj.toJSONString());
        });
    }

    /**
     * 信息查询
     * type：0-获取FB好友列表
     *      1-获取行政大区
     * extraParam：附加参数，可为空，key-val，数据为字符串
     */
    private void queryInfo(Activity activity, String data) {
        FNLog.d(TAG, "queryInfo >>");

        JSONObject jsonObject = JSON.parseObject(data);
        QueryParams.Builder params = new QueryParams.Builder();

        // Each extra parameter is converted with getString, so a number 5 is passed as "5". A key
        // whose value cannot be read is logged and skipped, and the remaining keys are still
        // added.
        JSONObject extraParam = jsonObject.getJSONObject("extraParam");
        if (extraParam != null) {
            Set<String> keys = extraParam.keySet();
            for (String key : keys) {
                try {
                    String valStr = extraParam.getString(key);
                    params.addExtraParam(key, valStr);
                } catch (Throwable throwable) {
                    FNLog.e(TAG, "queryInfo >> extraParam 获取传参异常 key:" + key);
                }
            }
        }

        // type is unboxed, so a missing type throws after the extras were gathered and before the
        // SDK query runs.
        int type = jsonObject.getInteger("type");
        // Types 0 and 1 each install their own typed callback. Any other value leaves the builder
        // with no type or callback set, yet FNSdk.queryInfo below is still called.
        switch (type) {
            case 0: {
                params.setType(QueryParams.QueryType.GET_FB_FRIENDS);
                params.setSDKInfoCallback(new IFNQueryInfoCallback<List<FbFriend>>() {

                    // Built from the requested type and filled by whichever callback fires, before
                    // being serialized into the reply.
                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onSuccess(List<FbFriend> fbFriendList) {
                        FNLog.i(TAG, "queryInfo >> GET_FB_FRIENDS onSuccess fbFriendList:" + fbFriendList);
                        queryInfoResult.onSuccessWithGetFbFriends(fbFriendList);
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_QUERY_INFO_CALLBACK, JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_FB_FRIENDS onError code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_QUERY_INFO_CALLBACK, JSON.toJSONString(queryInfoResult));
                    }
                });
            }
                break;
            case 1: {
                params.setType(QueryParams.QueryType.GET_ZONE_REGION);
                params.setSDKInfoCallback(new IFNQueryInfoCallback<Integer>() {

                    final QueryInfoResult queryInfoResult = new QueryInfoResult(type);

                    @Override
                    public void onSuccess(Integer zoneRegion) {
                        FNLog.i(TAG, "queryInfo >> GET_ZONE_REGION onSuccess zoneRegion:" + zoneRegion);
                        queryInfoResult.onSuccessWithGetZoneRegion(zoneRegion);
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_QUERY_INFO_CALLBACK, JSON.toJSONString(queryInfoResult));
                    }

                    @Override
                    public void onError(int code, String message) {
                        FNLog.e(TAG, "queryInfo >> GET_ZONE_REGION onError code:" + code + " message:" + message);
                        queryInfoResult.onError(code, message);
                        sendNotifyToJavaScript(ApiConstants.ToJs.NOTIFY_TYPE_QUERY_INFO_CALLBACK, JSON.toJSONString(queryInfoResult));
                    }
                });
            }
                break;
            default: {
            }
        }

        FNSdk.queryInfo(activity, params.build());
        FNLog.d(TAG, "queryInfo >> called");
    }
}
