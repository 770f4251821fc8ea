/*
 * Forwards a tap on the home screen's topic text to the editTopic callback.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class RoomTopicClickListener implements View.OnClickListener {

    final RoomHomeFragment home;

    RoomTopicClickListener(RoomHomeFragment home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        home.callbacks.editTopic();
    }
}
