/*
 * Cancel choice of the delete dialog: it only dismisses the activity's deleteDialog, so no delete
 * task is built or started.
 */
package org.fenroto.manager.account;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    DeleteCancelListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteDialog.dismiss();
    }

}
