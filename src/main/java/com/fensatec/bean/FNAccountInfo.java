/*
 * A mutable record of one saved login: account, login type code and login time, with the time kept
 * as a string.
 */
package com.fensatec.bean;

/**
 * One saved account of the switch-account list.
 */
public class FNAccountInfo {
    private String account;
    private int loginType;
    private String loginTime;

    /**
     * The empty constructor leaves the fields at null, 0 and null for a caller to fill through the
     * setters.
     */
    public FNAccountInfo() {
    }

    public FNAccountInfo(String account, int loginType, String loginTime) {
        this.account = account;
        this.loginType = loginType;
        this.loginTime = loginTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }
}
