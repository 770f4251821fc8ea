/*
 * Shows a timeout toast on the delete task's activity. The text is a fixed literal, not a string
 * resource.
 */
package org.fenroto.manager.account;

import org.fenroto.graphics.CustomToast;

class DeleteTimeoutRunnable implements Runnable {

    final ActivityAccount.DeleteImageTask task;

    DeleteTimeoutRunnable(ActivityAccount.DeleteImageTask task) {
        this.task = task;
    }

    public void run() {
        new CustomToast(task.activity, "INTERNET TIMEOUT!", 2).show();
    }

}
