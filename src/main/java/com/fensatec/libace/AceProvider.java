package com.fensatec.libace;

import android.app.Activity;
import android.os.Bundle;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.user.FNUserinfo;
import com.fensatec.util.FNUtils;
import com.gamesafe.ano.AnoSdk;

public class AceProvider extends BaseAnalysisProvider {

    private static final String TAG = AceProvider.class.getSimpleName();
    private static final String ANOSDK_CMD_ALLOW_APK_COLLECT = "AllowAPKCollect";

    public AceProvider(FNContext appCtx) {
        super(appCtx);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState, boolean isMainActivity){
        // The SDK is initialized only for the main activity, while resume and pause below are
        // forwarded for every activity.
        if(!isMainActivity)
            return;

        FNLog.d(TAG,"onActivityCreate >> AnoSdk.initEx");

        String appId = FNUtils.getApplicationMetaData("FN_ACE_GAME_ID");
        String encodePkg = FNUtils.getApplicationMetaData("FN_ACE_GAME_KEY");
        // FN_ACE_GAME_ID must be a decimal integer, or parseInt throws here uncaught.
        AnoSdk.initEx(Integer.parseInt(appId), encodePkg);
    }

    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs){
        FNLog.d(TAG,"onPlayerLogin loginType:"+loginType+" openid:"+uid);

        // 将登录类型映射为ACE的账号类型
        int loginTp = 99;
        try {
            int _loginType = Integer.parseInt(loginType);
            switch (_loginType){
                case 2:
                    loginTp = 2;
                    break;
                case 7:
                    loginTp = 11;
                    break;
                case 3:
                    loginTp = 1;
                    break;
                case 9:
                    loginTp = 8;
                    break;
                case 6:
                    loginTp = 3;
                    break;
                case 10:
                    loginTp = 13;
                    break;
                case 15:
                    loginTp = 4;
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        AnoSdk.setUserInfo(loginTp, FNUserinfo.getInstance().FnUid);
        FNLog.i(TAG,"setUserId >> entryId:"+loginTp+" userId:"+FNUserinfo.getInstance().FnUid);

        // Collection is turned on only when the metadata is exactly "true", and the command is
        // sent on every login.
        String fillApkList = FNUtils.getApplicationMetaData("FN_ACE_ALLOW_APK_COLLECT");
        if("true".equals(fillApkList)) {
            FNLog.d(TAG,"onPlayerLogin >> AllowAPKCollect 开启Android设备上应用安装列表扫描功能");
            AnoSdk.ioctl(ANOSDK_CMD_ALLOW_APK_COLLECT);
        }
    }

    @Override
    public void onActivityResume(Activity activity, boolean isMainActivity) {
        FNLog.d(TAG,"onActivityResume >> isMain:"+isMainActivity);
        AnoSdk.onResume();
    }

    @Override
    public void onActivityPause(Activity activity, boolean isMainActivity) {
        FNLog.d(TAG,"onActivityPause >> isMain:"+isMainActivity);
        AnoSdk.onPause();
    }
}
