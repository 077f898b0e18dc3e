/*
 * Process-wide store for the logged-in account and its single role. initUserInfo copies a server
 * login response into public fields and merges account-bind flags. It then saves the uid, device
 * id and login type on FNContext's background thread. Other methods read and write SharedPreUtil
 * entries: a recent-accounts list capped at three, auto-login tokens, the last login type, a
 * device id, and a zone region that, once stored, overrides later server values. The role lives in
 * a static field shared by every caller.
 */
package com.fensatec.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.bean.FNAccountInfo;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.common.log.FNLog;
import com.fensatec.conf.GameCnfV1;
import com.fensatec.info.IFNQueryInfoCallback;
import com.fensatec.info.QueryParams;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.type.FNLoginType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FNUserinfo {
  private static final String TAG = FNUserinfo.class.getSimpleName();

  /* 静态变量 */
  private static FNUserinfo smInstance;

  /* 玩家全局登陆数据 */
  public String FnDeviceId = "";
  public String Token = "";
  public String ztDeviceId = "";
  public String ztSession = "";
  public boolean IsNewDevice = false;
  public boolean IsNewUser = false;
  public String FnUid = "";
  public String Nick = "";
  public String Avatar = "";
  public String ChannelId = "";
  public String PlatDeviceId = "";
  public String PlatId = "";
  /**
   * Login method code from FNLoginType; initUserInfo leaves it unchanged when a response carries 0
   * or 8.
   */
  public int LoginType = 0;
  public long LoginAt = 0;
  public String Ads = "";
  public String Adspos = "";
  public String pubKey = "";        /* 公钥 */
  public String MTKey = "";
  public boolean IsReportedOpenid = false;
  /* 绑定信息 */
  public boolean IsBindWx = false;
  public boolean IsBindTel = false;
  public boolean needBind;        /*是否要绑定*/
  public int pAmt;
  /**
   * Static, so initRole and initRoleInfo replace it for the whole process, and resetUserInfo
   * clears it in place.
   */
  private static FNRoleinfo role;        /* 只支持单一角色 */
  /**
   * Maps FNLoginType codes to bound flags; a code that was never set reads as unbound.
   */
  private Map<Integer, Boolean> bindStatus = new HashMap<>();        /* 记录已经绑定的状态 */
  public String Openid = "";
  public String UnionId = "";
  public String MiniOpenid = "";
  /**
   * -1 means no region is known. updateZoneRegion never stores a negative value, and getZoneRegion
   * reports an error for one.
   */
  public int zoneRegion = -1;

  /**
   * Creates the singleton on first use and makes sure the shared role exists at the same time, so
   * getRoleinfo returns a non-null role right after.
   */
  public static FNUserinfo getInstance() {
    if (FNUserinfo.smInstance == null) {
      synchronized (FNUserinfo.class) {
        if (FNUserinfo.smInstance == null) {
          FNUserinfo.smInstance = new FNUserinfo();
        }
        if (FNUserinfo.role == null) {
          FNUserinfo.getRoleinfo();
        }
      }
    }
    return FNUserinfo.smInstance;
  }

  /* 玩家基本信息 */
  public static FNRoleinfo getRoleinfo() {
    // Double-checked creation of an empty role, used when no role has been set yet.
    if (FNUserinfo.role == null) {
      synchronized (FNUserinfo.class) {
        if (FNUserinfo.role == null) {
          FNUserinfo.role = new FNRoleinfo();
        }
      }
    }
    return FNUserinfo.role;
  }

  /** ##################### Device #################### */

  /* 初始化Device信息 */
  public void initDeviceinfo(String deviceid, String token, boolean isnewdevice) {
    this.FnDeviceId = deviceid;
    this.Token = token;
    IsNewDevice = isnewdevice;
  }

  /** ##################### Device #################### */

  /** ##################### Channel #################### */

  /* 初始化CHL信息 */
  public void initChannelType(String cid) {
    this.ChannelId = cid;
  }

  /* 登陆Json数据 */
  public void initUserInfo(JSONObject jsonInfo) throws JSONException {
    // Missing string keys become empty strings and missing flags become false, through optString
    // and optBoolean.
    Log.d(TAG, "initUserInfo jsonInfo keys = " + jsonInfo.names());
    this.FnDeviceId = jsonInfo.optString("fn_deviceid");
    this.FnUid = jsonInfo.optString("fn_uid");
    this.Nick = jsonInfo.optString("nickname");
    this.Avatar = jsonInfo.optString("headimgurl");
    this.ChannelId = jsonInfo.optString("channel_id");
    this.PlatDeviceId = jsonInfo.optString("plat_deviceid");
    this.PlatId = jsonInfo.optString("plat_id");
    this.Openid = jsonInfo.optString("openid");
    // Falls back to the openid when the response has no plat_id.
    if (TextUtils.isEmpty(this.PlatId) && !TextUtils.isEmpty(Openid)) {
      this.PlatId = this.Openid;
    }
    this.UnionId = jsonInfo.optString("union_id");
    this.MiniOpenid = jsonInfo.optString("mini_openid");
    // getInt throws JSONException if login_type is missing or not numeric. The fields set above
    // stay updated, and nothing below runs.
    int userLoginType = jsonInfo.getInt("login_type");
    // Codes 0 (dialog) and 8 (data) keep the previous LoginType, so a response with login_type 8
    // after a Wx login (2) leaves 2 stored.
    if (userLoginType != FNLoginType.LoginTypeDialog && userLoginType != FNLoginType.LoginTypeData) {
      this.LoginType = userLoginType;
    }
    this.LoginAt = jsonInfo.optLong("login_at");
    this.IsReportedOpenid = jsonInfo.optBoolean("is_new");
    this.IsBindTel = jsonInfo.optBoolean("is_bind_tel");
    this.IsBindWx = jsonInfo.optBoolean("is_bind_wx");
    this.IsNewUser = jsonInfo.optBoolean("is_new_user");

    this.ztDeviceId = jsonInfo.optString("zt_deviceid");
    this.ztSession = jsonInfo.optString("zt_session");
    this.MTKey = jsonInfo.optString("mt_key");
    this.pubKey = jsonInfo.optString("pubKey");        /*服务器公钥*/

    this.needBind = jsonInfo.optBoolean("needBind");
    this.pAmt = jsonInfo.optInt("pAmt");

    // A zone region already stored in preferences wins over this value; see updateZoneRegion.
    this.updateZoneRegion(jsonInfo.optInt("zoneRegion", -1));

    GameCnfV1.getInstance().updateHomeUrl(jsonInfo.optString("home"));

    //账号绑定状态
    JSONObject bindStatusObj = jsonInfo.optJSONObject("acc_bind_status");
    // Server keys must be numeric login codes, because Integer.parseInt throws
    // NumberFormatException on any other key. The entries merge into the existing map, and the
    // current LoginType is then marked bound.
    if (bindStatusObj != null) {
      Iterator<String> iterator = bindStatusObj.keys();
      while (iterator.hasNext()) {
        String key = iterator.next();
        Boolean value = bindStatusObj.optBoolean(key);
        this.bindStatus.put(Integer.parseInt(key), value);
      }
    }
    //当前绑定的账号补发状态
    this.bindStatus.put(this.LoginType, true);

    //记录上次登陆的账号类型（后台线程处理）
    FNContext.getInstance().getBgThreadHandler().post(() -> {
      // Runs later on the background thread and reads the fields at that time. If resetUserInfo
      // runs first, an empty FnUid is what gets saved.
      Context context = FNContext.getInstance().getApplicationContext();
      SharedPreUtil.putString(context, SPConstants.LAST_UID, FNUserinfo.this.FnUid);//上次登陆的玩家
      SharedPreUtil.putString(context, SPConstants.ZT_DEVICE_ID, FNUserinfo.this.ztDeviceId);
      SharedPreUtil.putInt(context, SPConstants.LAST_LOGIN_TYPE, FNUserinfo.this.LoginType);//登陆的方式
    });
  }

  //删除：上次使用的登陆渠道
  public static void delLastLoginType() {
    Context context = FNContext.getInstance().getApplicationContext();
    // Removes only the stored last login type; the in-memory LoginType is untouched.
    if (SharedPreUtil.containsKey(context, SPConstants.LAST_LOGIN_TYPE)) {
      SharedPreUtil.removeKey(context, SPConstants.LAST_LOGIN_TYPE);
    }
  }

  public void initRoleInfo(FNRoleinfo roleinfo) {
    // Ignores null, unlike initRole, which stores whatever it is given.
    if (roleinfo == null) {
      return;
    }
    this.role = roleinfo;
  }

  /* 角色信息 */
  public void initRole(final FNRoleinfo roleinfo) {
    this.role = roleinfo;
  }

  /* 重置=清理 */
  public void resetUserInfo() {
    /* Id类 */
    this.FnUid = "";        /* 登陆相关 */
    // Token, FnDeviceId, the zt fields, the keys, LoginType and IsBindWx/IsBindTel are left as
    // they are; only the fields set here are cleared.
    this.Nick = "";
    this.Avatar = "";
    this.ChannelId = "";
    this.PlatDeviceId = "";
    this.PlatId = "";
    this.Openid = "";
    this.UnionId = "";
    this.MiniOpenid = "";
    this.IsReportedOpenid = false;
    this.bindStatus = new HashMap<>();
    this.pAmt = 0;
    this.zoneRegion = -1;
    /* 角色信息 */
    if (null != this.role) {
      // The shared role is reset in place, so any code holding it sees the cleared values.
      this.role.reset();
    }
  }

  /* 玩家升级 */
  public void LevelUp(int level) {
    // Writes to the shared role object directly.
    FNUserinfo.role.Level = level;
  }

  /** ##################### Account #################### */
  public boolean checkBindStatus(int type) {
    // Returns false for a code with no entry; otherwise returns the stored flag.
    if (!this.bindStatus.containsKey(type)) {
      return false;
    }
    return this.bindStatus.get(type).booleanValue();
  }

  public void setBindStatus(int type, boolean bind) {
    this.bindStatus.put(type, bind);
  }

  //获取账号选择列表
  public List<FNAccountInfo> getAccountInfoList() {
    // Reads the stored JSON array. An absent or empty entry gives an empty list, and a malformed
    // string is logged and also gives an empty list.
    List<FNAccountInfo> accountInfoList = new ArrayList<>();
    Context context = FNContext.getInstance().getApplicationContext();
    String accountInfoStr = SharedPreUtil.getString(context, SPConstants.ACCOUNT_INFO_LIST, "");
    if (TextUtils.isEmpty(accountInfoStr)) {
      return accountInfoList;
    }
    try {
      JSONArray jsonArray = new JSONArray(accountInfoStr);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.optJSONObject(i);
        // Entries that are not objects are skipped; missing fields default to "" or 0.
        if (jsonObject == null) {
          continue;
        }
        FNAccountInfo fnAccountInfo = new FNAccountInfo();
        fnAccountInfo.setAccount(jsonObject.optString("uid"));
        fnAccountInfo.setLoginType(jsonObject.optInt("loginType"));
        fnAccountInfo.setLoginTime(jsonObject.optString("loginTime"));
        accountInfoList.add(fnAccountInfo);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return accountInfoList;
  }

  //保存选择过的账号到列表
  public void saveAccountInfoList(String uid, int loginType, String loginTime) {
    // Keeps at most three accounts, most recent first, with no duplicate uid. For example, [A,B,C]
    // plus D gives [D,A,B], and [A,B,C] plus B gives [B,A,C].
    List<FNAccountInfo> accountInfoList = this.getAccountInfoList();
    for (FNAccountInfo accountInfo : accountInfoList) {
      if (accountInfo.getAccount().equals(uid)) {
        // Breaking right after the remove matters, because going on with the for-each loop after
        // changing the list would normally throw ConcurrentModificationException.
        accountInfoList.remove(accountInfo);
        break;
      }
    }

    // Drops the third entry so that the new one makes three.
    if (accountInfoList.size() >= 3) {
      accountInfoList.remove(2);
    }
    accountInfoList.add(0, new FNAccountInfo(uid, loginType, loginTime));
    SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), SPConstants.ACCOUNT_INFO_LIST,
            accountInfo2JsonString(accountInfoList));
  }

  //账号列表转json字符串
  private static String accountInfo2JsonString(List<FNAccountInfo> accountInfoList) {
    // An empty list is stored as "", which getAccountInfoList reads as no list.
    if (accountInfoList == null || accountInfoList.isEmpty()) {
      return "";
    }
    JSONArray jsonArray = new JSONArray();
    try {
      for (FNAccountInfo accountInfo : accountInfoList) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", accountInfo.getAccount());
        jsonObject.put("loginType", accountInfo.getLoginType());
        jsonObject.put("loginTime", accountInfo.getLoginTime());
        jsonArray.put(jsonObject);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonArray.toString();
  }

  //从账号选择列表中删除账号
  public void deleteAccountInfo(String account) {
    // Removes the first entry whose uid matches. An unknown account leaves the list unchanged, but
    // the list is still written back.
    List<FNAccountInfo> accountInfoList = this.getAccountInfoList();
    for (FNAccountInfo accountInfo : accountInfoList) {
      if (accountInfo.getAccount().equals(account)) {
        accountInfoList.remove(accountInfo);
        break;
      }
    }

    SharedPreUtil.putString(FNContext.getInstance().getApplicationContext(), SPConstants.ACCOUNT_INFO_LIST,
            accountInfo2JsonString(accountInfoList));
  }

  //清除账号选择列表数据
  public void clearAccountInfo() {
    FNLog.d(TAG, "清理账号选择列表数据");
    SharedPreUtil.removeKey(FNContext.getInstance().getApplicationContext(), SPConstants.ACCOUNT_INFO_LIST);
  }


  //保存记录登陆方式信息
  public void saveAutoLoginInfo(JSONObject jsonObject) {
    // Missing keys are stored as empty strings, overwriting any earlier values.
    String openid = jsonObject.optString("openid");
    String refresh_token = jsonObject.optString("refresh_token");
    Context context = FNContext.getInstance().getApplicationContext();
    SharedPreUtil.putString(context, SPConstants.OPEN_ID, openid);
    SharedPreUtil.putString(context, SPConstants.REFRESH_TOKEN, refresh_token);
  }


  //获取记录登陆方式信息
  public Map<String, String> getAutoLoginInfo() {
    Context context = FNContext.getInstance().getApplicationContext();
    Map<String, String> autoLoginInfo = new HashMap<>();
    // Both entries are always present, as "" when nothing was saved.
    autoLoginInfo.put("openid", SharedPreUtil.getString(context, SPConstants.OPEN_ID, ""));
    autoLoginInfo.put("refresh_token", SharedPreUtil.getString(context, SPConstants.REFRESH_TOKEN, ""));
    return autoLoginInfo;
  }

  /** ##################### Device ##################### */
  public String getDeviceId() {
    Context context = FNContext.getInstance().getApplicationContext();
    // A device id stored under DEVICE_ID takes precedence over the in-memory FnDeviceId.
    String deviceid = SharedPreUtil.getString(context, SPConstants.DEVICE_ID, "");
    if (!TextUtils.isEmpty(deviceid)) {
      return deviceid;
    }
    return this.FnDeviceId;
  }

  /**
   * 获取给sdk登录回调用的用户信息参数封装
   *
   * @return 用户信息
   */
  public FNLoginUserinfo getLoginUserInfo() {
    // Builds a new object on each call from the current fields, with openId set after the
    // constructor.
    FNLoginUserinfo userinfo = new FNLoginUserinfo(this.FnUid, this.Nick, this.Avatar,
            this.Token, this.FnDeviceId, this.LoginType);
    userinfo.openId = this.Openid;
    return userinfo;
  }

  private void updateZoneRegion(int data) {
    Context context = FNContext.getInstance().getApplicationContext();
    // The first stored value wins for good: with 2 stored, a later server value of 5 still yields
    // 2. With nothing stored, the value is used and saved only if it is non-negative, so -1 is
    // neither stored nor able to block a later value.
    if (SharedPreUtil.containsKey(context, SPConstants.ZONE_REGION)) {
      this.zoneRegion = SharedPreUtil.getInt(context, SPConstants.ZONE_REGION, data);
    } else {
      this.zoneRegion = data;
      if (data < 0) {
        return;
      }
      SharedPreUtil.putInt(context, SPConstants.ZONE_REGION, data);
    }
  }

  /**
   * Answers only through the callback in params; a null params or a null callback means no answer
   * at all.
   */
  public void getZoneRegion(QueryParams params) {
    if (params == null) {
      return;
    }
    IFNQueryInfoCallback callback = params.getCallback();
    if (callback == null) {
      return;
    }
    try {
      // A non-negative region goes to onSuccess; -1 or any other negative value gives onError with
      // code 401.
      if (this.zoneRegion >= 0) {
        callback.onSuccess(this.zoneRegion);
      } else {
        callback.onError(401, "getZoneRegion Error");
      }
    } catch (Throwable e) {
      // If onSuccess itself throws, onError is called as well, so the callback can receive both.
      e.printStackTrace();
      callback.onError(401, "getZoneRegion Error");
    }
  }
}
