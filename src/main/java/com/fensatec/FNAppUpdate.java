package com.fensatec;

import android.text.TextUtils;
import android.util.Log;

import com.fensatec.conf.GameConf;
import com.fensatec.lifecycles.FNLifecycleBroadcast;
import com.fensatec.util.VersionCompare;

public class FNAppUpdate {

    /**
     * Broadcasts only when both UpdateUrl and MandatoryUpdateVersion are set and compare ranks
     * curVersion below the mandatory version.
     */
    public static void CheckUpdate(String curVersion){
        String tag = "CheckUpdate";
        Log.d(tag,"curVersion:"+curVersion);
        Log.d(tag,"updateVersion:"+GameConf.MandatoryUpdateVersion);
        if(TextUtils.isEmpty(GameConf.UpdateUrl))
            return;
        if(TextUtils.isEmpty(GameConf.MandatoryUpdateVersion))
            return;
        if(VersionCompare.compare(curVersion,GameConf.MandatoryUpdateVersion)<0 ){
            FNLifecycleBroadcast.getInstance().onVersionCheckUpdate();
        }
    }

}
