/*
 * Shows a fixed internet-timeout toast on the registration screen; unlike the other failure
 * runnables, it leaves the progress layout and the subscription as they are.
 */
package org.fenroto.activity;

import org.fenroto.graphics.CustomToast;

class RegisterRoomTimeoutRunnable implements Runnable {

  final ActivityRegisterRoom.RegisterRoomTask task;

  RegisterRoomTimeoutRunnable(ActivityRegisterRoom.RegisterRoomTask task) {
    this.task = task;
  }

  @Override public void run() {
    new CustomToast(task.room, "INTERNET TIMEOUT!", 2).show();
  }
}
