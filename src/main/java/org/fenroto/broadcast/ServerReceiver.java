/*
 * Builds server-status intents and turns received ones into ConnectionCallback calls. Three
 * actions (connected, disconnected, lost) carry nothing and dispatch on the action alone. The rest
 * read a string, an int or a boolean from three shared keys and check extras only inside their own
 * branch. The builders take the action string from the caller, while onReceive compares it against
 * fixed literals, so the two must match.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.listeners.ConnectionCallback;

public class ServerReceiver extends BroadcastReceiver{

	/**
	 * Target for every recognised action, set once in the constructor.
	 */
	private final ConnectionCallback listener;
	
	public ServerReceiver(ConnectionCallback listener) {
		this.listener = listener;
	}
	
	public static Intent serverIntent(String BROADCAST_SERVER_CONNECTED) {
		return new Intent(BROADCAST_SERVER_CONNECTED);
	}
	
	/**
	 * Shared string key that holds a quit message, a server message, a glined nick or a user-list
	 * message, depending on the action.
	 */
	private static final String SERVER_STRING = "fenroto.server.string";
	
	/**
	 * Writes the same key as serverGlinedIntent. When sent with the glined action, both end up in
	 * onGlined.
	 */
	public static Intent serverStringIntent(String BROADCAST_SERVER_USER_QUIT, String message) {
		Intent intent = new Intent(BROADCAST_SERVER_USER_QUIT);
		intent.putExtra(SERVER_STRING, message);
		return intent;
	}
	
	/**
	 * Shared int key for the message code and the user-list state. It is read with getInt, so it
	 * gives 0 when absent.
	 */
	private static final String SERVER_INTEGER = "fenroto.server.integer";
	
	/**
	 * serverMessageIntent and serverUserListIntent write identical keys, so the action alone
	 * decides between onMessageCode and onUserCount.
	 */
	public static Intent serverMessageIntent(
			String BROADCAST_SERVER_MESSAGE, 
			String message,
			int values) {
		Intent intent = new Intent(BROADCAST_SERVER_MESSAGE);
		intent.putExtra(SERVER_STRING, message);
		intent.putExtra(SERVER_INTEGER, values);
		return intent;
	}
	
	private static final String SERVER_BOOLEAN = "fenroto.server.boolean";
	
	/**
	 * SERVER_BOOLEAN is read only under "fenroto.broadcast.file.server.connected", so the state
	 * arrives only with that action.
	 */
	public static Intent serverBoolIntent(String BROADCAST_FILE_SERVER_CONNECTED, boolean state) {
		Intent intent = new Intent(BROADCAST_FILE_SERVER_CONNECTED);
		intent.putExtra(SERVER_BOOLEAN, state);
		return intent;
	}
	
	public static Intent disconnectedIntent(String BROADCAST_SERVER_DISCONNECTED) {
		return new Intent(BROADCAST_SERVER_DISCONNECTED);
	}
	
	public static Intent serverGlinedIntent(
			String BROADCAST_SERVER_GLINED, 
			String nickName) {
		Intent intent = new Intent(BROADCAST_SERVER_GLINED);
		intent.putExtra(SERVER_STRING, nickName);
		return intent;
	}
	
	public static Intent serverUserListIntent(
			String BROADCAST_SERVER_USER_LIST, 
			String message,
			int state) {
		Intent intent = new Intent(BROADCAST_SERVER_USER_LIST);
		intent.putExtra(SERVER_STRING, message);
		intent.putExtra(SERVER_INTEGER, state);
		return intent;
	}
	
	public static Intent lostIntent(String BROADCAST_SERVER_LOST) {
		return new Intent(BROADCAST_SERVER_LOST);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A null action returns before any comparison, because each branch calls equals on it.
		if(intent.getAction() == null) return;
		
		// Actions are compared in order: the first matching literal wins, and an unrecognised
		// action matches nothing and is ignored.
		if(intent.getAction().equals("fenroto.broadcast.server.connected")) {
			listener.onServerConnected();
		} else if(intent.getAction().equals("fenroto.broadcast.server.disconnected")) {
			listener.onServerDisconnected();
		} else if(intent.getAction().equals("fenroto.broadcast.server.lost")) {
			listener.onConnectionLost();
		} else if(intent.getAction().equals("fenroto.broadcast.server.glined")) {
			// Extras are checked per branch because the connected, disconnected and lost intents
			// are built without extras; an intent for this action without extras is dropped.
			if(intent.getExtras() == null) return;
			listener.onGlined(intent.getExtras().getString(SERVER_STRING));
		} else if(intent.getAction().equals("fenroto.broadcast.server.message")) {
			if(intent.getExtras() == null) return;
			listener.onMessageCode(
					intent.getExtras().getString(SERVER_STRING),
					intent.getExtras().getInt(SERVER_INTEGER));
		} else if(intent.getAction().equals("fenroto.broadcast.server.user.list")) {
			if(intent.getExtras() == null) return;
			// The string and the int reach onUserCount in that order. If the int key is missing,
			// the count arrives as 0.
			listener.onUserCount(
					intent.getExtras().getString(SERVER_STRING),
					intent.getExtras().getInt(SERVER_INTEGER));
		} else if(intent.getAction().equals("fenroto.broadcast.server.user.quit")) {
			if(intent.getExtras() == null) return;
			listener.onUserQuit(intent.getExtras().getString(SERVER_STRING));
		} else if(intent.getAction().equals("fenroto.broadcast.file.server.connected")) {
			if(intent.getExtras() == null) return;
			// With extras present but no state key, getBoolean yields false, so
			// onFileServerConnected receives false.
			listener.onFileServerConnected(intent.getExtras().getBoolean(SERVER_BOOLEAN));
		} 
	}
}
