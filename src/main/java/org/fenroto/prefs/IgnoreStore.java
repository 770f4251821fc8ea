/*
 * Persists ignored users as a map from lowercased user to lowercased message, kept as one Gson
 * JSON string under "Ignore_User" in the private "IGNORES" preferences. Each change loads the
 * whole map, edits it and writes all of it back.
 */
package org.fenroto.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashMap;

public class IgnoreStore {

	private void saveIgnores(Context context, HashMap<String, String> data) {
		// Mode 0 is MODE_PRIVATE, and apply() updates memory at once and writes to disk in the
		// background.
		SharedPreferences sharedPreferences = context.getSharedPreferences("IGNORES", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(data);
		editor.putString("Ignore_User", json);
		editor.apply();
	}

	public static boolean isIgnored(String user, Context context) {
		IgnoreStore store = new IgnoreStore();
		HashMap<String, String> ignores = store.loadIgnores(context);
		// Compares user.toLowerCase() with the stored values rather than the keys; an empty or
		// missing map gives false.
		if (ignores != null && !ignores.isEmpty() && ignores.containsValue(user.toLowerCase())) {
			return true;
		}
		return false;
	}

	public HashMap<String, String> loadIgnores(Context context) {
		HashMap<String, String> data = new HashMap<>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("IGNORES", 0);
		if (sharedPreferences.contains("Ignore_User")) {
			String json = sharedPreferences.getString("Ignore_User", null);
			Gson gson = new Gson();
			// When no entry is saved, the empty map made above is returned, so that case never
			// yields null.
			data = gson.fromJson(json, new IgnoreTypeToken(this).getType());
		}
		return data;
	}

	public void removeIgnore(Context context, String user) {
		HashMap<String, String> data = this.loadIgnores(context);
		if (data != null) {
			data.remove(user.toLowerCase());
			this.saveIgnores(context, data);
		}
	}

	public void addIgnore(Context context, String user, String message) {
		HashMap<String, String> data = this.loadIgnores(context);
		if (data == null) {
			data = new HashMap<>();
		}
		data.put(user.toLowerCase(), message.toLowerCase());
		this.saveIgnores(context, data);
	}
}
