package com.zalmelia.wrapper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.selbetro.MessagePublisher;

/**
 * Hands the game every entry of one SharedPreferences file as a single
 * "DataManager:getAll.completed" message whose argument is a JSON object.
 */
public class DataManagerWrapper {
	private static final String TAG = "DataManagerWrapper";

	private Activity activity;
	private String preferencesName;

	public DataManagerWrapper(Activity activity, String preferencesName) {
		this.activity = activity;
		this.preferencesName = preferencesName;
	}

	/**
	 * A string set is sent as a JSON array; every other value keeps its JSON type.
	 */
	public void getAll() {
		SharedPreferences preferences = activity.getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
		JSONObject all = new JSONObject();
		try {
			for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
				Object value = entry.getValue();
				all.put(entry.getKey(), value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
			}
		} catch (JSONException e) {
			Log.e(TAG, "Error writing preferences as JSON", e);
		}
		MessagePublisher.getInstance().dispatch("DataManager:getAll.completed", all.toString());
	}
}
