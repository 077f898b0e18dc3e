package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's progress on one growth line (a level, a stage), reported as JSON.
 */
public class FNGrowthInfo {
	public String Scene;
	public String GrowthId;
	public int Level;

	public FNGrowthInfo(String scene, String growthId, int level) {
		this.Scene = scene;
		this.GrowthId = growthId;
		this.Level = level;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("event_type", "growth");
			json.put("scene", this.Scene);
			json.put("growth_id", this.GrowthId);
			json.put("level", this.Level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
