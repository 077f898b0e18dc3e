/*
 * Forwards funnel-step and web-error reports to static FNSdk methods, logging every argument
 * first; these are instance methods, so callers need an FNJSSdk object.
 */
package com.fensatec;

import android.util.Log;

public class FNJSSdk {
    public void FunnelReport(int funnelId, int step) {
        Log.d("FNJSSdk", "FunnelReport funnelId:" + funnelId + ",step:" + step);
        FNSdk.FunnelReport(funnelId, step);
    }
    public void WebErrorReport(String event, String source, String lineno, String colno, String error) {
        Log.d("FNJSSdk", "WebErrorReport event:" + event +",source:" + source +", lineno:" + lineno + ",colno:" + colno +",error:" + error);
        FNSdk.WebErrorReport(event, source, lineno, colno, error);
    }
}
