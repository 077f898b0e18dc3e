/*
 * Relays Android activity callbacks, app-wide lifecycle events and game business events (login,
 * payment, ads, sharing, anti-addiction) to every plugin listed by FNContext. A single lazily
 * created instance does all the work. Each event is sent through forEachPlugin, which calls the
 * plugins in list order and stops one failing plugin from blocking the rest. A few events do extra
 * work before or after the broadcast: guest login setup, deep-link intent handling, purchase view
 * refresh, emulator setup and a per-uid registration guard kept in an in-memory map. The
 * no-argument lifecycle callbacks for restart, new intent, activity result and permissions also
 * call the activity-aware overload, passing the game activity held by FNContext and isGameActivity
 * set to true.
 */
package com.fensatec.lifecycles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.fensatec.FNAdStatus;
import com.fensatec.FNContext;
import com.fensatec.IAnalysisProvider;
import com.fensatec.IFNPlugin;
import com.fensatec.callback.data.FNErrorData;
import com.fensatec.common.log.FNLog;
import com.fensatec.help.LinkHelp;
import com.fensatec.login.FNGuestLogin;
import com.fensatec.missions.FNReportException;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseViewManager;
import com.fensatec.ui.FNActivityResultManager;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * platform lifecycle broadcast
 */
public class FNLifecycleBroadcast implements IAnalysisProvider {
    /**
     * Volatile so that a thread reading the field outside the lock in getInstance sees a fully
     * constructed object, not a partly published one.
     */
    private static volatile FNLifecycleBroadcast smInstance;
    /**
     * Log tag used by every Log.d call below; it is the class's simple name, so log lines are
     * filtered under that name.
     */
    private static String Tag = FNLifecycleBroadcast.class.getSimpleName();

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each creating an instance, so only the
     * first one through the lock constructs it.
     */
    public static FNLifecycleBroadcast getInstance() {
        if (smInstance == null) {
            synchronized (FNLifecycleBroadcast.class) {
                if (smInstance == null) {
                    smInstance = new FNLifecycleBroadcast();
                }
            }
        }

        return smInstance;
    }

    /**
     * Gets android required permissions.
     *
     * @return the android required permissions
     */
    @Override
    public String[] getRequiredPermissions() {
        // This provider needs no permissions of its own. It returns an empty array rather than
        // null, so a caller looping over the result does nothing.
        return new String[0];
    }

    /**
     * Gets android optional permissions.
     *
     * @return the android optional permissions
     */
    @Override
    public String[] getOptionalPermissions() {
        // Same as the required list: empty, so no optional permissions are contributed from here.
        return new String[0];
    }

    /**
     * Shared dispatch loop behind every broadcast in this class. It reads the plugin list from
     * FNContext once per call and hands each plugin to the handler in list order.
     */
    public void forEachPlugin(FNContext.IPluginHandler handler) {
        List<IFNPlugin> plugins = FNContext.getInstance().getPlugins();

        // An index loop over the list fetched above. For an empty list the handler is never called
        // and the event is silently dropped.
        for (int i = 0; i < plugins.size(); i++) {
            // The try sits inside the loop, so a throwing plugin affects only itself. For plugins
            // [P0, P1, P2] where P1 throws, the exception goes to FNReportException and P2 is
            // still called.
            try {
                IFNPlugin plugin = plugins.get(i);
                handler.handlePlugin(plugin);
            } catch (Exception e) {
                FNReportException.Report(e);
            }
        }
    }

