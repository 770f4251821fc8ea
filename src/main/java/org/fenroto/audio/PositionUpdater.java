package org.fenroto.audio;

import android.annotation.SuppressLint;

/**
 * Runs on the UI thread. It moves the seek bar to the position in milliseconds and shows it as
 * MM:SS, e.g. 4500 shows 00:04 and 75000 shows 01:15.
 */
class PositionUpdater implements Runnable {

    //update the elapsed position
    @SuppressWarnings("WeakerAccess") final PlaybackCallback callback;
    @SuppressWarnings("WeakerAccess") final int position;

    PositionUpdater(PlaybackCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @SuppressLint("DefaultLocale") @Override
    public void run() {
        callback.player.seekBar.setProgress(position);
        int seconds = callback.player.millisToSeconds(position);
        callback.player.positionText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }
}
