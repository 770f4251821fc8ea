/*
 * Builds chat-screen intents and turns received ones back into ChatActions calls, one callback per
 * action. Six actions carry no extras and dispatch on the action alone. The block, unblock,
 * private and room-join actions read two extras from shared keys, so a sender and this receiver
 * agree only by going through these builders and the key constants below.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.listeners.ChatActions;

/**
 * Maps chat actions to ChatActions calls. The builders take the action as a parameter, but
 * onReceive compares it with fixed "fenroto.broadcast.chat.*" literals, so callers must pass the
 * matching string.
 */
public class ChatReceiver extends BroadcastReceiver {

	/**
	 * Callback target for every recognised action, set once in the constructor.
	 */
	private final ChatActions listener;
	
	public ChatReceiver(ChatActions listener) {
		this.listener = listener;
	}
	
	public static Intent updateRoomsIntent(String BROADCAST_CHAT_UPDATE_ROOMS) {
		return new Intent(BROADCAST_CHAT_UPDATE_ROOMS);
	}
	
	/**
	 * Shared string keys: the first holds a name or parent and the second a user id, depending on
	 * which builder wrote them.
	 */
	private static final String CHAT_STRING_ONE = "fenroto.broadcast.chat.string.one";
	private static final String CHAT_STRING_TWO = "fenroto.broadcast.chat.string.two";
	
	/**
	 * addBlockIntent and delBlockIntent write identical extras, so only the action string tells a
	 * block from an unblock.
	 */
	public static Intent addBlockIntent(
			String BROADCAST_CHAT_ADD_BLOCK, 
			String name, 
			String userId) {
		Intent intent  = new Intent(BROADCAST_CHAT_ADD_BLOCK);
		intent.putExtra(CHAT_STRING_ONE, name);
		intent.putExtra(CHAT_STRING_TWO, userId);
		return intent;
	}
	
	/**
	 * Carries the room-join show flag, and only roomJoinIntent writes it.
	 */
	private static final String CHAT_BOOLEAN = "fenroto.broadcast.chat.boolean";
	
	public static Intent roomJoinIntent(
			String BROADCAST_CHAT_ROOM_JOIN, 
			String name, 
			boolean show) {
		Intent intent  = new Intent(BROADCAST_CHAT_ROOM_JOIN);
		intent.putExtra(CHAT_STRING_ONE, name);
		intent.putExtra(CHAT_BOOLEAN, show);
		return intent;
	}
	
	public static Intent updateListIntent(String BROADCAST_CHAT_UPDATE_LIST) {
		return new Intent(BROADCAST_CHAT_UPDATE_LIST);
	}
	
	public static Intent delBlockIntent(
			String BROADCAST_CHAT_DEL_BLOCK, 
			String name, 
			String userId) {
		Intent intent  = new Intent(BROADCAST_CHAT_DEL_BLOCK);
		intent.putExtra(CHAT_STRING_ONE, name);
		intent.putExtra(CHAT_STRING_TWO, userId);
		return intent;
	}
	
	public static Intent roomListIntent(String BROADCAST_CHAT_ROOM_LIST) {
		return new Intent(BROADCAST_CHAT_ROOM_LIST);
	}
	
	/**
	 * The parent is stored under the same key the block builders use for name, so onOpenPrivate
	 * gets it as its first argument.
	 */
	public static Intent privateIntent(
			String BROADCAST_CHAT_PRIVATE, 
			String parent, 
			String userId) {
		Intent intent  = new Intent(BROADCAST_CHAT_PRIVATE);
		intent.putExtra(CHAT_STRING_ONE, parent);
		intent.putExtra(CHAT_STRING_TWO, userId);
		return intent;
	}
	
	public static Intent blockListIntent(String BROADCAST_CHAT_BLOCK_LIST) {
		return new Intent(BROADCAST_CHAT_BLOCK_LIST);
	}
	
	public static Intent disconnectIntent(String BROADCAST_CHAT_DISCONNECT) {
		return new Intent(BROADCAST_CHAT_DISCONNECT);
	}
	
	public static Intent languageIntent(String BROADCAST_CHAT_LANGUAGE) {
		return new Intent(BROADCAST_CHAT_LANGUAGE);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A null action is dropped before any comparison, which keeps action.equals from throwing
		// a NullPointerException.
		if(intent.getAction() == null) return;
		
		String action = intent.getAction();
		
		// Actions without extras are tested first and need no extras check. An intent with an
		// unrecognised action falls through every branch and is ignored.
		if(action.equals("fenroto.broadcast.chat.update.rooms")) listener.onReloadRooms();
		else if(action.equals("fenroto.broadcast.chat.update.list")) listener.onReloadBlocks();
		else if(action.equals("fenroto.broadcast.chat.room.list")) listener.onOpenRoomList();
		else if(action.equals("fenroto.broadcast.chat.block.list")) listener.onOpenBlockList();
		else if(action.equals("fenroto.broadcast.chat.disconnect")) listener.onShowDisconnectDialog();
		else if(action.equals("fenroto.broadcast.chat.language")) listener.onOpenLanguages();
		
		else if(action.equals("fenroto.broadcast.chat.add.block")) {
			// Extras are checked per branch rather than up front, because the six actions above
			// are sent without extras. For a missing string key, getString returns null.
			if(intent.getExtras() == null) return;
			listener.onBlockUser(
					intent.getExtras().getString(CHAT_STRING_ONE),
					intent.getExtras().getString(CHAT_STRING_TWO));
			
		} else if(action.equals("fenroto.broadcast.chat.del.block")) {
			if(intent.getExtras() == null) return;
			listener.onUnblockUser(
					intent.getExtras().getString(CHAT_STRING_ONE),
					intent.getExtras().getString(CHAT_STRING_TWO));
			
		} else if(action.equals("fenroto.broadcast.chat.room.join")) {
			if(intent.getExtras() == null) return;
			// getBoolean yields false when the show key is absent, so a room-join intent without
			// it gives onJoinRoom show=false.
			listener.onJoinRoom(
					intent.getExtras().getString(CHAT_STRING_ONE),
					intent.getExtras().getBoolean(CHAT_BOOLEAN));
		} else if(action.equals("fenroto.broadcast.chat.private")) {
			if(intent.getExtras() == null) return;
			listener.onOpenPrivate(
					intent.getExtras().getString(CHAT_STRING_ONE),
					intent.getExtras().getString(CHAT_STRING_TWO));
		}
	}
}
