/*
 * Feeds AccessEntry rows to a ListView, inflating item_access_list and filling in its icon, name
 * and level label. It keeps the list it is given by reference. In AccessListFragment that list is
 * the fragment's own entries, so setItems changes that list in place.
 */
package org.fenroto.manager.room.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fenroto.R;

public class AccessListAdapter extends BaseAdapter {

    private ArrayList<AccessEntry> items;
    private Context context;

    public AccessListAdapter(Context context, ArrayList<AccessEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Clears and refills the held list, then notifies the ListView so it redraws. Listeners that
     * read the fragment's entries see the new rows too.
     */
    public void setItems(ArrayList<AccessEntry> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position).getName();
    }

    /**
     * Every row reports id 0, so the click listeners find entries by position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AccessViewHolder holder;
        AccessEntry access = items.get(position);
        // Only new rows are inflated, with no parent, and get their child views cached in a holder
        // stored in the tag. Recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new AccessViewHolder();
            convertView = inflater.inflate(R.layout.item_access_list, null);
            holder.icon = convertView.findViewById(R.id.item_icon);
            holder.nameView = convertView.findViewById(R.id.item_name);
            holder.levelView = convertView.findViewById(R.id.item_level);
            convertView.setTag(holder);
        } else {
            holder = (AccessViewHolder) convertView.getTag();
        }

        // The icon, name and label are set on every call because a recycled view still shows the
        // previous row's values.
        holder.icon.setBackgroundResource(access.getIcon());
        holder.nameView.setText(access.getName());
        holder.levelView.setText(access.getLevelLabel(context));
        return convertView;
    }

    private class AccessViewHolder {
        ImageView icon;
        TextView nameView;
        TextView levelView;
    }
}
