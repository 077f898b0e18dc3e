/*
 * Keeps the SDK's event-report configuration in static state and decides which game events become
 * Firebase events and day-task missions. eventInit must run first: it fills the progress, common,
 * day-event and Firebase lists and the login day and online time from one JSON object. Until then
 * every list is empty, so no report method sends anything to Firebase. reportActivityProgress
 * routes a game event to progress or non-progress handling; progress events are filtered by a
 * highest-value counter kept in SharedPreUtil. The four day-event methods match day-event beans
 * against the current login day and send through reportEvent, which also adds a day-event mission.
 */
package com.fensatec.help;

import android.content.Context;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.bean.DayEventBean;
import com.fensatec.bean.FirebaseEventBean;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.missions.FNDataMissions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件管理类
 */
public class EventHelp {
    private static final String TAG = EventHelp.class.getSimpleName();
    private static final String PROGRESS_EVENTS_KEY = "progressEvts"; // 跟进度有关的事件KEY
    private static final String EVENTS_KEY = "evts"; // 普通事件KEY
    private static final String DAY_EVENTS_KEY = "dayEvents"; // 七日登录事件
    private static final String LOGIN_DAY_KEY = "day"; // 登录天数
    private static final String ONLINE_TIME_KEY = "onlineTime"; // 在线时长
    private static final String FIREBASE_EVTS_KEY = "firebaseEvts"; // 上报Firebase事件

    public static final String FIREBASE_CUMULATIVE_PAY = "FirebaseCumulativePay"; // 上报Firebase事件

    /**
     * These lists are static and shared across the process. eventInit clears and refills them, and
     * getFirebaseEventList hands out the Firebase list object itself, so what a caller holds
     * changes on re-init.
     */
    private static final List<String> progressEventList = new ArrayList<>(); // 跟进度有关的事件列表
    private static final List<String> commonEventList = new ArrayList<>(); // 普通事件列表
    private static final List<DayEventBean> dayEventList = new ArrayList<>(); // 七日登录事件列表
    private static final List<FirebaseEventBean> firebaseEventList = new ArrayList<>(); // Firebase事件列表

    /**
     * Stays -1 when the config has no "day" key. Every day-event method compares each bean's day
     * to this value before doing anything else.
     */
    private static int mLoginDay = -1; // 登录天数
    /**
     * Seeded in seconds from the config, then grown in memory by reportOnlineDayEvent. It is not
     * written back to storage in this class.
     */
    private static long mOnlineTime = 0; // 在线时长，秒

    /**
     * 事件上报初始化
     *
     * @param jsonObject
     */
    public static void eventInit(JSONObject jsonObject) {
        if (null == jsonObject) {
            FNLog.e(TAG, "eventInit: jsonObject is null");
            return;
        }

        FNLog.i(TAG, "eventInit: " + jsonObject);

        // 初始化先清空事件列表
        progressEventList.clear();
        commonEventList.clear();
        dayEventList.clear();
        firebaseEventList.clear();

        // 添加跟进度有关的事件列表
        JSONArray pEvtsJsonArray = jsonObject.optJSONArray(PROGRESS_EVENTS_KEY);
        JSONArray evtsJsonArray = jsonObject.optJSONArray(EVENTS_KEY);
        JSONArray dayEventsJsonArray = jsonObject.optJSONArray(DAY_EVENTS_KEY);
        // A missing or non-numeric value falls back to the same defaults as the field
        // initialisers.
        mLoginDay = jsonObject.optInt(LOGIN_DAY_KEY, -1);
        mOnlineTime = jsonObject.optLong(ONLINE_TIME_KEY, 0);

        JSONArray firebaseEvtsJsonArray = jsonObject.optJSONArray(FIREBASE_EVTS_KEY);

        jsonArrayToList(pEvtsJsonArray, progressEventList);
        jsonArrayToList(evtsJsonArray, commonEventList);
        jsonArrayToDayEventList(dayEventsJsonArray);
        jsonArrayToFirebaseEventList(firebaseEvtsJsonArray);
    }

