package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class UserLongClickListener implements View.OnLongClickListener {
	final UserListAdapter adapter;

    UserLongClickListener(UserListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Same lookup and checks as a plain tap, but calls onUserPicked. Returning true consumes the
        // long press.
        int position = adapter.recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || adapter.listener == null) return true;
        String name = adapter.items.get(position).getName();
        String nick = adapter.items.get(position).getUri();
        adapter.listener.onUserPicked(name.trim(), nick);
        return true;
    }
}
