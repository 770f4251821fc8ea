package org.fenroto.activity;

import android.view.View;
import android.widget.AdapterView;

import org.fenroto.R;
import org.fenroto.util.ChatHelper;

/**
 * Handles the user menu rows: 0 renames, 1 blocks or unblocks, and 2 kicks.
 */
class ChatMenuItemClickListener2 implements AdapterView.OnItemClickListener {
    final ActivityMain main;
    final String channel;
    final String host;
    final boolean isOwner;
    final ChatHelper store;
    final String nick;
    final String prefix;
    final String userId;

    ChatMenuItemClickListener2(ActivityMain main, String channel, String host, boolean isOwner, ChatHelper store, String nick, String prefix, String userId) {
        this.main = main;
        this.channel = channel;
        this.host = host;
        this.isOwner = isOwner;
        this.store = store;
        this.nick = nick;
        this.prefix = prefix;
        this.userId = userId;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            main.userDialog.dismiss();
            main.onOpenPrivate(channel, host);
        } else if (i == 1) {
            // isOwner decides the direction: false blocks the nick and opens the channel, true
            // unblocks the channel.
            if (!isOwner) {
                store.blockUser(channel, nick);
                main.onRemoveConversation(channel.trim());
            } else {
                store.unblockUser(channel.trim());
            }
            main.onReloadBlocks();
            main.userDialog.dismiss();
        }
        // Kicking only works for the "~" or "@" prefixes. For any other prefix, row 2 does
        // nothing, and a kick leaves the dialog open.
        if ((prefix.equalsIgnoreCase("~") || prefix.equalsIgnoreCase("@")) && i == 2) {
            main.serviceBinder.getService().getClient().kick(userId, channel, nick, main.getResources().getString(R.string.default_kick));
        }
    }
}
