/*
 * WebView for the help pages: white background, JavaScript and pinch zoom enabled, and file access
 * allowed. Its client first offers every navigation to the owning WebH5Activity and otherwise
 * loads the URL in this same view. callLoadUrl and callEvaluateJavascript post their work to the
 * view's message queue, so the load or script runs on the UI thread.
 */
package com.fensatec.libcustomerhelp.web;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensatec.common.log.FNLog;

public class H5WebView extends WebView {

  /**
   * Prefix put in front of every script passed to evaluateJavascript.
   */
  private final String HEAD_JAVASCRIPT = "javascript:";
  private final WebH5Activity webH5Activity;
  public H5WebView(WebH5Activity context) {
    super(context);
	this.webH5Activity = context;
    setBackgroundColor(Color.WHITE);
    initWebViewClient();
    initSetting();
    setClickable(true);
  }

  private void initWebViewClient() {
    setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        FNLog.v("shouldOverrideUrlLoading >> url:" + url);
        // The activity returns true for fnhelp-scheme URLs it handles itself, so those are never
        // loaded as pages.
        if (webH5Activity.shouldOverrideUrlLoading(url)) {
          return true;
        }
        // Loading the URL here and returning true keeps every other navigation inside this view.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        FNLog.v("onPageFinished >> url:" + url);
      }
    });
  }

  private void initSetting() {
    getSettings().setDisplayZoomControls(false);
    getSettings().setDefaultTextEncodingName("UTF-8");
    // A wide viewport lets the page's viewport meta tag set the layout width.
    getSettings().setUseWideViewPort(true);
    getSettings().setJavaScriptEnabled(true); // 设置允许执行javaScript脚本
    getSettings().setSupportZoom(true);
    getSettings().setBuiltInZoomControls(true);// 可多点缩放
    getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 使用默认缓存模式
    getSettings().setAllowFileAccess(true);
    getSettings().setAllowUniversalAccessFromFileURLs(true);
    getSettings().setAllowFileAccessFromFileURLs(true);
  }

  public void callLoadUrl(final String url) {
    post(new Runnable() {
      public void run() {
        FNLog.v("callLoadUrl >> loadUrl:" + url);
        loadUrl(url);
      }
    });
  }

  public void callEvaluateJavascript(final String methodAndParameters) {
    post(new Runnable() {
      @Override
      public void run() {
        // Example: "cb('{}');" becomes "javascript:cb('{}');". The script's result is discarded
        // because no callback is passed.
        String javascriptString = HEAD_JAVASCRIPT + methodAndParameters;
        FNLog.v("callEvaluateJavascript >> evaluateJavascript:" + javascriptString);
        evaluateJavascript(javascriptString, null);
      }
    });
  }

}
