package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.chat.parcel.BanEntry;
import org.fenroto.listeners.BanEntriesCallback;

import java.util.ArrayList;

/**
 * Hands a ban list to the BanEntriesCallback. Only the "fenroto.broadcast.bans" action is handled.
 */
public class BansReceiver extends BroadcastReceiver {

	private final BanEntriesCallback listener;
	
	public BansReceiver(BanEntriesCallback listener) {
		this.listener = listener;
	}
	
	private static final String BANS_LIST = "fenroto.broadcast.bans.list";
	
	/**
	 * The caller supplies the action, so it must be "fenroto.broadcast.bans" or onReceive ignores
	 * the intent.
	 */
	public static Intent bansIntent(
			String BROADCAST_BANS, 
			ArrayList<BanEntry> bans) {
		Intent intent = new Intent(BROADCAST_BANS);
		intent.putParcelableArrayListExtra(BANS_LIST, bans);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction() == null) return;
		if(intent.getExtras() == null) return;
		
		String action = intent.getAction();
		
		// If the list extra is missing, onBans receives null.
		if(action.equals("fenroto.broadcast.bans")) {listener.onBans(
				intent.getExtras().getParcelableArrayList(BANS_LIST));
		}
	}
}
