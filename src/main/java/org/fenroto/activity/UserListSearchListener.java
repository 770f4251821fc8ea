/*
 * Filters the user list through its adapter's Filter on each text change; submit returns false,
 * leaving the SearchView's default submit handling in place.
 */
package org.fenroto.activity;

import androidx.appcompat.widget.SearchView;

class UserListSearchListener implements SearchView.OnQueryTextListener {
    final ActivityUserList activity;
    UserListSearchListener(ActivityUserList activity) {
        this.activity  = activity;
    }
    @Override
    public boolean onQueryTextChange(String newText) {
        activity.adapter.getFilter().filter(newText);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
