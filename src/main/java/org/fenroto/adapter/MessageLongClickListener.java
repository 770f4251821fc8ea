package org.fenroto.adapter;

import android.view.View;

import org.fenroto.model.ChatMessage;

/**
 * Long-press handler for the chat RecyclerView.
 * In "long copy" mode: hands the text and user to the host.
 * Otherwise: inserts the text as a #hashtag in the input field.
 */
class MessageLongClickListener implements View.OnLongClickListener {

    final MessageAdapter adapter;

    MessageLongClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        int itemPosition;
        itemPosition = adapter.recyclerView
                .getChildAdapterPosition(v);

        ChatMessage item = adapter.messages.get(itemPosition);
        // Only handle plain text messages
        if ((item == null) || (item.getPosition() != 0)) return false;

        if (adapter.preferences.isLongCopy()) {
            // Copy mode: pass "text : user" to the host
            String message = item.getText();
            String nickname = item.getUser();
            // Builds "text : user", for example "hello : bob".
            adapter.chatHost.onLoadChannel("" + message + " : " + nickname);
        } else {
            // Hashtag mode: insert the text as a tag in the input field
            String message = item.getText();
            adapter.insertHashtag(message);
        }
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
