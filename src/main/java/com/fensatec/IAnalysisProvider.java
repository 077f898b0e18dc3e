package com.fensatec;

import org.json.JSONObject;

/**
 * A plugin that also takes the analysis events.
 */
public interface IAnalysisProvider extends IFNPlugin {
    void onLogEvent(int eventType, JSONObject json);

    void onADVideoPlayStart(String scene, String adType);

    void onADVideoPlayComplete(String scene, String adType);

    void onADVideoButtonShow(String scene);
}
