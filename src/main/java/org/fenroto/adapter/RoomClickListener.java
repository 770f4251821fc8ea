package org.fenroto.adapter;

import android.view.View;

class RoomClickListener implements View.OnClickListener {

    final RoomListAdapter.RoomViewHolder holder;
    final RoomListAdapter adapter;

    RoomClickListener(RoomListAdapter.RoomViewHolder holder, RoomListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Uses the holder's current adapter position, so the name matches the row as currently
        // displayed.
        String chat = adapter.rooms.get(holder.getAdapterPosition()).getName();

        adapter.listener.onKick(chat);
    }
}
