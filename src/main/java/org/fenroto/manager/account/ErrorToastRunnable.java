/*
 * Shows the general account image error as a CustomToast; startUpload posts it when starting the
 * upload task throws.
 */
package org.fenroto.manager.account;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class ErrorToastRunnable implements Runnable {

    final ActivityAccount activity;

    ErrorToastRunnable(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new CustomToast(activity, activity.getResources().getString(R.string.account_image_error), 2).show();
    }
}
