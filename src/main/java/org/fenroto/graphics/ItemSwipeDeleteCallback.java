/*
 * Handles swipe-to-delete on a list backed by BlockListAdapter; SwipeDeleteHelper attaches it with
 * left and right swipes and no drag. During a swipe, onChildDraw paints a red strip and a scaled
 * delete icon into the area the row leaves bare. When the swipe completes, onSwiped passes the
 * item's string to the host's listener, then either marks the row for removal in edit mode or
 * removes it. getSwipeDirs turns off swiping for selected rows in edit mode. The drawables are
 * built lazily and rebuilt after the row returns to rest.
 */
package org.fenroto.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.fenroto.R;
import org.fenroto.adapter.BlockListAdapter;

class ItemSwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Provides the Activity for resources, the RecyclerView whose adapter onSwiped reads, and the
     * delete listener.
     */
    final SwipeDeleteHelper host;
    Drawable background;
    Drawable deleteIcon;
    int swipeMargin;
    /**
     * Set by initDrawables and cleared whenever dX is 0, so each new swipe reloads the drawables.
     */
    boolean initialized;

    ItemSwipeDeleteCallback(SwipeDeleteHelper _host, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        host=_host;
    }

    /**
     * Scales the icon bitmap to a square of delete_icon_size. If the drawable lookup returns null,
     * initialized stays false and the load is retried on the next draw.
     */
    private void initDrawables() {
        background = new ColorDrawable(Color.RED);
        deleteIcon = ContextCompat.getDrawable(host.activity, R.drawable.item_delete_w);
        if (deleteIcon != null) {
            Bitmap bitmap = ((BitmapDrawable) deleteIcon).getBitmap();
            deleteIcon = new BitmapDrawable(
                    host.activity.getResources(),
                    Bitmap.createScaledBitmap(bitmap,
                            (int) (host.activity.getResources().getDimension(R.dimen.delete_icon_size)),
                            (int) (host.activity.getResources().getDimension(R.dimen.delete_icon_size)),
                            /* filter */true)
            );
            // Gap in pixels between the row's edge and the icon, used directly as a bounds offset.
            swipeMargin = 10;
            initialized=true;
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        int adapterPosition = viewHolder.getAdapterPosition();
        // A holder with no adapter position has no row data behind it, so nothing is drawn for it.
        if(adapterPosition == RecyclerView.NO_POSITION){
            return;
        }

        if (!initialized) {
            initDrawables();
        }
        // A dX of 0 means the row is back in place; the reset happens after the load so this frame
        // can still draw.
        if(dX==0) {
            initialized=false;
        }
        // Draw the red delete background
        if(dX > 0) {
            int itemRight = itemView.getRight();
            int itemLeft = itemView.getLeft();
            int itemTop = itemView.getTop();
            int itemBottom = itemView.getBottom();
            int intrinsicWidth = deleteIcon.getIntrinsicWidth();
            // The red strip spans from the row's left edge to the left edge plus dX, which is the
            // gap uncovered by a rightward swipe.
            unDraw(c, background, itemLeft, itemTop, itemLeft + (int) dX, itemBottom);

            // Centres the icon vertically, using its width as its height because the bitmap was
            // scaled square. For top 100, bottom 200 and a 48px icon: 100 + (100 - 48) / 2 = 126,
            // so the icon spans 126 to 174.
            int deleteIconTop = itemTop + (itemBottom - itemTop - intrinsicWidth) / 2;
            int deleteIconBottom = deleteIconTop + intrinsicWidth;
            unDraw(c, deleteIcon, itemLeft + swipeMargin, deleteIconTop, itemLeft + swipeMargin + intrinsicWidth, deleteIconBottom);

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        if(dX < 0) {
            int itemRight = itemView.getRight();
            int itemLeft = itemView.getLeft();
            int itemTop = itemView.getTop();
            int itemBottom = itemView.getBottom();
            int intrinsicWidth = deleteIcon.getIntrinsicWidth();
            // dX is negative here, so itemRight + dX is the left edge of the bare area. For right
            // 1080 and dX -300, the strip covers 780 to 1080.
            unDraw(c, background, itemRight + (int) dX, itemTop, itemRight, itemBottom);

            int deleteIconTop = itemTop + (itemBottom - itemTop - intrinsicWidth) / 2;
            unDraw(c, deleteIcon, itemRight - swipeMargin - intrinsicWidth, deleteIconTop, itemRight - swipeMargin , deleteIconTop + intrinsicWidth);

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    /**
     * Sets the drawable's bounds and paints it, for both the strip and the icon.
     */
    private void unDraw(Canvas c, Drawable background, int l, int t, int r, int b) {
        background.setBounds(l, t, r, b);
        background.draw(c);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false refuses every move; together with a drag mask of 0, rows cannot be
        // reordered.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 4 and 8 are the values of ItemTouchHelper.LEFT and RIGHT.
        if(direction == 4 || direction == 8) {
            int position = viewHolder.getAdapterPosition();
            BlockListAdapter adapter = (BlockListAdapter) host.recyclerView.getAdapter();
            boolean editMode = adapter.isEditMode();
            // The item is read before the adapter changes, so the listener gets the swiped row's
            // string.
            String item = adapter.getItem(position);
            host.listener.onDelete(item);
            if(editMode) {
                adapter.markForRemoval(position);
            }
            else {
                adapter.removeItem(position);
            }
        }
    }

    // no swiping for pending items while in edit mode
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        BlockListAdapter adapter = (BlockListAdapter) recyclerView.getAdapter();
        // A swipe mask of 0 stops ItemTouchHelper from starting a swipe on this row.
        if(adapter.isEditMode() && adapter.isSelected(position)) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }


}
