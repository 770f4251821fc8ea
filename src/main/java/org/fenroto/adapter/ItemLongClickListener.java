package org.fenroto.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final TabAdapter adapter;

    ItemLongClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // The position is resolved from the view at press time. Returning true consumes the long
        // press.
        int position = adapter.recyclerView.getChildAdapterPosition( view );
        adapter.listener.onDeleteContact(adapter.items.get(position));
        return true;
    }
}
