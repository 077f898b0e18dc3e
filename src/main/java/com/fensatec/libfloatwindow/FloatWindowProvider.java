/*
 * Connects the floating ball to the SDK lifecycle: it initializes the ball when the main activity
 * is created, and shows it after player login unless auto-show is turned off in the manifest
 * meta-data.
 */
package com.fensatec.libfloatwindow;

import android.app.Activity;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.common.log.FNLog;
import com.fensatec.util.FNUtils;

public class FloatWindowProvider extends BaseAnalysisProvider {
    private static final String TAG = FloatWindowProvider.class.getSimpleName();

    public FloatWindowProvider(FNContext fnContext) {
        super(fnContext);
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        super.onLifecycleMainActivityCreate(activity);
        FNFloatBallView.getInstance().init();
    }

    @Override
    public void onPlayerLogin(String loginType, String uid, int level, int zoneId, long roleId, boolean isGs) {
        super.onPlayerLogin(loginType, uid, level, zoneId, roleId, isGs);
        // 悬浮按钮的自启动开关 android:value="false" 时不自动显示悬浮按钮，
        // 默认值是 true 自启动
        final String auto = FNUtils.getApplicationMetaData("FN_OVERSEA_FLOAT_WINDOW_AUTO");
        FNLog.i(TAG, "onPlayerLogin: 悬浮按钮自启动开关 " + auto);
        // The comparison is case-sensitive, so only the exact string "false" suppresses the ball;
        // "False" still shows it.
        if ("false".equals(auto)) {
            return;
        }
        FNFloatBallView.getInstance().show();
    }
}
