/*
 * Click handler installed while playback is paused; it starts the controller, whose onResume
 * callback swaps the button to pause.
 */
package org.fenroto.audio;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

    //play pause
    final ActivityPlayer player;

    PlayClickListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.player.play();
    }
}
