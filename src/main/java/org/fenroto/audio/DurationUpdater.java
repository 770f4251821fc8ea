package org.fenroto.audio;

import android.annotation.SuppressLint;

/**
 * Runs on the UI thread. It shows the total duration as minutes and seconds and sets the seek
 * bar max in milliseconds.
 */
class DurationUpdater implements Runnable {

    //update the duration
    @SuppressWarnings("WeakerAccess") final PlaybackCallback callback;
    @SuppressWarnings("WeakerAccess") final int duration;

    DurationUpdater(PlaybackCallback callback, int duration) {
        this.callback = callback;
        this.duration = duration;
    }

    @SuppressLint("DefaultLocale") @Override
    public void run() {
        int seconds = callback.player.millisToSeconds(duration);
        callback.player.durationText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        callback.player.seekBar.setProgress(0);
        callback.player.seekBar.setMax(duration);
    }
}