    @Override
    public void onLifecycleApplicationCreate() {
        // The plugins receive the application create event first. Guest login is initialised only
        // after every plugin has handled it.
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleApplicationCreate();
            }
        });

        FNGuestLogin.getInstance().init();
    }

    @Override
    public void onActivityCreate(final Activity activity, final Bundle bundle, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityCreate(activity, bundle, isGameActivity);
            }
        });

        // Only the game activity has its launch intent passed to LinkHelp. Other activities get
        // the plugin broadcast alone.
        if (isGameActivity) {
            Intent intent = activity.getIntent();
            LinkHelp.receiveIntent(activity, intent);
        }
    }

    @Override
    public void onActivityStart(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityStart(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityResume(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityResume(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityPause(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityPause(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityStop(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityStop(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityRestart(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityRestart(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityDestroy(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityDestroy(activity, isGameActivity);
            }
        });
    }

    @Override
    public void onActivityNewIntent(final Activity activity, final Intent intent, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityNewIntent(activity, intent, isGameActivity);
            }
        });

        // LinkHelp reads activity.getIntent(), not the intent argument. When reached from
        // onLifecycleActivityNewIntent with a non-null intent, setIntent has already replaced the
        // activity's intent, so both are the same object.
        LinkHelp.receiveIntent(activity, activity.getIntent());
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onActivityResult(activity, requestCode, resultCode, data, isGameActivity);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults, isGameActivity);
            }
        });
    }

    /**
     * BackPressed
     */
    @Override
    public void onBackPressed(final Activity activity, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onBackPressed(activity, isGameActivity);
            }
        });
    }

    /**
     * Focus Changed
     */
    @Override
    public void onWindowFocusChanged(final Activity activity, final boolean hasFocus, final boolean isGameActivity) {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onWindowFocusChanged(activity, hasFocus, isGameActivity);
            }
        });
    }

    // -------------------------------- Lifecycle Callback --------------------------------

    @Override
    public void onLifecycleActivityCreate() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityCreate();
            }
        });
    }

    @Override
    public void onLifecycleMainActivityCreate(final Activity activity) {
        // The oversea init step on FNContext runs before any plugin sees the main activity create
        // event, so plugins run after it has finished.
        FNContext.getInstance().setOverseaInit(activity);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                // Plugins receive the same activity that was just passed to setOverseaInit.
                plugin.onLifecycleMainActivityCreate(activity);
            }
        });
    }

    @Override
    public void onLifecycleActivityStart() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityStart();
            }
        });
    }

    @Override
    public void onLifecycleActivityResume() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityResume();
            }
        });
    }

    @Override
    public void onLifecycleActivityPause() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityPause();
            }
        });
    }

    @Override
    public void onLifecycleActivityStop() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityStop();
            }
        });
    }

    @Override
    public void onLifecycleActivityRestart() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityRestart();
            }
        });

        // After the plugins' no-argument restart, the activity-aware restart is also broadcast for
        // the game activity with isGameActivity true. Each plugin therefore gets two restart
        // callbacks, in that order.
        Activity activity = FNContext.getInstance().getGameActivity();
        onActivityRestart(activity, true);
    }

    @Override
    public void onLifecycleLaunchActivityDestroy() {
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleLaunchActivityDestroy();
            }
        });
    }

    @Override
    public void onLifecycleActivityNewIntent(final Intent intent) {
        Activity activity = FNContext.getInstance().getGameActivity();
        // A null intent leaves the activity's current intent in place. LinkHelp then reads that
        // earlier intent, while plugins still receive null as the argument.
        if (intent != null) {
            activity.setIntent(intent);
        }

        // The activity-aware new-intent broadcast, including LinkHelp, runs before the plugins'
        // no-argument new-intent callback.
        onActivityNewIntent(activity, intent, true);

        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityNewIntent(intent);
            }
        });
    }

    @Override
    public void onLifecycleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // FNActivityResultManager sees the result first. Then the plugins get the no-argument
        // result, and finally the activity-aware result for the game activity.
        FNActivityResultManager.getInstance().onActivityResult(requestCode, resultCode, data);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLifecycleActivityResult(requestCode, resultCode, data);
            }
        });
        Activity activity = FNContext.getInstance().getGameActivity();
        onActivityResult(activity, requestCode, resultCode, data, true);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Plugins receive the three-argument permission result first, then the activity-aware one
        // for the game activity.
        Log.d(Tag, "onRequestPermissionsResult()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
        // The same requestCode, permissions and grantResults arrays are passed again, now with the
        // game activity and isGameActivity true.
        Activity activity = FNContext.getInstance().getGameActivity();
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, true);
    }

    /**
     * BackPressed
     */
    @Override
    public void onBackPressed() {
        // The no-argument back press goes only to the plugins' no-argument variant. It is not also
        // sent through the activity-aware overload, unlike restart, new intent, result and
        // permissions.
        Log.d(Tag, "onBackPressed()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onBackPressed();
            }
        });
    }

    /**
     * As with back press, focus changes reach only the plugins' no-argument variant. The hasFocus
     * value is logged before the broadcast.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        Log.d(Tag, "onWindowFocusChanged() >> hasFocus:" + hasFocus);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onWindowFocusChanged(hasFocus);
            }
        });
    }

    // -------------------------------- business event callback --------------------------------

    @Override
    public void onLoadingComplete() {
        // Business events from here on follow one pattern: a debug log, then each argument
        // forwarded unchanged to every plugin.
        Log.d(Tag, "onLoadingComplete");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLoadingComplete();
            }
        });
    }

    @Override
    public void onPlayerRegister(final String userId, final String serverId) {
        Log.d(Tag, "onPlayerRegister");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPlayerRegister(userId, serverId);
            }
        });
    }

    @Override
    public void onPlayerLogin(final String loginType, final String uid, final int level, final int zoneId,
                              final long roleId, final boolean isGs) {
        Log.d(Tag, "onPlayerLogin");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPlayerLogin(loginType, uid, level, zoneId, roleId, isGs);
            }
        });

        // The purchase view status is refreshed after every plugin has handled the login.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }

    @Override
    public void onPlayerLevelUp(final int level) {
        Log.d(Tag, "onPlayerLevelUp");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPlayerLevelUp(level);
            }
        });
    }

    @Override
    public void onPlayerLogout() {
        Log.d(Tag, "onPlayerLogout()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPlayerLogout();
            }
        });
    }

    @Override
    public void onAntiAddictBan() {
        Log.d(Tag, "onAntiAddictBan()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onAntiAddictBan();
            }
        });
    }

    @Override
    public void onAntiAddict() {
        Log.d(Tag, "onAntiAddict()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onAntiAddict();
            }
        });
    }

    @Override
    public void onAntiAddictCountDown() {
        Log.d(Tag, "onAntiAddictCountDown()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onAntiAddictCountDown();
            }
        });
    }

    @Override
    public void onFcmFinished() {
        Log.d(Tag, "onFcmFinished()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onFcmFinished();
            }
        });
    }

    @Override
    public void onAccountRequestFinished() {
        Log.d(Tag, "onAccountRequestFinished()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onAccountRequestFinished();
            }
        });
    }

    @Override
    public void onDeviceActive() {
        Log.d(Tag, "onDeviceActive()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onDeviceActive();
            }
        });
    }

    /**
     * Keys are user ids already reported by onRegistration; the value is always true, so only key
     * presence matters. The map lives in memory inside the singleton, so it is empty again after
     * the process restarts.
     */
    private Map<String, Boolean> mRegReportMap = new HashMap<>();

    @Override
    public void onRegistration() {
        // registration is reported only once per uid
        String uid = FNUserinfo.getInstance().FnUid;
        // Deduplication by uid. A first call for uid "A" records A and broadcasts. A second call
        // for "A" logs and returns. A later call for "B" broadcasts again. A null uid is a valid
        // HashMap key, so it is also reported only once.
        if (mRegReportMap.containsKey(uid)) {
            Log.d(Tag, "onRegistration() has reported");
            return;
        }

        // The uid is recorded before the broadcast. A plugin calling onRegistration again for the
        // same uid during dispatch hits the early return instead of re-broadcasting.
        mRegReportMap.put(uid, true);
        Log.d(Tag, "onRegistration()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onRegistration();
            }
        });
    }

    @Override
    public void onCreateRole(final String roleId, final int zoneId, final String roleName) {
        Log.d(Tag, "onCreateRole()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onCreateRole(roleId, zoneId, roleName);
            }
        });
    }

    @Override
    public void onSelServer(final FNRoleinfo roleinfo) {
        Log.d(Tag, "onSelServer()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onSelServer(roleinfo);
            }
        });
    }

    @Override
    public void onReportOnlineTime(final int seconds) {
        Log.d(Tag, "onReportOnlineTime()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onReportOnlineTime(seconds);
            }
        });
    }

    @Override
    public void onOrderStatusChanged(final FNOrderResult orderResult) {
        Log.d(Tag, "onOrderStatusChanged");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onOrderStatusChanged(orderResult);
            }
        });
    }

    @Override
    public void onBindAccount(final String account, final boolean isSuccess) {
        Log.d(Tag, "onBindAccount()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onBindAccount(account, isSuccess);
            }
        });
    }

    @Override
    public void onGuideFinish() {
        Log.d(Tag, "onGuideFinish()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onGuideFinish();
            }
        });
    }

    @Override
    public void doLogin(final int loginType) {
        Log.d(Tag, "doLogin()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.doLogin(loginType);
            }
        });
    }

    @Override
    public void doPay(final int payType) {
        Log.d(Tag, "doPay()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.doPay(payType);
            }
        });
    }

    @Override
    public void exit(final FNUserinfo info) {
        Log.d(Tag, "exit()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.exit(info);
            }
        });
    }

    @Override
    public void onOrder(final FNOrderResult orderResult) {
        Log.d(Tag, "onOrder()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onOrder(orderResult);
            }
        });
    }

    @Override
    public void onSettle(final FNOrderResult orderResult) {
        Log.d(Tag, "onSettle()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onSettle(orderResult);
            }
        });

        // As after login, the purchase view status is refreshed only after all plugins have
        // handled the settled order.
        FNPurchaseViewManager.getInstance().refreshStatus();
    }

    @Override
    public void onPayFail(final FNOrderResult orderResult) {
        Log.d(Tag, "onPayFail()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPayFail(orderResult);
            }
        });
    }

    @Override
    public void onPayCanceled(final FNOrderResult orderResult) {
        Log.d(Tag, "onPayCanceled()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPayCanceled(orderResult);
            }
        });
    }

    @Override
    public void toCs(final int csType) {
        Log.d(Tag, "toCs()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.toCs(csType);
            }
        });
    }

    @Override
    public void toForum() {
        Log.d(Tag, "toForum()");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.toForum();
            }
        });
    }

    @Override
    public void onPrivacyAuthorization(final boolean isAllowed) {
        Log.d(Tag, "onPrivacyAuthorization");
        // The emulator setup on FNContext runs only when isAllowed is true and before the plugins
        // are told. When it is false, plugins are still notified but nothing is initialised.
        if (isAllowed) {
            FNContext.getInstance().initEmulator();
        }
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPrivacyAuthorization(isAllowed);
            }
        });
    }

    @Override
    public void onFetchInsertionGameInfo(final int layoutId) {
        Log.d(Tag, "onFetchInsertionGameInfo:" + layoutId);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onFetchInsertionGameInfo(layoutId);
            }
        });
    }

    @Override
    public void onFloatsRoundViewItemClick(final int IdResId) {
        Log.d(Tag, "onFloatsRoundViewItemClick:" + IdResId);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onFloatsRoundViewItemClick(IdResId);
            }
        });
    }

    @Override
    public void onFoldFloatsRoundView(final int flag) {
        Log.d(Tag, "onFoldFloatsRoundView:" + flag);
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onFoldFloatsRoundView(flag);
            }
        });
    }

    @Override
    public void onVersionCheckUpdate() {
        Log.d(Tag, "onVersionCheckUpdate");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onVersionCheckUpdate();
            }
        });
    }

    @Override
    public void setFloatsRoundViewRedPoint(final int idResId, final int redPointCount) {
        Log.d(Tag, "setFloatsRoundViewRedPoint");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.setFloatsRoundViewRedPoint(idResId, redPointCount);
            }
        });
    }

    @Override
    public void onShowAd(final FNAdStatus adStatus, final String sceneId) {
        Log.d(Tag, "onShowAd");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onShowAd(adStatus, sceneId);
            }
        });
    }

    @Override
    public void onShare(final int shareType, final String message) {
        Log.d(Tag, "onShare");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onShare(shareType, message);
            }
        });
    }

    @Override
    public void onReportAdjustEvent(final String name) {
        Log.d(Tag, "onReportAdjustEvent");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onReportAdjustEvent(name);
            }
        });
    }

    /**
     * The body is empty, so ad video start events stop here and reach no plugin.
     */
    @Override
    public void onADVideoPlayStart(String scene, String adType) {

    }

    /**
     * The body is empty: completed ad video events are not broadcast.
     */
    @Override
    public void onADVideoPlayComplete(String scene, String adType) {

    }

    /**
     * The body is empty: ad button show events are not broadcast.
     */
    @Override
    public void onADVideoButtonShow(String scene) {

    }

    /**
     * The body is empty: eventType and the JSON payload are not passed on.
     */
    @Override
    public void onLogEvent(int eventType, JSONObject json) {

    }

    @Override
    public void onFacebookShare(final Bitmap bitmap, final String url) {
        Log.d(Tag, "onFacebookShare");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onFacebookShare(bitmap, url);
            }
        });
    }

    @Override
    public void getPriceList(final List<String> priceKeys) {
        Log.d(Tag, "getPriceList");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.getPriceList(priceKeys);
            }
        });
    }

    @Override
    public void onReportError(FNErrorData data) {
        Log.d(Tag, "onReportError");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onReportError(data);
            }
        });
    }

    @Override
    public void onADRevenue(final String currency, final double revenue, final String adUnitId, final String network, final String placement) {
        Log.d(Tag, "onADRevenue");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onADRevenue(currency, revenue, adUnitId, network, placement);
            }
        });
    }

    @Override
    public void onLoadAd() {
        Log.d(Tag, "onLoadAd");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onLoadAd();
            }
        });
    }

    @Override
    public void onPreLoadRewardVideo() {
        // Logged through FNLog at info level instead of Log.d, then broadcast like the other
        // events.
        FNLog.i(Tag, "onPreLoadRewardVideo");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPreLoadRewardVideo();
            }
        });
    }

    @Override
    public void onPay(final int type, final int price) {
        Log.d(Tag, "onPay");
        forEachPlugin(new FNContext.IPluginHandler() {
            @Override
            public void handlePlugin(IFNPlugin plugin) {
                plugin.onPay(type, price);
            }
        });
    }
}
