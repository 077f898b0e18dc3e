/*
 * Plain data holder for one game role, with the role id kept both as text and as a number.
 */
package com.fensatec.user;

import android.text.TextUtils;
import android.util.Log;

public class FNRoleinfo {
  public String RoleIdStr;
  public long RoleId;
  public int ZoneId;              /* 游戏服务器ID */
  public String Name;             /* 角色名 */
  public int Level;               /* 角色等级 */
  public boolean IsGs;
  public String Uid;             /* 渠道Uuid */
  public String Avatar;          /* 渠道头像 */
  public long OpenZoneTime;       /*开服时间*/
  public String CpUid;               /*cp uid*/

  public FNRoleinfo() {
  }

  public FNRoleinfo(int zoneid, String roleid, String username) {
    ZoneId = zoneid;
    RoleIdStr = roleid;
    Name = username;
    IsGs = false;
  }

  public FNRoleinfo(int zoneid, String roleid, String username, boolean isgs, String uid, String channelHeadImg) {
    ZoneId = zoneid;
    Name = username;
    IsGs = isgs;

    // An empty name falls back to the role id.
    if (TextUtils.isEmpty(Name)) {
      Name = roleid;
    }

    RoleIdStr = roleid;
    try {
      // A non-numeric id such as "abc" is logged and leaves RoleId at 0, while RoleIdStr keeps the
      // text.
      RoleId = Long.parseLong(roleid);
    } catch (Exception e) {
      Log.d("FNRoleInfo", "FNRoleInfo: " + e.toString());
    }
    Uid = uid;
    Avatar = channelHeadImg;
  }

  //取得RoleId
  public String getRoleId() {
    String BackId = RoleIdStr;
    // The text id wins. The number is used only when the text is empty and RoleId is positive; for
    // example, RoleIdStr null with RoleId 1001 returns "1001".
    if (TextUtils.isEmpty(BackId) && RoleId > 0) {
      BackId = RoleId + "";
    }
    return BackId;
  }

  public void reset() {
    // Clears the numbers, the name and CpUid but leaves RoleIdStr, Uid, Avatar and OpenZoneTime,
    // so getRoleId still returns the old text id.
    RoleId = 0;
    ZoneId = 0;
    Level = 0;
    IsGs = false;
    Name = "";
    CpUid = "";

  }

}
