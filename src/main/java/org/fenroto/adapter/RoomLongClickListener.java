package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class RoomLongClickListener implements View.OnLongClickListener {
    final RoomListAdapter.RoomViewHolder holder;
    final RoomListAdapter adapter;

    RoomLongClickListener(RoomListAdapter.RoomViewHolder holder, RoomListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Name and title are read from the same current position before being passed to onShowTopic;
        // without a position or a listener nothing happens.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION || adapter.listener == null) return true;
        String room = adapter.rooms.get(holder.getAdapterPosition()).getName();
        String topic = adapter.rooms.get(holder.getAdapterPosition()).getTitle();

        adapter.listener.onShowTopic(room, topic);

        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
