package org.fenroto.activity;

/**
 * Holds nick, hostName and title from construction and passes them unchanged to openUserDialog
 * when run.
 */
class OpenUserDialogTask implements Runnable {
    final ActivityMain activity;
    final String nick;
    final String hostName;
    final String title;

    OpenUserDialogTask(ActivityMain activityMain, String nick, String hostName, String title) {
        this.activity = activityMain;
        this.nick = nick;
        this.hostName = hostName;
        this.title = title;
    }

    @Override
    public void run() {
        activity.openUserDialog(nick, hostName, title);
    }
}
