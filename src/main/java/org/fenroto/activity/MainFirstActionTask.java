package org.fenroto.activity;

/**
 * Dismisses dialogs, removes type-4 messages for the key, then starts the file send in mode 0.
 */
class MainFirstActionTask implements Runnable {
    final String key;
    final String name;
    final String path;
    final ActivityMain activity;
    MainFirstActionTask(ActivityMain activity, String key, String name, String path) {
        this.activity  = activity;
        this.key = key;
        this.name  = name;
        this.path  = path;
    }
    @Override
    public void run() {
        activity.dismissAllDialogs();
        activity.removeMessagesByType(key, 4);
        activity.startFileSend(name, key, path,0);
    }
}
