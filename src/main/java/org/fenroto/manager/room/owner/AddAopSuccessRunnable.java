/*
 * Runs on the UI thread when an access change returns status 6, showing a success toast and then
 * reloading the room's access list.
 */
package org.fenroto.manager.room.owner;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class AddAopSuccessRunnable implements Runnable {

    final ActivityRoomManager.AccessChangeTask task;

    AddAopSuccessRunnable(ActivityRoomManager.AccessChangeTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        new CustomToast(task.getActivity(), task.getActivity().getResources().getString(R.string.room_manager_add_aop) + ": " + "OK", 1).show();
        // Starts a new access list request, which updates the list fragment if it is already
        // shown.
        task.getActivity().showAccessList();
    }
}
