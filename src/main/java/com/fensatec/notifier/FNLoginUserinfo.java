/*
 * Holds the identity of a logged-in user as public mutable fields, filled in by the constructor
 * and read directly by callers; toString renders every field, including the token, for logging.
 */
package com.fensatec.notifier;

public class FNLoginUserinfo {
    public String Uid;
    public String Nick;
    public String Avatar;
    public String Token;
    public String DeviceId;
    public int LoginType;
    /**
     * Not set by the constructor, so it stays null until a caller assigns it.
     */
    public String openId;

    public FNLoginUserinfo(String uid, String nick, String avatar, String token,
                           String deviceIds, int loginType)
    {
        Uid = uid;
        Nick = nick;
        Avatar = avatar;
        Token = token;
        DeviceId = deviceIds;
        LoginType = loginType;
    }

    @Override
    public String toString() {
        return "FNLoginUserinfo{" +
                "Uid='" + Uid + '\'' +
                ", Nick='" + Nick + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Token='" + Token + '\'' +
                ", DeviceId='" + DeviceId + '\'' +
                ", LoginType=" + LoginType +
                ", openId='" + openId + '\'' +
                '}';
    }
}
