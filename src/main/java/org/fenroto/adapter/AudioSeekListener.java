package org.fenroto.adapter;

import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.fenroto.audio.AudioPlayerController;

/**
 * Syncs the SeekBar (UI) with the AudioPlayerController (playback)
 * when the user drags the SeekBar to a new position.
 */
class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set once and never reassigned; this listener is tied to one holder and one player.
     */
    final MessageAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final AudioPlayerController player;

    AudioSeekListener(MessageAdapter adapter, RecyclerView.ViewHolder holder, AudioPlayerController player) {
        this.adapter = adapter;
        this.holder = holder;
        this.player = player;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; progress set from AudioPlaybackCallback.onPosition arrives with
        // fromUser false, so playback is not sent back to where it already is.
        if (fromUser) {
            MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
            h.seekBar.setProgress(progress);
            // Progress is in the same units as onDuration, because the SeekBar max is set from
            // that value.
            player.seekTo(progress);
        }
    }

    // User started dragging the SeekBar thumb (no action needed)
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    // User lifted finger after dragging (no additional action needed)
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
