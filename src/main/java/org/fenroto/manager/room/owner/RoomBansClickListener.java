/*
 * Forwards a tap on the home screen's bans button to the showBanList callback.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class RoomBansClickListener implements View.OnClickListener {

    final RoomHomeFragment home;

    RoomBansClickListener(RoomHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.callbacks.showBanList();
    }
}
