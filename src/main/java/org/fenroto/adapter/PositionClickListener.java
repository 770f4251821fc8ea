package org.fenroto.adapter;

import android.view.View;

import org.fenroto.model.ItemHistory;

class PositionClickListener implements View.OnClickListener {

    final TabAdapter adapter;
    final ItemHistory item;

    PositionClickListener(TabAdapter adapter, ItemHistory item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Removes the row's item at its current index. Any exception thrown by the removal is
        // swallowed.
        try {
            adapter.removeItem(adapter.items.indexOf(item));
        } catch (Exception e) {
        }
    }
}
