/*
 * Holder for a return code and a message, both set by the constructor.
 */
package com.fensatec.bridge.cocos.result;

public class MessageResult {
    public MessageResult(int ret, String msg){
        this.ret = ret;
        this.msg = msg;
    }
    public int ret = -1;
    public String msg = "";
}
