/*
 * Process-wide singleton that holds the Application, a background HandlerThread with its Handler,
 * a main-thread Handler, the plugin list, one FNAnalysis object and many static device and privacy
 * values. Game events such as loading complete, login, register, level-up and logout are logged
 * and then passed to FNLifecycleBroadcast and to the FNAnalysis object. Login and level-up update
 * FNUserinfo first, and role creation goes only to the broadcast. onLifecycleApplicationCreate
 * must run before anything that needs the Application, because getApplicationContext returns null
 * until then. destroyInstance quits the worker thread and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.fensatec;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;

import com.fensatec.bean.FNProductDetails;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameConf;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.lifecycles.FNActivityLifecycleCallbacks;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.ProcessUtil;
import com.fensatec.util.ShareHelp;
import com.fensatec.util.device_id.drm.DrmDeviceId;
import com.fensatec.util.device_id.guid.GuidHelper;
import com.fensatec.util.device_id.oaid.OaidV2Helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FNContext implements LifecycleObserver {
    public interface IPluginHandler {
        void handlePlugin(IFNPlugin plugin);
    }

    private static String Tag = "FNContext";

    private Application application;
    private boolean isInitialized;

    /**
     * Created lazily by getInstance and cleared by destroyInstance.
     */
    private static FNContext smInstance;
    /**
     * Set by checkIsNewDevice during application create; setIsNewDevice can override it later.
     */
    private boolean isFirstOpen = false;
    private List<IFNPlugin> plugins = new ArrayList<IFNPlugin>();
    private FNAnalysis analysis;
    /**
     * Started in the constructor, where its Looper backs bgThreadHandler; destroy quits it.
     */
    private HandlerThread bgWorkerThread = new HandlerThread("FNAnalysisWorkerThread");
    private Handler bgThreadHandler;
    private Handler uiThreadHandler;

    public static boolean isDebug = false;
    public static String IMEI = "";
    public static String cnAdid = null;
    public static boolean is_emulator = false;
    public static String drmid;
    public static String guid;
    public static String UserAgent = "";
    public static String MAC1 = "";
    public static String MAC2 = "";
    public static String subChannelId = "";
    public static String adjustId;
    public static String DeviceName = "";
    public static String ANDROIDID = "";

    public static boolean isLoginCbHolded = false;
    public static boolean sdkCheckPrivacy;//游戏判断是否显示隐私政策
    /**
     * Loaded from SharedPreferences key LOCAL_CACHE_PRIVACY, default false, but only in the main
     * process during application create.
     */
    public static boolean isReadPrivacy;//游戏判断是否显示隐私政策
    public static boolean isCheckPrivacy;

    /**
     * Manifest meta-data FN_SUB_CHANNEL_ID wins when it is non-empty; otherwise the static
     * subChannelId, which starts empty, is returned.
     */
    public static String getSubChannelId() {
        String sub = FNUtils.getApplicationMetaData(MetaDataConstants.FN_SUB_CHANNEL_ID);
        if (!TextUtils.isEmpty(sub)) {
            return sub;
        }
        return subChannelId;
    }

    /**
     * True only when GameConf requires real-name and the user is not yet real-named; e.g.
     * needRealName true and isRealNamed false gives true, while isRealNamed true gives false.
     */
    public static boolean isNeedShowRealName() {
        return GameConf.needRealName && !GameConf.isRealNamed;
    }

    public boolean getIsFirstOpen() {
        return isFirstOpen;
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating an instance.
     */
    public static FNContext getInstance() {
        if (smInstance == null) {
            synchronized (FNContext.class) {
                if (smInstance == null) {
                    smInstance = new FNContext();
                }
            }
        }

        return smInstance;
    }

    public static void destroyInstance(){
        if(smInstance != null){
            smInstance.destroy();
            smInstance = null;
        }
    }

    /**
     * start() must come before getLooper(), which returns null for a thread that is not yet alive
     * and otherwise blocks until the looper is ready.
     */
    private FNContext() {

        bgWorkerThread.start();
        bgThreadHandler = new Handler(bgWorkerThread.getLooper());
        uiThreadHandler = new Handler(Looper.getMainLooper());
        bgThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(Tag, "FNContext background thread started");
            }
        });

        analysis = new FNAnalysis(this);

        Log.d(Tag, "FNContext Singleton instance created");
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes alter the registered
     * plugins.
     */
    public List<IFNPlugin> getPlugins() {
        return plugins;
    }

    /**
     * A plugin already present, judged by equals, is ignored, so each plugin is registered at most
     * once.
     */
    public void addPlugin(IFNPlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    /**
     * Null until onLifecycleApplicationCreate stores the Application.
     */
    public Context getApplicationContext() {
        return application;
    }

    public Handler getBgThreadHandler() {
        return bgThreadHandler;
    }

    public Handler getUiThreadHandler() {
        return uiThreadHandler;
    }

    /**
     * Comes from FNActivityLifecycleCallbacks, which onLifecycleApplicationCreate registers only
     * in the main process.
     */
    public Activity getGameActivity() {
        return FNActivityLifecycleCallbacks.getInstance().getCurMainActivity();
    }

    public FNAnalysis getAnalysis() {
        return analysis;
    }

    public void onLoadingComplete() {
        Log.d(Tag, "onLoadingComplete");
        FNLifecycleBroadcast.getInstance().onLoadingComplete();
        analysis.onLoadingComplete();
    }

    public void onCreateRole(String loginuid, int zoneId, String rolename) {
        Log.d(Tag, "onCreateRole(" + loginuid + ", " + zoneId + ", " + rolename + ")");
        FNLifecycleBroadcast.getInstance().onCreateRole(loginuid, zoneId, rolename);
    }

    public void onLogin(FNRoleinfo userinfo) {
        Log.d(Tag, "onLogin( + " + userinfo.RoleId + ", " + userinfo.ZoneId + ")");

        // The role is stored in FNUserinfo first, and both calls below then read LoginType and
        // FnUid back from FNUserinfo; the broadcast takes level before zoneId, while analysis
        // takes zoneId before level.
        FNUserinfo.getInstance().initRole(userinfo);
        FNLifecycleBroadcast.getInstance().onPlayerLogin("" + FNUserinfo.getInstance().LoginType, FNUserinfo.getInstance().FnUid, userinfo.Level, userinfo.ZoneId, userinfo.RoleId, userinfo.IsGs);
        analysis.onPlayerLogin("" + FNUserinfo.getInstance().LoginType, FNUserinfo.getInstance().FnUid, userinfo.ZoneId, userinfo.RoleId, userinfo.Level,userinfo.IsGs);
    }

    public void onPlayerRegister(String userid, String user_name) {
        Log.d(Tag, "onPlayerRegister(" + userid + ", " + user_name + ")");
        FNLifecycleBroadcast.getInstance().onPlayerRegister(userid, user_name);
        analysis.onPlayerRegister(userid, user_name);
    }

    public void onPlayerLevelUp(int level) {
        Log.d(Tag, "onPlayerLevelUp(" + level + ")");
        FNUserinfo.getInstance().LevelUp(level);
        FNLifecycleBroadcast.getInstance().onPlayerLevelUp(level);
        analysis.onPlayerLevelUp(level);
    }


    public void onPlayerLogout() {
        Log.d(Tag, "onPlayerLogout()");
        FNLifecycleBroadcast.getInstance().onPlayerLogout();
        analysis.onPlayerLogout();
    }

    public void initEmulator() {
        FNContext.is_emulator = false;

        Log.d(Tag, "initEmulator:" + is_emulator);
    }

    /**
     * A device counts as first-open only when neither DEVICE_ID nor ADJUST_ID is stored in
     * SharedPreferences; e.g. no DEVICE_ID but an ADJUST_ID gives false. It reads the Application
     * context, so it runs after application is assigned.
     */
    private void checkIsNewDevice() {
        FNContext fnContext = FNContext.getInstance();
        Context context = fnContext.getApplicationContext();
        this.isFirstOpen = !SharedPreUtil.containsKey(context, SPConstants.DEVICE_ID);
        Log.d(Tag, "TestLogin1 checkIsNewDevice isFirstOpen:" + isFirstOpen);
        if(isFirstOpen){
            isFirstOpen = !SharedPreUtil.containsKey(context, SPConstants.ADJUST_ID);
            Log.d(Tag, "TestLogin2 checkIsNewDevice isFirstOpen:" + isFirstOpen);
        }
    }


    public void setIsNewDevice(boolean newDevice){
        Log.d(Tag, "TestLogin3 setIsNewDevice:" + newDevice);
        this.isFirstOpen = newDevice;
    }

    /**
     * Double-checked on isInitialized, so only the first call from any thread initializes.
     */
    void onLifecycleApplicationCreate(Application app) {

        if (!isInitialized) {
            Log.d(Tag, "FNContext onLifecycleApplicationCreate");

            synchronized (this) {
                if (!isInitialized) {
                    // The flag is set and the Application stored before the main-process check, so
                    // a non-main process returns early yet still counts as initialized, skipping
                    // privacy, callbacks, ids, providers and the broadcast.
                    isInitialized = true;

                    Log.e("FNContext", "FNContext initialize");
                    this.application = app;
                    checkIsNewDevice();

                    if(!ProcessUtil.isMain(app)){
                        Log.d(Tag, "not_main_thread");
                        return;
                    }

                    isReadPrivacy = SharedPreUtil.getBoolean(app, SPConstants.LOCAL_CACHE_PRIVACY, false);

                    this.application.registerActivityLifecycleCallbacks(FNActivityLifecycleCallbacks.getInstance());
                    // The drm id is derived from FN_APP_ID meta-data; getDeviceId recomputes it
                    // lazily if this step never ran.
                    FNContext.drmid = DrmDeviceId.getMd5DeviceId(FNUtils.getApplicationMetaData("FN_APP_ID"));
                    FNContext.isDebug = "true".equals(FNUtils.getApplicationMetaData("FN_DEBUG"));
                    guid = GuidHelper.getPrefixedGuid(this.application);
                    // Analysis providers are added before the application-create broadcast goes
                    // out.
                    analysis.addProviderFromFactory();

                    FNLifecycleBroadcast.getInstance().onLifecycleApplicationCreate();
                }
            }
        }
    }

    /**
     * Runs the OAID lookup on the background thread and queues an account-info query mission once
     * the ids are valid; it uses application, so call it after application create.
     */
    public void GetOaidByMSA() {
        getBgThreadHandler().post(() -> {
            OaidV2Helper oaidHelper = new OaidV2Helper(new OaidV2Helper.AppIdsUpdater() {
                @Override
                public void onIdsValid() {
                    Log.d(Tag, "onIdsValid");
                    FNMissions.addQueryAccountInfoMission(null);
                }
            });

            oaidHelper.getDeviceIds(application);
        });
    }

    /**
     * Does nothing unless FNUtils.IsOverseas is true; otherwise it grants privacy authorization,
     * queries product info and fetches share info.
     */
    public void setOverseaInit(Activity activity) {
        if (!FNUtils.IsOverseas(null)) {
            Log.d(Tag, "setOverseaInit");
            return;
        }

        InitOverseas(activity);
    }

    private static void InitOverseas(Activity activity) {
        FNLifecycleBroadcast.getInstance().onPrivacyAuthorization(true);
        // The outcome of the product query is only logged; nothing is kept here.
        FNPurchaseManager.getInstance().queryProductInfo(new IFNSysCallback<List<FNProductDetails>>() {
            @Override
            public void onSuccess(List<FNProductDetails> result) {
                FNLog.d(Tag, "InitIsOverseas queryProductInfo: onSuccess");
            }

            @Override
            public void onError(int code, String msg) {
                FNLog.d(Tag, "InitIsOverseas queryProductInfo: onError");
            }
        });
        // Share info is stored only when the result is non-null; errors are just logged.
        FNMissions.addShareInfoMission(activity, null, new IFNSysCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    ShareHelp.setShareInfo(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                FNLog.e(Tag, "addShareInfoMission error: " + msg);
            }
        });
    }

    /**
     * Recomputes drmid when it is null or empty, so it still yields an id in processes where
     * application create returned early.
     */
    public  static  String getDeviceId(){
        if(FNContext.drmid == null || "".equals(FNContext.drmid)){
            FNContext.drmid = DrmDeviceId.getMd5DeviceId(FNUtils.getApplicationMetaData("FN_APP_ID"));
        }
        return FNContext.drmid;
    }

    /**
     * quitSafely lets messages already due run and then stops the looper; later posts to
     * bgThreadHandler are refused.
     */
    public void destroy(){
        bgWorkerThread.quitSafely();
    }

    public String generateStandAloneGameUID(){
        return "";
    }

    public static boolean isEmulator(){
        return FNContext.is_emulator;
    }
}
