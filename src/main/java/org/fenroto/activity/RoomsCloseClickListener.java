/*
 * Close-button handler for the rooms screen; all the work is done by
 * ActivityRooms.closeActivity().
 */
package org.fenroto.activity;

import android.view.View;

class RoomsCloseClickListener implements View.OnClickListener {
    final ActivityRooms activity;
    RoomsCloseClickListener(ActivityRooms activity) {
        this.activity  = activity;
    }
    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
