/*
 * Menu entry that broadcasts the room-list action, using an intent built by a ChatReceiver helper,
 * and then closes the menu.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ChatReceiver;

class MenuRoomListClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuRoomListClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View v) {
    final Intent intent = ChatReceiver.roomListIntent("fenroto.broadcast.chat.room.list");
    menu.sendBroadcast(intent);

    menu.closeMenu();
  }
}
