/*
 * Polls Adjust for its device id (adid) through the UI thread handler, once a second, until one is
 * available. Once found, the id goes into FNAdjustInfo and shared preferences. The adid notifier
 * is told only when preferences held no id before. A sync mission is queued whenever a user id is
 * set. An account-info query mission is queued only on the first success in the process.
 */
package com.fensatec.libadjust;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.fensatec.FNAdjustInfo;
import com.fensatec.FNContext;
import com.fensatec.common.constants.SPConstants;
import com.fensatec.common.data.SharedPreUtil;
import com.fensatec.missions.FNMissions;
import com.fensatec.notifier.FNNotifierMgr;
import com.fensatec.user.FNUserinfo;

public class FNAdjustIdTimer {
    /**
     * A single shared Runnable, so each reschedule reposts the same object.
     */
    static Runnable runnable = new AdjustIdPoller();
    public static final long durationPeriod = 1000;
    private static String Tag = "FNAdjustIdTimer";
    private static boolean isInit = false;

    public static void start(long delay)
    {
        FNContext.getInstance().getUiThreadHandler().postDelayed(runnable, delay);
    }

    static class AdjustIdPoller implements Runnable
    {
        /**
         * Each tick rechecks the id, and getAdjustId schedules the next tick while the id is still
         * empty.
         */
        public void run()
        {
            Log.d(Tag, "AdjustIdPoller->run");
            getAdjustId();
            Adjust.getAttribution();
        }
    }

    static void getAdjustId(){
        Log.d(Tag, "FNAdjustIdTimer->getAdjustId");

        String adid = Adjust.getAdid();
        if (TextUtils.isEmpty(adid))
        {
            Log.d(Tag, "FNAdjustIdTimer->getAdjustId > empty");

            start(durationPeriod);
        } else {
            FNAdjustInfo.adjustId = adid;
            Log.d(Tag, "FNAdjustIdTimer->getAdjustId > not empty:"+FNAdjustInfo.adjustId);

            Context ctx = FNContext.getInstance().getApplicationContext();

            // This check has to run before putString below; otherwise the key would always exist
            // and the notifier would never be told.
            if(!SharedPreUtil.containsKey(ctx, SPConstants.ADJUST_ID)){
                if(FNNotifierMgr.getAdjustIDNotifier()!=null)
                    FNNotifierMgr.getAdjustIDNotifier().onResult(adid);
            }
            SharedPreUtil.putString(ctx, SPConstants.ADJUST_ID, adid);
            // An empty FnUid means no user is logged in yet, so no sync mission is queued on this
            // pass.
            if(!FNUserinfo.getInstance().FnUid.equals(""))
                FNMissions.addSyncAdjustMission();

            // Static flag, so a later successful poll in the same process does not queue the
            // account query again.
            if(isInit)
                return;
            isInit = true;

            FNMissions.addQueryAccountInfoMission(null);
        }
    }
}
