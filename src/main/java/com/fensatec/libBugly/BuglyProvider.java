/*
 * Connects the Bugly crash reporter to the SDK's analysis-provider callbacks. Nothing starts until
 * the user grants privacy consent. Then onPrivacyAuthorization registers a crash callback and
 * initialises reporting, and one second later, on the background thread, it tags reports with an
 * app channel and device model. onPlayerLogin later attaches the device id, user id and role
 * details from FNUserinfo, so crashes after login can be traced to an account and character.
 */
package com.fensatec.libBugly;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuglyProvider extends BaseAnalysisProvider {
    private static final String TAG = BuglyProvider.class.getSimpleName();
    public BuglyProvider(FNContext appCtx) {
        super(appCtx);
    }

    @Override
    public void onPrivacyAuthorization(boolean agree) {
        FNLog.d(TAG,"onPrivacyAuthorization agree:" + agree);

        // With agree false nothing is set up, and this provider starts no crash reporting.
        if (agree) {
            // 配置自定义信息
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appCtx);

            // 自定义Crash上报时日志内容
            strategy.setCrashHandleCallback(new  CrashReport.CrashHandleCallback(){
                // Bugly calls this while handling a crash and attaches the returned map to the
                // report. FnUid is read at crash time, so a crash before login carries whatever
                // the user singleton holds at that moment.
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                           String errorMessage, String errorStack) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    map.put("FnUid", FNUserinfo.getInstance().FnUid);

                    return map;
                }
                //Crash上报时使用
                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType,
                                                                            String errorMessage, String errorStack) {
                    // Returns a fixed extra payload as UTF-8 bytes. If encoding throws, the
                    // exception is caught and null is returned, so the crash handler does not
                    // throw.
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });

            // Reporting starts with FNContext's application context, while the strategy above was
            // built with appCtx.
            final Context applicationContext = FNContext.getInstance().getApplicationContext();
            CrashReport.initCrashReport(applicationContext, strategy);

            // Channel and device details are set after initCrashReport, on the background handler,
            // 1000 ms later.
            FNContext.getInstance().getBgThreadHandler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    String channelId = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CHANNEL_ID);

                    String subChannelId = FNContext.getSubChannelId();

                    // Channel tag: both ids empty gives "default", channel "gp" with sub-channel
                    // "01" gives "gp-01", and channel "gp" alone gives "gp". Whenever a
                    // sub-channel is present it is appended after a hyphen.
                    String appChannel;
                    if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(subChannelId))
                        appChannel = "default";
                    else if (!TextUtils.isEmpty(subChannelId))
                        appChannel = channelId + "-" + subChannelId;
                    else
                        appChannel = channelId;

                    CrashReport.setAppChannel(applicationContext, appChannel);
                    FNLog.i(TAG, "setAppChannel >> appChannel:" + appChannel);

                    // Builds "manufacturer/model" from trimmed values, e.g. "ABC " and " X1" give
                    // "ABC/X1". The slash is added only after a non-empty manufacturer, so a
                    // missing manufacturer gives just the model, and a missing model leaves
                    // "ABC/".
                    String deviceModel = "";
                    if (!TextUtils.isEmpty(Build.MANUFACTURER)) // 厂商
                        deviceModel += Build.MANUFACTURER.trim();

                    if (!TextUtils.isEmpty(deviceModel))
                        deviceModel += "/";

                    if (!TextUtils.isEmpty(Build.MODEL)) // 机型
                        deviceModel += Build.MODEL.trim();

                    CrashReport.setDeviceModel(applicationContext, deviceModel);
                    FNLog.i(TAG, "setDeviceModel >> deviceModel:" + deviceModel);
                }
            }, 1000);

        }
    }

    /**
     * The device and user ids come from FNUserinfo, not from the uid argument, so what is reported
     * is whatever the singleton holds when login is signalled.
     */
    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs){
        FNLog.d(TAG, "onPlayerLogin loginType:" + loginType + " openid:" + uid);
        final Context applicationContext = FNContext.getInstance().getApplicationContext();
        String deviceId = FNUserinfo.getInstance().FnDeviceId;
        CrashReport.setDeviceId(applicationContext, deviceId);
        FNLog.i(TAG, "setDeviceId >> deviceId:" + deviceId);

        String userId = FNUserinfo.getInstance().FnUid;
        CrashReport.setUserId(applicationContext, userId);
        FNLog.i(TAG, "setUserId >> userId:" + userId);

        // String.valueOf writes a null loginType as the text "null". The role fields come from
        // stored role info, not from the zoneId, roleId and level arguments, which only appear in
        // the log line below.
        CrashReport.putUserData(applicationContext, "loginType", String.valueOf(loginType));
        CrashReport.putUserData(applicationContext, "cpUid", FNUserinfo.getRoleinfo().CpUid);
        CrashReport.putUserData(applicationContext, "zoneId", String.valueOf(FNUserinfo.getRoleinfo().ZoneId));
        CrashReport.putUserData(applicationContext, "roleId", FNUserinfo.getRoleinfo().RoleIdStr);
        CrashReport.putUserData(applicationContext, "roleName", FNUserinfo.getRoleinfo().Name);
        CrashReport.putUserData(applicationContext, "roleLevel", String.valueOf(FNUserinfo.getRoleinfo().Level));

        FNLog.d(TAG,"onPlayerLogin >> loginType:"+loginType+" zoneId:"+zoneId+" roleId:"+roleId+" roleLevel:"+level);
    }
}
