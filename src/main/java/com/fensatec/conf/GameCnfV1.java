/*
 * Holds community links in one shared instance: Facebook page and group ids, Twitter and Discord
 * links. Init reads these from the config JSON and first passes the same object to AIHelpCnf.
 * homeUrl is not read from config; only updateHomeUrl sets it, so it stays null until that method
 * gets a non-empty url.
 */
package com.fensatec.conf;

import android.text.TextUtils;

import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;

import org.json.JSONObject;

public class GameCnfV1 {
    private static final String TAG = GameCnfV1.class.getSimpleName();
    private static GameCnfV1 instance;
    private String fanPageId;
    private String discordUrl;
    private String twitterUrl;
    private String groupId;
    private String homeUrl;

    public static GameCnfV1 getInstance() {
        if (instance == null) {
            synchronized (FNContext.class) {
                if (instance == null) {
                    instance = new GameCnfV1();
                }
            }
        }
        return instance;
    }

    public void Init(JSONObject configJo) {
        FNLog.d(TAG, "Init: " + configJo.toString());
        // AIHelpCnf is initialised from the same config object.
        AIHelpCnf.getInstance().Init(configJo);
        JSONObject fbJo = configJo.optJSONObject("fb");
        // When "fb" is absent, the page and group ids keep earlier values (null at first). Twitter
        // and Discord become "" when absent, because optString returns an empty string.
        if (fbJo != null) {
            fanPageId = fbJo.optString("page");
            groupId = fbJo.optString("group");
        }
        twitterUrl = configJo.optString("twitter");
        discordUrl = configJo.optString("discord");
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getDiscordUrl() {
        return discordUrl;
    }

    public String getFanPageId() {
        return fanPageId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * 服务器更新时地址
     */
    public void updateHomeUrl(String url) {
        // A null or empty url is ignored, so an earlier home url is kept.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.homeUrl = url;
        FNLog.i(TAG, "updateHomeUrl >> homeUrl:" + this.homeUrl);
    }
}
