/*
 * Click handler that submits the room registration form through ActivityRegisterRoom.submitRoom.
 */
package org.fenroto.activity;

import android.view.View;

class RegisterRoomSubmitClickListener implements View.OnClickListener {

  final ActivityRegisterRoom room;

  RegisterRoomSubmitClickListener(ActivityRegisterRoom room) {
    this.room = room;
  }

  @Override public void onClick(View v) {
    room.submitRoom();
  }
}
