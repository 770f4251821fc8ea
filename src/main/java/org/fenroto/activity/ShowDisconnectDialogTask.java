/*
 * Runnable wrapper around ActivityMain.showDisconnectDialog, so the call can be posted to another
 * thread.
 */
package org.fenroto.activity;

class ShowDisconnectDialogTask implements Runnable{
    final ActivityMain activity;
    ShowDisconnectDialogTask(ActivityMain activity) {
        this.activity  = activity;
    }
    @Override
    public void run() {
        activity.showDisconnectDialog();
    }
}
