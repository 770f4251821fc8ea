/*
 * Confirm handler of the delete dialog. It closes the dialog, then creates a new DeleteImageTask,
 * stores it on the activity and starts it.
 */
package org.fenroto.manager.account;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    DeleteConfirmListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteDialog.dismiss();
        activity.deleteTask = activity.new DeleteImageTask();
        activity.deleteTask.execute();
    }

}
