package org.fenroto.manager.room.owner;

import android.content.DialogInterface;

/**
 * Cancel choice of the topic dialog; it only closes the dialog.
 */
class TopicCancelListener implements DialogInterface.OnClickListener {

    final ActivityRoomManager manager;

    TopicCancelListener(ActivityRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        manager.topicDialog.dismiss();
    }
}
