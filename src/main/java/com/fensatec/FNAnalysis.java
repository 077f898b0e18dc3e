/*
 * Collects analytics providers and turns game events into report missions. addProviderFromFactory
 * turns the factories registered with addAnalysisFactory into providers. Each provider goes into
 * an ordered list and is also handed to FNContext.addPlugin, and forEachProviders walks that list
 * for the ad-video events. The public timing fields are shared state: onLoadingComplete derives
 * appLoadDuration from gameLaunchTime, and the register and login handlers pass that duration to
 * FNMissions, so loading must complete before those calls for the reported value to be non-zero.
 */
package com.fensatec;

import android.content.Context;
import android.util.Log;

import com.fensatec.missions.FNDataMissions;
import com.fensatec.missions.FNMissions;
import com.fensatec.util.FNUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class FNAnalysis {

    private static String Tag = "FNAnalysis";

    protected FNContext fnCtx;
    protected Context appCtx;

    protected List<IAnalysisProvider> providers = new ArrayList<>();

    /**
     * A millisecond timestamp comparable with Date.getTime(). It is set outside this class, and
     * onLoadingComplete treats 0 as not yet recorded.
     */
    public long gameLaunchTime = 0;
    public long gameStartTime = 0;
    /**
     * Stays 0 until onLoadingComplete measures a load that took under one minute.
     */
    public long appLoadDuration = 0;
    public long lastResumeTime = 0;
    public long lastPauseTime = 0;

    public FNAnalysis(FNContext ctx) {
        fnCtx = ctx;
        appCtx = ctx.getApplicationContext();
    }

    public void reportGoodsBehavior(JSONObject body) {

        try{
            // Mutates the caller's body. Goods and growth reports share the goods_flow path and
            // differ only in this event_type value.
            body.put("event_type", "goods");
            FNMissions.reportActivityBehavior(body, "/stats/report/goods_flow", null);
        }catch(JSONException e){
            e.printStackTrace();
        }

    }

    public void reportGrowthBehavior(JSONObject body) {

        try{
            body.put("event_type", "growth");
            FNMissions.reportActivityBehavior(body, "/stats/report/goods_flow", null);
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    public void reportActivityBehavior(JSONObject body){

        FNMissions.reportActivityBehavior(body, "/stats/report/game_activity", null);
    }

    public interface IAnalysisProviderFactory {
        IAnalysisProvider create(FNContext ctx);
    }

    /**
     * Because this is a HashSet, a factory added twice is kept once, and addProviderFromFactory
     * does not visit factories in registration order.
     */
    Set<IAnalysisProviderFactory> analysisProviderFactories = new HashSet<>();

    public void addAnalysisFactory(IAnalysisProviderFactory factory) {
        analysisProviderFactories.add(factory);
    }

    /**
     * Each call runs every registered factory again, so a second call creates new providers, which
     * are skipped only if equals matches a provider already in the list. A factory that returns
     * null is ignored.
     */
    public void addProviderFromFactory() {
        for (IAnalysisProviderFactory factory: analysisProviderFactories) {
            IAnalysisProvider provider = factory.create(fnCtx);
            if (null != provider) {
                addAnalysisProvider(provider);
            }
        }
    }

    public void addAnalysisProvider(IAnalysisProvider provider) {
        // contains compares with equals, so a provider added twice appears only once in the list,
        // but addPlugin below still runs each time.
        if (!providers.contains(provider)) {
            providers.add(provider);
        }
        fnCtx.addPlugin(provider);
    }

    public interface IProviderHandler {
        void handleProvider(IAnalysisProvider p);
    }

    public void forEachProviders(IProviderHandler handler) {
        // size() is read again on each pass, so a provider that a handler adds during the walk is
        // visited as well.
        for (int i = 0; i < providers.size(); ++i) {
            IAnalysisProvider provider = providers.get(i);
            handler.handleProvider(provider);
        }
    }

    public void onLoadingComplete() {
        Log.d(Tag, "onLoadingComplete");
        long currentTime = (new Date()).getTime();
        // Example: a launch at 1,000 and a current time of 16,000 give a 15,000 ms load. A gap of
        // 60,000 ms or more, or a launch time of zero, leaves the previous value unchanged.
        if (0 != this.gameLaunchTime && currentTime - this.gameLaunchTime < 60 * 1000) {
            this.appLoadDuration = currentTime - this.gameLaunchTime;
            Log.d("FNAnalysis", "game loading duration: " + this.appLoadDuration + "ms");
        }
    }

    public void onPlayerRegister(String source, String openID) {
        Log.d(Tag, "onPlayerRegister(" + source + ", " + openID + ")");
        // Reports whatever appLoadDuration currently holds, which is 0 if onLoadingComplete has
        // not yet measured a load.
        FNMissions.addAppLoadTimeReportMission(this.appLoadDuration);
    }

    /**
     * This int roleId variant always reports isGs as false.
     */
    public void onPlayerLogin(String loginType, String uid, int zoneId, int roleId, int level) {
        Log.d(Tag, "onPlayerLogin(" + loginType + ", " + uid + ", " + level + ")");
        FNMissions.addAppLoadTimeReportMission(this.appLoadDuration);
        // Overseas builds also queue an open-id report with empty middle fields. In both login
        // variants, level appears only in the log and is never reported.
        if(FNUtils.IsOverseas(null)){
            FNDataMissions.addOpenIdReportMission(uid,"","",loginType);
        }
        FNMissions.addPlayerUIDReportMission(uid, zoneId, roleId, false);
    }

    public void onPlayerLogin(String loginType, String uid, int zoneId, long roleId, int level, boolean isGs) {
        Log.d(Tag, "onPlayerLogin(" + loginType + ", " + uid + ", " + level + ")");
        FNMissions.addAppLoadTimeReportMission(this.appLoadDuration);
        if(FNUtils.IsOverseas(null)){
            FNDataMissions.addOpenIdReportMission(uid,"","",loginType);
        }
        FNMissions.addPlayerUIDReportMission(uid, zoneId, roleId, isGs);
    }

    public void onPlayerLevelUp(int level) {
        Log.d(Tag, "onPlayerLevelUp(" + level + ")");
        FNMissions.addPlayerLevelReportMission(level);
    }

    public void onPlayerLogout() {
        Log.d("FNAnalysis", "onPlayerLogout()");
    }

    public void onADVideoButtonShow(String scene) {
        Log.d(Tag, "onADVideoButtonShow()");
        forEachProviders(p -> p.onADVideoButtonShow(scene));
        // Providers receive the event before the button-show report is queued.
        FNMissions.addAdVideoButtonShowReportMission(scene);
    }

    public void onADVideoPlayStart(String scene, String adType) {
        Log.d(Tag, "onADVideoPlayStart()");
        forEachProviders(p -> p.onADVideoPlayStart(scene, adType));
    }

    public void onADVideoPlayComplete(String scene, String adType) {
        Log.d(Tag, "onADVideoPlayComplete()");
        forEachProviders(p -> p.onADVideoPlayComplete(scene, adType));
    }

}
