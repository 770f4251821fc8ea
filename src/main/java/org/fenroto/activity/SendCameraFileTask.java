/*
 * Keeps the nick, file path and location given at construction, and uses them unchanged when run.
 */
package org.fenroto.activity;

/**
 * Same as SendGalleryFileTask but starts the file send in mode 1.
 */
class SendCameraFileTask implements Runnable {
    final String nick;
    final String filePath;
    final String location;
    final ActivityMain activity;
    SendCameraFileTask(ActivityMain activity, String nick, String filePath, String location) {
        this.activity  = activity;
        this.nick = nick;
        this.filePath  = filePath;
        this.location  = location;
    }
    @Override
    public void run() {
        activity.dismissAllDialogs();
        // Type-4 lines for this nick are removed first, so they are gone before startFileSend
        // begins the camera-mode send.
        activity.removeMessagesByType(nick, 4);
        activity.startFileSend(filePath, nick, location,1);
    }
}
