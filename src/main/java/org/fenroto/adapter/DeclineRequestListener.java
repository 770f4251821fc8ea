package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Declines an incoming file transfer request when the
 * "Cancel" button is tapped on a received request bubble.
 */
class DeclineRequestListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    DeclineRequestListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Same action and extras as accept; the boolean false marks the answer as a decline.
        Intent intent = BroadcastIntents.fileCheckIntent("org.fenroto.file.request.response.message", false,
                message.getText(), message.getTitle(), message.getCount());
        adapter.context.sendBroadcast(intent);
    }
}
