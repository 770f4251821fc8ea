/*
 * Declines a conversation request. It broadcasts a conversation-valid intent carrying the current
 * room's tag with the flag set to false, then hides the request layout so the prompt disappears.
 */
package org.fenroto.login;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.ConversationReceiver;

class DenyConversationClickListener implements View.OnClickListener {

    final ChatFragment fragment;

    DenyConversationClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = ConversationReceiver.conversationValidIntent("fenroto.broadcast.conversation.valid", fragment.room.getTag(), false);
        fragment.activity.sendBroadcast(intent);
        fragment.requestLayout.setVisibility(View.GONE);
    }
}
