package org.fenroto.activity;

/**
 * Holds name, muted and reason from construction and passes them unchanged to sendMessageToUser
 * when run.
 */
class RunMainTaskRunnable implements Runnable {
    final ActivityMain activity;
    final String name;
    final String muted;
    final String reason;

    RunMainTaskRunnable(ActivityMain activityMain, String name, String muted, String reason) {
        this.activity = activityMain;
        this.name = name;
        this.muted = muted;
        this.reason = reason;
    }

    @Override
    public void run() {
        activity.sendMessageToUser(name, muted, reason);
    }
}
