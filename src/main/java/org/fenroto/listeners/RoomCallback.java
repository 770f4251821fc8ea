/*
 * Every method takes a room or nick string first; onNewRoom adds whether to open it after joining,
 * and onQuery adds a ChatMessage and host name.
 */
package org.fenroto.listeners;

import org.fenroto.model.ChatMessage;

/**
 * Receives the conversation events routed by ConversationReceiver.
 */
public interface RoomCallback {

    void onConversationMessage(String room);

    void onNewUser(String nick);

    void onNewRoom(String room, boolean openAfterJoin);

    void onRemoveConversation(String roomName);

    void onQuery(String nick, ChatMessage message, String hostName);

    void onConversationValid(String nick, boolean accepted);
}
