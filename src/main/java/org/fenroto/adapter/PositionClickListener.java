package org.fenroto.adapter;

import android.view.View;

class PositionClickListener implements View.OnClickListener {

    final TabAdapter adapter;
    final int position;

    PositionClickListener(TabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removes the item at the position captured when the listener was created. Any exception
        // thrown by the removal is swallowed.
        try {
            adapter.removeItem(position);
        } catch (Exception e) {
        }
    }
}
