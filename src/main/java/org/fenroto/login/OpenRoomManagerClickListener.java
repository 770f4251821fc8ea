/*
 * Starts the room manager screen from the chat fragment reached through owner. Unlike the
 * moderator listener, it adds no room extra to the intent.
 */
package org.fenroto.login;

import android.content.Intent;
import android.view.View;

import org.fenroto.manager.room.owner.ActivityRoomManager;

class OpenRoomManagerClickListener implements View.OnClickListener {

    final CheckRoomOwnerRunnable owner;

    OpenRoomManagerClickListener(CheckRoomOwnerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.activity, ActivityRoomManager.class);
        owner.fragment.startActivity(intent);
    }
}
