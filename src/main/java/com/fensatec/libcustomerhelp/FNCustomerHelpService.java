package com.fensatec.libcustomerhelp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.common.log.FNLog;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.libcustomerhelp.web.WebH5Activity;
import com.fensatec.protocol.IFNCustomerService;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

public class FNCustomerHelpService implements IFNCustomerService {

    public static final String TAG = "FNCustomerHelpService";
    private static FNCustomerHelpService instance = null;
	/**
	 * Becomes true only after every setting passes validation; later init calls then return at
	 * once, while a failed init can be run again.
	 */
	private boolean isInitSuccess = false;
	private String requestLink;
	private String gameCode;
	private String gamePlatform;
	private String sdkVersion;
	private String sdkEdition;

	private FNCustomerHelpService() {}

    public static FNCustomerHelpService getInstance() {
        if (instance == null)
            instance = new FNCustomerHelpService();
        return instance;
    }

	public void init() {
		if(isInitSuccess) {
			return;
		}

		this.requestLink = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_REQUEST_LINK) ;
		this.gameCode = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_GAME_CODE) ;
		this.gamePlatform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_GAME_PLATFORM) ;
		this.sdkVersion = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_SDK_VERSION) ;
		this.sdkEdition = FNUtils.getApplicationMetaData(MetaDataConstants.FN_CUSTOMER_HELP_SDK_EDITION) ;
		FNLog.v(TAG, "init >> requestLink:" + requestLink);
		FNLog.v(TAG, "init >> gameCode:" + gameCode);
		FNLog.v(TAG, "init >> gamePlatform:" + gamePlatform);
		FNLog.v(TAG, "init >> sdkVersion:" + sdkVersion);
		FNLog.v(TAG, "init >> sdkEdition:" + sdkEdition);

		// On failure the fields keep the values that were read, but isInitSuccess stays false, so
		// ShowCustomerService will not open the page.
		if(
			!checkLink(requestLink)
			|| TextUtils.isEmpty(gameCode)
			|| TextUtils.isEmpty(gamePlatform)
			|| TextUtils.isEmpty(sdkVersion)
			|| TextUtils.isEmpty(sdkEdition)
		) {
			FNLog.e(TAG, "init >> 请检查客诉参数配置");
			return;
		}

		isInitSuccess = true;
		FNSdk.setCustomerService(this);
	}

	@Override
	public void ShowCustomerService(String entranceId, JSONObject customData) {
		FNLog.d(TAG, "ShowCustomerService >> entranceId:" + entranceId + " customData:" + customData);

		// Fetched before the init check because the toast for the not-initialised case needs it
		// too.
		Activity activity = FNContext.getInstance().getGameActivity();
		if(!isInitSuccess) {
			FNLog.toast(activity,"客诉未初始化成功！");
			return;
		}

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("uid", FNUserinfo.getInstance().FnUid);
        dataMap.put("cp_uid", FNUserinfo.getRoleinfo().Uid);
        dataMap.put("name", FNUserinfo.getRoleinfo().Name);
        dataMap.put("role_id", FNUserinfo.getRoleinfo().RoleIdStr);
        dataMap.put("avatar", FNUserinfo.getRoleinfo().Avatar);
        dataMap.put("game_code", gameCode);
        dataMap.put("game_platform", gamePlatform);
        // A default value that customData can replace, e.g. {"vip_level":"5"} sends 5.
        dataMap.put("vip_level", "1");
        dataMap.put("language", getLanguage());
        dataMap.put("sdk_version", sdkVersion);
        dataMap.put("sdk_edition", sdkEdition);
        dataMap.put("close_webview", "true");

		// Applied after all defaults are set, so custom keys override them.
		dataMap = replaceCustomData(dataMap, customData);

		// Keys and values are URL-encoded. Parameter order follows HashMap iteration, and the URL
		// ends with a trailing '&', e.g. link?a=1&b=2&.
		StringBuilder url = new StringBuilder(requestLink + "?");
		Set<String> keys = dataMap.keySet();
		for (String key : keys) {
			url.append((Uri.encode(key) + "=" + Uri.encode(dataMap.get(key)) + "&"));
		}

		 Intent intent = new Intent();
		 intent.setClass(activity, WebH5Activity.class);
		 intent.putExtra("web_url", url.toString());
		 activity.startActivity(intent);
	}

	/**
	 * Merges the JSON into the map in place and returns the same map. Empty keys are skipped, and
	 * an empty value never overwrites an existing key but is still added for a new one. Example:
	 * {"name":"", "vip_level":"3", "tag":""} keeps name, sets vip_level to 3 and adds tag with an
	 * empty value.
	 */
	private HashMap<String, String> replaceCustomData(HashMap<String, String> dataMap, JSONObject customData) {
		if(customData == null) {
			return dataMap;
		}

		String key;
		Iterator<String> iterator = customData.keys();
		while (iterator.hasNext()) {
			key = iterator.next();
			if(TextUtils.isEmpty(key)) {
				continue;
			}

			String value = customData.optString(key);
			if(dataMap.containsKey(key) && TextUtils.isEmpty(value)) {
				continue;
			}

			dataMap.put(key, value);
		}

		return dataMap;
	}

	public boolean checkLink( String link ) {
		if (TextUtils.isEmpty(link)) {
			return false;
		}
		return link.indexOf("https://") == 0 || link.indexOf("http://") == 0;
	}


    /**
     * Takes the first locale of the system list on Android N and later, otherwise the default
     * locale, and maps its language-country tag onto five supported values. Example: zh-HK becomes
     * zh-TW, ko-KR stays ko-KR and fr-FR becomes en-US; only an exact zh-CN keeps zh-CN.
     */
    private static String getLanguage(){
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		} else {
			locale = Locale.getDefault();
		}

		String language = "";
		language = locale.getLanguage() + "-" + locale.getCountry();
		if (language.equals(Language.LANGUAGE_ZH_CN)) {
			// 简体中文 - 中国大陆
		} else if (language.startsWith("zh-")) {
			// 繁体中文 - 中国台湾
			language = Language.LANGUAGE_ZH_TW;
		} else if (language.startsWith("ja-")) {
			// 日本
			language = Language.LANGUAGE_JA_JP;
		} else if (language.startsWith("ko-")) {
			// 韩国
			language = Language.LANGUAGE_KO_KR;
		} else {
			// 英文其他国家和地区
			language = Language.LANGUAGE_EN_US;
		}

		FNLog.d(TAG, "getLanguage >> lang:" + language);
		return language;
    }

	/**
	 * The tag strings that getLanguage compares against and returns.
	 */
	private interface Language {
		String LANGUAGE_ZH_CN = "zh-CN";
		String LANGUAGE_ZH_TW = "zh-TW";
		String LANGUAGE_JA_JP = "ja-JP";
		String LANGUAGE_KO_KR = "ko-KR";
		String LANGUAGE_EN_US = "en-US";
	}
}
