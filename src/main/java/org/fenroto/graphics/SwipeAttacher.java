/*
 * Hooks horizontal swipe handling onto a RecyclerView through ItemTouchHelper, using a
 * SwipeDeleteCallback that receives this attacher.
 */
package org.fenroto.graphics;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeAttacher {

    Activity Activity;
    RecyclerView RecyclerView;

    public SwipeAttacher(Activity activity, RecyclerView recyclerView) {
        this.Activity = activity;
        this.RecyclerView = recyclerView;
    }

    public void attachSwipe() {
        // Drag flags of 0 turn off drag-to-move, so only left and right swipes are reported; each
        // call creates and attaches a new helper.
        SwipeDeleteCallback swipeDeleteCallback = new SwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeDeleteCallback);
        itemTouchHelper.attachToRecyclerView(this.RecyclerView);
    }
}
