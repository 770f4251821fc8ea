package org.fenroto.activity;

import android.content.DialogInterface;

class JoinChannelClickListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;
    final String channel;

    JoinChannelClickListener(ActivityMain activityMain, String channel) {
        this.activity = activityMain;
        this.channel = channel;
    }

    /**
     * Closes the alert first. The channel is stored with a "#" prefix as the user's room, and
     * onJoinRoom gets the name read back from settings.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.alertRegister.dismiss();
        activity.settings.setMyRoom("#" + channel);
        activity.onJoinRoom(activity.settings.getMyRoom(), false);
    }
}
