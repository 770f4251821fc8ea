package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
        // displayed; a row being removed or laid out has none, and then, as without a listener,
        // nothing happens.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION || adapter.listener == null) return;
        String room = adapter.rooms.get(holder.getAdapterPosition()).getName();

        adapter.listener.onJoinRoom(room);
    }
}
