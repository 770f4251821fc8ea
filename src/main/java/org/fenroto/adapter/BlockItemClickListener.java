package org.fenroto.adapter;

import android.view.View;

/**
 * Uses the position captured at bind time. Any exception from markForRemoval is ignored.
 */
class BlockItemClickListener implements View.OnClickListener {
    final BlockListAdapter adapter;
    final int position;

    BlockItemClickListener(BlockListAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.markForRemoval(position);
        } catch (Exception ignore) {
        }
    }
}
