/*
 * Queues analytics report missions and sends each one as a form-encoded HTTP POST. Each add method
 * puts an anonymous SendHttpRequestMission on a shared blocking deque and calls runRunner, which
 * starts the single FNDataMissionRunner over that deque only on the first call. When a mission
 * performs, it builds a fresh base map of device, user, role and ad fields. The mission's
 * onPrepareParam then adds or overwrites keys, the request is posted with up to maxRetryTimes
 * attempts, and the outcome goes to onResult. Fields read in onPrepareParam and createBaseParaMap
 * reflect shared state when the mission performs, not when it was queued.
 */
package com.fensatec.missions;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.FNOnlineTimer;
import com.fensatec.analysis.FNActInfo;
import com.fensatec.callback.data.FNAdjustData;
import com.fensatec.callback.data.FNPayData;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONObject;

public class FNDataMissions {
    /**
     * A unit of work held in the deque; for HTTP missions, perform returns true only when some
     * attempt read a 200 response.
     */
    public interface IMission {
        public boolean perform();
    }

    private static String Tag = "FNDataMissions";
    /**
     * Shared by every add method and the runner; report methods append at the tail, while
     * addToQueue inserts at the head.
     */
    static BlockingDeque<IMission> queue = new LinkedBlockingDeque<>();
    static FNDataMissionRunner runner = new FNDataMissionRunner(queue);
    /**
     * Read and set only inside the synchronized runRunner, so start is called on the runner at
     * most once.
     */
    static boolean isRunnerRuned = false;

    /**
     * Called after every enqueue; synchronized so two threads enqueuing at the same moment cannot
     * both see the flag as false and both call start.
     */
    static synchronized void runRunner(){
        if(isRunnerRuned){
            return;
        }
        isRunnerRuned = true;
        runner.start();
    }


    public static void addToQueue(IMission mission){

        Log.d(Tag,"add mission");
        // Head insertion places this mission ahead of any reports already waiting, unlike the
        // add*Mission methods, which append.
        queue.addFirst(mission);
        runRunner();
    }

