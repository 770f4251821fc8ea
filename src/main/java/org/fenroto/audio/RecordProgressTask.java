/*
 * Runs on the UI thread and sets the record button's progress to the elapsed seconds, animated,
 * against its maximum of 60.
 */
package org.fenroto.audio;

class RecordProgressTask implements Runnable {

    final RecordCallback callback;
    final int seconds;

    RecordProgressTask(RecordCallback callback, int seconds) {
        this.callback = callback;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        this.callback.record.recordButton.setProgress(seconds, true);
    }
}
