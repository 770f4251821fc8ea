package org.fenroto.listeners;

/**
 * Receives taps (join) and long presses (show topic) on the rows of RoomListAdapter.
 */
public interface RosterCallback {

    void onKick(String room);

    void onMove(String room, String title);
}
