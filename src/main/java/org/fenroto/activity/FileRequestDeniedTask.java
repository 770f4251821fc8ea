package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

/**
 * Toasts the name with the denial text, then returns to the conversation view and calls onRemoveConversation
 * for that name.
 */
class FileRequestDeniedTask implements Runnable {
    final String name;
    final ActivityMain activity;
    FileRequestDeniedTask(ActivityMain activity, String name) {
        this.activity  = activity;
        this.name  = name;
    }
    @Override
    public void run() {
        new CustomToast(activity, name + " " +
                activity.getResources().getString(R.string.file_request_denied), 2).show();
        activity.showConversation(null);
        activity.onRemoveConversation(name);
    }
}