    public static void addGwReportMission(){
        // Each /stats_sdk_new report uses the two-argument constructor, which builds FN_CGI_PREFIX
        // + /box + path and allows five attempts.
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {
                map.put("evt","t_official_track");
                map.put("trackAction","1");
                map.put("trackSrc","1");
                Log.d(Tag,"onPrepareParam: addGwReportMission");
            }
        });
        runRunner();
    }


    public static void addRegisterReportMission(String newUid){

        // Set before queueing, so the fn_uid base field carries the new id; that field is read
        // when the mission performs.
        FNUserinfo.getInstance().FnUid = newUid;
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {
                map.put("evt","t_register");
                map.put("sex","");
                map.put("tel","");
                // LoginType is read when the request is prepared, so a change made after queueing
                // is still picked up.
                map.put("login_type",FNUserinfo.getInstance().LoginType + "");
                Log.d(Tag,"run addRegisterReportMission");
            }
        });
        runRunner();
    }

    public static void addReportLoginMission(String newUid,final long registerTime, boolean isReportNewUser){

        FNUserinfo.getInstance().FnUid = newUid;
        queue.addLast(new SendHttpRequestMission("/app/v1/login",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {
                map.put("sex","");
                map.put("tel","");
                map.put("report_mod_new_user",isReportNewUser?"1":"0");
                map.put("report_mod_reg_time",registerTime +"");
                // A fixed value of 8 is sent here, while the other reports send the user's current
                // LoginType.
                map.put("login_type", "8");
                Log.d(Tag,"run ReportLoginMission");
            }

            @Override
            protected void onResult(boolean isSuccess, String responseString) {
                // The base onResult only logs; the JSON is parsed only when an attempt read a 200
                // response.
                super.onResult(isSuccess, responseString);

                if (isSuccess){
                    try {
                        Log.d(Tag,"[FN][HTTP]report login json:"+responseString);
                        JSONObject json = new JSONObject(responseString);
                        // getInt throws when ret is missing or not numeric; the catch below logs
                        // the error and the online timer is not started.
                        int ret = json.getInt("ret");
                        if(ret == 0){
                            //登录成功
                            FNContext.getInstance().getUiThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The timer is started through the UI thread handler, not on
                                    // the thread running perform.
                                    FNOnlineTimer.start(FNOnlineTimer.durationPeriod, FNUserinfo.getInstance().LoginType);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.d(Tag,e.toString());
                    }
                }
            }
        });
        runRunner();
    }




    public static void addOpenIdReportMission(final String uid, final String sex, final String tel, final String loginType){

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {

                map.put("evt","t_login");
                map.put("cp_uid",uid);
                map.put("sex",sex);
                map.put("tel",tel);
                // Role level and name are taken from FNUserinfo.getRoleinfo() at send time, not at
                // the moment uid, sex and tel were captured.
                map.put("lvl", FNUserinfo.getRoleinfo().Level + "");
                map.put("roleName", FNUserinfo.getRoleinfo().Name);
                map.put("login_type",FNUserinfo.getInstance().LoginType + "");
                Log.d(Tag,"run addOpenIdReportMission" + "============================");
            }
        });
        runRunner();
    }



    public static void addOnlineReportMission(final long onlineTime, final int loginType){

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {
            @Override
            public void onPrepareParam(Map<String, String> map) {

                // The cast applies to onlineTime before the division, so 185000 becomes 185.
                int time = (int) onlineTime/1000;
                map.put("evt","t_online");

                // If the FN_APP_ID metadata still holds the placeholder value, online_time is sent
                // in raw milliseconds; otherwise it is sent as the truncated seconds computed
                // above.
                boolean isPlaceholderAppId = FNUtils.getApplicationMetaData("FN_APP_ID").equals("YOUR_FN_APP_ID");
                if (isPlaceholderAppId){
                    map.put("online_time",onlineTime + "");
                }else {
                    map.put("online_time",time + "");
                }

                // Unlike most reports, loginType here is the value captured when queueing, not the
                // user's LoginType at send time.
                map.put("login_type",loginType  +"");
                // The broadcast that follows always gets seconds, whichever unit online_time uses.
                // It fires once per perform, before any request, so it happens even when every
                // attempt fails.
                Log.d(Tag,"run addOnlineReportMission" + ":"+ time  + "" +",onlineTime:" + onlineTime + "");

                //广播出去.
                FNLifecycleBroadcast.getInstance().onReportOnlineTime(time);
            }
        });
        runRunner();
    }

    public static void addLevelReportMission(final int level,final Map<String,String> extra){

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {
            @Override
            public void onPrepareParam(Map<String, String> map) {

                // extra is copied first, so it can replace base keys such as zone_id; it is then
                // itself overridden by evt and level.
                if(extra != null){
                    map.putAll(extra);
                }

                map.put("evt","t_levelup");
                map.put("level",level + "");
                Log.d(Tag,"run PlayerLevelReportMission");
            }
        });
        runRunner();
    }




    public static void addLoginStepMission(final int funnelId, final int step , final int loginType ,final String data){

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {

            @Override
            public void onPrepareParam(Map<String, String> stringStringMap) {

                int tempType = loginType;

                Context context = FNContext.getInstance().getApplicationContext();

                // A loginType of 0 falls back to the user's LoginType when that is positive; for
                // example, 0 with a stored LoginType of 3 sends 3, and 0 with a stored 0 sends 0.
                if(tempType == 0){
                    if(FNUserinfo.getInstance().LoginType > 0){
                        tempType = FNUserinfo.getInstance().LoginType;
                    }
                }

                stringStringMap.put("evt", "t_login_step");
                stringStringMap.put("step", String.valueOf(step));
                stringStringMap.put("funnelId",String.valueOf(funnelId));
                stringStringMap.put("loginType",String.valueOf(tempType));
                stringStringMap.put("data",data);

                stringStringMap.put("old_user",String.valueOf(FNUserinfo.getInstance().IsNewUser?"0":"1")); //老用户 = !新用户 1表示老玩家

                stringStringMap.put("new_device",String.valueOf(FNUserinfo.getInstance().IsNewDevice ? "1":"0")); //新设备 1表示新设备

                // Both values come from shared preferences with an empty-string default;
                // refresh_token is shown as *** in every log built through maskSecrets.
                stringStringMap.put("openid",SharedPreUtil.getString(context,SPConstants.OPEN_ID,""));
                stringStringMap.put("refresh_token",SharedPreUtil.getString(context,SPConstants.REFRESH_TOKEN,""));

                Log.d(Tag,"run addLoginStepMission");
            }
        });
        runRunner();
    }




    public static void addADReportMission(final String sceneId,final String adType,final int adStep,final int result,final String adChannel,final float income){

        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {
            @Override
            public void onPrepareParam(Map<String, String> map) {

                map.put("evt","t_advert_action");
                map.put("scene_id",sceneId );
                map.put("ad_type",adType);
                map.put("advert_step",adStep + "");
                map.put("result",result + "");
                map.put("advert_channel",adChannel);
                // The float is turned into a string by concatenation, so 1.5f is sent as 1.5.
                map.put("income",income +"");
                Log.d(Tag,"run addADReportMission");
            }
        });
        runRunner();
    }

    public static void commonReport(final Map<String,String> data){
        Log.d(Tag,"commonReport t_client_log");
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {
            @Override
            public void onPrepareParam(Map<String, String> map) {
                // Copies every entry over the base map, so callers such as FNReportException set
                // evt themselves and can override any base field.
                for (Map.Entry<String, String> entry: data.entrySet())
                {
                    map.put(entry.getKey(), entry.getValue());
                }
            }


            @Override
            protected void onResult(boolean isSuccess, String responseString) {
                // Logs before calling super, so both log lines appear for each completed mission.
                Log.d(Tag,"commonReport onResult:" + isSuccess + "," + responseString);
                super.onResult(isSuccess, responseString);
            }
        });
        runRunner();
    }

    public static void addPayReportMission(final FNPayData payData){
        Log.d(Tag,"addPayReportMission run addPayReportMission");
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {

                map.put("evt","t_pay_flow");

                map.put("order_id",payData.getOrderId());
                map.put("third_order_id",payData.getThirdOrderId());
                map.put("pay_option",payData.getPayOption());
                map.put("product_id",payData.getProductId());
                map.put("product_name",payData.getProductName());
                map.put("product_cnt",payData.getProductCount() + "");
                map.put("scene_id",payData.getScene() + "");
                map.put("pay_amt",payData.getPayAmount() + "");
                map.put("original_pay_amt",payData.getPayAmount() + "");
                map.put("login_type",FNUserinfo.getInstance().LoginType  +"");
                // Logged through maskSecrets, so the token field is written as *** instead of its
                // value.
                Log.d("[FN][HTTP]payReport ",maskSecrets(map).toString() + "");
            }

            @Override
            protected void onResult(boolean isSuccess, String responseString) {
                super.onResult(isSuccess, responseString);
                if (isSuccess){

                    try {
                        Log.d("[FN][HTTP]payReport",responseString);
                    }catch (Throwable e){
                        Log.d("FNMission",e.getMessage(),e);
                    }
                }
            }
        });
        runRunner();
    }

    public static void addBehaviorReportMission(final FNActInfo actinfo, final Map<String,String> extra){
        Log.d(Tag,"addBehaviorReportMission run addBehaviorReportMission");
        // Posts to a different path from the other reports; the same /box prefix and five attempts
        // apply.
        queue.addLast(new SendHttpRequestMission("/stats/report/game_activity",5) {

            @Override
            public void onPrepareParam(Map<String, String> map) {


                if(extra != null){
                    map.putAll(extra);
                }

                map.put("evt","t_activity");
                // event_time is in whole seconds, taken when the request is prepared; the ts base
                // field uses the same unit.
                map.put("event_time",System.currentTimeMillis() / 1000 + "");
                map.put("scene",actinfo.Scene);
                map.put("activity_id",actinfo.ActivityId);
                map.put("activity_action",actinfo.Action);
                map.put("progress",actinfo.Progress);
                map.put("activity_rank",actinfo.getActivityRank() + "");
                // Role fields are read at send time, so they describe the role current when the
                // mission performs.
                FNRoleinfo roleinfo = FNUserinfo.getRoleinfo();
                map.put("role_id", roleinfo.RoleIdStr);
                map.put("role_name", roleinfo.Name);
                map.put("zone_id", roleinfo.ZoneId + "");
                map.put("login_type",FNUserinfo.getInstance().LoginType  +"");
                Log.d("[FN][HTTP]payReport ",maskSecrets(map).toString() + "");
            }

            @Override
            protected void onResult(boolean isSuccess, String responseString) {
                super.onResult(isSuccess, responseString);
                if (isSuccess){

                    try {
                        Log.d("[FN][HTTP]payReport",responseString);
                    }catch (Throwable e){
                        Log.d("FNMission",e.getMessage(),e);
                    }
                }
            }
        });
        runRunner();
    }

    public static void addPurchaseStepMission(final int step, final String pid, final int state){
        FNLog.i(Tag, "addPurchaseStepMission: " + step + " onResult: " + state);
        queue.addLast(new SendHttpRequestMission("/stats_sdk_new", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> map) {
                // Purchase steps reuse the activity fields: pid goes in activity_action and state
                // in activity_rank.
                map.put("evt","t_activity_new");
                map.put("activity_id","pay_progress");
                map.put("progress", step + "");
                map.put("activity_action", pid);
                map.put("activity_rank", state + "");
                map.put("login_type", FNUserinfo.getInstance().LoginType + "");
            }
        });
        runRunner();
    }

    public static void addDayEventMission(final Context context, final String activity, final int progress, final long count, final int day, final Map<String,String> extra) {
        FNLog.i(Tag, "addDayEventMission: ");
        queue.addLast(new SendHttpRequestMission("/adjust/evt/map/report", 5) {
            @Override
            protected void onPrepareParam(Map<String, String> map) {
                // extra goes in first, so the fixed keys below override any of the same name.
                if(extra != null){
                    map.putAll(extra);
                }
                map.put("activity", activity);
                map.put("progress", String.valueOf(progress));
                map.put("count", String.valueOf(count));
                map.put("day", String.valueOf(day));
                map.put("login_type", FNUserinfo.getInstance().LoginType + "");
            }
        });
        runRunner();
    }

    /**
     * Subclasses supply parameters through onPrepareParam and may override onResult; perform does
     * the POST, the attempts and the callback. It blocks on network I/O, so on Android it must not
     * run on the main thread.
     */
    public static abstract class SendHttpRequestMission implements IMission {

        private String urlString;
        /**
         * Per-attempt connect and read timeouts in seconds, indexed by attempt; attempts past the
         * table use 5 s. With five attempts, each phase waits up to 2, 3, 4, 5 and 5 seconds.
         */
        private static final int[] ConnectionTimeoutConfigs = {2,3,4,5};
        /**
         * The total number of POST attempts, not retries after the first: 5 means up to five
         * requests.
         */
        private int maxRetryTimes;

        /**
         * 在真正请求前准备post请求的参数
         * @param stringStringMap
         */
        protected abstract void onPrepareParam(Map<String, String> stringStringMap);

        /**
         * The default callback only logs; overrides call super to keep that log. responseString is
         * null when no attempt got a 200.
         */
        protected void onResult(boolean isSuccess, String responseString){
           Log.d("[FN][HTTP]","isSuccess:"+ isSuccess + " responseText:" + responseString);
        }

        public SendHttpRequestMission(String urlPrefix, int maxRetryTimes){
            // For example, /stats_sdk_new becomes FN_CGI_PREFIX + /box/stats_sdk_new; the prefix
            // is read once, at construction.
            urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/box" + urlPrefix;
            this.maxRetryTimes = maxRetryTimes;
        }

        public SendHttpRequestMission(String urlPrefix){
            // This form joins the prefix and path with / and adds no /box segment, so urlPrefix is
            // expected without a leading slash.
            urlString = FNUtils.getApplicationMetaData("FN_CGI_PREFIX") + "/" + urlPrefix;
            maxRetryTimes = 5;
        }

        public SendHttpRequestMission(String urlPrefix,String tag){
            // Builds the URL from a fixed base host instead of the FN_CGI_PREFIX metadata.
            urlString ="https://distribution-beta.example"+"/"+ urlPrefix;
            maxRetryTimes = 5;

        }


        @Override
        public boolean perform() {
            // Base fields are gathered here, not at construction, so they reflect user and role
            // state when the mission runs; onPrepareParam then adds or overwrites keys.
            Map<String,String> paramMap = FNDataMissions.createBaseParaMap();
            this.onPrepareParam(paramMap);
            boolean isSuccess = false;
            String responseString = null;
            Log.d("[FN][HTTP]", maskSecrets(paramMap).toString() +"");
            Log.d("[FN][HTTP]", "post -> " + urlString);
            // Parameters are prepared once and reused on every attempt, so ts keeps the time of
            // the first attempt.
            for(int i = 0; i < maxRetryTimes; ++i){
                int responseCode = 0;

                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(1000 * (i < ConnectionTimeoutConfigs.length?ConnectionTimeoutConfigs[i]:5));
                    conn.setReadTimeout(1000 * (i < ConnectionTimeoutConfigs.length?ConnectionTimeoutConfigs[i]:5));
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    conn.setRequestProperty("Cache-Control", "no-cache");
                    conn.setInstanceFollowRedirects(true);

                    // Getting the output stream opens the connection; a connect failure or timeout
                    // throws here, and the catch moves on to the next attempt.
                    OutputStream out = conn.getOutputStream();
                    out.write(this.encodePostParam(paramMap));
                    out.flush();


                    StringBuffer ret = new StringBuffer();
                    // getResponseCode completes the request and waits for the status within the
                    // read timeout.
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));

                        String s;
                        // readLine drops line breaks, so a multi-line body arrives joined without
                        // separators.
                        while ((s = in.readLine()) != null) {
                            ret.append(s);
                        }

                        isSuccess = true;
                        responseString  = ret.toString();

                        Log.d("[FN][HTTP][Response]", "received: " +responseString );
                    }else{
                        Log.d("[FN][HTTP]", "http request status code: " + responseCode);
                    }

                    conn.disconnect();
                    // Only a 200 ends the loop; any other status or exception uses up one attempt,
                    // and if the last attempt fails, isSuccess stays false.
                    if (responseCode == HttpURLConnection.HTTP_OK) { //操作成功
                        break;
                    }
                }catch (Exception e){
                    Log.d("[FN][HTTP]", e.getMessage(),e);
                }
            }

            // Called once per perform, after the loop and on the same thread, with (false, null)
            // when no attempt got a 200.
            onResult(isSuccess,responseString);

            return isSuccess;
        }

        private byte[] encodePostParam(Map<String, String> data) {
            try {
                StringBuilder postParamsBuilder = new StringBuilder();

                // Keys follow the map's iteration order, so for the HashMap from createBaseParaMap
                // the field order in the body is not fixed.
                Iterator<String> i = data.keySet().iterator();
                while (i.hasNext()) {
                    String key = i.next();
                    // Null keys and null values are skipped rather than encoded, so a base field
                    // whose source is null is left out of the body; for example, {a: "x y", b:
                    // null} encodes to a=x+y.
                    if (key == null) {
                        continue;
                    }

                    String value = data.get(key);
                    if (value == null) {
                        continue;
                    }

                    if (postParamsBuilder.length() > 0) {
                        postParamsBuilder.append("&");
                    }

                    postParamsBuilder.append(URLEncoder.encode(key, "UTF-8"));
                    postParamsBuilder.append("=");
                    postParamsBuilder.append(URLEncoder.encode(value, "UTF-8"));
                }

                String s = postParamsBuilder.toString();
                Log.d("[FN][HTTP]", "post params: " + maskSecrets(data));
                return s.getBytes("UTF-8");
            } catch (Throwable e) {
                // Any encoding failure becomes an unchecked exception, which perform's catch
                // counts as one failed attempt.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Returns a new HashMap on each call, so each perform owns a map that onPrepareParam can
     * change without affecting other missions.
     */
    public static Map<String,String> createBaseParaMap(){
        Map<String, String> map = new HashMap<>();
        map.put("tz", FNUtils.getTimeZone());
        // ts is in whole seconds, so 1700000000123 ms becomes 1700000000.
        map.put("ts", System.currentTimeMillis()/1000 + "");
        map.put("os","android");
        map.put("os_v", Build.VERSION.SDK_INT + "");
        map.put("model", Build.MODEL.trim());
        map.put("fndid", FNUserinfo.getInstance().FnDeviceId);
        map.put("manufacturer", Build.MANUFACTURER);
        map.put("version", FNUtils.getAppVersionName());
        map.put("sdkVersion", FNUtils.getApplicationMetaData("FN_VERSION"));
        map.put("networkType", FNUtils.getNetworkType());
        map.put("lang", FNUtils.getLang());
        map.put("fn_uid", FNUserinfo.getInstance().FnUid);
        map.put("token", FNUserinfo.getInstance().Token);
        map.put("appid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        // appid and mappid both carry the FN_APP_ID metadata value.
        map.put("mappid", FNUtils.getApplicationMetaData("FN_APP_ID"));
        map.put("zone_id",FNUserinfo.getRoleinfo().ZoneId + "");
        map.put("role_id",FNUserinfo.getRoleinfo().RoleIdStr);
        map.put("union_id",FNUserinfo.getInstance().UnionId);

        // Ad attribution fields are read from static state at send time, so values set after
        // queueing are still sent.
        map.put("ad_channel",FNAdjustData.adChannel);
        map.put("ad_account_id",FNAdjustData.adAccountId);
        map.put("ad_id",FNAdjustData.adId);
        map.put("creative_id",FNAdjustData.creativeId);
        map.put("ad_material_id",FNAdjustData.adMaterialId);
        map.put("gamePlatform",FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM));
        map.put("adjust_id",FNAdjustInfo.adjustId);

        return map;
    }

    // copy of the params with credential values hidden, for logging only
    static Map<String,String> maskSecrets(Map<String,String> map){
        // Copies first, so the map sent in the request keeps its real values; only non-null token
        // and refresh_token entries are replaced, and absent keys stay absent.
        Map<String, String> masked = new HashMap<>(map);
        for (String key : new String[]{"token", "refresh_token"}) {
            if (masked.get(key) != null) {
                masked.put(key, "***");
            }
        }
        return masked;
    }
}
