/*
 * Click handler for the player's send button; it calls sendResult, which returns the clip as an
 * AudioItem with RESULT_OK.
 */
package org.fenroto.audio;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final ActivityPlayer player;

    SendClickListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.sendResult();
    }
}
