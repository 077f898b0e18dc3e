/*
 * Holds a Facebook access token with its user id and an expiry that isNotExpired compares against
 * the current epoch time in milliseconds, plus getters, setters and a toString.
 */
package com.fensatec.liboversea;

import java.util.Date;

public class FNFbAccessToken {

    private String accessToken;
    private String UserID;
    private Long expires;

    public FNFbAccessToken(String token, String userID,Long timeExpired) {
        accessToken = token;
        UserID = userID;
        expires = timeExpired;
    }

    /**
     * True only while the current epoch time in milliseconds is strictly below expires, so an
     * expiry of 0 counts as expired; a null expires would throw when unboxed.
     */
    public boolean isNotExpired() {
        if (new Date().getTime() < this.expires) {
            return true;
        }
        return false;
    }
    public String getAccessToken() {
        return accessToken;
    }

    public String getUserID() {
        return UserID;
    }

    public Long getExpires() {
        return expires;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpires(Long expires) {
        this.expires = expires;
    }

    @Override
    public String toString() {
        return "FNFbAccessToken{" +
                "accessToken='" + accessToken + '\'' +
                ", UserID='" + UserID + '\'' +
                ", expires=" + expires +
                '}';
    }
}
