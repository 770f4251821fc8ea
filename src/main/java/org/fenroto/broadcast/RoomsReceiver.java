/*
 * Carries a RoomInfo list from a sender to RoomListCallback. roomsIntent stores the list as a
 * parcelable list extra, and onReceive, for the rooms action only, reads it back and passes it on.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.fenroto.listeners.RoomListCallback;
import org.fenroto.model.RoomInfo;

public class RoomsReceiver extends BroadcastReceiver{

	private final RoomListCallback listener;
	
	public RoomsReceiver(RoomListCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * Key under which the list is both stored and read; the builder and onReceive share this
	 * constant.
	 */
	private static final String ROOMS_LIST = "fenroto.broadcast.rooms.list";
	
	/**
	 * Pass "fenroto.broadcast.rooms" as the action, because onReceive matches only that literal.
	 */
	public static Intent roomsIntent(
			String BROADCAST_ROOMS, 
			ArrayList<RoomInfo> rooms) {
		Intent intent = new Intent(BROADCAST_ROOMS);
		intent.putParcelableArrayListExtra(ROOMS_LIST, rooms);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction() == null) return;
		// When extras are present but the list key is missing, onRooms still runs and receives
		// null from getParcelableArrayList.
		if(intent.getExtras() == null) return;
		
		String action = intent.getAction();
		
		if(action.equals("fenroto.broadcast.rooms")) {
			listener.onRooms(
				intent.getExtras().getParcelableArrayList(
						ROOMS_LIST));
		}
	}
}
