package org.fenroto.adapter;

import androidx.recyclerview.widget.RecyclerView;

import org.fenroto.R;
import org.fenroto.audio.PlayerListener;

/**
 * Callback object passed to the AudioPlayerController.
 * Updates the bubble's UI in response to the player's callbacks:
 * - Icon changes (play <-> pause)
 * - SeekBar progress (current position + max duration)
 * - Completion resets
 */
class AudioPlaybackCallback implements PlayerListener {

    final MessageAdapter adapter;

    final RecyclerView.ViewHolder holder;

    /**
     * The holder must be an AudioViewHolder; every callback casts it without checking.
     */
    AudioPlaybackCallback(MessageAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /** Playback finished -> reset to "play" icon and empty seekbar */
    @Override
    public void onPlaybackComplete() {
        MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
        h.playButton.setImageResource(R.drawable.button_play);
        // Only the progress is reset; the max from onDuration stays, so a replay uses the same
        // scale.
        h.seekBar.setProgress(0);
    }

    /** Playback is active -> switch to "pause" icon */
    @Override
    public void onResume() {
        MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
        h.playButton.setImageResource(R.drawable.button_pause);
    }

    /** Current playback position -> update the SeekBar progress */
    @Override
    public void onPosition(int val) {
        MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
        // Setting progress here reaches AudioSeekListener with fromUser false, so it does not
        // trigger a seek.
        h.seekBar.setProgress(val);
    }

    /** Total audio duration -> reset progress and set the SeekBar max */
    @Override
    public void onDuration(int duration) {
        MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
        // Progress is cleared before the new max is applied, so a row never shows a position left
        // over from an earlier clip.
        h.seekBar.setProgress(0);
        h.seekBar.setMax(duration);
    }

    @Override
    public void onError(String msg) {
    }

    /** Playback paused -> switch to "play" icon */
    @Override
    public void onPause() {
        MessageAdapter.AudioViewHolder h = (MessageAdapter.AudioViewHolder) holder;
        h.playButton.setImageResource(R.drawable.button_play);
    }
}
