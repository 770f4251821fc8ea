package org.fenroto.listeners;

import java.util.ArrayList;

import org.fenroto.model.RoomInfo;

/**
 * Receives the server's room list from RoomsReceiver.
 */
public interface RoomListCallback {

    void onRooms(ArrayList<RoomInfo> rooms);
}
