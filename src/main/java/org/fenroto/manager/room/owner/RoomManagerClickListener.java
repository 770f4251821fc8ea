/*
 * Calls the manager's closeManager when the view it is attached to is tapped.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class RoomManagerClickListener implements View.OnClickListener {

    final ActivityRoomManager manager;

    RoomManagerClickListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        manager.closeManager();
    }
}
