package org.fenroto.adapter;

import android.view.View;

import org.fenroto.model.ChatMessage;

/**
 * Click handler for the chat RecyclerView items.
 * Text messages (type 0) are passed to onSend(),
 * image previews (type 5) to onPreviewImage().
 */
class MessageClickListener implements View.OnClickListener {

    final MessageAdapter adapter;

    MessageClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int itemPosition;
        itemPosition = adapter.recyclerView
                .getChildAdapterPosition(v);

        // Null entries in the list are skipped by the check below.
        ChatMessage item = adapter.messages.get(itemPosition);

        if (item == null) return;

        // getPosition() holds the view type: 0 is a text bubble and 5 is an image preview; other
        // types do nothing on tap.
        if (item.getPosition() == 0) {
            // Tap on a text message
            String message = item.getText();
            String room = item.getTitle();
            // The text must not be null here; trim removes surrounding whitespace before it is
            // passed on.
            adapter.chatHost.onSend(message.trim(), room, adapter.chatSession.getTag());
        } else if (item.getPosition() == 5) {
            // Tap on an image preview
            String pathFile = item.getTitle();
            adapter.chatHost.onPreviewImage(pathFile);
        }
    }
}
