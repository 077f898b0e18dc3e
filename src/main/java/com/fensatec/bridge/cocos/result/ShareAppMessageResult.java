/*
 * Result holding only a code and a message, which start out and are constructed as failed (-1,
 * "fail").
 */
package com.fensatec.bridge.cocos.result;

public class ShareAppMessageResult {
    public int ret = -1;
    public String msg = "fail";

    public ShareAppMessageResult() {
        this.ret = -1;
        this.msg = "fail";
    }
}
