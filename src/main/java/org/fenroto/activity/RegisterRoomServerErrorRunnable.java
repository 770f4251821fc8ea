/*
 * Runs on a server error during room registration. It drops the subscription to the lowercased
 * room name from the input, hides the progress layout and shows the server error toast.
 */
package org.fenroto.activity;

import android.view.View;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class RegisterRoomServerErrorRunnable implements Runnable {

  final ActivityRegisterRoom.RegisterRoomTask task;

  RegisterRoomServerErrorRunnable(ActivityRegisterRoom.RegisterRoomTask task) {
    this.task = task;
  }

  @Override public void run() {
    task.room.unsubscribeFromRoom(task.room.nameInput.getText().toString().toLowerCase());

    task.room.progressLayout.setVisibility(View.GONE);

    new CustomToast(task.room, task.room.getResources().getString(R.string.room_register_error_server),
        2).show();
  }
}
