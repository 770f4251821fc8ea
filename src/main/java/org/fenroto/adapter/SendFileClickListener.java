package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Broadcasts the send action of the file form for the
 * "Send File" option (form type 0).
 */
class SendFileClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    SendFileClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Form type 0 matches count 0 in onBindViewHolder, which is the only place this listener
        // is attached.
        Intent intent = BroadcastIntents.sendFormIntent("org.fenroto.file.send.form",
                0, message.getText(), message.getTitle());
        adapter.context.sendBroadcast(intent);
    }
}
