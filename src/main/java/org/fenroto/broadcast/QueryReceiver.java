/*
 * Packs a query answer (an accept flag, a name and a data string) into an intent and unpacks it
 * into one QueryAnswerCallback call.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.listeners.QueryAnswerCallback;

/**
 * Delivers a peer's answer to a private conversation query to QueryAnswerCallback, for the
 * "fenroto.broadcast.query" action only.
 */
public class QueryReceiver extends BroadcastReceiver{

	private final QueryAnswerCallback listener;
	
	public QueryReceiver(QueryAnswerCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * The name and data keys hold the same strings as ConversationReceiver's query keys, so both
	 * receivers store and read these extras under identical names.
	 */
	private static final String BROADCAST_QUERY_RESPONSE = 
			"fenroto.broadcast.query.response";
	private static final String BROADCAST_QUERY_NAME = 
			"fenroto.broadcast.query.name";
	private static final String BROADCAST_QUERY_DATA = 
			"fenroto.broadcast.query.data";
	
	/**
	 * Pass "fenroto.broadcast.query" as the action. The mail argument travels under the data key.
	 */
	public static Intent queryResponseIntent(
			String BROADCAST_QUERY, 
			boolean response, 
			String name, 
			String mail) {
		Intent intent = new Intent(BROADCAST_QUERY);
		intent.putExtra(BROADCAST_QUERY_RESPONSE, response);
		intent.putExtra(BROADCAST_QUERY_NAME, name);
		intent.putExtra(BROADCAST_QUERY_DATA, mail);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction() == null) return;
		// Extras must be present. A missing response flag then reads as false, and missing name or
		// data read as null in onQueryAnswer.
		if(intent.getExtras() == null) return;
		
		String action = intent.getAction();
		
		if(action.equals("fenroto.broadcast.query")) {
			listener.onQueryAnswer(
					intent.getExtras().getBoolean(BROADCAST_QUERY_RESPONSE),
					intent.getExtras().getString(BROADCAST_QUERY_NAME),
					intent.getExtras().getString(BROADCAST_QUERY_DATA));
		}
	}
}
