/*
 * Menu entry that broadcasts the block-list action, using an intent built by a ChatReceiver
 * helper, and then closes the menu.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ChatReceiver;

class MenuBlockListClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuBlockListClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View v) {
    final Intent intent = ChatReceiver.updateRoomsIntent("fenroto.broadcast.chat.block.list");
    menu.sendBroadcast(intent);

    menu.closeMenu();
  }
}
