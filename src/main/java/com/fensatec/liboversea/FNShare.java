/*
 * Shares text or a link through LINE, the system chooser, Messenger or a Facebook activity.
 * share() stores the ShareParams in a static field and dispatches on the share type. The text or
 * URL comes from a random entry of the ShareHelp share info for the params' scene id. Results of
 * the three launches started for a result come back through shareActivityResult, which calls
 * shareSuccess or shareFailed on the stored params' callback. Because the params are static, a new
 * share replaces the callback of any share still pending.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.fensatec.common.log.FNLog;
import com.fensatec.liboversea.facebook.FbActivity;
import com.fensatec.share.FNShareManager;
import com.fensatec.share.IFNShareController;
import com.fensatec.share.ShareParams;
import com.fensatec.util.ShareHelp;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class FNShare implements IFNShareController {

    private static final String TAG = "FNShare";
    private static volatile FNShare mInstance = null;
    /**
     * Holds the params of the most recent share or facebookShareUrl call; the result callbacks
     * always go to these.
     */
    private static ShareParams mShareParams;
    /**
     * These three codes let shareActivityResult tell the launches apart; no other code produces a
     * callback.
     */
    private static final int REQUEST_CODE_NATIVE_SHARE = 123;
    private static final int REQUEST_CODE_MESSENGER_NATIVE_SHARE = 124;
    private static final int REQUEST_CODE_LINE_NATIVE_SHARE = 125;
    private FNShare() {

    }

    public static FNShare getInstance() {
        if (mInstance == null) {
            synchronized (FNShare.class) {
                if (mInstance == null) {
                    mInstance = new FNShare();
                }
            }
        }
        return mInstance;
    }




    public void initShareController() {
        FNShareManager.getInstance().registerShareController(this);
    }


    /**
     * 通过scheme分享文本到line
     */
    public static void shareTextToLineWithScheme(final Activity activity, String textContent){
        String url= "line://msg/text/" + textContent;
        Uri uri = Uri.parse(url);
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri),REQUEST_CODE_LINE_NATIVE_SHARE);
    }

    /**
     * 分享文本到line
     */
    public static void shareTextToLineWithNative(Activity activity, ShareParams shareParams){
        // A missing LINE package is only printed; the send intent below is still built and
        // launched.
        try {
            PackageManager pkManager=activity.getPackageManager();
            PackageInfo packageInfo = pkManager.getPackageInfo("jp.naver.line.android", 0);
            if(packageInfo!=null){
                String versionName= packageInfo.versionName;
                String[] versionNumbers=versionName.split("\\.");
                if(versionNumbers.length>0){
                    Integer.parseInt(versionNumbers[0]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String msg = getShareText(shareParams.getSceneId());
        shareIntent.putExtra(Intent.EXTRA_TEXT,msg);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limiting the intent to the LINE package means the chooser, which has an empty title,
        // offers only LINE.
        shareIntent.setPackage("jp.naver.line.android");
        activity.startActivityForResult(Intent.createChooser(shareIntent, "") , REQUEST_CODE_LINE_NATIVE_SHARE);
    }

    /**
     * 分享文本
     */
    public static void shareText(Activity activity, ShareParams shareParams){
        Intent shareIntent = new Intent();

        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");    // the subject of the share dialog
        String msg = getShareText(shareParams.getSceneId());
        shareIntent.putExtra(Intent.EXTRA_TEXT,msg);
        // A chooser lets the user pick a target app, and its result comes back under
        // REQUEST_CODE_NATIVE_SHARE.
        Intent chooser = Intent.createChooser(shareIntent,"Share to:");
        activity.startActivityForResult(chooser, REQUEST_CODE_NATIVE_SHARE);
    }

    /**
     * Same as shareText but with a message from the caller. It does not set mShareParams, so its
     * result goes to whatever params were stored last.
     */
    public void LaunchNativeShare(Activity activity, String msg) throws PackageManager.NameNotFoundException {

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,msg);

        Intent chooser = Intent.createChooser(shareIntent,"Share to:");
        activity.startActivityForResult(chooser, REQUEST_CODE_NATIVE_SHARE);
    }

    /**
     * facebook 分享单个URL
     */
    public static void facebookShareUrl(Activity activity,ShareParams shareParams){
        Log.d(TAG,"Facebook分享");
        // Stored because this launch uses startActivity, so its result does not go through
        // shareActivityResult, and shareSuccess or shareFailed can still reach this callback.
        mShareParams = shareParams;
        Intent intent = new Intent(activity, FbActivity.class);
        intent.putExtra(FbActivity.ACTION, FbActivity.ACTION_SHARE);
        // The link is the "img" field of a random entry, chosen by getShareUrl.
        intent.putExtra(FbActivity.SHARE_URL, getShareUrl(shareParams.getSceneId()));
        activity.startActivity(intent);
    }

    /**
     * 调用原生 native菜单，发送给好友
     */
    public static void shareToMessengerNative(Activity activity, ShareParams shareParams){
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String msg = getShareText(shareParams.getSceneId());
        intent.putExtra(Intent.EXTRA_TEXT,msg);
        try{
            // When Messenger is absent this throws NameNotFoundException; it is caught below, so
            // nothing launches and no callback is called.
            PackageInfo info= activity.getPackageManager().getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
            String appVersionName=info.versionName;
            String version=appVersionName.split("\\.")[0];
            intent.setPackage("com.facebook.orca");
            activity.startActivityForResult(intent, REQUEST_CODE_MESSENGER_NATIVE_SHARE);
        }catch (PackageManager.NameNotFoundException e){
            Log.d("ShareToMessengerNative","Share failed! Messenger is not installed!");
            e.printStackTrace();

        } catch (ActivityNotFoundException e) {
            Log.d("ShareToMessengerNative","Share failed!");
            e.printStackTrace();
        }
    }

    /**
     * A RESULT_OK for any of the three codes reports success; every other result code, including a
     * cancel, reports failure.
     */
    public static void shareActivityResult(int requestCode, int resultCode, Intent data){
        FNLog.e(TAG,"requestCode: "+requestCode+" resultCode: "+resultCode);
        if (requestCode==REQUEST_CODE_NATIVE_SHARE){
            Log.d(TAG,"原生分享结果resultCode="+resultCode+"data="+data);
        }else if (requestCode==REQUEST_CODE_MESSENGER_NATIVE_SHARE) {
            Log.d(TAG, "Messenger分享结果resultCode=" + resultCode+"data="+data);
        }else if(requestCode==REQUEST_CODE_LINE_NATIVE_SHARE){
            Log.d(TAG,"Line分享结果resultCode="+resultCode+"data="+data);
        }else{
            // Not a share started here.
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            getInstance().shareSuccess();
        } else {
            getInstance().shareFailed();
        }
    }

    /**
     * 根据分享场景，随机获取一段文字
     */
    static private String getShareText(String sceneId){
        // Picks the scene's array, or the "default" array when the scene key is absent, then a
        // random entry's "text". If neither key exists or the array is empty, the exception is
        // caught and "" is returned.
        JSONObject shareInfo = ShareHelp.getShareInfo();
        if(shareInfo==null){
            return "";
        }
        try {
            JSONArray jsonArray;
            if(shareInfo.has(sceneId)){
                jsonArray = shareInfo.optJSONArray(sceneId);
            }else{
                jsonArray = shareInfo.optJSONArray("default");
            }

            Random rand = new Random();
            // For example, an array of 3 entries gives nextInt(3), so index 0, 1 or 2.
            int randomNum = rand.nextInt(jsonArray.length());
            JSONObject obj = jsonArray.getJSONObject(randomNum);
            // optString returns "" when the entry has no "text" field.
            return  obj.optString("text");
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
        return "";
    }
    /**
     * 根据分享场景，随机获取一个分享链接
     */
    static private String getShareUrl(String sceneId){
        // Chooses an entry the same way as getShareText but returns its "img" field, with the same
        // "" fallbacks.
        JSONObject shareInfo = ShareHelp.getShareInfo();
        if(shareInfo==null){
            return "";
        }
        try {
            JSONArray jsonArray;
            if(shareInfo.has(sceneId)){
                jsonArray = shareInfo.optJSONArray(sceneId);
            }else{
                jsonArray = shareInfo.optJSONArray("default");
            }

            Random rand = new Random();
            int randomNum = rand.nextInt(jsonArray.length());
            JSONObject obj = jsonArray.getJSONObject(randomNum);
            return  obj.optString("img");
        } catch (Exception e) {
            FNLog.e(TAG, e);
        }
        return "";
    }
    public void shareSuccess(){
        // Without stored params or a callback the result is dropped without any call.
        if (mShareParams != null && mShareParams.getCallback() != null) {
            mShareParams.getCallback().onSuccess();
        }
    }

    public void shareFailed(){
        if (mShareParams != null && mShareParams.getCallback() != null) {
            mShareParams.getCallback().onFailed();
        }
    }

    @Override
    public void share(Activity activity, ShareParams shareParams) {
        // Stored before dispatch so the result path can find the callback; an unknown share type
        // launches nothing but still replaces the stored params.
        FNShare.mShareParams = shareParams;
        switch (shareParams.getShareType()){
            case LINE_SHARE:
                FNShare.shareTextToLineWithNative(activity, shareParams);
                break;
            case NATIVE_SHARE:
                FNShare.shareText(activity, shareParams);
                break;
            case MESSAGE_SHARE:
                FNShare.shareToMessengerNative(activity, shareParams);
                break;
            case FACEBOOK_SHARE:
                FNShare.facebookShareUrl(activity, shareParams);
                break;
            default:
                break;
        }
    }
}
