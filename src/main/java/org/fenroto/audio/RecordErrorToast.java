/*
 * Runnable posted by ActivityRecord.showError so the message is shown on the UI thread as a
 * CustomToast.
 */
package org.fenroto.audio;

import org.fenroto.graphics.CustomToast;

class RecordErrorToast implements Runnable {

    final ActivityRecord record;
    final String message;

    RecordErrorToast(ActivityRecord record, String message) {
        this.record = record;
        this.message = message;
    }

    @Override
    public void run() {
        new CustomToast(record, message, 2).show();
    }
}
