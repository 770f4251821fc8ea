/*
 * Sets up the chat fragment's room button from the user's prefix in the current room, as read from
 * the host's service client. The owner prefix counts only when this room is also the room stored
 * as the user's own, and then opens the room manager. The moderator prefix opens the moderator
 * screen for this room, and any other prefix hides the button.
 */
package org.fenroto.login;

import android.view.View;

class CheckRoomOwnerRunnable implements Runnable {

    final ChatFragment fragment;

    CheckRoomOwnerRunnable(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String thisRoomName = fragment.room.getTag();
        String query = fragment.host.getServiceBinder().getService().getClient().getRoomRoles().getUserPrefix(thisRoomName);
        // "~" marks the room owner, "@" a moderator
        if(query.equalsIgnoreCase("~") && thisRoomName.equalsIgnoreCase(fragment.preferences.getMyRoom().trim())) {
            fragment.roomButton.setVisibility(View.VISIBLE);
            fragment.roomButton.setOnClickListener(new OpenRoomManagerClickListener(this));
        }
        else if(query.equalsIgnoreCase("@")) {
            fragment.roomButton.setVisibility(View.VISIBLE);
            fragment.roomButton.setOnClickListener(new OpenModeratorClickListener(this, thisRoomName));
        }
        else {
            fragment.roomButton.setVisibility(View.GONE);
        }
    }
}
