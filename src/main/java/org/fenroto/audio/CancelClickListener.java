/*
 * Click handler for the player's cancel button; it calls cancelPlayer, which returns
 * RESULT_CANCELED and closes the preview.
 */
package org.fenroto.audio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ActivityPlayer player;

    CancelClickListener(ActivityPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        this.player.cancelPlayer();
    }
}
