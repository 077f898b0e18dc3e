/*
 * Static helpers that an Android app SDK calls for device, package and locale facts, plus small
 * storage, vibration and intent shortcuts. Most methods take the application context from the
 * FNContext singleton, so that context must be set before they run; the rest take a Context
 * argument. Manifest meta-data entries whose keys start with FN_ or XG are read once into a shared
 * map, and that first load also runs initFlags, which derives the overseas and production flags
 * from the FN_CGI_PREFIX entry. getLoginType, getAutoLoginType and getCurrentPayType then read
 * their choices from the same map. Three helpers share one private preferences file for string
 * key-value storage.
 */
package com.fensatec.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNApplication;
import com.fensatec.FNContext;
import com.fensatec.bean.LanguageBean;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.type.FNLoginType;
import com.fensatec.type.FNPType;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FNUtils {
    /**
     * Tag for the Log and FNLog calls here, except the device-identifier helpers, which log under
     * a fixed "PrivacyMission" tag.
     */
    private static String Tag = FNUtils.class.getSimpleName();

    /**
     * 跳转到应用详情界面
     *
     * @param context
     */
    public static void openAppDetailSettingPage(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may be the application context, and
        // starting an activity from outside an activity requires a new task.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up uses the standard details action with a package: URI; older releases open
        // the settings class directly and pass the package as an extra. The else-if covers every
        // remaining level, so one branch always runs.
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
    }

    public static String getNetworkType() {
        // Results: "NONE" with no connectivity service or no available active network, "WIFI" when
        // the Wi-Fi network is connected or connecting, and "4G" for any other available network,
        // whatever its actual type.
        String netType = "NONE";

        ConnectivityManager conn = (ConnectivityManager) FNContext.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null) {
            return netType;
        }

        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isAvailable()) {
            return netType;
        }

        // wifi
        NetworkInfo wifiNetworkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Wi-Fi is checked by type, not by which network is active, and a CONNECTING state already
        // counts as Wi-Fi.
        if (wifiNetworkInfo != null) {
            NetworkInfo.State state = wifiNetworkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                netType = "WIFI";
                return netType;
            }
        }

        netType = "4G";
        return netType;
    }

    /**
     * Null means not loaded yet or the lookup failed, so a failed lookup is retried on the next
     * call.
     */
    private static String cachedAppVersionName;

    /**
     * Not synchronized; concurrent first calls may both query PackageManager, but they store the
     * same value.
     */
    public static String getAppVersionName() {
        // 获取应用版本号
        if (cachedAppVersionName == null) {
            Context ctx = FNContext.getInstance().getApplicationContext();
            PackageManager packageManager = ctx.getPackageManager();
            String packageName = ctx.getPackageName();
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                cachedAppVersionName = packInfo.versionName;
            } catch (Throwable e) {
                Log.d(Tag, e.getMessage() + e);
            }
        }

        return cachedAppVersionName;
    }

    private static String cachedPackageName;

    public static String getPackageName() {
        if (cachedPackageName == null) {
            cachedPackageName = FNContext.getInstance().getApplicationContext().getPackageName();
        }
        return cachedPackageName;
    }

    /**
     * Uses the application context, which only matters on the first call that loads the map.
     */
    public static String getApplicationMetaData(String metaKey) {
        return getApplicationMetaData(FNContext.getInstance().getApplicationContext(), metaKey);
    }

    /**
     * Read with double-checked locking: it stays null until a load succeeds, and volatile makes
     * the filled map visible to other threads. The zero-length array below serves only as the
     * monitor.
     */
    private static volatile Map<String, String> cachedMetaData;
    private static byte[] cachedMetaDataLock = new byte[0];

    /**
     * Production defaults to true and overseas to false until initFlags finds an FN_CGI_PREFIX
     * entry.
     */
    private static boolean isProduction = true;
    private static boolean isOverseasFlag;

    public static void initFlags() {
        // A prefix containing the global host suffix sets overseas true; production is true when
        // either the CN or the global API host appears. A prefix naming neither sets both false,
        // and with no entry both keep their current values.
        String cgiPrefix = getApplicationMetaData("FN_CGI_PREFIX");

        if (cgiPrefix != null) {
            isOverseasFlag = cgiPrefix.contains(".studio-global.example");
            isProduction = cgiPrefix.contains("api.studio-cn.example") || cgiPrefix.contains("api.studio-global.example");
            Log.d(Tag, "isOverseasFlag:" + isOverseasFlag + " isProduction:" + isProduction);
        }
    }

    /**
     * The context is ignored; the answer is only meaningful once the meta-data map has been loaded
     * and initFlags has run.
     */
    public static boolean IsOverseas(Context ctx) {
        return isOverseasFlag;
    }

    public static boolean IsProduction() {
        return isProduction;
    }

    public static String getApplicationMetaData(Context ctx, String metaKey) {
        // The context is only used on the first successful load; later calls ignore it and read
        // the cached map.
        if (cachedMetaData == null) {
            synchronized (cachedMetaDataLock) {
                if (cachedMetaData == null) {
                    try {
                        ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                                PackageManager.GET_META_DATA);

                        // Filled first and then published, so no other thread sees a half-built map.
                        Map<String, String> metaData = new HashMap<String, String>();
                        for (String key : applicationInfo.metaData.keySet()) {
                            // Only FN_ and XG keys are kept, so any other key returns null.
                            // String.valueOf turns non-string values into text, so an integer
                            // entry 5 is stored as "5".
                            if (key.startsWith("FN_") || key.startsWith("XG")) {
                                String value = String.valueOf(applicationInfo.metaData.get(key));
                                metaData.put(key, value);
                            }
                        }
                        cachedMetaData = metaData;


                    } catch (PackageManager.NameNotFoundException e) {
                        Log.d(Tag, e.getMessage() + e);
                    }

                    // initFlags calls back into this method; the monitor is reentrant for this
                    // thread, and with the map already set that call reads straight from it.
                    initFlags();
                }
            }
        }

        // If the package lookup failed, the map stays null and every key returns null.
        if (cachedMetaData == null) {
            return null;
        }

        return cachedMetaData.get(metaKey);
    }

    public static String getApplicationName() {

        Context ctx = FNContext.getInstance().getApplicationContext();
        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo applicationInfo = ctx.getApplicationInfo();
            // The label is a CharSequence; String.valueOf makes it a String, and null is returned
            // if any step throws.
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable e) {
            Log.d(Tag, e.getMessage() + e);
        }

        return null;
    }

    public static boolean isMainThread() {
        // Delegates entirely to ProcessUtil.isMain with the application context.
        return ProcessUtil.isMain(FNContext.getInstance().getApplicationContext());
    }

    /**
     * 保存文件到APP内部存储空间
     *
     * @param fileName ：文件名
     * @param content  : 文件内容
     * @param context  : 上下文
     */
    public static void saveFileToLocal(String fileName, String content, Context context) {
        FileOutputStream outputStream = null;
        try {
            //第二个参数 打开方式，MODE_PRIVATE私有的
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(content);
            // Closing the writer flushes its buffered characters into the file; the finally block
            // also closes the raw stream when writing throws.
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeStream(outputStream);
        }
    }

    /**
     * 从APP内部存储空间读取文件
     *
     * @param fileName     ：文件名
     * @param defaultValue :默认返回值
     * @param context      ：上下文
     * @return
     */
    public static String readFileFromLocal(String fileName, String defaultValue, Context context) {
        // The default is returned when the file is missing (FileNotFoundException is an
        // IOException) or a read fails; an existing empty file returns "", not the default.
        String result = defaultValue;
        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(reader);
            StringBuffer buffer = new StringBuffer();
            int i = -1;
            // Reads one character at a time until read() returns -1 at end of stream.
            while ((i = bufferedReader.read()) > -1) {
                buffer.append((char) i);
            }
            bufferedReader.close();
            result = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static PackageInfo getPackageInfo() {
        Context ctx = FNContext.getInstance().getApplicationContext();
        PackageManager packageManager = ctx.getPackageManager();
        String packageName = ctx.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 fetch only basic package fields; null is returned on failure.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            Log.d(Tag, e.getMessage() + e);
        }
        return packageInfo;
    }

    //多次点击
    public static boolean isMultipleClick(Class cls) {
        Context ctx = FNContext.getInstance().getApplicationContext();
        ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for the most recent task only and compares its top activity's class name with cls,
        // so true means that activity is already in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String runningActivity = runningTaskInfos.get(0).topActivity.getClassName();

        Log.d(Tag, runningActivity);

        return runningActivity.equals(cls.getName());
    }

    public static long bootTime() {
        // Wall clock minus time since boot (including deep sleep) gives the boot moment in epoch
        // ms: now 1,000,000 and elapsed 400,000 give 600,000. The result moves if the system clock
        // is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    public static void getAuthorizationParam() {
        Context ctx = FNContext.getInstance().getApplicationContext();

        // Fills FNContext's static identifier fields from the helpers below and then logs each
        // one.
        FNContext.MAC1 = getLocalMacAddressFromWifiInfo(ctx);
        FNContext.ANDROIDID = getAndroidId(ctx);
        FNContext.IMEI = getIMEI(ctx);
        FNContext.DeviceName = getDeviceName(ctx);

        Log.e("PrivacyMission", "MAC1:" + FNContext.MAC1);
        Log.e("PrivacyMission", "AndroidId:" + FNContext.ANDROIDID);
        Log.e("PrivacyMission", "IMEI:" + FNContext.IMEI);
        Log.e("PrivacyMission", "DeviceName:" + FNContext.DeviceName);
    }

    /**
     * 获取设备的设备名称
     *
     * @param context
     * @return 设备名称
     */
    public static String getDeviceName(Context context) {
        // Null when the device has no name setting.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * 获取设备的AndroidId
     *
     * @param context
     * @return AndroidId
     */
    public static String getAndroidId(Context context) {
        //如果已经保存过就直接拿出来
        String localAndroidId = SharedPreUtil.getString(context, SPConstants.ANDROID_ID, "");
        // A non-empty stored ID wins, so the settings read happens once and is reused afterwards.
        if (!TextUtils.isEmpty(localAndroidId)) {
            Log.e("PrivacyMission", "2本地缓存AndroidId:" + localAndroidId);
            return localAndroidId;
        }
        //保存到本地
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The value is stored even when null or empty; because of the isEmpty check above, an
        // empty stored value makes the next call read the settings again.
        SharedPreUtil.putString(context, SPConstants.ANDROID_ID, androidId);
        return androidId;
    }

    /**
     * 获取设备的mac地址
     * 小于Android6.0的
     *
     * @return mac
     */
    public static String getMacDefault(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        // Returns null whenever Wi-Fi is switched off, even though connection info was already
        // fetched.
        if (!wifi.isWifiEnabled()) {
            return null;
        }

        String mac = info.getMacAddress();
        SharedPreUtil.putString(context, SPConstants.MAC, "");

        Log.e("PrivacyMission", "Android 6.0之前获取的mac：" + mac);
        return mac;
    }

    /**
     * 获取设备的mac地址
     * 在android 7.0之后
     *
     * @return mac
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();

                    // An interface named wlan0 without a hardware address gives ""; no such
                    // interface or an exception gives null.
                    if (macBytes == null) {
                        return "";
                    }

                    StringBuilder macBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon; bytes 0x0A and
                        // 0xFF build "0A:FF:", and the trailing colon is removed below to give
                        // "0A:FF".
                        macBuilder.append(String.format("%02X:", b));
                    }

                    if (!TextUtils.isEmpty(macBuilder)) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    Log.e("PrivacyMission", "Android 7.0之后获取的mac：" + macBuilder.toString());
                    return macBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取mac的方法
     * 在android6.0之前和android7.0之后不适用
     *
     * @return
     */
    public static String getMacAddress() {
        String macAddress = null;
        try {
            // Runs cat on the sysfs address file and keeps only its first line, trimmed; the
            // result is null with no output or on an IOException.
            Process process = Runtime.getRuntime().exec(new String[]{"cat", "/sys/class/net/wlan0/address"});
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            LineNumberReader lineReader = new LineNumberReader(reader);
            String line = lineReader.readLine();
            if (line != null) {
                macAddress = line.trim();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("PrivacyMission", "Android 6.0-7.0 获取的mac:" + macAddress);

        return macAddress;
    }

    public static String getLocalMacAddressFromWifiInfo(Context context) {
        return "";
    }

    public static String getIMEI(Context context) {
        return null;
    }

    public static boolean isImport(Context ctx, String providerName) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);

            // Matches the provider class name exactly, so providerName must be the fully qualified
            // name declared in the manifest.
            for (ProviderInfo provider : packageInfo.providers) {
                Log.d(Tag, "provider.name:" + provider.name);
                if (providerName.equals(provider.name)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String getTimeZone() {
        // Pattern "Z" yields the RFC 822 offset such as "+0800" for the current instant, so
        // daylight saving time changes the result.
        SimpleDateFormat formatter = new SimpleDateFormat("Z");
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(new Date());
    }

    /**
     * 震动反馈
     *
     * @param duration  震动时长 单位ms
     * @param amplitude 振幅 [1, 255] 或 DEFAULT_AMPLITUDE
     */
    public static void vibratorFeedback(int duration, int amplitude) {
        // A non-positive duration becomes 30 ms and a non-positive amplitude becomes 1, so
        // DEFAULT_AMPLITUDE (-1) is turned into 1. Values above 255 pass unchanged to
        // createOneShot, which rejects them.
        duration = duration <= 0 ? 30 : duration;
        amplitude = amplitude <= 0 ? 1 : amplitude;
        Vibrator vibrator = (Vibrator) FNApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VibrationEffect effect = VibrationEffect.createOneShot(duration, amplitude);
                if (effect != null) {
                    vibrator.vibrate(effect);
                }
            } else {
                // Before API 26 there is no amplitude control, so only the duration is used.
                vibrator.vibrate(duration);
            }
        }
    }


    /**
     * 本地化保存
     *
     * @param tag   标签
     * @param value 保存内容
     */
    public static void write2SharedPreferences(Context context, String tag, String value) {
        Log.d(Tag, "write2SharedPreferences tag:" + tag + "|value:" + value);
        // Null or empty values are skipped, so this cannot clear a key; deleteSharedPreferences
        // does that. commit writes synchronously.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences("data-timetable", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(tag, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地化缓存获取
     *
     * @param tag   标签
     * @param value 如无对应数据返回此值
     */
    public static String getPreferences(Context context, String tag, String value) {
        // Same file as the write and delete helpers; the passed value is returned when the tag is
        // absent.
        SharedPreferences preferences = context.getSharedPreferences("data-timetable", Context.MODE_PRIVATE);
        String cache = preferences.getString(tag, value);
        Log.d(Tag, "getPreferences tag:" + tag + "|cache:" + cache);
        return cache;
    }

    public static void deleteSharedPreferences(Context context, String tag) {
        try {
            SharedPreferences preferences = context.getSharedPreferences("data-timetable", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Putting null for a key removes it from SharedPreferences.
            editor.putString(tag, null);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查assets中的文件是否存在
     *
     * @param context
     * @param filename 文件名
     * @return
     */
    public static boolean isFileExists(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        try {
            // Lists only the top level of assets, so a path such as "dir/file" never matches. The
            // filename is trimmed but listed names are not.
            String[] names = assetManager.list("");
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(filename.trim())) {
                    Log.d(Tag, filename + "存在");
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(Tag, filename + "不存在");
        return false;
    }

    /**
     * 获取异常的堆栈信息
     *
     * @param throwable 异常
     * @return
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // A null throwable gives ""; the writers are created before this check.
        if (throwable == null) {
            return "";
        }
        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        } finally {
            pw.close();
        }
    }

    /***
     * 获取系统语言
     */
    public static String getLang() {
        //获取系统当前语言
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24, the first entry of the user's preferred locale list is used instead of
            // the default locale.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        String scriptCode = locale.getScript();
        String regionCode = locale.getCountry();
        FNLog.d(Tag, "getLang >> 获取设备语言 language:" + language + " script:" + scriptCode + " region:" + regionCode);
        LanguageBean bean = new LanguageBean();
        bean.setLanguage(language);
        bean.setScript(scriptCode);
        bean.setRegion(regionCode);
        // The result is whatever LanguageBean.toString builds from the three parts; script and
        // region may be empty for locales that omit them.
        String json = bean.toString();
        FNLog.i(Tag, "getLang >> 获取设备语言: " + json);
        return json;
    }

    /***
     * 获取系统地区
     */
    public static String getCountry() {
        //获取系统当前地区
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // May be empty when the locale has no region.
        return locale.getCountry();
    }

    /***
     * 获取登录方式
     */
    public static int getLoginType() {
        // A missing entry gives 0. Otherwise the stored text is parsed, so "2" gives 2 and a
        // non-numeric value throws NumberFormatException.
        if (getApplicationMetaData("FN_LOGIN_TYPE") == null) return 0;
        return Integer.parseInt(getApplicationMetaData("FN_LOGIN_TYPE"));
    }

    /***
     * 获取自动登录类型
     */
    public static int getAutoLoginType() {
        // Checks run in order: the matching platform wins outright and leaves the restart flag
        // untouched; otherwise the one-shot restart flag is consumed; then the saved last type;
        // and guest as the default.
        if (MetaDataConstants.FN_GAME_PLATFORM_JUEFENG.equals(getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM))) {
            return FNLoginType.LoginTypeJueFeng;
        }
        Context ctx = FNContext.getInstance().getApplicationContext();
        if (SharedPreUtil.containsKey(ctx, SPConstants.RESTART_SHOW_LOGIN)) {
            // Removing the key makes the dialog appear once; the next call falls through to the
            // last saved type.
            SharedPreUtil.removeKey(ctx, SPConstants.RESTART_SHOW_LOGIN);
            FNLog.d(Tag, "RestartShowLogin");
            return FNLoginType.LoginTypeDialog;
        } else {
            if (SharedPreUtil.containsKey(ctx, SPConstants.LAST_LOGIN_TYPE)) {
                int type = SharedPreUtil.getInt(ctx, SPConstants.LAST_LOGIN_TYPE, FNLoginType.LoginTypeGuest);
                FNLog.d(Tag, "Auto Login LastLoginType:" + type);
                return type;
            } else {
                return FNLoginType.LoginTypeGuest;
            }
        }
    }

    /***
     * 获取当前支付类型
     */
    public static int getCurrentPayType() {
        String gameplatform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        // A missing FN_GAME_PLATFORM entry gives null, and switching on a null String throws
        // NullPointerException. Two platform values share OFFICIAL, and any unlisted value falls
        // through to Gop.
        switch (gameplatform) {
            case MetaDataConstants.FN_GAME_PLATFORM_OFFICIAL:
            case MetaDataConstants.FN_GAME_PLATFORM_JUEFENG:
                return FNPType.OFFICIAL;
            case MetaDataConstants.FN_GAME_PLATFORM_ONESTORE:
                return FNPType.P1Store;
            case MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG:
                return FNPType.Samsung;

        }
        return FNPType.Gop;
    }

    public static String getPackageName(Context context) {
        // Unlike the no-argument version, this returns "" for a null context and caches nothing.
        if (context == null) {
            return "";
        }
        return context.getPackageName();
    }

    //获取 VersionCode
    public static String getVersionCode(Context context) {
        FNLog.i(Tag, "正在获取versionCode");
        if (context == null) {
            return "";
        }
        String packageName = getPackageName(context);
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // From API 28, the long version code (which includes the major part) replaces the
            // deprecated int field; both are returned as text, and "" on failure.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return String.valueOf(packageInfo.getLongVersionCode());
            } else {
                return String.valueOf(packageInfo.versionCode);
            }
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getVersionCode", e);
        }
        return "";
    }

    //获取 TargetVersion
    public static int getTargetVersion(Context context) {
        FNLog.i(Tag, "正在获取targetVersion");
        if (context == null) {
            // 0 stands for both a null context and a failure.
            return 0;
        }
        try {
            return context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getTargetVersion", e);
        }
        return 0;
    }

    //获取 AppName
    public static String getAppName(Context context) {
        FNLog.i(Tag, "正在获取AppName");
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // The label is a CharSequence; a label that is not a String fails the cast, is caught,
            // and gives "".
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            FNLog.e(Tag, "Exception in getAppName", e);
        }
        return "";
    }

    //跳转浏览器
    public static void jumpBrowser(Context context, String url) {
        FNLog.i(Tag, "jumpBrowser >> url:" + url);
        try {
            // No FLAG_ACTIVITY_NEW_TASK is added, so the caller's context matters. Any failure,
            // such as a null url or no app to handle the URI, is caught and only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
