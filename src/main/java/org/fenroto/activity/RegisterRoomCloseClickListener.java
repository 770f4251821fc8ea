/*
 * Click handler that closes the room registration screen through closeActivity.
 */
package org.fenroto.activity;

import android.view.View;

class RegisterRoomCloseClickListener implements View.OnClickListener {

  final ActivityRegisterRoom room;

  RegisterRoomCloseClickListener(ActivityRegisterRoom room) {
    this.room = room;
  }

  @Override public void onClick(View v) {
    room.closeActivity();
  }
}
