/*
 * Wraps a Bundle in an intent under an action the caller gives. When the bundle action is
 * received, it hands the intent's whole extras Bundle back to BundleCallback.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.fenroto.listeners.BundleCallback;

public class BundleReceiver extends BroadcastReceiver {

	private final BundleCallback listener;
	
	public BundleReceiver(BundleCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Pass "fenroto.broadcast.bundle" as the action, because onReceive matches only that literal.
	 */
	public static Intent bundleIntent(
			String BROADCAST_BUNDLE, 
			Bundle bundle) {
		Intent intent = new Intent(BROADCAST_BUNDLE);
		// putExtras merges the bundle's entries into the intent's extras, and onReceive later
		// returns them together as a single Bundle.
		intent.putExtras(bundle);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		
		if(action == null) return;
		
		if(action.equals("fenroto.broadcast.bundle")) {
			
			// No extras null check is made here, so an intent sent without extras gives onBundle
			// null.
			listener.onBundle(intent.getExtras());
		}
	}
}
