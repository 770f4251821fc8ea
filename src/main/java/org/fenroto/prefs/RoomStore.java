/*
 * Keeps a list of lowercased room names as one Gson JSON array under "Room_Item" in the private
 * "ROOMS" preferences. Every change reloads the list and saves it whole.
 */
package org.fenroto.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RoomStore {

	private void saveRooms(Context context, ArrayList<String> data) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("ROOMS", 0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		Gson gson = new Gson();
		String json = gson.toJson(data);
		editor.putString("Room_Item", json);
		editor.apply();
	}

	public ArrayList<String> loadRooms(Context context) {
		ArrayList<String> data = new ArrayList<>();
		SharedPreferences sharedPreferences = context.getSharedPreferences("ROOMS", 0);
		if (sharedPreferences.contains("Room_Item")) {
			String json = sharedPreferences.getString("Room_Item", null);
			Gson gson = new Gson();
			data = gson.fromJson(json, new RoomTypeToken(this).getType());
		}
		return data;
	}

	public void addRoom(Context context, String name) {
		ArrayList<String> data = this.loadRooms(context);
		if (data == null) {
			data = new ArrayList<>();
		}
		// containsRoom reloads the list and lowercases the name, so addRoom("Lobby") followed by
		// addRoom("LOBBY") stores "lobby" once.
		if (!this.containsRoom(name, context)) {
			data.add(name.toLowerCase());
			this.saveRooms(context, data);
		}
	}

	public boolean containsRoom(String name, Context context) {
		ArrayList<String> rooms = this.loadRooms(context);
		if (rooms != null) {
			// Lowercasing both sides makes the lookup case-insensitive; a null name throws
			// NullPointerException.
			return rooms.contains(name.toLowerCase());
		}
		return false;
	}

	public void removeRoom(Context context, String name) {
		ArrayList<String> data = this.loadRooms(context);
		if (data != null) {
			// ArrayList.remove(Object) drops only the first equal entry, and the list is saved
			// even if nothing matched.
			data.remove(name.toLowerCase());
			this.saveRooms(context, data);
		}
	}
}
