package org.fenroto.adapter;

import org.fenroto.broadcast.ChatReceiver;

/**
 * Looks up the item's current index by value when it runs, because positions can shift during the
 * delay, then tells the running session, as a swipe does.
 */
class DelayedRemovalTask implements Runnable {
	final BlockListAdapter adapter;
	final String item;

	DelayedRemovalTask(BlockListAdapter adapter, String item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void run() {
		adapter.removeItem(adapter.items.indexOf(item));
		adapter.activity.sendBroadcast(ChatReceiver.disconnectIntent("fenroto.broadcast.chat.update.list"));
	}
}
