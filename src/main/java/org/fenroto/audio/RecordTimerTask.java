/*
 * TimerTask run every second by AudioRecorder on the Timer's thread; it only posts a
 * RecordTickTask to the Handler, so the counter and recorder are handled there.
 */
package org.fenroto.audio;

import android.os.Handler;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {

    final AudioRecorder recorder;
    final Handler handler;

    RecordTimerTask(AudioRecorder recorder, Handler handler) {
        this.recorder = recorder;
        this.handler = handler;
    }

    @Override public void run() {
        this.handler.post(new RecordTickTask(this));
    }
}
