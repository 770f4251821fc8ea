/*
 * Runnable posted by ActivityPlayer.showError so the message is shown on the UI thread as a
 * CustomToast, with the activity as its context.
 */
package org.fenroto.audio;

import org.fenroto.graphics.CustomToast;

class PlayerErrorToast implements Runnable {

    final ActivityPlayer player;
    final String message;

    PlayerErrorToast(ActivityPlayer player, String message) {
        this.player = player;
        this.message = message;
    }

    @Override
    public void run() {
        new CustomToast(player, message, 2).show();
    }
}
