/*
 * Shows the service terms or the privacy policy in a full-screen, untitled dialog holding a
 * WebView. The constructor picks a title and a URL from the type. The URL comes from an
 * application meta-data entry and falls back to a built-in address when that entry is empty. Links
 * tapped in the page stay inside the same WebView, and the close view or the back key cancels the
 * dialog.
 */
package com.fensatec.liboversea.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fensatec.liboversea.R;
import com.fensatec.util.FNUtils;

public class ProtocolDialog extends Dialog {

    /**
     * Type codes for the constructor; any other value leaves the title as laid out and loads an
     * empty URL.
     */
    public static final int SERVICE_TYPE = 0;
    public static final int PRIVACY_TYPE = 1;

    public ProtocolDialog(Activity context, int type) {
        super(context);
        initDialog(context, type);
    }

    private void initDialog(Activity context, int type) {
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must come before setContentView, which Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(context).inflate(R.layout.fn_overseas_protocol_dialog, null);
        setContentView(contentView);

        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT width and height lets the content fill the
        // whole screen instead of the default dialog inset.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);

        TextView nameTV = contentView.findViewById(R.id.tv_title);
        WebView webView = contentView.findViewById(R.id.web_agreement);

        View closeLayout = contentView.findViewById(R.id.iv_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // Stays empty for a type other than the two constants.
        String uri = "";
        if (type == SERVICE_TYPE) {
            nameTV.setText(R.string.fn_overseas_user_protocol);
            uri = FNUtils.getApplicationMetaData("FN_SERVICE_URL");
            if (TextUtils.isEmpty(uri)) {
                uri = "https://mprogram.studio.example/html/f9/terms.html";
            }
        } else if (type == PRIVACY_TYPE) {
            uri = FNUtils.getApplicationMetaData("FN_PRIVACY_URL");
            nameTV.setText(R.string.fn_overseas_private_protocol);
            if (TextUtils.isEmpty(uri)) {
                uri = "https://mprogram.studio.example/html/f9/privacy.html";
            }
        }
        // Settings and clients are applied before loadUrl so the first page already uses them.
        initWebView(webView);
        webView.loadUrl(uri);
    }

    private void initWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // 打开页面时， 自适应屏幕
        webSettings.setUseWideViewPort(true);
        //支持dom存储
        webSettings.setDomStorageEnabled(true);
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 支持webview加载本地图片
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setAllowContentAccess(true);
        }
        // 不使用浏览器打开，设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.setWebChromeClient(new WebChromeClient());
        // Zero is fully transparent, so the dialog's own layout shows behind the page.
        webView.setBackgroundColor(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键关闭对话框
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            cancel();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
