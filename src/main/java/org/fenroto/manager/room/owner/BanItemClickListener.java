/*
 * Turns a tap on a ban-list row into an unban callback for that row's name. The name is read by
 * position from the fragment's bans list, which the adapter also displays.
 */
package org.fenroto.manager.room.owner;

import android.view.View;
import android.widget.AdapterView;

class BanItemClickListener implements AdapterView.OnItemClickListener {

    final BanListFragment fragment;

    BanItemClickListener(BanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String alias = fragment.bans.get(position).getName();
        fragment.callbacks.unban(alias);
    }
}
