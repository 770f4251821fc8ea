/*
 * Forwards a tap on the access list's add button to the hosting activity's addAccess callback,
 * reached through the fragment's callbacks field.
 */
package org.fenroto.manager.room.owner;

import android.view.View;

class AccessAddClickListener implements View.OnClickListener {

    final AccessListFragment fragment;

    AccessAddClickListener(AccessListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.callbacks.addAccess();
    }
}
