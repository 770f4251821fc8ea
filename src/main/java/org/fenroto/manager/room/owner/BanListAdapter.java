/*
 * Feeds BanEntry names to a ListView using item_ban_list rows. It holds the given list by
 * reference, so the fragment's bans and the adapter's items are one object.
 */
package org.fenroto.manager.room.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.chat.parcel.BanEntry;

public class BanListAdapter extends BaseAdapter {

    private ArrayList<BanEntry> items;
    private Context context;

    public BanListAdapter(Context context, ArrayList<BanEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Empties and refills the shared list, then tells the ListView to redraw. Row taps and
     * saveBans then read the new contents.
     */
    public void setItems(ArrayList<BanEntry> items) {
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

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the listeners work by position.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BanViewHolder holder;
        BanEntry ban = items.get(position);
        // New rows are inflated with no parent and keep their name view in a holder stored in the
        // tag. Recycled rows reuse that holder.
        if (convertView == null) {
            holder = new BanViewHolder();
            convertView = inflater.inflate(R.layout.item_ban_list, null);
            holder.nameView = convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        } else {
            holder = (BanViewHolder) convertView.getTag();
        }
        
        holder.nameView.setText(ban.getName());
        return convertView;
    }

    private class BanViewHolder {
        TextView nameView;
    }
}
