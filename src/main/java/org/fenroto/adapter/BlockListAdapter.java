/*
 * Shows a list of names, each with a close button, and deletes a name in two steps. markForRemoval
 * records the name in selectedItems, hides that row's content and posts a DelayedRemovalTask on
 * the adapter's Handler 3000 ms later. removeItem then takes the name out of the list, updates the
 * RecyclerView and removes the name from IgnoreStore. Rows are tracked by name, so equal names
 * share one selection state.
 */
package org.fenroto.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.fenroto.R;
import org.fenroto.prefs.IgnoreStore;

public class BlockListAdapter extends RecyclerView.Adapter<BlockListAdapter.BlockViewHolder> {
	/**
	 * Package-visible so the click listener and the delayed task can find a name's current index.
	 * This is the caller's list, not a copy.
	 */
	ArrayList<String> items;
	Activity activity;
    private Handler handler = new Handler();
    private HashMap<String,Runnable> pendingRemovals = new HashMap<>();
    boolean editMode;
    /**
     * Names waiting for their delayed removal. A row whose name is in here has its content hidden
     * on bind.
     */
    private ArrayList<String> selectedItems;

	static class BlockViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
        RelativeLayout contentLayout;
        TextView nameText;
        ImageButton closeButton;

        public BlockViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
            contentLayout = itemView.findViewById(R.id.item_content);
            nameText = itemView.findViewById(R.id.item_name);
            closeButton = itemView.findViewById(R.id.item_close);
		}
	}

	public BlockListAdapter(Activity activity, ArrayList<String> items) {
	    this.items = items;
		this.activity = activity;
        selectedItems = new ArrayList<String>();	    
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItems(ArrayList<String> items){
		this.items = items;
	}

    @SuppressLint({"RecyclerView", "SetTextI18n"})
	@Override
	public void onBindViewHolder(BlockViewHolder viewHolder, int i) {
		String item = items.get(i);
        viewHolder.nameText.setText(item.toUpperCase());
        // The row stays in the list until removeItem runs. Meanwhile only its content is hidden,
        // and a row bound to any other name is made visible again.
        if(selectedItems.contains(item)) {
            viewHolder.contentLayout.setVisibility(View.GONE);
        } else {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
        }
		// A new listener is made on every bind; it looks up the row's name at click time.
		viewHolder.closeButton.setOnClickListener(new BlockItemClickListener(this, item));
	}

	@Override
	public BlockViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView;
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_block, viewGroup, false);
		return new BlockViewHolder(itemView);
	}

	public boolean isEditMode() {
		return editMode;		
	}

	public String getItem(int position){
		return items.get(position);
	}

    public boolean isSelected(int position) {
	    String item = items.get(position);
        return selectedItems.contains(item);
    }	

    /**
     * Rebinds every row after a name was deleted elsewhere.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void markForRemoval(final int position) {
        String item = items.get(position);
        // A second call for a name that is already pending does nothing. For example, two taps
        // within 3 s post only one task.
        if(!selectedItems.contains(item)) {
            selectedItems.add(item);
            notifyItemChanged(position);
            Runnable pendingRemoveRunnable = new DelayedRemovalTask(this, item);
			// The task is given the name, not the position, because positions can change before it
			// runs 3000 ms later.
			handler.postDelayed(pendingRemoveRunnable, 3000);
			pendingRemovals.put(item, pendingRemoveRunnable);
        }
    }	

    public void removeItem(final int position) {
        String item = items.get(position);
        if(selectedItems.contains(item)) {
            selectedItems.remove(item);
        }
        if(items.contains(item)){
            items.remove(position);
            notifyItemRemoved(position);
            // Removing position p leaves n items, and rows p to n-1 have each moved up one. This
            // call rebinds those n-p rows so their positions are right again. Example: removing
            // index 1 of 4 leaves 3 items, and rows 1 and 2 are rebound.
            notifyItemRangeChanged(position, items.size() - position);
            // The name is also removed from IgnoreStore, using the activity as context, so the
            // shown list and the stored names stay in step.
            IgnoreStore ignoredDbHelper = new IgnoreStore();
            ignoredDbHelper.removeIgnore(activity, item);
            setItems(items);
        }
    }

}
