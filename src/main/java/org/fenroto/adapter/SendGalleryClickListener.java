package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Broadcasts the send action of the file form when the
 * "Send Gallery" button is tapped (form type 1).
 */
class SendGalleryClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    SendGalleryClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Form type 1 matches count 1 in onBindViewHolder, which is the only place this listener
        // is attached.
        Intent intent = BroadcastIntents.sendFormIntent("org.fenroto.file.send.form",
                1, message.getText(), message.getTitle());
        adapter.context.sendBroadcast(intent);
    }
}
