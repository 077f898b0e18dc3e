/*
 * Connects the AnoSdk security SDK to the analysis-provider lifecycle. The SDK is initialised when
 * the main activity is created, using a game id and key from manifest metadata. On player login,
 * the numeric login type is mapped to an ACE account type and sent with the SDK user id, and
 * app-list collection may be switched on. Resume and pause of every activity are forwarded.
 */
package com.fensatec.libace;

import android.app.Activity;
import android.os.Bundle;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.type.FNLoginType;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.gamesafe.ano.AnoSdk;

public class AceProvider extends BaseAnalysisProvider {

    private static final String TAG = AceProvider.class.getSimpleName();
    /**
     * Command string that AnoSdk.ioctl receives to turn on collection of the installed-app list.
     */
    private static final String ANOSDK_CMD_ALLOW_APK_COLLECT = "AllowAPKCollect";

    public AceProvider(FNContext appCtx) {
        super(appCtx);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMainActivity){
        // Only the main activity triggers initialisation, so creating other activities never calls
        // initEx.
        if(!isMainActivity)
            return;

        FNLog.d(TAG,"onActivityCreate >> AnoSdk.initEx");

        String appId = FNUtils.getApplicationMetaData("FN_ACE_GAME_ID");
        String encodePkg = FNUtils.getApplicationMetaData("FN_ACE_GAME_KEY");
        // FN_ACE_GAME_ID must be a decimal integer. parseInt throws NumberFormatException
        // otherwise, including when the metadata is absent.
        AnoSdk.initEx(Integer.parseInt(appId), encodePkg);
    }

    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs){
        FNLog.d(TAG,"onPlayerLogin loginType:"+loginType+" openid:"+uid);

        // 将登录类型映射为ACE的账号类型
        int aceAccountType = 99;
        // loginType arrives as a decimal string. A non-numeric value throws here, is caught and
        // printed, and leaves the account type at 99. A number with no matching case below also
        // keeps 99.
        try {
            int loginTypeValue = Integer.parseInt(loginType);
            switch (loginTypeValue){
                case FNLoginType.LoginTypeWx:
                    aceAccountType = 2;
                    break;
                case FNLoginType.LoginTypeApple:
                    aceAccountType = 11;
                    break;
                case FNLoginType.LoginTypeQQ:
                    aceAccountType = 1;
                    break;
                case FNLoginType.LoginTypeGoogle:
                    aceAccountType = 8;
                    break;
                case FNLoginType.LoginTypeFacebook:
                    aceAccountType = 3;
                    break;
                case FNLoginType.LoginTypeKakao:
                    aceAccountType = 13;
                    break;
                case FNLoginType.LoginTwitter:
                    aceAccountType = 4;
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Sends the SDK user id from FNUserinfo, not the uid argument.
        AnoSdk.setUserInfo(aceAccountType, FNUserinfo.getInstance().FnUid);
        FNLog.i(TAG,"setUserId >> entryId:"+aceAccountType+" userId:"+FNUserinfo.getInstance().FnUid);

        String fillApkList = FNUtils.getApplicationMetaData("FN_ACE_ALLOW_APK_COLLECT");
        // Only the exact string "true" turns collection on, and the command is sent again on each
        // login.
        if("true".equals(fillApkList)) {
            FNLog.d(TAG,"onPlayerLogin >> AllowAPKCollect 开启Android设备上应用安装列表扫描功能");
            AnoSdk.ioctl(ANOSDK_CMD_ALLOW_APK_COLLECT);
        }
    }

    @Override
    public void onActivityResume(Activity activity, boolean isMainActivity) {
        // Unlike initialisation, resume and pause are forwarded for main and non-main activities
        // alike.
        FNLog.d(TAG,"onActivityResume >> isMain:"+isMainActivity);
        AnoSdk.onResume();
    }

    @Override
    public void onActivityPause(Activity activity, boolean isMainActivity) {
        FNLog.d(TAG,"onActivityPause >> isMain:"+isMainActivity);
        AnoSdk.onPause();
    }
}
