/*
 * Shows a toast with the account image error text on the activity that owns the delete task.
 */
package org.fenroto.manager.account;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class DeleteErrorRunnable implements Runnable {

    final ActivityAccount.DeleteImageTask task;

    DeleteErrorRunnable(ActivityAccount.DeleteImageTask task) {
        this.task = task;
    }

    public void run() {
        new CustomToast(task.activity, task.activity.getResources().getString(R.string.account_image_error), 2).show();
    }

}
