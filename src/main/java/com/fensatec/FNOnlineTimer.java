/*
 * Reports play time in repeating cycles. start records the current time and posts an OnlineTimer
 * after the given delay. Each run reports the elapsed time minus pausedTime through one of two
 * mission paths, chosen by FNUtils.IsOverseas, then clears pausedTime and calls start again with
 * the fixed 180000 ms period. The no-argument Handler binds to the calling thread's Looper, so
 * start needs a Looper thread, and each reschedule stays on that thread.
 */
package com.fensatec;

import android.os.Handler;
import android.util.Log;

import com.fensatec.help.EventHelp;
import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.FNUtils;

import java.util.Date;

public class FNOnlineTimer {
    private static String Tag = "FNOnlineTimer";
    public static final long durationPeriod = 180000;
    public static long tickerStartTime;
    public static long pausedTime;
    public static int loginType;

    public static void start(long startDelay,int loginType) {
        Log.d(Tag, "start:" + String.valueOf(startDelay) + ",loginType:" + String.valueOf(loginType));
        tickerStartTime = new Date().getTime();
        FNOnlineTimer.loginType = loginType;
        new Handler().postDelayed(new OnlineTimer(), startDelay);
    }

    static class OnlineTimer implements Runnable {

        @Override
        public void run() {
            Log.d(Tag, "run,"
                    + "now:" + new Date().getTime()
                    + ",tickerStartTime:" + tickerStartTime
                    + ",pausedTime:" + pausedTime
            );
            // Example: started at 1000 and run at 181000 with 5000 paused gives t1 = 175000; a
            // zero or negative result sends no report but still resets and reschedules.
            long t1 = new Date().getTime() - tickerStartTime - pausedTime;
            if (t1 > 0) {
                Log.d(Tag, "addEventReportGameTime:" + t1);
                if(!FNUtils.IsOverseas(null)){
                    FNMissions.addEventReportGameTime(t1);
                }else{
                    FNDataMissions.addOnlineReportMission(t1, loginType);
                    EventHelp.reportOnlineDayEvent(t1);
                }

            }

            Log.d(Tag, "t1:" + String.valueOf(t1) + ",pausedTime:" + String.valueOf(pausedTime));
            pausedTime = 0;
            start(durationPeriod,loginType);
        }
    }
}
