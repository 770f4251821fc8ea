package org.fenroto.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    ItemClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is resolved from the clicked view at click time rather than stored when
        // binding.
        int position = adapter.recyclerView.getChildAdapterPosition( view );
        adapter.listener.onBlock(adapter.items.get(position));
    }
}
