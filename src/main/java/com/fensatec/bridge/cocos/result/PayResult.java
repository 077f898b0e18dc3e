/*
 * Payment result whose constructor sets only ret and msg; amount, pid, method, params, qrCode and
 * voucher count keep their defaults until assigned.
 */
package com.fensatec.bridge.cocos.result;

public class PayResult {

    public PayResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
    public int ret = 0;
    public int amount = 0;
    public String msg = "";
    public String pid = "";
    public int payMethod = 0;
    public String params = "";
    public String qrCode = "";
    public int voucherNum = 0;
}
