package org.fenroto.adapter;

import android.view.View;

/**
 * Uses the name's index at click time. Any exception from markForRemoval is ignored.
 */
class BlockItemClickListener implements View.OnClickListener {
    final BlockListAdapter adapter;
    final String item;

    BlockItemClickListener(BlockListAdapter adapter, String item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.markForRemoval(adapter.items.indexOf(item));
        } catch (Exception ignore) {
        }
    }
}
