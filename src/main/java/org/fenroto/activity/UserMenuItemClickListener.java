/*
 * Handles taps in the user dialog's menu, whose positions follow the order of the list built in
 * showUserDialog. Position 0 broadcasts a private-chat intent and closes the whole activity.
 * Position 1 broadcasts block or unblock, based on the current ignore state, and closes the
 * dialog. Position 2, present only for prefix ~ or @, kicks the user from roomId with the
 * localized default reason.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.fenroto.R;
import org.fenroto.broadcast.ChatReceiver;

class UserMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityUserList activity;
    final String id;
    final String name;
    final String userName;
    final String role;
    final String roomId;
    UserMenuItemClickListener(ActivityUserList activity, String id, String name,
                              String userName, String role, String roomId) {
        this.activity  = activity;
        this.id         = id;
        this.name       = name;
        this.userName   = userName;
        this.role       = role;
        this.roomId     = roomId;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // The long id parameter hides the field, so this.id is needed to send the user ID.
            Intent intent = ChatReceiver.privateIntent("fenroto.broadcast.chat.private", this.id, this.name);
            activity.sendBroadcast(intent);
            activity.closeWithAnimation();
        } else if (position == 1 ) {
            // Block state is read again at tap time, through the same isBlocked check that chose
            // the menu label.
            Intent intent = !activity.isBlocked(userName) ?
                    ChatReceiver.addBlockIntent("fenroto.broadcast.chat.add.block", this.id, userName) :
                    ChatReceiver.delBlockIntent("fenroto.broadcast.chat.del.block", this.id, userName);
            activity.sendBroadcast(intent);
            activity.dialog.dismiss();
        }
        // The kick entry is only offered to users with these prefixes
        if(role.equalsIgnoreCase("~") || role.equalsIgnoreCase("@")){
                   if(position==2){
                      // Works on the roster of the app's service, passing room, user ID, user name
                      // and the default kick text.
                      activity.app.getMobiService().getRoster().kickUser(roomId, this.id, userName,
                              activity.getResources().getString(R.string.default_kick));
                   }
            activity.dialog.dismiss();
        }
    }
}
