package org.fenroto.adapter;

import android.view.View;

class UserLongClickListener implements View.OnLongClickListener {
	final UserListAdapter adapter;

    UserLongClickListener(UserListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        // Same lookup as a plain tap, but calls onPresence. Returning true consumes the long
        // press.
        int position = adapter.recyclerView.getChildAdapterPosition(view);
        String name = adapter.items.get(position).getName();
        String nick = adapter.items.get(position).getUri();
        adapter.listener.onPresence(name.trim(), nick);
        return true;
    }
}
