/*
 * On a tap, passes the fragment's current bans list to saveBans, which sends it through
 * saveBanList.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class BanRefreshClickListener implements View.OnClickListener {

    final BanListFragment fragment;

    BanRefreshClickListener(BanListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.saveBans(fragment.bans);
    }
}
