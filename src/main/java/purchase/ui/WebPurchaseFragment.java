/*
 * Loads a payment page in a WebView and turns navigation from that page into purchase results. The
 * URL comes from the "url" argument set by PurchaseFragment.openPaymentUrl. setupWebView shows the
 * loading dialog, exposes a PurchaseJsBridge to page script as HybridAPI, and hides the dialog
 * when a page finishes. http and https links stay in the web view, while any other scheme is
 * launched as an intent and counted as a successful purchase. The Back key steps through page
 * history before it leaves the fragment.
 */
package purchase.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fensatec.common.log.FNLog;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.PayStatus;
import com.fensatec.purchase.R;

import app.purchase.PurchaseJsBridge;

public class WebPurchaseFragment extends PurchaseBaseFragment {
   public static final String TAG = "WebPurchaseFragment";

   public View rootView;
   public String url;

   public WebPurchaseFragment() {
      super();
   }

   @Override
   public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      Bundle args = getArguments();
      // The URL is read only while attached and when arguments exist; otherwise it stays null.
      if (getActivity() != null && args != null) url = args.getString("url");
      setupWebView();
   }

   public final void setupWebView() {
      this.showLoading();

      WebView webView = rootView.findViewById(R.id.purchase_web_view);
      // The bridge reports back through PurchaseBridgeHost, which holds this fragment, and page
      // script sees it as window.HybridAPI.
      webView.addJavascriptInterface(new PurchaseJsBridge(new PurchaseBridgeHost(this)), "HybridAPI");
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setJavaScriptCanOpenWindowsAutomatically(true);
      settings.setLoadsImagesAutomatically(true);
      settings.setUseWideViewPort(true);
      settings.setDomStorageEnabled(true);
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      settings.setSupportZoom(false);
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
      settings.setAllowFileAccess(true);
      settings.setLoadWithOverviewMode(true);
      settings.setAllowContentAccess(true);

      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onPageFinished(WebView view, String url) {
            // Fires for each finished page, redirects included; hideLoading does nothing once the
            // dialog is gone.
            hideLoading();
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            FNLog.w(TAG, "shouldOverrideUrlLoading: " + url);
            // The prefix covers both http and https; returning true below means the view never
            // navigates on its own, so these links must be loaded here.
            if (url.startsWith("http")) {
               view.loadUrl(url);
            } else {
               try {
                  final Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  // A page's link may open only apps that take links from the web
                  intent.addCategory(Intent.CATEGORY_BROWSABLE);
                  // Clearing the component and selector keeps the URL from naming a specific
                  // target, so the system resolves it by action and data.
                  intent.setComponent(null);
                  intent.setSelector(null);
                  view.getContext().startActivity(intent);

                  // Reaching another app is taken as success with an empty order id; if the launch
                  // fails, only a log line is written and the page stays.
                  FNOrderResult.getInstance().status = PayStatus.SUCCESS;
                  FNOrderResult.getInstance().orderid = "";
                  notifySuccess(FNOrderResult.getInstance());
                  closeActivity();
               } catch (Exception e) {
                  FNLog.e(TAG, "alert not support this scheme: " + e);
               }
            }

            return true;
         }
      });

      webView.setOnKeyListener((v, keyCode, event) -> {
         // Consumes only the key-down of Back, and only while the page has history; otherwise the
         // event reaches the activity.
         if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
         }
         return false;
      });

      webView.setVerticalScrollBarEnabled(false);
      webView.setHorizontalScrollBarEnabled(false);
      webView.setWebChromeClient(new WebChromeClient());
      // Transparent, so the layout behind shows until the page paints.
      webView.setBackgroundColor(Color.TRANSPARENT);
      webView.loadUrl(url);
      // Log without the query string, which may carry the user's token
      FNLog.i(TAG, url == null ? null : url.split("\\?", 2)[0]);
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // setupWebView finds the web view through rootView, so this must run before onViewCreated.
      rootView = inflater.inflate(R.layout.fn_overseas_fragment_purchase_webview, container, false);
      return rootView;
   }
}
