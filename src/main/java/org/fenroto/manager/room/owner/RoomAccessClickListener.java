/*
 * Forwards a tap on the home screen's access button to the showAccessList callback.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class RoomAccessClickListener implements View.OnClickListener {

    final RoomHomeFragment home;

    RoomAccessClickListener(RoomHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.callbacks.showAccessList();
    }
}
