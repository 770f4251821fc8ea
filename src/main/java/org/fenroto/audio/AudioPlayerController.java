/*
 * Wraps a MediaPlayer for one file and reports its state to a PlayerListener. load builds and
 * prepares the player and reports the duration. play starts playback and a 500 ms timer whose
 * ticks are posted to a Handler and report the position while playing, and pause stops playback
 * and reports where it stopped. When the clip ends, PlaybackCompletionListener calls restart,
 * which resets the UI through the listener and rebuilds the player from the stored path so the
 * clip can be played again. PositionTickTask reads the paused flag before each report.
 */
package org.fenroto.audio;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("PMD.TooManyMethods")
public class AudioPlayerController {

    MediaPlayer mediaPlayer;
    /**
     * player callback
     */
    PlayerListener listener;
    /**
     * boolean playback state
     */
    boolean paused = true;
    /**
     * start the player on a timer basis each 500 ms
     */
    private TimerTask timerTask;
    /**
     * track the play back on time
     */
    private Timer timer;
    /**
     * the audio file path
     */
    private String audioPath = null;

    /**
     * Prepares synchronously, so the duration is known when onDuration fires. Any failure,
     * including from the completion listener setup, is passed to onError as text. paused is set
     * first so a freshly loaded clip is in the paused state.
     */
    private void prepareMedia() {
        try {
            paused = true;

            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

            mediaPlayer.prepare();

            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());

            listener.onDuration(mediaPlayer.getDuration());
        }
        catch (Exception exc) {
            listener.onError("" + exc);
        }
    }

    /**
     * attempts to track the position on a timer basis
     */
    @SuppressLint("DefaultLocale")
    private void startTimer() {
        timer = new Timer();

        // The Handler is bound to the thread calling play, the UI thread when play comes from a
        // click, so ticks reach the listener on that thread while the Timer itself runs on its own
        // thread.
        Handler handler = new Handler();
        timerTask = new PositionTimerTask(this, handler);
        timer.schedule(timerTask, 0L, 500L);
    }

    /**
     * Does nothing if no timer was ever started.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timerTask.cancel();
        }
    }

    /**
     * Acts only while actually playing. The listener gets onPause and then the current position,
     * so the seek bar stays where playback stopped.
     */
    public void pause() {
        if (mediaPlayer.isPlaying()) {
            paused = true;
            mediaPlayer.pause();
            listener.onPause();
            listener.onPosition(mediaPlayer.getCurrentPosition());
        }
    }

    /**
     * A seek during playback first pauses, so dragging the bar leaves the clip paused at the new
     * position until play is pressed.
     */
    public void seekTo(int position) {
        if (!paused) {
            pause();
        }

        mediaPlayer.seekTo(position);
    }

    public void load(String filePath, PlayerListener callback) {
        try {
            // Any earlier player is stopped, reset and released before the new one is made.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            listener = callback;
            audioPath = filePath;
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(audioPath);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            prepareMedia();
        }
        catch (IOException exc) {
            // Only setDataSource errors arrive here as IOException; prepare errors are reported
            // inside prepareMedia.
            listener.onError("" + exc);
        }
    }

    public void play() {
        mediaPlayer.start();
        // The old timer is stopped before a new one starts, so repeated play calls leave only one
        // timer running.
        stopTimer();
        startTimer();

        paused = false;

        listener.onResume();
    }

    public void restart() {
        try {
            // paused is set and the timer stopped first so no tick reads the player while it is
            // torn down. The listener then gets completion and position 0, and the player is
            // rebuilt and prepared, which reports the duration again.
            paused = true;

            stopTimer();

            listener.onPlaybackComplete();

            listener.onPosition(0);

            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            mediaPlayer.setDataSource(audioPath);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            prepareMedia();
        }
        catch (Exception exc) {
            listener.onError("" + exc);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Stops the timer and releases the MediaPlayer; the controller is not used afterwards.
     */
    public void release() {
        stopTimer();
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
