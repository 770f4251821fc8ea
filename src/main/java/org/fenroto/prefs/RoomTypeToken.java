/*
 * Preserves the ArrayList<String> generic type so Gson can deserialize the saved room list.
 */
package org.fenroto.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class RoomTypeToken extends TypeToken<ArrayList<String>> {
	final RoomStore store;

	RoomTypeToken(RoomStore store) {
		this.store = store;
	}
}
