/*
 * Holder pairing a return code with a message, both supplied through the constructor.
 */
package com.fensatec.bridge.cocos.result;

public class CustomerServiceResult {
    public int ret = -1;
    public String msg = "";
    public CustomerServiceResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
