/*
 * Holds a process-wide on/off switch for a feature plus its JSON list, reached through a
 * holder-class singleton. needCheck decides whether a check is still required: not when the
 * feature is already enabled or explicitly disabled, and not when the app's platform meta-data
 * matches FN_GAME_PLATFORM_SAMSUNG or FN_GAME_PLATFORM_ONESTORE; otherwise it is.
 */
package com.fensatec.purchase;

import android.util.Log;

import com.fensatec.constants.MetaDataConstants;
import com.fensatec.util.FNUtils;

import org.json.JSONArray;

public class FNPFeature {

    private static final String TAG = "FNPFeature";

    private boolean mEnabled = false;
    private JSONArray jsonArray;
    private boolean isDisabled = false;

    private FNPFeature() {}

    private static class SingletonHolder {
        private static final FNPFeature INSTANCE = new FNPFeature();
    }

    public static FNPFeature getInstance() {
        return FNPFeature.SingletonHolder.INSTANCE;
    }

    /**
     * data must be non-null, since it is logged through toString before being stored.
     */
    public void setEnabled(boolean enabled, JSONArray data) {
        Log.d(TAG, "setEnabled:"+enabled+", data:"+data.toString());
        mEnabled = enabled;
        jsonArray = data;
    }

    /**
     * Disabling also clears mEnabled, whereas enabling never clears isDisabled, so needCheck keeps
     * returning false until setDisabled(false).
     */
    public void setDisabled(boolean disabled) {
        Log.d(TAG, "setDisabled:"+disabled);
        isDisabled = disabled;
        mEnabled = false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public JSONArray getLists(){
        return jsonArray;
    }

    public boolean needCheck() {
        if (mEnabled || isDisabled) {
            Log.d(TAG, "needCheck:true, mEnabled:"+mEnabled+", isDisabled:"+isDisabled);
            return false;
        }
        String platform = FNUtils.getApplicationMetaData(MetaDataConstants.FN_GAME_PLATFORM);
        if(MetaDataConstants.FN_GAME_PLATFORM_SAMSUNG.equals(platform) || MetaDataConstants.FN_GAME_PLATFORM_ONESTORE.equals(platform)){
            Log.d(TAG, "needCheck:true, platform:"+platform);
            return false;
        }
        Log.d(TAG, "needCheck:false, platform:"+platform);
        return true;
    }

}
