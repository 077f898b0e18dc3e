/*
 * Extends CommonResult with two strings; setChannelId writes ads and setTaptapGiftCode writes
 * adsPos, so the setter names do not match the fields.
 */
package com.fensatec.bridge.cocos.result;

public class UserInfoResult extends CommonResult {
    public String ads = "";
    public String adsPos = "";
    public void setChannelId(String channelId) {
        this.ads = channelId;
    }
    public void setTaptapGiftCode(String giftCode) {
        this.adsPos = giftCode;
    }
}
