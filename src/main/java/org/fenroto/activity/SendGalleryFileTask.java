package org.fenroto.activity;

/**
 * Dismisses dialogs, removes type-4 messages for the nick, then starts the file send in mode 0.
 */
class SendGalleryFileTask implements Runnable {
    final String nick;
    final String filePath;
    final String location;
    final ActivityMain activity;
    SendGalleryFileTask(ActivityMain activity, String nick, String filePath, String location) {
        this.activity  = activity;
        this.nick = nick;
        this.filePath  = filePath;
        this.location  = location;
    }
    @Override
    public void run() {
        activity.dismissAllDialogs();
        activity.removeMessagesByType(nick, 4);
        activity.startFileSend(filePath, nick, location,0);
    }
}
