/*
 * Result carrying a code and message plus device description strings; the constructor sets only
 * ret and msg, so the other fields stay empty until assigned directly.
 */
package com.fensatec.bridge.cocos.result;

public class DeviceDataResult {
    public int ret = -1;
    public String msg = "";
    public String os = "";
    public String brand = "";
    public String model = "";
    public String country = "";
    public String language = "";
    public String platform = "";
    public String versionCode = "";
    public DeviceDataResult(int ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }
}
