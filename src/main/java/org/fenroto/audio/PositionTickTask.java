/*
 * Runs on the Handler's thread for each 500 ms tick and reports the player's current position to
 * the listener, but only while a player exists, is playing and is not flagged paused.
 */
package org.fenroto.audio;

class PositionTickTask implements Runnable {

    final PositionTimerTask task;

    PositionTickTask(PositionTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The null check covers a tick still queued on the Handler after release has cleared
        // mediaPlayer.
        if (this.task.player.mediaPlayer != null && this.task.player.mediaPlayer.isPlaying() && !this.task.player.paused) {
            if (this.task.player.listener != null) {
                this.task.player.listener.onPosition(this.task.player.mediaPlayer.getCurrentPosition());
            }
        }
    }
}
