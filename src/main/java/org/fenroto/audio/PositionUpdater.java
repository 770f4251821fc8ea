package org.fenroto.audio;

import android.annotation.SuppressLint;

/**
 * Runs on the UI thread. It moves the seek bar to the position in milliseconds and shows it as
 * 00:SS, e.g. 4500 shows 00:04.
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
        callback.player.positionText.setText(String.format("00:%02d", callback.player.millisToSeconds(position)));
    }
}
