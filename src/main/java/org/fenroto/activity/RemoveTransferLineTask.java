package org.fenroto.activity;

/**
 * Removes the transfer line (type 7) from the nick's chat.
 */
class RemoveTransferLineTask implements Runnable {
    final ActivityMain activity;
    final String nick;
    RemoveTransferLineTask(ActivityMain activity, String nick) {
        this.activity  = activity;
        this.nick  = nick;
    }
    @Override
    public void run() {
        activity.removeMessagesByType(nick, 7);
    }
}
