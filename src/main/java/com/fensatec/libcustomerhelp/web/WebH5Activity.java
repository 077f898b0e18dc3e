/*
 * Full-screen activity that shows an H5WebView on the URL from the "web_url" extra, and finishes
 * at once if there is none. Pages talk to it by navigating to fnhelp-scheme URLs, which the web
 * view's client passes to shouldOverrideUrlLoading. That method dispatches on the URL's host part,
 * either opening the system image/video picker or closing the activity. The picker result returns
 * through onActivityResult to pickMediaCallback, which base64-encodes the chosen file and calls
 * the page's named JavaScript function with a JSON string; mCallbackFunName carries that name from
 * pickMedia to the callback. The web view is resumed, paused and destroyed along with the
 * activity.
 */
package com.fensatec.libcustomerhelp.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fensatec.common.io.FileUtil;
import com.fensatec.common.io.StreamUtil;
import com.fensatec.common.log.FNLog;

import java.io.InputStream;

import org.json.JSONObject;

public class WebH5Activity extends Activity {

  public H5WebView h5WebView;

  static final String TAG = "WebH5Activity";
  public static final String INTENT_DATA_KEY_WEB_URL = "web_url";

  /**
   * Matched in onActivityResult to route the picker result to pickMediaCallback.
   */
  public static final int REQUEST_CODE_MEDIA_ALBUM = 197001;

