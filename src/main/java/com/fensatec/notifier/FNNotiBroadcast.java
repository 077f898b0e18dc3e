/*
 * Forwards login, account-state and payment events to whichever listeners FNNotifierMgr currently
 * holds, using three separate slots: the login, state-change and pay notifiers. Each method looks
 * up its slot and does nothing when no listener is registered, so events fired before registration
 * are dropped rather than queued. Login success, logout and account switch attach the current
 * login info, taken from the FNUserinfo singleton at the moment of the call.
 */
package com.fensatec.notifier;

import android.util.Log;

import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNUserinfo;

public class FNNotiBroadcast {

    private static String Tag = "FNNotiBroadcast";
    public static void onLoginSucc(){
        if(FNNotifierMgr.getLoginNoti()!=null){
            FNNotifierMgr.getLoginNoti().onSuccess(FNUserinfo.getInstance().getLoginUserInfo());
        }
    }
    /**
     * The log line is written only when a login listener exists, so a failure with no listener
     * leaves no trace here.
     */
    public static void onLoginFail(String code,String message){
        if(FNNotifierMgr.getLoginNoti()!=null){
            Log.d(Tag, "onLoginFail:" + code + "," + message);
            FNNotifierMgr.getLoginNoti().onFailed(code,message);
        }
    }
    public static void onLoginCancel(){
        if(FNNotifierMgr.getLoginNoti()!=null){
            Log.d(Tag, "onLoginCancel");
            FNNotifierMgr.getLoginNoti().onCancel();
        }
    }
    public static void onLogout(){
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            FNNotifierMgr.getStatChangeNoti().onLogout(FNUserinfo.getInstance().getLoginUserInfo());
        }
    }
    public static void onExit(){
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            FNNotifierMgr.getStatChangeNoti().onExit();
        }
    }
    public static void onSwitchAccount(){
        if(FNNotifierMgr.getStatChangeNoti()!=null){
            FNNotifierMgr.getStatChangeNoti().onSwitchAccount(FNUserinfo.getInstance().getLoginUserInfo());
        }
    }
    
    public static void onPaymentSuc(FNOrderResult orderResult) {
        if (FNNotifierMgr.getPayNoti() != null) {
            FNNotifierMgr.getPayNoti().onSuccess(orderResult);
        }
    }
    public static void onPayFail(FNOrderResult orderResult, String error) {
        if (FNNotifierMgr.getPayNoti() != null) {
            FNNotifierMgr.getPayNoti().onFailed(orderResult, error);
        }
    }
    public static void onPayCancel() {
        if (FNNotifierMgr.getPayNoti() != null) {
            FNNotifierMgr.getPayNoti().onCancel();
        }
    }
}
