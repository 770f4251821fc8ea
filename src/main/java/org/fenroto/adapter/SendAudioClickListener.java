package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Broadcasts the send action of the file form when the
 * "Send Audio" button is tapped (form type 3).
 */
class SendAudioClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    SendAudioClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Form type 3 matches count 3 in onBindViewHolder, which is the only place this listener
        // is attached.
        Intent intent = BroadcastIntents.sendFormIntent("org.fenroto.file.send.form",
                3, message.getText(), message.getTitle());
        adapter.context.sendBroadcast(intent);
    }
}
