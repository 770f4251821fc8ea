/*
 * Normalizes the saved room name, stores it on the manager, then opens the room home screen with
 * that name and the stored topic.
 */
package org.fenroto.manager.room.owner;

class RoomNameApplier implements Runnable {

    final ActivityRoomManager.TopicTask host;

    RoomNameApplier(ActivityRoomManager.TopicTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        String roomName = host.manager.settings.getMyRoom();
        // One leading '#' is dropped, then the first letter is uppercased and the rest lowercased,
        // so "#LOBBY" becomes "Lobby". An empty name makes substring throw.
        if (roomName.startsWith("#"))
            roomName = roomName.substring(1);
        roomName = roomName.substring(0, 1).toUpperCase() + roomName.substring(1).toLowerCase();
        host.manager.roomName = roomName;
        host.manager.showRoomFragment(host.manager.roomName, host.manager.topic);
    }
}
