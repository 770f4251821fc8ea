package org.fenroto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class UserClickListener implements View.OnClickListener {
	final UserListAdapter adapter;

    UserClickListener(UserListAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Resolves the tapped row from the view. Passes the trimmed name and the uri to
        // onShowUser; a row being removed or laid out, or no listener, does nothing.
        int position = adapter.recyclerView.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || adapter.listener == null) return;
        String name = adapter.items.get(position).getName();
        String hostName = adapter.items.get(position).getUri();
        adapter.listener.onShowUser(name.trim(), hostName);
    }
}
