/*
 * TimerTask scheduled every 500 ms by AudioPlayerController. It runs on the Timer's thread and
 * only posts a PositionTickTask to the Handler, so the player is read on the Handler's thread.
 */
package org.fenroto.audio;

import android.os.Handler;

import java.util.TimerTask;

class PositionTimerTask extends TimerTask {

    final AudioPlayerController player;
    final Handler handler;

    PositionTimerTask(AudioPlayerController player, Handler handler) {
        this.player = player;
        this.handler = handler;
    }

    @Override public void run() {
        this.handler.post(new PositionTickTask(this));
    }
}
