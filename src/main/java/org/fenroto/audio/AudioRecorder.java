/*
 * Records microphone audio as AAC in an MPEG-4 container to a file in the audio directory and
 * reports to a RecordListener. prepare must come before start: it configures the MediaRecorder and
 * sets prepared only if preparation succeeds. start begins recording and a one-second timer whose
 * ticks, posted to a Handler, increment elapsedSeconds, report progress and stop the recorder once
 * 60 is reached. stop ends the recording, passes the file to onRecordFinished, then releases the
 * recorder and resets all state, so another take needs prepare again.
 */
package org.fenroto.audio;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.fenroto.util.Utils;

public class AudioRecorder {

    /**
     * start the recorder on a timer basis every 1 sec
     */
    private TimerTask timerTask;
    /**
     * track the recording on time
     */
    private Timer timer;
    /**
     * system recorder object
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * the file to write
     */
    private File outputFile = null;
    /**
     * boolean state
     */
    private boolean prepared = false;
    /**
     * boolean state
     */
    private boolean recording = false;
    /**
     * elapsed time
     */
    int elapsedSeconds = 0;
    /**
     * recorder listener
     */
    RecordListener listener;

    @SuppressLint("DefaultLocale")
    private void startTimer() {
        // The counter restarts for each recording. The first tick fires with no delay, so progress
        // 1 is reported at once and 60 after about 59 seconds.
        elapsedSeconds = 0;

        timer = new Timer();

        Handler handler = new Handler();
        timerTask = new RecordTimerTask(this, handler);
        timer.schedule(timerTask, 0L, 1000L);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timerTask.cancel();
        }
    }

    public void start() {
        // Does nothing unless prepare succeeded.
        if (prepared) {
            try {
                mediaRecorder.start();
                recording = true;

                if (listener != null) {
                    listener.onRecordStart();
                }

                startTimer();
            }
            catch (Exception exc) {
                // On failure the recorder is released and prepared cleared, so later start calls
                // do nothing until prepare runs again.
                mediaRecorder.release();
                prepared = false;

                if (listener != null) {
                    listener.onError("" + exc);
                }
            }
        }
    }

    public void prepare(String fileName) {
        // The file name is appended directly to the directory string; no separator is added here.
        String filePath = Utils.getAudioDirectory() + fileName;

        outputFile = new File(filePath);

        mediaRecorder = new MediaRecorder();

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // 60000 ms is 60 seconds, the same limit the tick counter enforces.
        mediaRecorder.setMaxDuration(60000);

        mediaRecorder.setOutputFile(outputFile.getPath());

        try {
            mediaRecorder.prepare();

            prepared = true;
        }
        catch (Exception exc) {
            mediaRecorder.release();

            if (listener != null) {
                listener.onError("" + exc);
            }
        }
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    public void stop() {
        // Does nothing unless recording, so repeated calls from the stop button, the timer and
        // onDestroy have no further effect.
        if (recording) {
            stopTimer();

            try {
                mediaRecorder.stop();

                if (listener != null) {
                    listener.onRecordFinished(outputFile);
                }
            }
            catch (Exception exc) {
                // If stop throws, the listener gets a fixed message and onRecordFinished is not
                // called; the recorder is still released below.
                if (listener != null) {
                    listener.onError("INIT ERROR");
                }
            }
            mediaRecorder.release();

            outputFile = null;
            prepared = false;
            recording = false;
            mediaRecorder = null;
        }
    }
}
