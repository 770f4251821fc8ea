/*
 * Handles swipe-to-delete for a list backed by TabAdapter and owned by a SwipeAttacher host, which
 * supplies its Activity and RecyclerView. While a row moves, onChildDraw paints a red strip and a
 * scaled delete icon into the area the row uncovers, on whichever side dX points. On a completed
 * left or right swipe, onSwiped marks the row for removal in edit mode and otherwise removes it,
 * with no listener call. getSwipeDirs blocks the row at position 0 and selected rows in edit mode.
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
import org.fenroto.adapter.TabAdapter;

class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    final SwipeAttacher host;
    Drawable background;
    Drawable deleteIcon;
    int swipeMargin;
    /**
     * Cleared whenever the row rests at dX 0, so each new swipe rebuilds the strip and icon
     * drawables.
     */
    boolean initialized;

    SwipeDeleteCallback(SwipeAttacher _host, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        host=_host;
    }

    /**
     * Reads the icon as a BitmapDrawable and rescales it to a delete_icon_size square. If no
     * drawable comes back, initialized stays false and the load is tried again on the next frame.
     */
    private void initDrawables() {
        background = new ColorDrawable(Color.RED);
        deleteIcon = ContextCompat.getDrawable(host.Activity, R.drawable.item_delete_w);
        if (deleteIcon != null) {
            Bitmap bitmap = ((BitmapDrawable) deleteIcon).getBitmap();
            deleteIcon = new BitmapDrawable(
                    host.Activity.getResources(),
                    Bitmap.createScaledBitmap(bitmap,
                            (int) (host.Activity.getResources().getDimension(R.dimen.delete_icon_size)),
                            (int) (host.Activity.getResources().getDimension(R.dimen.delete_icon_size)),
                            /* filter */true)
            );
            // Pixel gap between the item edge and the icon on both swipe sides.
            swipeMargin = 10;
            initialized=true;
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;

        int adapterPosition = viewHolder.getAdapterPosition();
        // Rows with no adapter position, such as one already removed, are skipped before any
        // drawing.
        if(adapterPosition == RecyclerView.NO_POSITION){
            return;
        }

        if (!initialized) {
            initDrawables();
        }
        // Placed after the lazy load, so the resting frame still draws and the following swipe
        // reloads.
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
            // For a rightward swipe, the strip runs from itemLeft to itemLeft + dX; for itemLeft 0
            // and dX 250, that is 0 to 250.
            unDraw(c, background, itemLeft, itemTop, itemLeft + (int) dX, itemBottom);

            // The icon is square, so its width also serves as its height for vertical centring.
            // For a 120px row and a 48px icon, it starts 36px below the top.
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
            // dX is negative here, so itemRight + dX gives the strip's left edge.
            unDraw(c, background, itemRight + (int) dX, itemTop, itemRight, itemBottom);

            int deleteIconTop = itemTop + (itemBottom - itemTop - intrinsicWidth) / 2;
            // The icon is anchored swipeMargin pixels in from the row's right edge.
            unDraw(c, deleteIcon, itemRight - swipeMargin - intrinsicWidth, deleteIconTop, itemRight - swipeMargin , deleteIconTop + intrinsicWidth);

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    private void unDraw(Canvas c, Drawable background, int l, int t, int r, int b) {
        background.setBounds(l, t, r, b);
        background.draw(c);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Drag is never accepted, so rows keep their order.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the LEFT (4) and RIGHT (8) directions act.
        if(direction == 4 || direction == 8) {
            int position = viewHolder.getAdapterPosition();
            TabAdapter adapter = (TabAdapter) host.RecyclerView.getAdapter();
            // In edit mode the row is only marked; otherwise it is removed from the adapter at
            // once.
            if(adapter.isEditMode()) {
                adapter.markForRemoval(position);
            }
            else {
                adapter.removeItem(position);
            }
        }
    }

    // the first item and selected items in edit mode cannot be swiped
    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // Returning 0 makes position 0 unswipeable no matter what the adapter state is.
        if(position == 0) {
            return 0;
        }
        TabAdapter adapter = (TabAdapter) recyclerView.getAdapter();
        if(adapter.isEditMode() && adapter.isSelected(position)) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }


}
