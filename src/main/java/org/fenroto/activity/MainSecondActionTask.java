package org.fenroto.activity;

/**
 * Same as MainFirstActionTask but starts the file send in mode 1.
 */
class MainSecondActionTask implements Runnable {
    final String key;
    final String name;
    final String path;
    final ActivityMain activity;
    MainSecondActionTask(ActivityMain activity, String key, String name, String path) {
        this.activity  = activity;
        this.key = key;
        this.name  = name;
        this.path  = path;
    }
    @Override
    public void run() {
        activity.dismissAllDialogs();
        activity.removeMessagesByType(key, 4);
        activity.startFileSend(name, key, path,1);
    }
}
