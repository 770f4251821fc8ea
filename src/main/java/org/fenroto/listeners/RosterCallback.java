package org.fenroto.listeners;

/**
 * Receives taps (join) and long presses (show topic) on the rows of RoomListAdapter.
 */
public interface RosterCallback {

    void onJoinRoom(String room);

    void onShowTopic(String room, String topic);
}
