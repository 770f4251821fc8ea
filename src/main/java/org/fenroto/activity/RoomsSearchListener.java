/*
 * Filters the rooms adapter on every query change and returns true to mark that change handled;
 * submit returns false, so the SearchView keeps its default submit action.
 */
package org.fenroto.activity;

import androidx.appcompat.widget.SearchView;

class RoomsSearchListener implements SearchView.OnQueryTextListener {
    final ActivityRooms activity;
    RoomsSearchListener(ActivityRooms activity) {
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
