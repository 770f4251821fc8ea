package org.fenroto.adapter;

import android.view.View;

class UserClickListener implements View.OnClickListener {
	final UserListAdapter adapter;

    UserClickListener(UserListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Resolves the tapped row from the view. Passes the trimmed name and the uri to
        // onPresenceChange.
        int position = adapter.recyclerView.getChildAdapterPosition(view);
        String name = adapter.items.get(position).getName();
        String nick = adapter.items.get(position).getUri();
        adapter.listener.onPresenceChange(name.trim(), nick);
    }
}
