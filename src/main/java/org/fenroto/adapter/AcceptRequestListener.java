package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Accepts an incoming file transfer request when the
 * "Accept" button is tapped on a received request bubble.
 */
class AcceptRequestListener implements View.OnClickListener {

    final MessageAdapter adapter;

    /**
     * The message is captured at bind time; each bind attaches a new listener, so it follows the
     * row's current item.
     */
    final ChatMessage message;

    AcceptRequestListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Broadcast the acceptance of the request
        Intent intent = BroadcastIntents.fileCheckIntent("org.fenroto.file.request.response.message", true,
                message.getText(), message.getTitle(), message.getCount());

        adapter.context.sendBroadcast(intent);
    }
}
