package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class ItemLongClickListener implements View.OnLongClickListener {

    final TabAdapter adapter;

    ItemLongClickListener(TabAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // The position is resolved from the view at press time; a row being removed or laid out
        // has none and is ignored. Returning true consumes the long press.
        int position = adapter.recyclerView.getChildAdapterPosition( view );
        if (position == RecyclerView.NO_POSITION) return true;
        adapter.listener.onDeleteContact(adapter.items.get(position));
        return true;
    }
}