  // H5中提供的相册回调(用于获取图片数据)
  private String mCallbackFunName = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    Window hostActivityWindow = getWindow();
    hostActivityWindow.setFormat(PixelFormat.TRANSLUCENT);
    hostActivityWindow.setNavigationBarColor(getResources().getColor(android.R.color.black));
    View decorView = hostActivityWindow.getDecorView();
    // Hides the navigation bar from the start; hideSystemUi later re-applies this with sticky
    // immersive mode.
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    hostActivityWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // ADJUST_RESIZE asks the window to resize for the keyboard, and the workaround installed below
    // sizes the content to the visible frame.
    hostActivityWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    hostActivityWindow.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowManager.LayoutParams lp = hostActivityWindow.getAttributes();
      // On API 28 and above, lets content extend into the display cutout along the short edges.
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      hostActivityWindow.setAttributes(lp);
    }

    LinearLayout ll = new LinearLayout(this);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    View statusBarView = new View(this);
    statusBarView.setBackgroundColor(Color.TRANSPARENT);
    // A weight of 1 with WRAP_CONTENT makes the web view take all the height of the vertical
    // layout.
    ll.addView(h5WebView = new H5WebView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    setContentView(ll);
    // Must follow setContentView, because it reads the first child of the content frame, which is
    // ll here.
    AndroidBug5497Workaround.assistActivity(this);

    Intent intent = getIntent();
    String mainUrl = intent.getStringExtra(INTENT_DATA_KEY_WEB_URL);
    // The web view already exists at this point, so onDestroy still destroys it after finish.
    if (TextUtils.isEmpty(mainUrl)) {
      finish();
      return;
    }
    h5WebView.loadUrl(mainUrl);
    
    FNLog.i(TAG, "mainUrl:" + mainUrl);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (h5WebView != null) {
      h5WebView.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (h5WebView != null) {
      h5WebView.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (h5WebView != null) {
      h5WebView.destroy();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_CODE_MEDIA_ALBUM:
        if (resultCode == RESULT_OK) {
          try {
            // data may be null; the resulting exception is caught, so the page still receives an
            // error callback.
            pickMediaCallback(data.getData());
          } catch (Exception e) {
            FNLog.e(TAG, "pickMediaCallback >> " + e);
            pickMediaCallback(null);
          }
        } else {
          pickMediaCallback(null);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus) {
      // Regaining focus, for example after the picker closes, hides the system bars again.
      hideSystemUi(getWindow());
    }
  }

  @Override
  public void onBackPressed() {
    // Back steps through the web history first and leaves the activity only when there is no
    // history left.
    if (h5WebView != null && h5WebView.getVisibility() == View.VISIBLE && h5WebView.canGoBack()) {
      h5WebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The bars are hidden again before every touch is dispatched.
    hideSystemUi(getWindow());
    return super.dispatchTouchEvent(ev);
  }

  public void hideSystemUi(Window hostActivityWindow) {
    if (hostActivityWindow == null) {
      return;
    }
    View decorView = hostActivityWindow.getDecorView();
    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  boolean shouldOverrideUrlLoading(String url) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }

    Uri uri = Uri.parse(url);
    if (null == uri) {
      return false;
    }
    String scheme = uri.getScheme();
    if (TextUtils.isEmpty(scheme) || !scheme.toLowerCase().startsWith(JsApiConstants.SCHEME_FNHELP)) {
      return false;
    }

    // dispatch
    String authority = uri.getAuthority();
    if (null == authority || TextUtils.isEmpty(authority)) {
      return false;
    }
    FNLog.d("shouldOverrideUrlLoading ->  uri.getScheme():" + scheme + " uri.getAuthority():" + authority);
    // Case-sensitive match on the authority.
    switch (authority) {
    case JsApiConstants.FunGetAlbumMedia.FunName: {
      String funGetAlbumMediaCallbackFun = uri.getQueryParameter(JsApiConstants.FunGetAlbumMedia.PARAMETER_CALLBACK);
      pickMedia(funGetAlbumMediaCallbackFun);
      break;
    }
    case JsApiConstants.FunCloseWebview.FunName: {
      finish();
      break;
    }
    default:
      break;
    }
    return true;
  }

  protected void pickMedia(String callbackName) {
    // The name is run as script, so only a plain (dotted) function name is taken
    mCallbackFunName = callbackName == null || !callbackName.matches("[A-Za-z_$][\\w$.]*") ? "onGetAlbumMediaCallBack" : callbackName;
    try {
      Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      // Sets the data again, along with a type string that lists both images and video.
      pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/* video/*");
      startActivityForResult(pickIntent, REQUEST_CODE_MEDIA_ALBUM);
    } catch (Exception e) {
      e.printStackTrace();
      // If the picker cannot start, the page gets the error callback right away.
      pickMediaCallback(null);
    }
  }

  protected void pickMediaCallback(Uri uri) {
    // The name is never cleared, so it stays set after the callback has run.
    if (TextUtils.isEmpty(mCallbackFunName)) {
      return;
    }

    String ext = "";
    String base64 = "";
    String error = "";
    if (uri != null) {
      // The extension comes from the URI alone, so it can be non-empty even when reading the file
      // fails.
      ext = getFileFormatFromUri(uri);
      InputStream inputStream = null;
      try {
        inputStream = getContentResolver().openInputStream(uri);
        base64 = FileUtil.convertToBase64(inputStream);
        if (TextUtils.isEmpty(base64)) {
          base64 = "";
        }
      } catch (Exception | OutOfMemoryError e) {
        e.printStackTrace();
      } finally {
        StreamUtil.closeStream(inputStream);
      }
    }
    // Error "2" is set when either the extension or the data is missing.
    if (TextUtils.isEmpty(ext) || TextUtils.isEmpty(base64)) {
      error = JsApiConstants.FunGetAlbumMedia.ERROR_UPDATE_INVALID;
    }

    String callbackStr = "";
    try {
      final JSONObject object = new JSONObject();
      object.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_EXT, ext);
      object.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_BASE64, base64);
      object.put(JsApiConstants.FunGetAlbumMedia.CALLBACK_ERROR, error);
      callbackStr = object.toString();
      // Escapes backslashes first, then double and single quotes, so the JSON survives inside a
      // single-quoted JS literal. Example: {"ext":".jpg"} becomes {\"ext\":\".jpg\"}, which the JS
      // parser turns back into the original JSON.
      callbackStr = callbackStr.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'");
    } catch (Exception e) {
      FNLog.e(TAG, "pickMediaCallback >> e:" + e);
      // Only the log uses this value; the literal below carries error "1" to the page.
      error = JsApiConstants.FunGetAlbumMedia.ERROR_UPDATE_LARGE;
      callbackStr = "{\"ext\":\"\",\"base64\":\"\",\"error\":\"1\"}";
    }
    // Example script: onPick('{\"ext\":\".png\",\"base64\":\"...\",\"error\":\"\"}');
    h5WebView.callEvaluateJavascript(mCallbackFunName + "('" + callbackStr + "');");
    FNLog.d(TAG, "pickMediaCallback callExternalInterface >> mCallbackFunName:" + mCallbackFunName + " ext:" + ext + " base64(length):" + base64.length() + " error:" + error);
  }

  /**
   * Returns the extension with its leading dot. It takes the text after the last dot in the path,
   * or else the MIME subtype. Examples: "/x/photo.JPG" gives ".JPG"; a path with no dot and the
   * MIME type "image/jpeg" gives ".jpeg". If neither is available, it returns "".
   */
  public String getFileFormatFromUri(Uri uri) {
    if (uri == null) {
      return "";
    }
    String path = uri.getPath();
    FNLog.d(TAG, "getFileFormatFromUri path:" + path);
    if (TextUtils.isEmpty(path)) {
      return "";
    }
    int pos = path.lastIndexOf('.');
    if (pos > 0) {
      return path.substring(pos);
    }

    String mimeType = getContentResolver().getType(uri);
    FNLog.d(TAG, "getFileFormatFromUri mimeType:" + mimeType);

    if (TextUtils.isEmpty(mimeType)) {
      return "";
    }

    pos = mimeType.lastIndexOf('/');
    if (pos > 0) {
      return "." + mimeType.substring(pos + 1);
    }

    return "";
  }

  /**
   * Names shared between the page's fnhelp URLs and the JSON sent back to it.
   */
  private static class JsApiConstants {
    static final String SCHEME_FNHELP = "fnhelp";

    static class FunGetAlbumMedia {
      static final String FunName = "GetAlbumMedia";
      static final String PARAMETER_CALLBACK = "callback";
      static final String CALLBACK_EXT = "ext";
      static final String CALLBACK_BASE64 = "base64";
      static final String CALLBACK_ERROR = "error";

      /**
       * Error codes sent as strings in the callback's error field.
       */
      static final String ERROR_UPDATE_LARGE = "1";
      static final String ERROR_UPDATE_INVALID = "2";
      static final String ERROR_UPDATE_UNSUPPORTED = "3";
      static final String ERROR_UPDATE_UNAUTHORIZED = "4";
      static final String ERROR_UPDATE_PERMISSION = "5";

    }

    static class FunCloseWebview {
      static final String FunName = "CloseWebview";
    }

  }

}
