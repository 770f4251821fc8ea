/*
 * Wired to the accept button of a chat fragment's conversation request; it answers with true,
 * keyed by the room tag, and hides the bar.
 */
package org.fenroto.login;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ConversationReceiver;

class AllowConversationClickListener implements View.OnClickListener {

    /**
     * Supplies the room, the activity and the request bar that each click acts on.
     */
    final ChatFragment fragment;

    AllowConversationClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Broadcasts acceptance for this room's conversation, then hides the request bar.
        Intent intent = ConversationReceiver.conversationValidIntent("fenroto.broadcast.conversation.valid", fragment.room.getTag(), true);
        fragment.activity.sendBroadcast(intent);
        fragment.requestLayout.setVisibility(View.GONE);
    }
}
