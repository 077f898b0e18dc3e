package com.fensatec.missions;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNMsgCheck;
import com.fensatec.FNOnlineTimer;
import com.fensatec.FNSdk;
import com.fensatec.IFNHandler;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.callback.IFNSysCallback;
import com.fensatec.callback.data.FNAdjustData;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.common.net.FNNetUtil;
import com.fensatec.conf.GameConf;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResp;
import com.fensatec.purchase.FNRfm;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.fensatec.util.Jsonutil.JsonMap;
import com.fensatec.util.device_id.oaid.OaidV2Helper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNMissions {
    private static final String TAG = FNMissions.class.getSimpleName();
    /**
     * 任务队列
     */
    static BlockingDeque<IMission> queue = new LinkedBlockingDeque<>();
    /**
     * 任务执行器
     */
    static FNMissionRunner runner = new FNMissionRunner(queue);

    /**
     * Set only inside the synchronized runRunner and never reset, so runner.start() is reached at
     * most once for the life of the class.
     */
    static boolean isRunnerRuned = false;
    /**
     * Public and static, so code outside this class can read and change it;
     * addQueryAccountInfoMission uses it to decide whether a new account request is queued.
     */
    public static boolean isAccountFinished = false;

    /**
     * Synchronized on the class, so two threads queueing their first missions at the same moment
     * cannot both see false and start the runner twice.
     */
    static synchronized void runRunner() {
        if (isRunnerRuned) {
            return;
        }
        isRunnerRuned = true;
        runner.start();
    }

    /**
     * Generic entry for missions built elsewhere: addFirst puts m at the head of the shared deque,
     * in front of everything already waiting, and then makes sure the runner has been started.
     */
    public static void addToQueue(IMission m) {
        queue.addFirst(m);
        runRunner();
    }

    /**
     * Queues a statistics report at the head of the deque; open_id comes from FNUserinfo.FnUid and
     * xg_token from the static xgToken, both read when the mission performs, so a token set after
     * this call but before sending is still included.
     */
    public static void addPlayerUIDReportMission(String uid, int zoneId, long roleId, boolean isGs) {
        queue.addFirst(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "openId");
                param.put("type", "1");
                param.put("sub_type", "3");
                param.put("open_id", FNUserinfo.getInstance().FnUid);
                param.put("xg_token", xgToken);
            }
        });

        runRunner();
    }

    /**
     * Sends the load time only once per process: the first call sets isDurationReported and later
     * calls return without queueing anything. time goes out unchanged as the value field.
     */
    public static void addAppLoadTimeReportMission(long time) {
        if (isDurationReported) return;
        isDurationReported = true;

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "loadtime");
                param.put("type", "15");
                param.put("sub_type", "1");
                param.put("value", String.valueOf(time));
            }
        });

        runRunner();
    }

    /**
     * Parameters are layered in order: the base map, then map, then login_type, event_time, is_gs
     * and, when Openid is empty, open_id replaced by FnDeviceId; the entries of jsonObject go last
     * and so win any clash. path is used as the endpoint under the prefix and /box.
     */
    public static void reportActivityBehavior(JSONObject jsonObject, String path, Map<String, String> map) {
        queue.addLast(new SendHttpRequestMission(path, 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                if (map != null)
                    param.putAll(map);
                param.put("login_type", String.valueOf(FNUserinfo.getInstance().LoginType));
                // Milliseconds divided by 1000 with integer division, so 12345678 ms becomes 12345
                // seconds.
                param.put("event_time", String.valueOf(new Date().getTime() / 1000));
                param.put("is_gs", FNUserinfo.getRoleinfo().IsGs ? "1" : "0");
                if (TextUtils.isEmpty(FNUserinfo.getInstance().Openid)) {
                    param.put("open_id", FNUserinfo.getInstance().FnDeviceId);
                }
                Iterator<String> keys = jsonObject.keys();
                // A JSONException stops the copy at the failing key; keys copied before it stay in
                // param and the request is still sent.
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        param.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        runRunner();
    }

    /**
     * hash, fireAdid and idfv go out as empty strings, and gpsAdid is the value stored in shared
     * preferences, or an empty string if none was stored.
     */
    public static void addSyncAdjustMission() {
        queue.addLast(new SendHttpRequestMission("/app/adjust/sync", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                Context context = FNContext.getInstance().getApplicationContext();
                param.put("hash", "");
                param.put("gpsAdid", SharedPreUtil.getString(context, SPConstants.GPS_AD_ID, ""));
                param.put("fireAdid", "");
                param.put("idfv", "");
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                // On ret 0 the five ad attribution fields of data are copied into the static
                // FNAdjustData fields, the same fields the login reply fills on overseas builds.
                JsonMap res = JsonMap.parse(msg);
                int ret = res.getInt("ret");
                if (ret == 0) {
                    JsonMap data = res.getJsonMap("data");
                    FNAdjustData.adChannel = data.getString("ad_channel");
                    FNAdjustData.adAccountId = data.getString("ad_account_id");
                    FNAdjustData.adId = data.getString("ad_id");
                    FNAdjustData.creativeId = data.getString("creative_id");
                    FNAdjustData.adMaterialId = data.getString("ad_material_id");
                }
            }
        });

        runRunner();
    }

    /**
     * Guard for addAppLoadTimeReportMission; Java allows a static field to be declared after the
     * methods that use it.
     */
    private static boolean isDurationReported = false;

    /**
     * interval and the FNLifecycleBroadcast call are computed inside onPrepareParam, so the
     * broadcast fires on the thread that calls perform, at send time rather than when this method
     * is called.
     */
    public static void addEventReportGameTime(final long time) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                // The cast applies to time before the division, so the value is whole seconds:
                // 125999 ms becomes 125.
                int interval = (int) time / 1000;

                param.put("report_type", "duration");
                param.put("type", "1");
                param.put("sub_type", "12");
                param.put("value", String.valueOf(interval));

                FNLifecycleBroadcast.getInstance().onReportOnlineTime(interval);
            }
        });

        runRunner();
    }

    /**
     * level goes out in the extra field as a decimal string, for example 12 becomes "12".
     */
    public static void addPlayerLevelReportMission(int level) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "normal");
                param.put("type", "16");
                param.put("sub_type", "1");
                param.put("extra", String.valueOf(level));
            }
        });
        runRunner();
    }

    /**
     * 发送埋点， 注册，登录 等等
     *
     * @param subType
     */
    public static void addEventReportMission(final String subType) {
        // extra and uuid are flags read from FNUserinfo at send time: extra is 1 when the openid
        // was already reported and uuid is 1 when the device is new, otherwise each is 0.
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "analytics");
                param.put("type", "10");
                param.put("extra", FNUserinfo.getInstance().IsReportedOpenid ? "1" : "0");
                param.put("uuid", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
                param.put("sub_type", subType);
            }
        });
        runRunner();
    }

    /**
     * scene is sent under the key video_sence, the key spelled this way in all three ad video
     * reports.
     */
    public static void addAdVideoButtonShowReportMission(String scene) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "normal");
                param.put("video_sence", scene);
                param.put("type", "5");
                param.put("sub_type", "6");
            }
        });
        runRunner();
    }

    /**
     * The play-start and play-complete reports differ only in sub_type; placementId goes in extra,
     * adMoney as a decimal string in value and the type string in uuid.
     */
    public static void addAdVideoPlayStartReportMission(String scene, String placementId, int adMoney, String type) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "normal");
                param.put("video_sence", scene);
                param.put("type", "2");
                param.put("sub_type", "4");
                param.put("extra", placementId);
                param.put("value", adMoney + "");
                param.put("uuid", type);
            }
        });
        runRunner();
    }

    /**
     * Same fields as the play-start report, with adType in uuid.
     */
    public static void addAdVideoPlayCompleteReportMission(String scene, String placementId, int adMoney, String adType) {
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("report_type", "normal");
                param.put("video_sence", scene);
                param.put("type", "2");
                param.put("sub_type", "6");
                param.put("extra", placementId);
                param.put("value", adMoney + "");
                param.put("uuid", adType);
            }
        });
        runRunner();
    }

    /**
     * Every key of jsonObject is copied first and xg_token is set afterwards, so a xg_token key
     * inside jsonObject is overwritten by the static token.
     */
    public static void addInstantPushMission(JSONObject jsonObject) {
        queue.addLast(new SendHttpRequestMission("/app/push/instant", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                Iterator<String> keys = jsonObject.keys();
                try {
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = jsonObject.getString(key);
                        param.put(key, value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                param.put("xg_token", xgToken);
            }
        });
        runRunner();
    }

    /**
     * A null params object is sent as an empty string, otherwise as its JSON text; target is the
     * FnUid read at send time, and delay and extra are sent as decimal strings.
     */
    public static void addDelayPushMission(String templateId, JSONObject params, int extra, int delay, String optype, String transParams, String image) {
        queue.addLast(new SendHttpRequestMission("/app/push/delay", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("target", FNUserinfo.getInstance().FnUid);
                param.put("template_id", templateId);
                if (params == null) {
                    param.put("params", "");
                } else {
                    param.put("params", params.toString());
                }
                param.put("delay", delay + "");
                param.put("xg_token", xgToken);
                param.put("extra", extra + "");
                param.put("optype", optype);
                param.put("trans_params", transParams);
                param.put("image", image);
            }
        });
        runRunner();
    }

    /**
     * push_token is read from shared preferences when the mission performs and defaults to an
     * empty string; pushUid, nick and lang are sent as given.
     */
    public static void addPushBindMission(String pushUid, String nick, String lang) {
        queue.addLast(new SendHttpRequestMission("/app/push/bind", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                Context context = FNContext.getInstance().getApplicationContext();
                param.put("pushUid", pushUid);
                param.put("nick", nick);
                param.put("push_token", SharedPreUtil.getString(context, SPConstants.PUSH_TOKEN, ""));
                param.put("lang", lang);
            }
        });

        runRunner();
    }

    /**
     * Both codes are sent as decimal strings; the reply is not handled.
     */
    public static void addPayFailReportMissioin(int errCode, int getType) {
        queue.addLast(new SendHttpRequestMission("/app/payfail", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("errCode", errCode + "");
                param.put("getType", getType + "");
            }
        });
        runRunner();
    }

    /**
     * Records the login start step and start behavior at once, then queues the /app/login request
     * at the head of the deque. On success the reply fills GameConf and FNUserinfo, saves
     * auto-login and account list data and starts the online timer; any non-zero result clears the
     * last login type, and the handler finally gets the code on the UI thread.
     */
    public static void addLoginMission(int loginType, Map<String, String> map, FNLoginHandler handler) {
        FNDataMissions.addLoginStepMission(0, 25, loginType, "");

        FNActInfo actInfo = new FNActInfo("100", "login", "start", FNUserinfo.getInstance().IsNewDevice ? "1" : "0");
        FNSdk.reportActivityBehavior(actInfo);
        queue.offerFirst(new SendHttpRequestMission("/app/login", 5) {
            // Per-mission flag set by onOverCount, so onResult can tell a failure whose last
            // attempt threw from one that only got bad status codes.
            private boolean overCount;

            @Override
            public void onPrepareParam(Map<String, String> param) {
                Context context = FNContext.getInstance().getApplicationContext();
                // Caller map values go in first; xg_token, login_type, pxy, push_token and
                // versionCode are set afterwards and override caller keys with the same names.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
                param.put("xg_token", xgToken);
                param.put("login_type", loginType + "");
                param.put("pxy", FNNetUtil.isUseVpn() ? "1" : "0");
                param.put("push_token", SharedPreUtil.getString(context, SPConstants.PUSH_TOKEN, ""));
                param.put("versionCode", FNUtils.getVersionCode(FNContext.getInstance().getApplicationContext()));
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                // Result codes passed to the handler: 0 means success, the server's ret means a
                // reject, -1001 means a parse or processing exception, -1002 means the
                // transport failed and -1203 that the last attempt failed too with an exception.
                int ret = -1000;
                if (flag) {
                    try {
                        // ret starts at -1000, but every branch below replaces it, so the handler
                        // never receives -1000 from this mission.
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");

                        if (ret == 0) {
                            FNSdk.reportActivityBehavior(new FNActInfo("100", "login", "suc", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
                            JSONObject data = json.getJSONObject("data");
                            // These calls run before the ad fields are read; if a later getString
                            // throws on a missing key, the user info is already saved, yet ret
                            // becomes -1001 and the last login type is cleared.
                            GameConf.initLoginInfo(data);
                            FNUserinfo.getInstance().initUserInfo(data);
                            FNUserinfo.getInstance().saveAutoLoginInfo(data);
                            // The account list entry is keyed by fn_uid, with the current time in
                            // milliseconds as a decimal string.
                            FNUserinfo.getInstance().saveAccountInfoList(data.optString("fn_uid"), loginType, System.currentTimeMillis() + "");

                            if (FNUtils.IsOverseas(null)) {
                                FNAdjustData.adChannel = data.getString("ad_channel");
                                FNAdjustData.adAccountId = data.getString("ad_account_id");
                                FNAdjustData.adId = data.getString("ad_id");
                                FNAdjustData.creativeId = data.getString("creative_id");
                                FNAdjustData.adMaterialId = data.getString("ad_material_id");
                            }

                            // The online timer is started on the UI thread rather than on the
                            // thread running the request.
                            FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    FNOnlineTimer.start(FNOnlineTimer.durationPeriod, loginType);
                                }
                            });
                        } else {
                            FNSdk.reportActivityBehavior(new FNActInfo("100", "login", "fail", FNUserinfo.getInstance().IsNewDevice ? "1" : "0"));
                        }
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1001;
                    }

                    // The success step is recorded only for ret 0; a server reject and a parse
                    // failure both record step 27.
                    if (ret == 0) {
                        FNDataMissions.addLoginStepMission(0, 26, loginType, "");
                    } else {
                        FNDataMissions.addLoginStepMission(0, 27, loginType, "");
                    }
                } else {
                    // Step 28 is recorded for every transport failure, whichever of the two codes
                    // is chosen.
                    ret = overCount ? -1203 : -1002;
                    FNDataMissions.addLoginStepMission(0, 28, loginType, "");
                }

                // Any failure, including a parse error after the user info was already saved,
                // forgets the last login type.
                if (ret != 0) {
                    FNUserinfo.delLastLoginType();
                }

                // The code is copied into a final local so the posted Runnable can capture it; the
                // handler is invoked on the UI thread.
                if (handler != null) {
                    final int iRet = ret;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onLoginResult(iRet, "");
                        }
                    });
                }
            }

            // perform() calls this before onResult(), which then hands the handler -1203 once, on
            // the UI thread.
            @Override
            protected void onOverCount() {
                super.onOverCount();
                overCount = true;
            }
        });
        runRunner();
    }

    /**
     * Binds another login type to the current account using the MTKey token; on ret 0 both the
     * in-memory LoginType and the persisted LAST_LOGIN_TYPE switch to loginType.
     */
    public static void addBindMission(int loginType, Map<String, String> map, FNLoginHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/account/bind", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
                param.put("token", FNUserinfo.getInstance().MTKey);
                param.put("login_type", loginType + "");
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                int ret = -1000;
                String fnMsg = "";
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");
                        // msg is read before the login type is updated, so a reply with ret 0 but
                        // no msg key throws here, yields -1001 and leaves the login type
                        // unchanged.
                        fnMsg = json.getString("msg");
                        if (ret == 0) {
                            FNUserinfo.getInstance().LoginType = loginType;
                            SharedPreUtil.putInt(FNContext.getInstance().getApplicationContext(),
                                    SPConstants.LAST_LOGIN_TYPE, loginType);

                        }
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1001;
                    }
                } else {
                    ret = -1002;
                }

                // The server msg is passed through; it stays empty on transport or parse failure.
                if (handler != null) {
                    final int iRet = ret;
                    final String sMsg = fnMsg;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onLoginResult(iRet, sMsg);
                        }
                    });
                }
            }
        });
        runRunner();
    }

    /**
     * The handler gets only four codes: 0, -1000 for any non-zero server ret, -1001 for an
     * unparsable reply and -1002 for a transport failure.
     */
    public static void addFriendsListMission(FNLoginHandler handler) {
        queue.addLast(new SendHttpRequestMission("/friends", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("token", FNUserinfo.getInstance().MTKey);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                int ret = -1000;
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");
                        ret = 0 == ret ? 0 : -1000;
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1001;
                    }
                } else {
                    ret = -1002;
                }

                if (handler != null) {
                    final int iRet = ret;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onLoginResult(iRet, "");
                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * This and the other red-packet, bind and pay postback missions hand the raw success flag and
     * response text to the handler on the UI thread; msg is null when no attempt got a 200. A
     * JSONException thrown by the handler is caught and printed.
     */
    public static void addRedPacketInfoMission(long zoneOpenTime, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/redenvelop/info", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("zone_open_time", String.valueOf(zoneOpenTime));
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
        runRunner();
    }

    /**
     * task_id is the only field added to the base parameters; the reply is forwarded unparsed, as
     * in the info mission.
     */
    public static void addRedPacketGetTaskRewardMission(String taskId, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/redenvelop/collect", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("task_id", taskId);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * auth_code and id are sent as given, and the raw reply goes to the handler on the UI thread.
     */
    public static void addBindWXMission(String auth_code, String id, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/app/bind", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("auth_code", auth_code);
                param.put("id", id);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);

                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }
            }
        });
        runRunner();
    }

    /**
     * role_id and level arrive as strings and are sent unchanged.
     */
    public static void addRedPacketLevelUpMission(String roleId, String level, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/levelup", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("role_id", roleId);
                param.put("level", level);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * amount is sent unchanged and the reply is forwarded raw to the handler.
     */
    public static void addRedPacketPayReportMission(String amount, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/redenvelop/test/payment", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("amount", amount);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * Set to true only inside a successful account reply, before adjust_info is read, and not
     * cleared in this class, so a reply without adjust_info can leave it true while the request
     * counts as failed.
     */
    public static boolean isAccountRequestFinished = false;
    /**
     * The listener told about the next account reply; onResult reads this field rather than a
     * captured listener, so the last listener stored is the one called, and the field is cleared
     * after that call.
     */
    private static FNRequestFinishedListener currentInitListener = null;

    /**
     * isAccountFinished is set when the request is queued, not when it completes. This keeps a
     * second call from queuing a duplicate. A failed request (or onOverCount) clears it, which lets
     * a later call queue the request again.
     */
    public static void addQueryAccountInfoMission(final FNRequestFinishedListener listener) {
        FNLog.d(TAG, "addQueryAccountInfoMission >> ");
        if (!isAccountFinished) {
            isAccountFinished = true;
            currentInitListener = listener;
            queue.addFirst(new SendHttpRequestMission("/app/account", 5) {
                @Override
                public void onPrepareParam(Map<String, String> param) {
                    // gpsAdid comes from shared preferences, and pxy is 1 when FNNetUtil reports a
                    // VPN in use.
                    param.put("gpsAdid", SharedPreUtil.getString(FNContext.getInstance().getApplicationContext(), SPConstants.GPS_AD_ID, ""));
                    param.put("pxy", FNNetUtil.isUseVpn() ? "1" : "0");
                    param.put("versionCode", FNUtils.getVersionCode(FNContext.getInstance().getApplicationContext()));
                }

                @Override
                protected void onResult(boolean flag, String msg) {
                    super.onResult(flag, msg);
                    boolean result = false;
                    if (flag) {
                        try {
                            JSONObject json = new JSONObject(msg);
                            // The success path reads many required keys; any missing one throws
                            // into the catch, which logs, reports event 1 and sets result false,
                            // even if some state was already written.
                            if (json.getInt("ret") == 0) {
                                result = true;

                                JSONObject data = json.getJSONObject("data");
                                boolean isNewDevice = data.getBoolean("is_new");
                                String fnDeviceId = data.getString("fn_device_id");
                                String accountToken = data.getString("account_token");
                                FNUserinfo.getInstance().initDeviceinfo(fnDeviceId, accountToken, isNewDevice);
                                FNUserinfo.getInstance().IsReportedOpenid = data.getBoolean("is_reported_openid");

                                GameConf.initConf(data);
                                // onLogEvent codes in this reply: 0 for a good reply, 1 for a
                                // server reject or a parse failure, 2 for a transport failure.
                                FNSdk.onLogEvent(0);


                                // The device id is persisted, and the new-device and privacy flags
                                // are pushed into FNContext, before any lifecycle listener is told
                                // the request finished.
                                SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), SPConstants.DEVICE_ID, fnDeviceId);
                                FNContext.getInstance().setIsNewDevice(isNewDevice);
                                FNContext.isCheckPrivacy = data.getBoolean("privacy_checked");

                                FNLifecycleBroadcast.getInstance().onAntiAddictCountDown();
                                FNLog.d(TAG, "isAccountRequestFinished set to true");
                                FNMissions.isAccountRequestFinished = true;
                                JSONObject adjust = data.getJSONObject("adjust_info");
                                FNAdjustInfo.initToken(adjust);
                                FNLifecycleBroadcast.getInstance().onAccountRequestFinished();
                                FNLog.d(TAG, "onAccountRequestFinished");
                                // onDeviceActive fires only when the server marks this device as
                                // new.
                                if (isNewDevice) {
                                    FNLifecycleBroadcast.getInstance().onDeviceActive();
                                }
                            } else {

                                FNSdk.onLogEvent(1);
                            }
                        } catch (Throwable e) {
                            FNLog.e(TAG, e.getMessage());
                            FNSdk.onLogEvent(1);
                            result = false;
                        }
                    } else {
                        FNSdk.onLogEvent(2);
                    }

                    // A failed request lets the next call queue a fresh one.
                    if (!result) {
                        isAccountFinished = false;
                    }
                    // initCallback is called for every reply that reaches here, success or
                    // failure, before the stored listener.
                    FNSdk.initCallback(result);
                    if (currentInitListener != null) {
                        currentInitListener.onRequestFinished(result);
                        currentInitListener = null;
                    }

                }

                @Override
                protected void onOverCount() {
                    super.onOverCount();
                    isAccountFinished = false;
                }
            });
            runRunner();
        } else {
            FNLog.d(TAG, "addQueryAccountInfoMission >> isAccountFinished");
            // The request is already queued or has succeeded: a null listener needs nothing, an
            // empty Token gives false at once, and a present token gives true at once.
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(FNUserinfo.getInstance().Token)) {
                FNLog.w(TAG, "addQueryAccountInfoMission emptyToken");
                listener.onRequestFinished(false);
                // The listener is also stored, so if a request is still pending it gets the real
                // result later, after this false.
                currentInitListener = listener;
            } else {
                FNLog.i(TAG, "addQueryAccountInfoMission haveToken call");
                listener.onRequestFinished(true);
            }
        }
    }


    /**
     * userUniqueId goes out as gpsAdid next to the OAID from OaidV2Helper; fireAdid is a fixed
     * string.
     */
    public static void addSyncDeviceIdMission(String userUniqueId) {
        queue.addLast(new SendHttpRequestMission("/app/device/sync", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("oaid", OaidV2Helper.getOaid());
                param.put("gpsAdid", userUniqueId);
                param.put("fireAdid", "11");
            }
        });
        runRunner();
    }

    /**
     * amount and roleId are sent as given, and the raw reply is forwarded to the handler on the UI
     * thread.
     */
    public static void addRedPackCashOutMission(String amount, String roleId, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/redenvelop/withdraw", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                param.put("amount", amount);
                param.put("roleId", roleId);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * Each value of data is sent in its toString form, so a nested object or array goes out as
     * JSON text; a key that throws is skipped and the rest are still copied.
     */
    public static void addRfmListMission(JSONObject data) {
        queue.addLast(new SendHttpRequestMission("/rfm/list", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        param.put(key, data.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                // FNRfm.rfmHandler is called directly on the perform thread: with the data array
                // on ret 0, with an empty array for any other ret, and not at all on transport
                // failure or an unparsable reply.
                int ret = -1000;
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");
                        if (ret == 0) {
                            JSONArray jsonArray = json.getJSONArray("data");
                            FNRfm.rfmHandler.onResponse(ret, jsonArray);
                        } else {
                            FNRfm.rfmHandler.onResponse(ret, new JSONArray());
                        }
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                    }
                }
            }
        });

        runRunner();
    }

    /**
     * Sends only the base parameters; onPrepareParam adds nothing and the reply is ignored.
     */
    public static void addRegPostbackedMission() {
        queue.addLast(new SendHttpRequestMission("/app/client_regpostbacked", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
            }
        });
        runRunner();
    }

    /**
     * Copies data's keys the same way as the RFM list mission; the callback gets the server ret,
     * or -1000 when the reply cannot be parsed.
     */
    public static void getVerifyCodeMission(JSONObject data, FNLoginHandler callback) {
        queue.addLast(new SendHttpRequestMission("/app/vcode", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        param.put(key, data.get(key).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                // -1002 means the transport failed, as for login.
                int ret = -1002;
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1000;
                    }
                }

                if (callback != null) {
                    final int iRet = ret;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoginResult(iRet, "");
                        }
                    });
                }
            }
        });

        runRunner();
    }

    //敏感词
    public static void addMsgCheckMission(final String content) {
        // Server ret and content go to FNMsgCheck.msgCheckHandler, called directly on the perform
        // thread: the original content on ret 0 and an empty string otherwise; the handler is not
        // called when the request or parsing fails.
        queue.addFirst(new SendHttpRequestMission("/app/msgSecCheck", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                param.put("content", content);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (flag) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        int ret = jsonObject.getInt("ret");
                        FNMsgCheck.msgCheckHandler.onResponse(ret, ret == 0 ? content : "");
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                    }
                }
            }
        });
        runRunner();
    }

    /**
     * Only the base parameters are sent, and the reply is ignored.
     */
    public static void addReadPrivacyMission() {
        queue.addFirst(new SendHttpRequestMission("/app/v1/privacy_read", 5) {

            @Override
            protected void onPrepareParam(Map<String, String> param) {
            }
        });
        runRunner();
    }

    /**
     * Push token added by the UID report, push and login missions; each reads it when it performs,
     * and while it is null the key is dropped from the POST body by encodePostParam.
     */
    public static String xgToken;

    public static void getPlacementIdMission(String adType, FNReplaceResult fnReplaceResult) {
        queue.addFirst(new SendHttpRequestMission("/app/video_ad_conf", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                // clear() removes every base parameter, so this request carries only appid and
                // ad_type.
                param.clear();
                param.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
                param.put("ad_type", adType);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                // The data object is looked up by adType and its entries copied into an
                // insertion-ordered map; for example data {"reward":{"a":"b"}} with adType reward
                // gives {a=b}. A missing object, a non-string value or an unparsable reply ends in
                // the catch, and fnReplaceResult is then not called.
                Map<String, String> replaceMap = new LinkedHashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    JSONObject objects = dataObject.optJSONObject(adType);
                    Iterator<String> jsonKeys = objects.keys();
                    while (jsonKeys.hasNext()) {
                        String key = jsonKeys.next();
                        String value = (String) objects.get(key);
                        replaceMap.put(key, value);
                    }
                    fnReplaceResult.onResponse(replaceMap);
                } catch (JSONException | RuntimeException e) {
                    FNLog.e(TAG, e);
                }
            }
        });
        runRunner();
    }

    /**
     * amount is sent as a decimal string, and the raw reply goes to the handler on the UI thread.
     */
    public static void addPayPostbackMission(String content_type, String title, String pid, String paymethod, int amount, FNResponseHandler handler) {
        queue.addFirst(new SendHttpRequestMission("/ad/client_pay/callback", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                param.put("content_type", content_type);
                param.put("title", title);
                param.put("pid", pid);
                param.put("paymethod", paymethod);
                param.put("amount", amount + "");
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (handler != null) {
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                handler.onResponse(flag, msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        });

        runRunner();
    }

    /**
     * amount and reportId are sent as decimal strings; the reply is ignored.
     */
    public static void reportPayPostbackMission(int amount, int reportId) {
        queue.addFirst(new SendHttpRequestMission("/ad/client_pay/report", 5) {

            @Override
            protected void onPrepareParam(Map<String, String> param) {
                param.put("amount", amount + "");
                param.put("report_id", reportId + "");
            }
        });
        runRunner();
    }


    /**
     * Creates a store order: the callback hears -1 for a transport failure, -1000 for an
     * unparsable reply, the server ret for a reject, or an FNOrderResp on success, each posted to
     * the UI thread.
     */
    public static void addPayOrderMission(final Map<String, String> map, IFNSysCallback<FNOrderResp> callback) {
        queue.offerFirst(new SendHttpRequestMission("/../pay/google/order", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                // An exception while copying the caller map is logged, and the request still goes
                // out with the keys copied so far.
                try {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        param.put(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    FNLog.e("[FN][HTTP]addPayOrder", e);
                    e.printStackTrace();
                }
            }

            // These helpers post to the UI thread and do nothing when callback is null.
            private void onError(int error, String msg) {
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error, msg);
                    }
                });
            }

            private void onSuccess(FNOrderResp orderResp) {
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(orderResp);
                    }
                });
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (callback == null) {
                    return;
                }
                if (!flag) {
                    onError(-1, "network error");
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg);
                } catch (Throwable e) {
                    FNLog.e(TAG, e.getMessage());
                    onError(-1000, "network error");
                    return;
                }
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    onError(ret, "order error");
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                // The order id comes from FPBOrderID and falls back to orderid when that is empty
                // or absent; data {"orderid":"X1"} gives X1.
                String orderId = data.optString("FPBOrderID");
                if (TextUtils.isEmpty(orderId)) {
                    orderId = data.optString("orderid");
                }
                String storePid = data.optString("storePid");
                onSuccess(new FNOrderResp(orderId, storePid));
            }
        });
        runRunner();
    }

    /**
     * Normalizes product ids: on success every key of the reply's data object is copied as a
     * string into orderMap, which is posted to the callback; errors use the same -1, -1000 and ret
     * codes as the order mission.
     */
    public static void addStorePidMission(final Map<String, String> map, IFNSysCallback<Map<String, String>> callback) {
        queue.offerFirst(new SendHttpRequestMission("/../pay/pid/normalize", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                try {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        param.put(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    FNLog.e("[FN][HTTP]StorePidM", e);
                }
            }

            private void onError(int error, String msg) {
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error, msg);
                    }
                });
            }

            private void onSuccess(Map<String, String> orderMap) {
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(orderMap);
                    }
                });
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (callback == null) {
                    return;
                }
                if (!flag) {
                    onError(-1, "network error");
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg);
                } catch (Throwable e) {
                    FNLog.e(TAG, e.getMessage());
                    onError(-1000, "network error");
                    return;
                }
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    onError(ret, "order error");
                    return;
                }
                Map<String, String> orderMap = new HashMap<>();
                JSONObject data = jsonObject.optJSONObject("data");
                Iterator<String> keysIterator = data.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    // optString returns the string form of any value, so the number 5 becomes "5".
                    orderMap.put(key, data.optString(key));
                }
                onSuccess(orderMap);
            }
        });
        runRunner();
    }

    /**
     * 按当前支付类型和地区查询商品价格
     *
     * @param map      附加请求参数
     * @param callback jsonObject
     */
    public static void addStorePriceMission(final Map<String, String> map, IFNSysCallback<JSONObject> callback) {
        // pt and region are put after the caller map, so they override any caller values under
        // those keys.
        queue.offerFirst(new SendHttpRequestMission("/../pay/pid/price_normalize", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                if (null != map && !map.isEmpty()) {
                    param.putAll(map);
                }
                param.put("pt", String.valueOf(FNUtils.getCurrentPayType()));

                param.put("region", FNUtils.getCountry());
            }


            private void onError(int error, String msg) {
                // Every error is logged at info level before the null check on callback.
                FNLog.i("addStorePriceMission onError: ", msg);
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(error, msg);
                    }
                });
            }

            private void onSuccess(JSONObject orderMap) {
                if (callback == null) {
                    return;
                }
                FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(orderMap);
                    }
                });
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (callback == null) {
                    return;
                }
                if (!flag) {
                    onError(-1, "network error");
                    return;
                }
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg);
                } catch (Throwable e) {
                    FNLog.i(TAG, e.getMessage());
                    onError(-1000, "network error");
                    return;
                }
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    onError(ret, "order error");
                    return;
                }
                // The whole reply object, not just data, is passed to onSuccess.
                onSuccess(jsonObject);
            }
        });
        runRunner();
    }

    //pay 错误信息返回
    public static void addPayFailMission(final Map<String, String> map) {
        // The caller map is sent on top of the base parameters; onResult only calls super, so the
        // reply is not used.
        queue.addFirst(new SendHttpRequestMission("/../pay/payfail", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
            }
        });
        runRunner();
    }

    /**
     * The callback receives the server ret, -1000 for an unparsable reply or -1 for a transport
     * failure, plus the raw reply text, which is null when no attempt got a 200.
     */
    public static void addPaySuccessMission(final Map<String, String> map, FNLoginHandler callback) {
        queue.addFirst(new SendHttpRequestMission("/../pay/google/settle", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);

                int ret = -1000;
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);
                        ret = json.getInt("ret");
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1000;
                    }
                } else {
                    ret = -1;
                }

                if (callback != null) {
                    final int iRet = ret;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoginResult(iRet, msg);
                        }
                    });
                }
            }
        });
        runRunner();
    }

    /**
     * tz and account_id are set after the caller map and override it; on ret 0 the callback gets
     * onSuccess(null), otherwise onFail with the code and server msg, both on the UI thread.
     */
    public static void addDelAccountMission(final Map<String, String> map, IFNHandler callback) {
        queue.addFirst(new SendHttpRequestMission("/app/v1/account/del", 5) {
            @Override
            public void onPrepareParam(Map<String, String> param) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    param.put(entry.getKey(), entry.getValue());
                }

                param.put("tz", FNUtils.getTimeZone());
                param.put("account_id", FNUserinfo.getInstance().PlatId);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);

                int ret;
                String fnMsg = "";
                if (flag) {
                    try {
                        JSONObject json = new JSONObject(msg);

                        ret = json.optInt("ret");
                        // The last login type is cleared once the server has deleted the account.
                        if (ret == 0) {
                            FNUserinfo.delLastLoginType();
                        }
                        // msg is read after the delete step, so a ret 0 reply without msg still
                        // clears the last login type but reports -1000.
                        fnMsg = json.getString("msg");
                    } catch (Throwable e) {
                        FNLog.e(TAG, e.getMessage());
                        ret = -1000;
                    }
                } else {
                    ret = -1;
                }

                if (callback != null) {
                    final int iRet = ret;
                    final String lastMsg = fnMsg;
                    FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (iRet == 0) {
                                callback.onSuccess(null);
                            } else {
                                callback.onFail(iRet, lastMsg, null);
                            }
                        }
                    });
                }
            }
        });
        runRunner();
    }

    /**
     * Fetches an OAuth request token; the callback is invoked directly on the perform thread. The
     * success map holds oauth_token, oauth_token_secret and the server msg under message, and
     * absent fields become empty strings through optString.
     */
    public static void addTwitterTokenMission(Context context, final Map<String, String> map, IFNSysCallback<Map<String, String>> callback) {
        queue.addFirst(new SendHttpRequestMission("/x/request_token", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map && !map.isEmpty()) {
                    param.putAll(map);
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addTwitterTokenMission callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addTwitterTokenMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int code = jsonObject.optInt("ret");
                    String errMsg = jsonObject.optString("msg");
                    if (code != 0) {
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    String oauthToken = dataObject.optString("oauth_token");
                    String oauthTokenSecret = dataObject.optString("oauth_token_secret");

                    Map<String, String> successJson = new HashMap<>();
                    successJson.put("oauth_token", oauthToken);
                    successJson.put("oauth_token_secret", oauthTokenSecret);
                    successJson.put("message", errMsg);

                    callback.onSuccess(successJson);
                } catch (Exception e) {
                    callback.onError(-1, "json params error");
                }

            }
        });
        runRunner();
    }

    /**
     * On success the callback gets the data object, which is null when data is absent or not an
     * object; errors pass -1 or the server ret. The callback runs directly on the perform thread.
     */
    public static void addShareInfoMission(Context context, final Map<String, String> map, IFNSysCallback<JSONObject> callback) {
        queue.addFirst(new SendHttpRequestMission("/app/share/cnf", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map && !map.isEmpty()) {
                    param.putAll(map);
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addShareInfoMission callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addShareInfoMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String errMsg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("ret");
                    if (code != 0){
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    callback.onSuccess(dataObject);
                } catch (Exception e) {
                    callback.onError(-1, "json params error");
                }

            }
        });
    }

    /**
     * Same reply handling as the share config mission, against the event map endpoint.
     */
    public static void addEventInfoMission(Context context, final Map<String, String> map, IFNSysCallback<JSONObject> callback) {
        queue.addFirst(new SendHttpRequestMission("/adjust/evt/map", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map && !map.isEmpty()) {
                    param.putAll(map);
                }
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addEventInfoMission callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addEventInfoMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String errMsg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("ret");
                    if (code != 0){
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    callback.onSuccess(dataObject);
                } catch (Exception e) {
                    callback.onError(-1, "json params error");
                }
            }
        });
    }

    /**
     * Uses the one-argument constructor, so the URL is FN_CGI_PREFIX + "/pay/info/detail" without
     * /box, with 5 attempts; level and region override the caller map, and success passes the data
     * array.
     */
    public static void addPurchaseInfoMission(Context context, final Map<String, String> map, IFNSysCallback<JSONArray> callback) {
        queue.addFirst(new SendHttpRequestMission("pay/info/detail") {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map) {
                    param.putAll(map);
                }
                param.put("level", String.valueOf(FNUserinfo.getRoleinfo().Level));
                param.put("region", FNUtils.getCountry());
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addPurchaseInfoMission callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addPurchaseInfoMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String errMsg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("ret");
                    if (code != 0){
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONArray dataObject = jsonObject.optJSONArray("data");
                    callback.onSuccess(dataObject);
                } catch (Exception e) {
                    callback.onError(-1, "json params error");
                }
            }
        });
    }

    /**
     * Order fields from info override caller map keys with the same names, and pay_type is payType
     * as a decimal string. On success data is delivered through activity.runOnUiThread, while
     * errors are called directly on the perform thread; a null activity turns a server success
     * into error -1.
     */
    public static void addCreatePurchaseOrderMission(Activity activity, int payType, FNOrderInfo info, final Map<String, String> map, IFNSysCallback<JSONObject> callback) {
        queue.addFirst(new SendHttpRequestMission("pay/pay/order") {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map) {
                    param.putAll(map);
                }
                param.put("price", String.valueOf(info.Amount));
                param.put("priceUsd", String.valueOf(info.AmountUsd));
                param.put("params", info.Params);
                param.put("desc", info.Desc);
                param.put("title", info.Title);
                param.put("pid", info.Pid);
                param.put("pay_type", String.valueOf(payType));
                param.put("scenes", info.Scene);
                param.put("notiUrl", info.notiUrl);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addPurchaseInfoMission callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addPurchaseInfoMission isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String errMsg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("ret");
                    if (code != 0){
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (null == activity) {
                        callback.onError(-1, "activity is null");
                        return;
                    }
                    activity.runOnUiThread(() -> callback.onSuccess(dataObject));
                } catch (Exception e) {
                    callback.onError(-1, "json params error:"+e);
                }
            }
        });
    }

    /**
     * openids is the list joined with commas, so ["a","b"] becomes "a,b", and token overrides any
     * caller token; replies are delivered the same way as in the purchase order mission.
     */
    public static void addFbFriendSearchByOpenid(Activity activity, List<String> friendsOpenIdList, final Map<String, String> map, IFNSysCallback<JSONObject> callback) {
        queue.addFirst(new SendHttpRequestMission("/fb/uids", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> param) {
                if (null != map) {
                    param.putAll(map);
                }

                param.put("openids", String.join(",",friendsOpenIdList));
                param.put("token", FNUserinfo.getInstance().Token);
            }

            @Override
            protected void onResult(boolean flag, String msg) {
                super.onResult(flag, msg);
                if (null == callback) {
                    FNLog.e(TAG, "addFbFriendSearchByOpenid callback is null");
                    return;
                }
                if (!flag) {
                    FNLog.e(TAG, "addFbFriendSearchByOpenid isSuccess is false");
                    callback.onError(-1, "Network Connection Timed Out");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String errMsg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("ret");
                    if (code != 0){
                        callback.onError(code, errMsg);
                        return;
                    }

                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (null == activity) {
                        callback.onError(-1, "activity is null");
                        return;
                    }
                    activity.runOnUiThread(() -> callback.onSuccess(dataObject));
                } catch (Exception e) {
                    callback.onError(-1, "json params error:"+e);
                }
            }
        });
    }

    /**
     * 获取网络公用参数.
     *
     * @return map
     */
    public static Map<String, String> createBaseParaMap() {
        // Built fresh for every perform, so each value reflects the state at send time; HashMap
        // accepts null values, and any field that is null here is dropped by encodePostParam
        // instead of being sent.
        Map<String, String> param = new HashMap<String, String>();
        Context context = FNContext.getInstance().getApplicationContext();

        param.put("package_id", FNUtils.getPackageName());
        // appid and project_id carry the same FN_APP_ID meta-data value.
        param.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        param.put("project_id", FNUtils.getApplicationMetaData("FN_APP_ID"));
        param.put("version", FNUtils.getAppVersionName());
        param.put("XG_V2_ACCESS_ID", FNUtils.getApplicationMetaData("XG_V2_ACCESS_ID"));
        param.put("XG_ACCESS_KEY", FNUtils.getApplicationMetaData("XG_V2_ACCESS_ID"));
        param.put("XG_VIVO_APPID", FNUtils.getApplicationMetaData("XG_VIVO_APPID"));
        param.put("XG_VIVO_APPKEY", FNUtils.getApplicationMetaData("XG_VIVO_APPKEY"));
        param.put("sdkVersion", FNUtils.getApplicationMetaData("FN_VERSION"));
        param.put("ads", FNUtils.getApplicationMetaData(MetaDataConstants.FN_CHANNEL_ID));
        param.put("oaid", OaidV2Helper.getOaid());
        param.put("guid", FNContext.guid);
        param.put("drmid", FNContext.drmid);
        param.put("emulator", FNContext.is_emulator ? "1" : "0");
        param.put("channel_type", FNUserinfo.getInstance().ChannelId);
        param.put("networkType", FNUtils.getNetworkType());
        param.put("model", Build.MODEL.trim());
        param.put("brand", Build.BRAND);
        param.put("manufacturer", Build.MANUFACTURER);
        param.put("os_v", Build.VERSION.RELEASE);
        param.put("os", "android");
        param.put("device", "android");
        param.put("channel", "android");
        param.put("lang", FNUtils.getLang());
        param.put("time_zone", FNUtils.getTimeZone());
        param.put("boot_time", String.valueOf(FNUtils.bootTime()));
        param.put("agent", FNContext.UserAgent);
        param.put("android_id", FNContext.ANDROIDID);
        param.put("device_name", FNContext.DeviceName);
        // Whole seconds since the epoch at the moment the request is prepared.
        param.put("system_time", String.valueOf(System.currentTimeMillis() / 1000));
        param.put("openid", FNUserinfo.getInstance().Openid);
        param.put("_union_id", FNUserinfo.getInstance().UnionId);
        param.put("_mini_open_id", FNUserinfo.getInstance().MiniOpenid);
        param.put("gamePlatform", FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM));
        // open_id defaults to FnUid; some missions replace it in onPrepareParam.
        param.put("open_id", FNUserinfo.getInstance().FnUid);
        param.put("loginType", FNUserinfo.getInstance().LoginType + "");
        param.put("login_type", FNUserinfo.getInstance().LoginType + "");
        param.put("zt_deviceid", SharedPreUtil.getString(context, SPConstants.ZT_DEVICE_ID, ""));
        param.put("fn_uid", FNUserinfo.getInstance().FnUid);
        param.put("fn_deviceid", FNUserinfo.getInstance().getDeviceId());
        param.put("adjust_id", FNAdjustInfo.getAdjustId());
        param.put("account_token", FNUserinfo.getInstance().Token);

        param.put("firstInstallTime", String.valueOf(FNUtils.getPackageInfo().firstInstallTime));
        param.put("lastUpdateTime", String.valueOf(FNUtils.getPackageInfo().lastUpdateTime));
        param.put("zone_id", FNUserinfo.getRoleinfo().ZoneId + "");
        param.put("srole_id", FNUserinfo.getRoleinfo().RoleIdStr);
        param.put("cp_uid", FNUserinfo.getRoleinfo().Uid);
        param.put("lvl", FNUserinfo.getRoleinfo().Level + "");
        param.put("is_client_postback", GameConf.isClientPostback ? "1" : "0");
        return param;
    }

    /**
     * A single unit of queued work; perform returns whether it succeeded, which for HTTP missions
     * means a 200 response was read.
     */
    public interface IMission {
        boolean perform();
    }

    /**
     * Http请求消息.
     */
    public static abstract class SendHttpRequestMission implements IMission {
        /**
         * Full endpoint URL, fixed by the constructor.
         */
        private String urlString;

        /**
         * 最大重试次数.
         */
        private int maxRetryTimes;

        /**
         * 连接超时时间设计.
         */
        private static final int[] ConnectionTimeoutConfigs = {2, 3, 4, 5};

        /**
         * Endpoint under FN_CGI_PREFIX plus /box: api "/app/login" gives prefix +
         * "/box/app/login". maxRetryTimes is the total number of attempts, and every caller in
         * this class passes 5.
         */
        public SendHttpRequestMission(String api, int maxRetryTimes) {
            this.urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box" + api;
            this.maxRetryTimes = maxRetryTimes;
        }

        /**
         * Joins api with a single slash and no /box: "pay/info/detail" gives prefix +
         * "/pay/info/detail", with 5 attempts.
         */
        public SendHttpRequestMission(String api) {
            this.urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/" + api;
            this.maxRetryTimes = 5;
        }

        /**
         * Builds the URL from a fixed absolute base instead of the meta-data prefix; tag only
         * selects this overload.
         */
        public SendHttpRequestMission(String api, String tag) {
            this.urlString = "https://distribution-beta.example/" + api;
            this.maxRetryTimes = 5;
        }

        @Override
        public boolean perform() {
            // Blocks the calling thread for the network I/O; isOntimeout records that the attempt
            // with index 4 threw, which decides whether onOverCount runs.
            boolean isOntimeout = false;

            boolean isSuccess = false;

            String result = null;

            // Base parameters first, then the subclass's onPrepareParam, so endpoint fields
            // override common ones with the same key; this runs once, and every attempt re-sends
            // the same map.
            Map<String, String> param = FNMissions.createBaseParaMap();

            onPrepareParam(param);

            // The loop ends early only on a 200 response; a non-200 status or an exception moves
            // straight to the next attempt, with no delay.
            for (int i = 0; i < maxRetryTimes; i++) {
                try {

                    URL url = new URL(urlString);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");

                    // The attempt index picks the timeout from ConnectionTimeoutConfigs: attempts
                    // 0 to 3 use 2, 3, 4 and 5 seconds and any later attempt 5 seconds, for both
                    // connect and read, so five attempts can wait up to 2+3+4+5+5 = 19 s in each
                    // phase.
                    int timeout = i < ConnectionTimeoutConfigs.length ? ConnectionTimeoutConfigs[i] : 5;
                    conn.setConnectTimeout(timeout * 1000);
                    timeout = i < ConnectionTimeoutConfigs.length ? ConnectionTimeoutConfigs[i] : 5;
                    conn.setReadTimeout(timeout * 1000);

                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Cache-Control", "no-cache");

                    conn.setInstanceFollowRedirects(true);

                    // encodePostParam runs inside the try, so an encoding failure wrapped in a
                    // RuntimeException is caught below and counts as a failed attempt.
                    OutputStream os = conn.getOutputStream();
                    os.write(encodePostParam(param));
                    os.flush();

                    // readLine strips line breaks, so a multi-line body is joined into a single
                    // line.
                    StringBuffer buffer = new StringBuffer();

                    int responseCode = conn.getResponseCode();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is logged and the next attempt starts.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            buffer.append(line);
                        }

                        isSuccess = true;
                        result = buffer.toString();
                        FNLog.d(FNMissions.TAG, "Response: " + urlString + " " + result);

                    } else {
                        FNLog.d(FNMissions.TAG, "http request status code: " + urlString + " " + responseCode);
                    }

                    conn.disconnect();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        break;
                    }
                } catch (Exception e) {
                    // After an exception, isSuccess and result keep their earlier values, still
                    // false and null, because a success would have ended the loop.
                    FNLog.e(FNMissions.TAG, "Error: " + urlString + " " + e.getMessage());

                    // 第 5 次请求异常时视为超过重试次数
                    if (i == 4) {
                        isOntimeout = true;
                    }
                    continue;
                }
            }

            // Overrides in the login and account missions set flags here that their onResult then
            // reads.
            if (isOntimeout) {
                onOverCount();
            }

            // onResult gets a null result whenever isSuccess is false.
            onResult(isSuccess, result);

            return isSuccess;
        }

        /**
         * The default only logs; the overrides call super first and then update their own state.
         */
        protected void onOverCount() {
            FNLog.d(FNMissions.TAG, "It's Over.");
        }

        /**
         * Called once per perform on the freshly built base map; implementations add or override
         * keys, and one of them clears the map first.
         */
        protected abstract void onPrepareParam(Map<String, String> param);

        /**
         * The default does nothing; overrides call super first and then parse msg, which is null
         * when no attempt got a 200.
         */
        protected void onResult(boolean flag, String msg) {
        }

        /**
         * Builds an application/x-www-form-urlencoded body: entries with a null key or value are
         * skipped, keys and values are URL-encoded as UTF-8 and joined with & in HashMap iteration
         * order. Example: {a="x y", b=null, c="1&2"} gives a=x+y&c=1%262, possibly in a different
         * order.
         */
        private byte[] encodePostParam(Map<String, String> param) {
            try {
                StringBuilder buffer = new StringBuilder();
                Set<String> keys = param.keySet();
                for (String key : keys) {
                    if (key == null) {
                        continue;
                    }

                    String value = param.get(key);
                    if (value == null) {
                        continue;
                    }

                    // The "&" separator goes only between pairs that are written.
                    if (buffer.length() > 0) {
                        buffer.append("&");
                    }

                    buffer.append(URLEncoder.encode(key, "UTF-8"));
                    buffer.append("=");
                    buffer.append(URLEncoder.encode(value, "UTF-8"));
                }

                String paramString = buffer.toString();
                FNLog.d(FNMissions.TAG, "url: " + urlString + " params: " + paramString);
                return paramString.getBytes("UTF-8");
            } catch (Throwable e) {
                // Any failure, such as an unsupported charset, is rethrown unchecked, and
                // perform's catch then treats it as a failed attempt.
                throw new RuntimeException(e);
            }
        }
    }
}
