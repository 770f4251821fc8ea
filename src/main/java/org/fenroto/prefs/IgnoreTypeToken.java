/*
 * Carries the HashMap<String, String> type through erasure so Gson can rebuild the ignore map.
 */
package org.fenroto.prefs;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class IgnoreTypeToken extends TypeToken<HashMap<String, String>> {
	final IgnoreStore store;

	IgnoreTypeToken(IgnoreStore store) {
		this.store = store;
	}
}
