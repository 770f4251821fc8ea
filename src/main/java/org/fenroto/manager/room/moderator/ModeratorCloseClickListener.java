/*
 * Toolbar close handler that finishes the screen through closeActivity. Unlike onBackPressed, it
 * does not dismiss an open dialog first.
 */
package org.fenroto.manager.room.moderator;

import android.view.View;

class ModeratorCloseClickListener implements View.OnClickListener {

    final ActivityModerator activity;

    ModeratorCloseClickListener(ActivityModerator activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.closeActivity();
    }

}
