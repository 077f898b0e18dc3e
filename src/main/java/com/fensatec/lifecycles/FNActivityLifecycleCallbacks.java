/*
 * Receives each activity lifecycle event of the application, logs it and forwards it to
 * FNLifecycleBroadcast, with a flag telling whether the activity is the main one. The main
 * activity is recognised by a meta-data flag and kept in curMainActivity. Main create, pause and
 * resume events stamp times into the analysis object held by FNContext, and the gap between a
 * pause and the next resume is added to FNOnlineTimer.pausedTime. Start and stop events count
 * started activities on the background thread handler, so the switch-life notifier learns when the
 * app enters or leaves the foreground. The single instance is reached through getInstance.
 */
package com.fensatec.lifecycles;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.FNOnlineTimer;
import com.fensatec.FNOrentation;
import com.fensatec.constants.MetaDataConstants;
import com.fensatec.notifier.FNNotifierMgr;

import java.util.Date;

public class FNActivityLifecycleCallbacks
        implements Application.ActivityLifecycleCallbacks {

    private static String Tag = "FNActLifecb";
    /**
     * Main activity last recorded by onActivityCreated or isMainActivity. It is null until one is
     * found and is not cleared on destroy.
     */
    private Activity curMainActivity;

    /**
     * The holder idiom creates the instance lazily, when SingletonHolder is first loaded, which
     * the JVM does once.
     */
    public static FNActivityLifecycleCallbacks getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null, with a log line, until a main activity has been recognised.
     */
    public Activity getCurMainActivity() {
        if (curMainActivity != null) return curMainActivity;
        Log.d(Tag, "getCurMainActivity: curMainActivity is null");
        return null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (isMainActivity(activity)) {

            try {
                Log.d(Tag, "On Activity lifecycle: ON_CREATE(main):" + activity.getLocalClassName());
                // A recreated main activity replaces the destroyed one.
                curMainActivity = activity;

                // Both stamps are set here only while still 0, so the first main create fixes
                // gameLaunchTime. gameStartTime is overwritten again by each onActivityStarted.
                if (FNContext.getInstance().getAnalysis().gameStartTime == 0) {
                    FNContext.getInstance().getAnalysis().gameStartTime = new Date().getTime();
                }

                if (FNContext.getInstance().getAnalysis().gameLaunchTime == 0) {
                    FNContext.getInstance().getAnalysis().gameLaunchTime = new Date().getTime();
                }

                FNLifecycleBroadcast.getInstance().onLifecycleMainActivityCreate(activity);
            } catch (Exception ex) {
                Log.d(Tag, "onActivityCreated error :" + ex);
                ex.printStackTrace();
            }
        } else {
            Log.d(Tag, "On Activity lifecycle: ON_CREATE:" + activity.getLocalClassName());
            FNLifecycleBroadcast.getInstance().onLifecycleActivityCreate();
        }
        // Sent for every activity, after the main or generic create event.
        FNLifecycleBroadcast.getInstance().onActivityCreate(activity, savedInstanceState,
                isMainActivity(activity));
    }

    /**
     * Count of started but not yet stopped activities. It is read and changed only inside
     * Runnables posted to the background thread handler.
     */
    private int activityCount = 0;

    @Override
    public void onActivityStarted(final Activity activity) {

        Log.d(Tag, "On Activity lifecycle: ON_START:" + activity.getLocalClassName());
        if (isMainActivity(activity)) {
            Log.d(Tag, "Game Activity lifecycle: ON_START(main):" + activity.getLocalClassName());
        }

        // Unlike in onActivityCreated, this stamp is overwritten on every start of any activity.
        FNContext.getInstance().getAnalysis().gameStartTime = new Date().getTime();
        // The foreground check and the start broadcasts run later on the background thread, not
        // inside this callback.
        FNContext.getInstance().getBgThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                // A start that moves the count from 0 to 1 means the app came to the foreground,
                // so onShow fires when a notifier is set.
                if (activityCount++ == 0 && FNNotifierMgr.getSwitchLifeNotifier() != null) {
                    FNNotifierMgr.getSwitchLifeNotifier().onShow();
                }
                FNLifecycleBroadcast.getInstance().onLifecycleActivityStart();
                FNLifecycleBroadcast.getInstance().onActivityStart(activity, isMainActivity(activity));
            }
        });
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(Tag, "On Activity lifecycle: ON_RESUME" + activity.getLocalClassName());
        FNLifecycleBroadcast.getInstance().onLifecycleActivityResume();
        FNLifecycleBroadcast.getInstance().onActivityResume(activity, isMainActivity(activity));
        if (!isMainActivity(activity)) {
            return;
        }
        Log.d(Tag, "Game Activity lifecycle: ON_RESUME(main):" + activity.getLocalClassName());
        // Reapplies the stored orientation to the current main activity only when it is not -1 and
        // differs from what is currently requested.
        if (FNOrentation.orientation != -1 &&
                curMainActivity.getRequestedOrientation() != FNOrentation.orientation) {

            Log.d(Tag, "On Activity lifecycle: onActivityResumed: ON_RESUME"
                    + FNOrentation.orientation);
            curMainActivity.setRequestedOrientation(FNOrentation.orientation);
        }

        FNContext.getInstance().getAnalysis().lastResumeTime = new Date().getTime();

        Log.d(Tag,"" +
                ",pausedTime: PAUSE" + FNOnlineTimer.pausedTime+
                ",lastResumeTime:" + FNContext.getInstance().getAnalysis().lastResumeTime+
                ",lastPauseTime:" + FNContext.getInstance().getAnalysis().lastPauseTime);

        // A lastPauseTime of 0 means no main pause has been recorded yet, as on the first resume
        // after launch, so no gap is added.
        if (FNContext.getInstance().getAnalysis().lastPauseTime == 0) {
            Log.e(Tag, "PAUSE lastPauseTime is 0");
            return;
        }

        // Adds the pause-to-resume gap. For example, a pause at 10,000 ms and a resume at 13,500
        // ms add 3,500 ms to pausedTime.
        FNOnlineTimer.pausedTime = FNOnlineTimer.pausedTime + (FNContext.getInstance().getAnalysis().lastResumeTime
                - FNContext.getInstance().getAnalysis().lastPauseTime);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(Tag, "On Activity lifecycle: ON_PAUSE:" + activity.getLocalClassName());
        FNLifecycleBroadcast.getInstance().onLifecycleActivityPause();
        FNLifecycleBroadcast.getInstance().onActivityPause(activity, isMainActivity(activity));
        if (!isMainActivity(activity)) {
            return;
        }
        Log.d(Tag, "Game Activity lifecycle: ON_PAUSE(main):" + activity.getLocalClassName());
        // onActivityResumed reads this to measure how long the main activity stayed paused.
        FNContext.getInstance().getAnalysis().lastPauseTime = new Date().getTime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(Tag, "On Activity lifecycle: ON_STOP:" + activity.getLocalClassName());
        FNLifecycleBroadcast.getInstance().onLifecycleActivityStop();
        FNLifecycleBroadcast.getInstance().onActivityStop(activity, isMainActivity(activity));
        // Pairs with the increment in onActivityStarted, on the same background thread and so in
        // order. Reaching 0 means no activity is started, so onHide fires.
        FNContext.getInstance().getBgThreadHandler().post(() -> {
            if (--activityCount == 0) {
                if (FNNotifierMgr.getSwitchLifeNotifier() == null) {
                    return;
                }
                FNNotifierMgr.getSwitchLifeNotifier().onHide();
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(Tag, "On Activity lifecycle: ON_DESTROY:" + activity.getLocalClassName());
        // Unlike the other callbacks, no generic lifecycle event is sent here for non-main
        // activities.
        FNLifecycleBroadcast.getInstance().onActivityDestroy(activity, isMainActivity(activity));
        if (!isMainActivity(activity)) {
            return;
        }
        // curMainActivity still points at the destroyed activity until the next main create.
        FNLifecycleBroadcast.getInstance().onLifecycleLaunchActivityDestroy();
        Log.d(Tag, "Game Activity lifecycle: ON_DESTROY(main):" + activity.getLocalClassName());
    }

    private static class SingletonHolder {
        private static final FNActivityLifecycleCallbacks INSTANCE = new FNActivityLifecycleCallbacks();
    }

    /**
     * Class name of the first activity found with the flag. It stays empty until then, and
     * afterwards it alone decides.
     */
    private String mainActivityClassName;

    // The main activity is marked by the FN_MAIN_ACTIVITY meta-data flag; its class name is cached once found.
    public boolean isMainActivity(Activity activity) {
        Log.d(Tag, "isMainActivity:" + activity.getClass().getName());
        // Until a flagged activity is found, every call queries PackageManager. After that, only
        // the class name is compared; onActivityCreated then keeps curMainActivity current.
        if (TextUtils.isEmpty(mainActivityClassName)) {
            ActivityInfo activityInfo;
            try {
                activityInfo = activity.getPackageManager().getActivityInfo(
                        activity.getComponentName(),
                        PackageManager.GET_META_DATA);
                // metaData is null when the activity declares no meta-data. getBoolean returns
                // false when the flag is absent.
                if (activityInfo.metaData != null&&activityInfo.metaData.getBoolean(MetaDataConstants.FN_MAIN_ACTIVITY)) {
                    mainActivityClassName = activity.getClass().getName();
                    curMainActivity = activity;
                    Log.d(Tag, "isMainActivity:" + activity.getClass().getName() + ",true");
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d(Tag, "isMainActivity:1 " + activity.getClass().getName() + ",false");
                return false;
            }
            Log.d(Tag, "isMainActivity:2 " + activity.getClass().getName() + ",false");
            return false;
        } else {
            Log.d(Tag, "isMainActivity:3 " + activity.getClass().getName() + "," + mainActivityClassName);
            // Compares class names, so any instance of the same class counts as main, including a
            // recreated one.
            return activity.getClass().getName().equals(mainActivityClassName);
        }
    }
}
