/*
 * Login result that inherits the failed-by-default ret and msg from CommonResult and adds
 * identity, token, platform and attribution fields, all public and left as empty strings or zero
 * until a caller assigns them.
 */
package com.fensatec.bridge.cocos.result;

public class LoginResult extends CommonResult{
  public int frontGame = 0;
  public String openid = "";
  public String fnUid = "";
  public String appId = "";
  public String token = "";
  public String nickName = "";
  public String avatarUrl = "";
  public String unionId = "";
  public String miniOpenid = "";
  public String platform = "";
  public int loginType = 0;
  public String loginAds = "";
  public String loginAdsPos = "";
  public String sessionKey = "";
  public String attributionAds = "";
  public String attributionAdsPos = "";
}
