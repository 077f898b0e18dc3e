/*
 * Carries one activity record (scene, activity id, action, progress and a separately set rank) and
 * turns it into a JSONObject under snake_case keys; toString gives a readable line that leaves out
 * the rank.
 */
package com.fensatec.analysis;

import org.json.JSONException;
import org.json.JSONObject;

public class FNActInfo {

	private int ActivityRank;
	public String Scene;
	public String ActivityId;
	public String Action;
	public String Progress;

	public FNActInfo(String scene, String actId, String action, String progress) {
		this.Scene = scene;
		this.ActivityId = actId;
		this.Action = action;
		this.Progress = progress;
	}

	/**
	 * A JSONException from put is only printed and the partly filled object is still returned, so
	 * callers get no exception from here.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("scene",				this.Scene);
			json.put("activity_id",			this.ActivityId);
			json.put("activity_action",		this.Action);
			json.put("progress",			this.Progress);
			json.put("activity_rank", 		this.ActivityRank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public int getActivityRank() {
		return ActivityRank;
	}

	public void setActivityRank(int activityRank)
	{
		this.ActivityRank = activityRank;
	}

	@Override
	public String toString() {
		return String.format("Scene:%s, ActivityId:%s, Action:%s, Progress:%s \n",Scene,ActivityId,Action,Progress);
	}
}
