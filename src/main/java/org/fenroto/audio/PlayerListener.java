package org.fenroto.audio;

/**
 * Events from AudioPlayerController. Positions and durations are in milliseconds. onPosition comes
 * from the timer's Handler thread.
 */
public interface PlayerListener {
    /**
     * Called if this audio player has now finished the current audio
     */
    void onPlaybackComplete();
    /**
     * Called whenever this audio player is in playing state
     */
    void onResume();
    /**
     * Called whenever this audio player has elapsed a new position that is not completed yet
     * @param position the elapsed time in milliseconds
     */
    void onPosition(int position);
    /**
     * Called whenever this audio player has prepared the current audio and is now ready for playing
     * @param duration the total audio time in millisecond
     */
    void onDuration(int duration);
    /**
     * Called whenever something went wrong during the execution of the audio playback
     * @param message a custom error message
     */
    void onError(String message);
    /**
     * Called whenever this audio player is in pause state
     */
    void onPause();
}
