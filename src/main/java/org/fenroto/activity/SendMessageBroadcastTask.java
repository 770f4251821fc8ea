/*
 * Appends a chat message to its history and announces the change. The item is added first, then a
 * conversation-message broadcast carrying the history's tag is sent through the bound service.
 */
package org.fenroto.activity;

import android.content.Intent;

import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;
import org.fenroto.broadcast.ConversationReceiver;

class SendMessageBroadcastTask implements Runnable {
    final ActivityMain activity;
    final ChatMessage item;
    final ItemHistory message;
    SendMessageBroadcastTask(ActivityMain activity, ItemHistory message, ChatMessage item) {
        this.activity  = activity;
        this.message  = message;
        this.item  = item;
    }
    @Override
    public void run() {
        // Adding before broadcasting means a receiver that looks up this history by its tag
        // already finds the new item.
        message.add(item);
        Intent intent = ConversationReceiver.conversationMessageIntent("fenroto.broadcast.conversation.message", message.getTag());
        activity.serviceBinder.getService().sendBroadcast(intent);
    }
}
