/*
 * Runs on a server failure during room registration. It drops the subscription to the lowercased
 * room name, hides the progress layout and shows the same server error text as
 * RegisterRoomServerErrorRunnable.
 */
package org.fenroto.activity;

import android.view.View;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class RegisterRoomServerFailureRunnable implements Runnable {

  final ActivityRegisterRoom.RegisterRoomTask task;

  RegisterRoomServerFailureRunnable(ActivityRegisterRoom.RegisterRoomTask task) {
    this.task = task;
  }

  @Override public void run() {
    task.room.unsubscribeFromRoom(task.room.nameInput.getText().toString().toLowerCase());

    task.room.progressLayout.setVisibility(View.GONE);

    new CustomToast(task.room, task.room.getResources().getString(R.string.room_register_error_server),
        2).show();
  }
}
