/*
 * Forwards upload progress from a ProgressUpdater to the account activity's progress display. The
 * fractional percent becomes an integer bar value and a text label.
 */
package org.fenroto.manager.account;

import android.annotation.SuppressLint;

import org.fenroto.progress.ProgressUpdater;

class AccountProgressListener extends ProgressUpdater {

    final ActivityAccount.UploadImageTask task;

    AccountProgressListener(ActivityAccount.UploadImageTask task) {
        this.task = task;
    }

    @Override
    public void onCompleteMain() {
        super.onCompleteMain();
        // Pins the display at 100 on completion, because the int cast in the updates truncates and
        // can leave the last one at 99.
        task.activity.setProgressMessage(100, "100%");
    }

    @Override
    public void onStartMain(long totalSize) {
        super.onStartMain(totalSize);
    }

    // Shows the upload progress as a percentage with two decimals.
    @Override
    @SuppressLint("DefaultLocale")
    public void onUpdateMain(long totalSize, long remainingSize, float percent, float kbs) {
        // With a percent of 0.4567 the bar value is 45 and the label is "45.67 %".
        task.activity.setProgressMessage((int)(percent * 100), String.format("%.2f", percent * 100) + " %");
    }

}
