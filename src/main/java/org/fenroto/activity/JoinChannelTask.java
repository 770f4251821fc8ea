/*
 * Runs after a channel join. It looks up the channel's room in the main activity's FenroTo, and
 * acts only when the room is of kind 1. It saves channels longer than two characters as favorites,
 * reloads the main screen's blocks, and opens the conversation when asked to or when the channel
 * is "#fenroto". Any exception, including one from the lookup, is dropped.
 */
package org.fenroto.activity;

import org.fenroto.model.ItemHistory;
import org.fenroto.util.ChatHelper;

class JoinChannelTask implements Runnable {
    final ActivityMain activity;
    final String channel;
    final boolean openAfterJoin;

    JoinChannelTask(ActivityMain activityMain, String channel, boolean openAfterJoin) {
        this.activity = activityMain;
        this.channel = channel;
        this.openAfterJoin = openAfterJoin;
    }

    @Override
    public void run() {
        try {
            ItemHistory room = this.activity.fenroTo.getRoom(this.channel);
            if (room.getKind() == 1) {
                // A name of two characters or fewer, such as "#a", is not saved as a favorite, but
                // its conversation can still be opened below.
                if (this.channel.length() > 2) {
                    new ChatHelper(this.activity, this.activity.context).addFavorite(this.channel);
                    this.activity.onReloadBlocks();
                }
                // "#fenroto" is matched without regard to case and opened whatever openAfterJoin
                // says.
                if (this.channel.equalsIgnoreCase("#fenroto")) {
                    this.activity.showConversation(room);
                }
                if (this.openAfterJoin) {
                    this.activity.showConversation(room);
                }
            }
        } catch (Exception e) {
        }
    }
}
