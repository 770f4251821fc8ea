package org.fenroto.adapter;

import android.view.View;

import org.fenroto.audio.AudioPlayerController;

/**
 * Toggles audio playback between play and pause states
 * when the user taps the play/pause button in the bubble.
 */
class AudioPlayToggleListener implements View.OnClickListener {

    final MessageAdapter adapter;
    final AudioPlayerController player;

    AudioPlayToggleListener(MessageAdapter adapter, AudioPlayerController player) {
        this.adapter = adapter;
        this.player = player;
    }

    /**
     * Chooses by the player's paused state, not by the icon; the icon changes later through
     * onResume and onPause.
     */
    @Override
    public void onClick(View v) {
        if (player.isPaused()) {
            player.play();
        } else {
            player.pause();
        }
    }
}
