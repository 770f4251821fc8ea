/*
 * Opens the moderator screen for one room. The room name captured by CheckRoomOwnerRunnable goes
 * in the extra_moderator_room extra, and the activity is started through the chat fragment reached
 * via owner.
 */
package org.fenroto.login;

import android.content.Intent;
import android.view.View;

import org.fenroto.manager.room.moderator.ActivityModerator;

class OpenModeratorClickListener implements View.OnClickListener {

    final CheckRoomOwnerRunnable owner;
    final String room;

    OpenModeratorClickListener(CheckRoomOwnerRunnable owner, String room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.activity, ActivityModerator.class);
        intent.putExtra("extra_moderator_room", room);
        owner.fragment.startActivity(intent);
    }
}
