/*
 * Runs on the Handler's thread once per second while recording.
 */
package org.fenroto.audio;

class RecordTickTask implements Runnable {

    final RecordTimerTask timerTask;

    RecordTickTask(RecordTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        AudioRecorder recorder = this.timerTask.recorder;

        // At 60 it stops the recorder; otherwise it increments and reports, so the listener sees 1
        // through 60 and the stop comes on the tick after 60.
        if (recorder.elapsedSeconds >= 60) {
            recorder.stop();
        }
        else {
            recorder.elapsedSeconds++;

            if (recorder.listener != null) {
                recorder.listener.onProgress(recorder.elapsedSeconds);
            }
        }
    }
}
