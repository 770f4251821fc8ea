/*
 * Lists users in a RecyclerView and filters them by name. Binding only starts a UserInfoTask on a
 * shared TaskExecutor, and that task fills the row later. Taps and long presses go through shared
 * listeners to a PresenceCallback, which is taken from the context when the context implements it.
 * Filtering keeps the full list in allItems and swaps items for the matching entries.
 */
package org.fenroto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.task.BackgroundTask;
import org.fenroto.task.TaskExecutor;
import org.fenroto.listeners.PresenceCallback;
import org.fenroto.model.SharedItem;
import de.hdodenhof.circleimageview.CircleImageView;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> implements Filterable {
	/**
	 * These empty lists are replaced in the constructor. Until a filter result arrives, items and
	 * allItems are the same list object.
	 */
	ArrayList<SharedItem> items = new ArrayList<>();
    private ArrayList<SharedItem> allItems  = new ArrayList<>();
    Context context;
    private UserFilter filter;
    RecyclerView recyclerView;
    /**
     * A single executor shared by all rows; every bind sends its task through it.
     */
    private final TaskExecutor executor = new TaskExecutor(1, 2, 10);

	static class UserViewHolder extends RecyclerView.ViewHolder {
		public View rootView;
        CircleImageView icon;
        TextView nickText;
        TextView infoText;
        ImageView levelIcon;
        ImageView statusIcon;
        /**
         * The task currently filling this holder, kept so that a rebind can cancel it.
         */
        BackgroundTask<Void, Void, String> loadTask;

        public UserViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
            icon = itemView.findViewById(R.id.item_icon);
            nickText = itemView.findViewById(R.id.item_nick);
            infoText = itemView.findViewById(R.id.item_info);
            levelIcon = itemView.findViewById(R.id.item_level);
            statusIcon = itemView.findViewById(R.id.item_status);
		}
	}

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    @Override
    @SuppressLint({"RecyclerView", "SetTextI18n"})
    public void onBindViewHolder(UserViewHolder viewHolder, int position) {
        SharedItem item = items.get(position);
        // A reused holder may still have a task for its previous item. cancel(true) marks it
        // cancelled, so if its doInBackground has not run yet, it returns null and onPostExecute
        // leaves the row alone.
        if (viewHolder.loadTask != null && !viewHolder.loadTask.isCancelled())
            viewHolder.loadTask.cancel(true);
        viewHolder.loadTask = new UserInfoTask(this, item, viewHolder);
        executor.execute(viewHolder.loadTask);
    }

	public UserListAdapter(Context context, ArrayList<SharedItem> items, RecyclerView recycler) {
		this.items = items;
		this.allItems = items;
		this.recyclerView = recycler;
		this.context = context;
		try {
			// A context that is not a PresenceCallback leaves listener null, and both click
			// listeners check for that.
			listener = (PresenceCallback) context;
		} catch (ClassCastException ignore) {
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}	

	@Override
	public UserViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_userlist, viewGroup, false);
		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(longClickListener);
		return new UserViewHolder(itemView);
	}

    @Override
    public Filter getFilter() {
        // Created once on first request and reused after that.
        if(filter == null){
            filter = new UserFilter();
        }
        return filter;
    }

    private class UserFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                results.values = allItems;
                results.count = allItems.size();
            }
            else {
                // We perform filtering operation
                ArrayList<SharedItem> nUserList = new ArrayList<SharedItem>();
                // Filter runs this on a worker thread, reading allItems while the UI thread may
                // still use items.
                for(int i = 0; i < allItems.size(); i++) {
                    // Case-insensitive substring match on the name that keeps the original order.
                    // Example: "an" matches "Dana" because "DANA" contains "AN".
                    if (allItems.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()))
                        nUserList.add(allItems.get(i));
                }

                results.values = nUserList;
                results.count = nUserList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Now we have to inform the adapter about the new list filtered
            items = (ArrayList<SharedItem>) results.values;
            notifyDataSetChanged();
        }

    }
	
	/**
	 * Field initializers run before the constructor body, so these listeners exist before any row
	 * is created. They read recyclerView and listener only at click time.
	 */
	private View.OnClickListener clickListener = new UserClickListener(this);
	private View.OnLongClickListener longClickListener = new UserLongClickListener(this);
    PresenceCallback listener;
}
