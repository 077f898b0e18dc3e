package com.fensatec.liboversea.facebook.bean;

/**
 * A Facebook friend who plays the game: the Facebook id and the game uid.
 */
public class FbFriend {
    private String openId;
    private String uid;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "openId:" + openId + ", uid:" + uid;
    }
}
