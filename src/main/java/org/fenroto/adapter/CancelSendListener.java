package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Cancels a pending outgoing file transfer when the
 * "Cancel" button is tapped on a sent request bubble,
 * and removes the item from the adapter.
 */
class CancelSendListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    /**
     * This is the list index from the bind that created this listener.
     */
    final int position;

    CancelSendListener(MessageAdapter adapter, ChatMessage message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Broadcast the cancellation of the transfer
        Intent intent = BroadcastIntents.fileDataIntent("org.fenroto.file.send.cancel",
                message.getText(), message.getTitle());
        // The broadcast is built from the captured message before the list changes.
        adapter.context.sendBroadcast(intent);
        // Remove the request message from the adapter immediately
        adapter.messages.remove(position);
        // A full rebind gives each remaining cancel button a new listener with its updated index.
        adapter.notifyDataSetChanged();
    }
}
