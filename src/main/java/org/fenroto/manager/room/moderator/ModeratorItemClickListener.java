package org.fenroto.manager.room.moderator;

import android.view.View;
import android.widget.AdapterView;

class ModeratorItemClickListener implements AdapterView.OnItemClickListener {

    final ActivityModerator activity;

    ModeratorItemClickListener(ActivityModerator activity) {
        this.activity = activity;
    }

    /**
     * The position indexes activity.bans, which mirrors the adapter rows after each onBans. Only
     * the name is passed on.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = activity.bans.get(position).getName();
        activity.showBanDialog(item);
    }

}
