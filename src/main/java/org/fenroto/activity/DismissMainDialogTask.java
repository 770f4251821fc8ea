package org.fenroto.activity;

/**
 * Runnable wrapper that calls showDisconnectDialog on the activity.
 */
class DismissMainDialogTask implements Runnable{
    final ActivityMain activity;
    DismissMainDialogTask(ActivityMain activity) {
        this.activity  = activity;
    }
    @Override
    public void run() {
        activity.showDisconnectDialog();
    }
}
