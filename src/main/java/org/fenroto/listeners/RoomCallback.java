package org.fenroto.listeners;

import org.fenroto.model.ChatMessage;

/**
 * Receives the conversation events routed by ConversationReceiver.
 */
public interface RoomCallback {

    void onRoomLeave(String name);

    void onRoomInfo(String room);

    void onRoomState(String nick, boolean channel);

    void onMessage(String roomName);

    void onRoomMember(String name, ChatMessage chatMessage, String title);

    void onRoomFlag(String nick, boolean channel);
}
