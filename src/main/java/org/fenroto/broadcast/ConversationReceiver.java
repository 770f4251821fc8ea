/*
 * Packs conversation events into intents and, on receipt, unpacks them into RoomCallback calls.
 * The message, new-user, new-room and remove intents share one string key, so that key carries a
 * conversation id or a user id depending on the action. The query and validity intents reuse the
 * query name key for a name or a nick. onReceive drops intents that have no action or no extras
 * before it dispatches, so every listener call reads from a non-null Bundle.
 */
package org.fenroto.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenroto.listeners.RoomCallback;
import org.fenroto.model.ChatMessage;

/**
 * Routes conversation actions to RoomCallback. Each builder must be given the matching
 * "fenroto.broadcast.conversation.*" action, or onReceive ignores the intent.
 */
public class ConversationReceiver extends BroadcastReceiver{

	private final RoomCallback listener;
	
	public ConversationReceiver(RoomCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * A single string key shared by four builders; whether it holds a conversation id or a user id
	 * depends on the action.
	 */
	private static final String VALUE_CONVERSATION_STRING = 
			"fenroto.value.conversation.string";
	
	public static Intent conversationIntent(
			String BROADCAST_CONVERSATION_MESSAGE, 
			String conversationId) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_MESSAGE);
		intent.putExtra(VALUE_CONVERSATION_STRING, conversationId);
		return intent;
	}
	
	/**
	 * Query keys. The name key is also reused by conversationValidIntent to hold the nick.
	 */
	private static final String BROADCAST_QUERY_NAME = 
			"fenroto.broadcast.query.name";
	private static final String BROADCAST_QUERY_MESSAGE = 
			"fenroto.broadcast.query.message";
	private static final String BROADCAST_QUERY_DATA = 
			"fenroto.broadcast.query.data";
	
	public static Intent queryIntent(
			String BROADCAST_CONVERSATION_QUERY, 
			String name,
			ChatMessage message,
			String data) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_QUERY);
		intent.putExtra(BROADCAST_QUERY_NAME, name);
		// The receiver reads this back with getSerializable and casts it to ChatMessage, so a
		// value of any other type stored here makes the cast throw ClassCastException. A null
		// message arrives as null.
		intent.putExtra(BROADCAST_QUERY_MESSAGE, message);
		intent.putExtra(BROADCAST_QUERY_DATA, data);
		return intent;
	}
	
	/**
	 * Validity flag for the new-room action. It is read with getBoolean, which gives false when
	 * the key is absent.
	 */
	private static final String VALUE_CONVERSATION_BOOLEAN = 
			"fenroto.value.conversation.boolean";
	
	public static Intent conversationFlagIntent(
			String BROADCAST_CONVERSATION_NEW_ROOM, 
			String conversationId,
			boolean valid) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_NEW_ROOM);
		intent.putExtra(VALUE_CONVERSATION_STRING, conversationId);
		intent.putExtra(VALUE_CONVERSATION_BOOLEAN, valid);
		return intent;
	}
	
	/**
	 * Uses the same key as conversationIntent, so only the action separates a new user from a
	 * message.
	 */
	public static Intent conversationUserIntent(
			String BROADCAST_CONVERSATION_NEW_USER, 
			String userId) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_NEW_USER);
		intent.putExtra(VALUE_CONVERSATION_STRING, userId);
		return intent;
	}
	
	private static final String BROADCAST_QUERY_VALUE = 
			"fenroto.broadcast.query.value";
	
	/**
	 * The nick goes under the query name key and the flag under its own key; onConversationValid
	 * receives them in that order.
	 */
	public static Intent conversationValidIntent(
			String BROADCAST_CONVERSATION_VALID, 
			String nick, 
			boolean valid) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_VALID);
		intent.putExtra(BROADCAST_QUERY_NAME, nick);
		intent.putExtra(BROADCAST_QUERY_VALUE, valid);
		return intent;
	}
	
	/**
	 * Its parameter names the remove action, and onRemoveConversation receives the user id stored
	 * under the shared string key.
	 */
	public static Intent conversationMessageIntent(
			String BROADCAST_CONVERSATION_REMOVE, 
			String userId) {
		Intent intent = new Intent(BROADCAST_CONVERSATION_REMOVE);
		intent.putExtra(VALUE_CONVERSATION_STRING, userId);
		return intent;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction() == null) return;
		// Every branch reads extras, so the check is made once for all actions and an intent built
		// with no extras at all is dropped silently.
		if(intent.getExtras() == null) return;
		String action = intent.getAction();
		
		// Actions are compared in order against fixed literals; an unrecognised action matches no
		// branch and is ignored.
		if(action.equals("fenroto.broadcast.conversation.message")) {
			listener.onConversationMessage(intent.getExtras().getString(VALUE_CONVERSATION_STRING));
		} else if(action.equals("fenroto.broadcast.conversation.new.user")) {
			listener.onNewUser(intent.getExtras().getString(VALUE_CONVERSATION_STRING));
		} else if(action.equals("fenroto.broadcast.conversation.new.room")) {
			listener.onNewRoom(
					intent.getExtras().getString(VALUE_CONVERSATION_STRING),
					intent.getExtras().getBoolean(VALUE_CONVERSATION_BOOLEAN));
		} else if(action.equals("fenroto.broadcast.conversation.remove")) {
			listener.onRemoveConversation(intent.getExtras().getString(VALUE_CONVERSATION_STRING));
		} else if(action.equals("fenroto.broadcast.conversation.query")) {
			listener.onQuery(
					intent.getExtras().getString(BROADCAST_QUERY_NAME),
					(ChatMessage) intent.getExtras().getSerializable(BROADCAST_QUERY_MESSAGE),
					intent.getExtras().getString(BROADCAST_QUERY_DATA));
		} else if(action.equals("fenroto.broadcast.conversation.valid")) {
			listener.onConversationValid(
					intent.getExtras().getString(BROADCAST_QUERY_NAME),
					intent.getExtras().getBoolean(BROADCAST_QUERY_VALUE));
		}
	}
}
