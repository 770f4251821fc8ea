/*
 * After a blocked user is removed by swipe, reloads the block list adapter and then broadcasts a
 * chat list update from the blocked-users activity, so other parts of the app can react to the
 * changed list.
 */
package org.fenroto.activity;

import android.content.Intent;

import org.fenroto.adapter.BlockListAdapter;
import org.fenroto.broadcast.ChatReceiver;
import org.fenroto.graphics.SwipeDeleteHelper;

class BlockedsUpdateCallback implements SwipeDeleteHelper.DeleteListener {

  final ActivityBlockeds blockeds;
  final BlockListAdapter adapter;

  BlockedsUpdateCallback(ActivityBlockeds blockeds, BlockListAdapter adapter) {
    this.blockeds = blockeds;
    this.adapter = adapter;
  }

  @Override public void onDelete(String user) {
    adapter.refresh();

    // The intent comes from a ChatReceiver helper given the list-update action string.
    final Intent intent = ChatReceiver.disconnectIntent("fenroto.broadcast.chat.update.list");
    blockeds.sendBroadcast(intent);
  }
}
