/*
 * When the MediaPlayer reaches the end of the clip, this calls restart, which resets the UI and
 * rebuilds the player for another play.
 */
package org.fenroto.audio;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final AudioPlayerController player;

    PlaybackCompletionListener(AudioPlayerController player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.player.restart();
    }
}
