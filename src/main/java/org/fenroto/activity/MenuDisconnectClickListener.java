/*
 * Menu entry that broadcasts the disconnect action, using an intent built by a ChatReceiver
 * helper, and then closes the menu.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ChatReceiver;

class MenuDisconnectClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuDisconnectClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View v) {
    final Intent intent = ChatReceiver.updateListIntent("fenroto.broadcast.chat.disconnect");
    menu.sendBroadcast(intent);

    menu.closeMenu();
  }
}
