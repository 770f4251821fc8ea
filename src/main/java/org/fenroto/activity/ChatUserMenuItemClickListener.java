/*
 * Handles taps on a user's menu: position 0 closes the user dialog and opens a private chat with
 * the nick, position 1 blocks or unblocks it, and position 2 kicks it from the room, but only for
 * an owner or operator.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.R;
import org.fenroto.util.ChatHelper;

/**
 * All state is fixed at construction, so each tap acts on the nick, role and room as they were
 * when the menu was built.
 */
class ChatUserMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityMain main;
    final String nick;
    final String hostName;
    final boolean blocked;
    final ChatHelper helper;
    final String deviceId;
    final String role;
    final String room;

    ChatUserMenuItemClickListener(ActivityMain main, String nick, String hostName, boolean blocked, ChatHelper helper, String deviceId, String role, String room) {
        this.main = main;
        this.nick = nick;
        this.hostName = hostName;
        this.blocked = blocked;
        this.helper = helper;
        this.deviceId = deviceId;
        this.role = role;
        this.room = room;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            main.userDialog.dismiss();
            main.onOpenPrivate(nick, hostName);
        } else if (position == 1) {
            // blocked decides the direction: false blocks the nick and removes its conversation, true
            // unblocks the nick.
            if (!blocked) {
                helper.blockUser(nick, deviceId);
                main.onRemoveConversation(nick.trim());
            } else {
                helper.unblockUser(nick.trim());
            }
            // Runs after either branch, so the shown block list follows the change.
            main.onReloadBlocks();
            main.userDialog.dismiss();
        }
        // Any other role makes position 2 do nothing, and the dialog stays open after a kick.
        if ((role.equalsIgnoreCase("~") || role.equalsIgnoreCase("@")) && position == 2) {
            // The kick carries the default kick text as its reason.
            main.serviceBinder.getService().getClient().kick(room, nick, deviceId, main.getResources().getString(R.string.default_kick));
        }
    }
}
