package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Broadcasts the send action of the file form when the
 * "Send Camera" button is tapped (form type 2).
 */
class SendCameraClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    SendCameraClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Form type 2 matches count 2 in onBindViewHolder, which is the only place this listener
        // is attached.
        Intent intent = BroadcastIntents.sendFormIntent("org.fenroto.file.send.form",
                2, message.getText(), message.getTitle());
        adapter.context.sendBroadcast(intent);
    }
}
