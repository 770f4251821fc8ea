/*
 * ListView adapter that shows each BanEntry's name in a one-text row. It reuses recycled rows
 * through a ViewHolder kept as the view tag. replaceItems refills the list it has held since
 * construction and notifies the view.
 */
package org.fenroto.manager.room.moderator;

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

    private Context context;

    private ArrayList<BanEntry> items;

    private class ViewHolder {

        TextView nameText;

    }

    public BanListAdapter(Context context, ArrayList<BanEntry> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Refills the list in place instead of swapping the reference. If newItems is that same list,
     * clear() empties it first and nothing is added back.
     */
    public void replaceItems(ArrayList<BanEntry> newItems) {
        this.items.clear();
        this.items.addAll(newItems);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the name, not the BanEntry, so getItemAtPosition yields a String.
        return items.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart. The click listener uses the
        // position instead.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        BanEntry ban = items.get(position);
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates with a null parent, so the root layout params of item_ban_list are not
            // applied.
            view = inflater.inflate(R.layout.item_ban_list, null);
            holder.nameText = view.findViewById(R.id.item_name);
            view.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated here.
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        holder.nameText.setText(ban.getName());
        return view;
    }

}
