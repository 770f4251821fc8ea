/*
 * Opens the topic dialog first, then normalizes the saved room name, stores it on the manager and
 * shows the room home screen with the stored topic.
 */
package org.fenroto.manager.room.owner;

class RoomNameRefresher implements Runnable {

    final ActivityRoomManager.TopicTask host;

    RoomNameRefresher(ActivityRoomManager.TopicTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.manager.showTopicDialog();
        String roomName = host.manager.settings.getMyRoom();
        // "#chatRoom" becomes "Chatroom". At least one character must follow any leading '#', or
        // substring throws.
        if (roomName.startsWith("#"))
            roomName = roomName.substring(1);
        roomName = roomName.substring(0, 1).toUpperCase() + roomName.substring(1).toLowerCase();
        host.manager.roomName = roomName;
        host.manager.showRoomFragment(host.manager.roomName, host.manager.topic);
    }
}
