/*
 * Routes AudioRecorder events to ActivityRecord. Start turns the button into a stop button, each
 * second's progress is posted to the UI thread, and errors become toasts. A finished file is
 * stored, the button is reset for a new take and the preview player is launched.
 */
package org.fenroto.audio;

import java.io.File;

class RecordCallback implements RecordListener {

    final ActivityRecord record;

    RecordCallback(ActivityRecord record) {
        this.record = record;
    }

    @Override
    public void onRecordStart() {
        this.record.updateRecordButton(false);
    }

    @Override
    public void onProgress(int seconds) {
        this.record.runOnUiThread(new RecordProgressTask(this, seconds));
    }

    @Override
    public void onRecordFinished(File output) {
        // Kept on the activity so onActivityResult can delete it if the preview is cancelled.
        this.record.recordedFile = output;

        this.record.updateRecordButton(true);

        this.record.launchPlayer(this.record.recordedFile);
    }

    @Override
    public void onError(String message) {
        this.record.showError(message);
    }
}
