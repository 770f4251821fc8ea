/*
 * Connects ItemSwipeDeleteCallback to a RecyclerView. The constructor stores the Activity and the
 * list, setListener stores the delete listener, and attach installs an ItemTouchHelper with left
 * and right swipes and no drag. Set the listener before any swipe completes, because the callback
 * calls it directly.
 */
package org.fenroto.graphics;

import android.app.Activity;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDeleteHelper {
    RecyclerView recyclerView;
    /**
     * Read by ItemSwipeDeleteCallback.onSwiped, which passes it the deleted item's string.
     */
    DeleteListener listener;
    Activity activity;

    public interface DeleteListener {
        void onDelete(String deletedItem);
    }

    public SwipeDeleteHelper(Activity _activity,RecyclerView _recyclerView){
        activity = _activity;
        recyclerView = _recyclerView;
    }

    public void attach(){
        // A drag mask of 0 means rows are never dragged; only horizontal swipes are allowed.
        ItemSwipeDeleteCallback callback = new ItemSwipeDeleteCallback(this, 0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    public void setListener(DeleteListener _listener){
        listener = _listener;
    }

}
