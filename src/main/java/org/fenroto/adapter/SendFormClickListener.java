package org.fenroto.adapter;

import android.content.Intent;
import android.view.View;

import org.fenroto.broadcast.BroadcastIntents;
import org.fenroto.model.ChatMessage;

/**
 * Attached to the "Cancel" button of the file form;
 * broadcasts the form action with type 4.
 */
class SendFormClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    final ChatMessage message;

    SendFormClickListener(MessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Uses the same action as the send buttons; receivers can tell cancel apart only by type
        // 4.
        Intent intent = BroadcastIntents.sendFormIntent("org.fenroto.file.send.form",
                4, message.getText(), message.getTitle());
        adapter.context.sendBroadcast(intent);
    }
}
