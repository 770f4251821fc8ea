/*
 * Shows message as a CustomToast, with 1 as its third argument, and then sets welcomeShown to true
 * on the main activity.
 */
package org.fenroto.activity;

import org.fenroto.graphics.CustomToast;

class ShowToastAndFlagTask implements Runnable {
    final String message;
    final ActivityMain activity;
    ShowToastAndFlagTask(ActivityMain activity, String message) {
        this.activity  = activity;
        this.message  = message;
    }
    @Override
    public void run() {
        new CustomToast(activity, message,1).show();
        activity.welcomeShown = true;
    }
}
