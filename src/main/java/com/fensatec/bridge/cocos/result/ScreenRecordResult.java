/*
 * Recording result whose event is "start" or "stop". The success paths call defaultSuccess, while
 * the error form of onStop stores the error code as text in data and marks failure.
 */
package com.fensatec.bridge.cocos.result;

public class ScreenRecordResult extends CommonResult {

    public String event = "";
    public String data = "";

    public void onStart(){
        event = "start";
        data = "";
        defaultSuccess();
    }

    public void onStop(String filePath){
        event = "stop";
        data = filePath;
        defaultSuccess();
    }

    public void onStop(int errCode, String errMsg){
        event = "stop";
        data = String.valueOf(errCode);
        this.ret = Ret.FAIL;
        msg = errMsg;
    }

}
