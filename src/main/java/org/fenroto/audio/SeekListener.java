/*
 * Applies user drags on the seek bar. The progress, in milliseconds, is shown as minutes and
 * seconds and passed to the controller's seekTo, which first pauses playback if it was playing.
 */
package org.fenroto.audio;

import android.widget.SeekBar;

class SeekListener implements SeekBar.OnSeekBarChangeListener {

    final ActivityPlayer player;

    SeekListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int progress, boolean byUser) {
        // Updates from PositionUpdater and DurationUpdater arrive with byUser false and are
        // ignored, so timer ticks never seek the player.
        if (byUser) {
            this.player.seekBar.setProgress(progress);
            // e.g. 61500 ms gives 61 seconds, shown as 01:01.
            int seconds = this.player.millisToSeconds(progress);
            this.player.positionText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            this.player.player.seekTo(progress);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seek) {

    }

    @Override public void onStopTrackingTouch(SeekBar seek) {

    }
}
