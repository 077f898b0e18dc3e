package com.fensatec.util.device_id.oaid;

import android.content.Context;

import com.fensatec.common.log.FNLog;

/**
 * Reads the domestic advertising id (OAID). The MSA library that supplies it is not part of this
 * build, so no OAID is ever reported and the updater is not called.
 */
public class OaidV2Helper {
    private static final String TAG = "OaidV2Helper";

    private static String oaid = "";

    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void onIdsValid();
    }

    public OaidV2Helper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        FNLog.w(TAG, "no OAID provider in this build");
    }

    public static String getOaid() {
        return oaid;
    }
}
