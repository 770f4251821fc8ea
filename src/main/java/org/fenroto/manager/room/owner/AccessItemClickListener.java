/*
 * Turns a tap on an access-list row into a setAccessLevel callback with that row's name and level
 * index.
 */
package org.fenroto.manager.room.owner;

import android.view.View;
import android.widget.AdapterView;

class AccessItemClickListener implements AdapterView.OnItemClickListener {

    final AccessListFragment fragment;

    AccessItemClickListener(AccessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes the fragment's entries, the same list object the adapter displays, so
        // the row and the entry match.
        String alias = fragment.entries.get(position).getName();
        int level = fragment.entries.get(position).getLevelIndex();
        fragment.callbacks.setAccessLevel(alias, level);
    }
}
