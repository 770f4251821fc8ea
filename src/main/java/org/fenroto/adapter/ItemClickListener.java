package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemClickListener implements View.OnClickListener {

    final TabAdapter adapter;

    ItemClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is resolved from the clicked view at click time rather than stored when
        // binding; a row being removed or laid out has none and is ignored.
        int position = adapter.recyclerView.getChildAdapterPosition( view );
        if (position == RecyclerView.NO_POSITION) return;
        adapter.listener.onOpenConversation(adapter.items.get(position));
    }
}