    /**
     * JSONArray对象转list
     *
     * @param jsonArray
     * @param list
     */
    private static void jsonArrayToList(JSONArray jsonArray, List<String> list) {
        // 为空直接返回，避免抛异常
        if (null == jsonArray) {
            FNLog.e(TAG, "jsonArrayToList: jsonArray is null");
            return;
        }

        // 将事件ID添加到列表中
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString gives the string form of each entry, so numeric IDs are stored as text.
            // Empty IDs are skipped and duplicates are kept.
            String eventId = jsonArray.optString(i);
            if (!TextUtils.isEmpty(eventId)) {
                list.add(eventId);
            }
        }
    }

    /**
     * JSONArray对象转七日登录事件列表
     *
     * @param jsonArray
     */
    private static void jsonArrayToDayEventList(JSONArray jsonArray) {
        // 为空直接返回，避免抛异常
        if (null == jsonArray) {
            FNLog.e(TAG, "jsonArrayToDayEventList >> jsonArray is null");
            return;
        }

        // 将事件ID添加到列表中
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                DayEventBean dayEventBean = new DayEventBean(jsonObject);
                dayEventList.add(dayEventBean);
            }
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
    }

    /**
     * JSONArray对象转Firebase事件列表
     *
     * @param jsonArray
     */
    private static void jsonArrayToFirebaseEventList(JSONArray jsonArray) {
        // 为空直接返回，避免抛异常
        if (null == jsonArray) {
            FNLog.e(TAG, "jsonArrayToFirebaseEventList >> jsonArray is null");
            return;
        }

        // 将事件ID添加到列表中
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                FirebaseEventBean firebaseEventBean = new FirebaseEventBean(jsonObject);
                firebaseEventList.add(firebaseEventBean);
            }
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
    }

    /**
     * 分别处理Firebase事件名
     *
     * @param eventId
     * @param level
     * @param result
     * @param valueMap
     * @return
     */
    public static String getEventName(String eventId, String level, String result, Map<String, String> valueMap) {
        // Example: with "stage" in the progress list, level "12" and result "0" give "stage_12_0".
        // If the same ID is not in the progress list and the result is "1", the name is just
        // "stage". Only the exact result "0" adds a suffix.
        StringBuilder firebaseEventName = new StringBuilder();
        firebaseEventName.append(eventId);
        if (progressEventList.contains(eventId)) { // 进度事件在事件ID后面追加角色等级
            firebaseEventName.append("_").append(level);
        }
        // 成功事件时在事件名后面拼接_0
        if ("0".equals(result)) {
            firebaseEventName.append("_").append(result);
        }
        return firebaseEventName.toString();
    }

    /**
     * 设置当前事件的最大进度，大于当前进度则更新并返回true，反之返回false
     *
     * @param key
     * @param value
     * @return
     */
    public static boolean setEventMaxValue(Context context, String key, int value) {
        FNLog.i(TAG, "setEventMaxValue: call!!!");
        if (null == context) {
            FNLog.e(TAG, "setEventMaxValue: 上下文为空，不进行上报");
            return false;
        }
        // The stored value defaults to 0, so a first value of 0 or below never reports. Example
        // with 5 stored: value 7 stores 7 and returns true, while value 5 or 3 returns false and
        // leaves 5 in place.
        int localMaxValue = SharedPreUtil.getInt(context, key, 0); // 获取本地存的事件最大进度
        if (value > localMaxValue) {
            // 当前事件比本地记录的进度大，记录上报的最大值并返回true
            FNLog.i(TAG, "setEventMaxValue: " + key + " 比当前事件的max值更大，启动上报逻辑");
            SharedPreUtil.putInt(context, key, value);
            return true;
        } else {
            // 当前事件比本地记录的进度小，直接返回false
            FNLog.i(TAG, "setEventMaxValue: " + key + " 比当前事件的max值小，不进行上报");
            return false;
        }
    }

    /**
     * 判断是否需要上报Firebase
     *
     * @param eventId
     * @return
     */
    public static boolean isReportFirebase(String eventId) {
        // An event must be in one of the two lists loaded by eventInit to reach Firebase.
        return progressEventList.contains(eventId) || commonEventList.contains(eventId);
    }

    /**
     * 判断是否为进度事件
     *
     * @param eventId
     * @return
     */
    public static boolean isProgressEvent(String eventId) {
        return progressEventList.contains(eventId);
    }

    /**
     * 处理进度事件上报
     *
     * @param context
     * @param eventId
     * @param level
     * @param result
     * @param valueMap
     */
    public static void handleProgressEvent(Context context, String eventId, String level, String result, Map<String, String> valueMap) {
        // level must be a decimal integer: Integer.parseInt throws NumberFormatException for null
        // or non-numeric text, and that exception escapes this method. valueMap must be non-null
        // and writable, because a "firstTime" flag is put into it on both branches.
        int currentProgress = Integer.parseInt(level); // 当前事件的进度
        if (setEventMaxValue(context, eventId, currentProgress)) {
            // 需要上报并且设置进度到本地
            valueMap.put("firstTime", "1");
            // "1" marks the first time this progress value was exceeded. The Firebase step still
            // checks the lists, and a progress event always passes that check.
            reportToFirebaseIfNeeded(eventId, level, result);
        } else {
            // 不上报
            valueMap.put("firstTime", "0");
        }
    }

    /**
     * 处理非进度事件上报
     *
     * @param eventId
     * @param level
     * @param result
     */
    public static void handleNonProgressEvent(String eventId, String level, String result) {
        // Non-progress events have no stored counter, so a common event is sent on every call.
        reportToFirebaseIfNeeded(eventId, level, result);
    }

    /**
     * 如果需要，上报到Firebase
     *
     * @param eventId
     * @param level
     * @param result
     */
    public static void reportToFirebaseIfNeeded(String eventId, String level, String result) {
        if (isReportFirebase(eventId)) {
            String firebaseEventName = getEventName(eventId, level, result, null);
            FNLog.i(TAG, "firebase事件上报: " + firebaseEventName);
            FNSdk.onReportFirebase(firebaseEventName);
        }
    }

    /**
     * 处理进度事件或非进度事件上报
     *
     * @param context
     * @param eventId
     * @param level
     * @param result
     * @param valueMap
     */
    public static void reportActivityProgress(Context context, String eventId, String level, String result, Map<String, String> valueMap) {
        // Routing depends only on the progress list. An ID that is in neither list still takes the
        // non-progress path, where reportToFirebaseIfNeeded drops it.
        if (isProgressEvent(eventId)) {
            FNLog.i(TAG, "进度事件上报");
            handleProgressEvent(context, eventId, level, result, valueMap);
        } else {
            FNLog.i(TAG, "非进度事件上报");
            handleNonProgressEvent(eventId, level, result);
        }
    }

    /**
     * 上报登录天数事件
     */
    public static void reportLoginDayEvent() {
        FNLog.i(TAG, "reportLoginDayEvent:");
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            // 判断是否为登录天数事件
            if (!dayEventBean.getActivity().equals("Login")) {
                continue;
            }
            // 判断是否当天达成
            if (dayEventBean.getDay() != mLoginDay) {
                continue;
            }
            // Example: login day 2 with bean progress 1 and count 3 gives "D2_Login_1_3". That
            // string is both the counter's storage key and the Firebase event name.
            String key = "D" + mLoginDay + "_Login_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
            int currentCount = SharedPreUtil.getInt(context, key, 0);
            currentCount += 1;
            SharedPreUtil.putInt(context, key, currentCount);
            // Reports exactly when the counter reaches count. With count 3, the third call
            // reports; the counter keeps rising after that, so later calls never match again. A
            // count of 0 or less is never reached.
            if (currentCount == dayEventBean.getCount()) {
                reportEvent(context, key, dayEventBean);
            }
        }
    }

    /**
     * 上报升级天数事件
     */
    public static void reportLevelUpDayEvent(int level) {
        FNLog.i(TAG, "reportLevelUpDayEvent: " + "Lv" + level);
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            // 判断是否为升级事件
            if (!dayEventBean.getActivity().equals("LevelUp")) {
                continue;
            }
            // 判断是否当天达成
            if (dayEventBean.getDay() != mLoginDay) {
                continue;
            }
            // 判断是否当前等级达成
            if (dayEventBean.getProgress() != level) {
                continue;
            }
            // No stored counter is kept here, so each call with a matching day and level reports
            // again. For example, two calls with level 10 on day 3 both send
            // "D3_LevelUp_10_<count>".
            String key = "D" + mLoginDay + "_LevelUp_" + level + "_" + dayEventBean.getCount();
            reportEvent(context, key, dayEventBean);
        }
    }

    /**
     * 上报其他天数事件
     */
    public static void reportOtherDayEvent(String activity) {
        FNLog.i(TAG, "reportOtherDayEvent: " + activity);
        Context context = FNContext.getInstance().getApplicationContext();
        for (DayEventBean dayEventBean : dayEventList) {
            // 判断是否当天达成
            if (dayEventBean.getDay() != mLoginDay) {
                continue;
            }
            // 判断是否相等
            if (!dayEventBean.getActivity().equals(activity)) {
                continue;
            }
            String key = "D" + mLoginDay + "_" + activity + "_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
            int currentCount = SharedPreUtil.getInt(context, key, 0);
            // 判断当前次数是否小于配置次数，如果大于配置次数则不能再上报
            if (currentCount >= dayEventBean.getCount()) {
                // 当前时间本地已记录大于配置次数，不能再上报
                FNLog.d(TAG, "reportOtherDayEvent: " + activity + "事件已上报," + key + " count=" + currentCount);
            } else {
                currentCount += 1;
                SharedPreUtil.putInt(context, key, currentCount);
                FNLog.d(TAG, "reportOtherDayEvent: " + activity + "事件正在统计," + key + " 当前次数 " + currentCount);
                if (currentCount == dayEventBean.getCount()) {
                    reportEvent(context, key, dayEventBean);
                }
            }
        }
    }

    /**
     * 上报在线时长天数事件
     */
    public static void reportOnlineDayEvent(long onlineTime) {
        // 直接计算当前在线时长
        FNLog.i(TAG, "reportOnlineDayEvent: 在线时长：" + mOnlineTime, "  统计时长：" + onlineTime);
        // Integer division drops the remainder of each call, so two calls of 1500 ms add 2
        // seconds, not 3.
        mOnlineTime = mOnlineTime + (onlineTime / 1000); // 将毫秒单位转换为秒，需要先除1000
        Context context = FNContext.getInstance().getApplicationContext();
        // 获取本地已触发的事件列表
        Set<String> onlineRecordList = SharedPreUtil.getStringSet(context, "online_threshold", new HashSet<>());
        for (DayEventBean dayEventBean : dayEventList) {
            // 判断是否当天达成
            if (dayEventBean.getDay() != mLoginDay) {
                continue;
            }
            // 判断是否相等
            if (!dayEventBean.getActivity().equals("Online")) {
                continue;
            }
            String key = "D" + mLoginDay + "_Online_" + dayEventBean.getProgress() + "_" + dayEventBean.getCount();
            // 判断本次事件是否已经上报
            if (onlineRecordList.contains(key)) {
                FNLog.w(TAG, "reportOnlineDayEvent: 当前时长事件已上报 " + dayEventBean.getCount());
                continue;
            }
            // 判断是否满足配置的在线时长（配置为秒单位）
            if (mOnlineTime < dayEventBean.getCount()) {
                FNLog.w(TAG, "reportOnlineDayEvent: 当前在线时长 " + mOnlineTime + " 小于配置 " + dayEventBean.getCount());
                continue;
            }
            // 达到指定时长，上报
            reportEvent(context, key, dayEventBean);
            // 记录到本地
            onlineRecordList.add(key);
            SharedPreUtil.putStringSet(context, "online_threshold", onlineRecordList);
            FNLog.d(TAG, "reportOnlineDayEvent: 上报成功 " + key);
        }
    }

    /**
     * 事件上报工具方法
     *
     * @param context
     * @param eventName
     * @param dayEventBean
     */
    private static void reportEvent(Context context, String eventName, DayEventBean dayEventBean) {
        // The key built by the caller becomes the Firebase event name. The mission receives the
        // bean's activity, progress and count plus the current login day.
        FNSdk.onReportFirebase(eventName);
        FNDataMissions.addDayEventMission(context, dayEventBean.getActivity(), dayEventBean.getProgress(), dayEventBean.getCount(), mLoginDay, null);
        FNLog.d(TAG, "reportEvent: 上报成功 " + eventName);
    }

    /**
     * 获取Firebase上报列表
     *
     * @return
     */
    public static List<FirebaseEventBean> getFirebaseEventList() {
        // Returns the live list, not a copy: a caller's changes affect this class, and a later
        // eventInit clears it.
        return firebaseEventList;
    }
}
