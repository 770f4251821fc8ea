/*
 * Connects AudioPlayerController events to ActivityPlayer's views. Position and duration updates
 * are posted to the UI thread through PositionUpdater and DurationUpdater. Completion, resume and
 * pause update the play button directly from the player's paused state, and errors go to showError
 * as a toast.
 */
package org.fenroto.audio;

class PlaybackCallback implements PlayerListener {

    final ActivityPlayer player;

    PlaybackCallback(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackComplete() {
        this.player.updatePlayButton(true);
        this.player.playButton.setOnClickListener(this.player.playListener);

        // Bar and label go back to the start because restart rebuilds the player at position 0.
        this.player.seekBar.setProgress(0);
        this.player.positionText.setText("00:00");
    }

    @Override public void onResume() {
        this.player.updatePlayButton(this.player.player.isPaused());
    }

    @Override
    public void onPosition(int position) {
        this.player.runOnUiThread(new PositionUpdater(this, position));
    }

    @Override
    public void onDuration(int duration) {
        this.player.runOnUiThread(new DurationUpdater(this, duration));
    }

    @Override
    public void onError(String message) {
        this.player.showError(message);
    }

    @Override public void onPause() {
        this.player.updatePlayButton(this.player.player.isPaused());
    }
}
