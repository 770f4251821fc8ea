/*
 * Record button handler after a take ends. It replaces the recorder with a new one sharing the
 * activity's listener, prepares it on a new file name (which also updates the static fileName) and
 * starts recording.
 */
package org.fenroto.audio;

import android.view.View;

class RestartClickListener implements View.OnClickListener {

    final ActivityRecord record;

    RestartClickListener(ActivityRecord record) {
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        this.record.recorder = new AudioRecorder();
        this.record.recorder.setListener(this.record.listener);
        this.record.recorder.prepare(this.record.createFileName());
        this.record.recorder.start();
    }
}
