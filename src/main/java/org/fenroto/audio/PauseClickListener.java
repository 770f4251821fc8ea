/*
 * Click handler installed while a clip plays; it pauses the controller, whose onPause callback
 * swaps the button back to play.
 */
package org.fenroto.audio;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

    //play pause
    final ActivityPlayer player;

    PauseClickListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.player.pause();
    }
}
