/*
 * Carries one goods change and turns it into an event JSON with event_type "goods" and snake_case
 * keys.
 */
package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change of one of the player's goods, reported as JSON.
 */
public class FNResourceChange {
	public String Scene;
	public String ItemId;
	public int Change;
	public int Remain;

	public FNResourceChange(String scene, String itemId, int change, int remain) {
		this.Scene = scene;
		this.ItemId = itemId;
		this.Change = change;
		this.Remain = remain;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("event_type", "goods");
			json.put("scene", this.Scene);
			json.put("item_id", this.ItemId);
			json.put("change", this.Change);
			json.put("remain", this.Remain);
		} catch (JSONException e) {
			// A JSONException is only printed, and the object built so far is still returned.
			e.printStackTrace();
		}
		return json;
	}
}
