/*
 * Supplies list rows for NamedIndex entries, each a label with an optional icon. Rows are reused
 * through a holder kept in the view's tag. getItem returns the name, and every item id is 0.
 */
package org.fenroto.adapter;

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
import org.fenroto.model.NamedIndex;

public class MenuAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NamedIndex> items;

    public MenuAdapter(Context context, ArrayList<NamedIndex> items) {
        this.context = context;
        this.items = items;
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
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        MenuViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        NamedIndex item = items.get(position);
        // A fresh row is inflated and its child views looked up only when there is no view to
        // reuse.
        if (convertView == null) {
            holder = new MenuViewHolder();
            vi = inflater.inflate(R.layout.item_menu, null);
            holder.label = vi.findViewById(R.id.text);
            holder.icon = vi.findViewById(R.id.icon);
            vi.setTag(holder);
        }else{
            holder = (MenuViewHolder) vi.getTag();
        }
        holder.label.setText(item.getName());
        // An index of -1 means no icon, and the icon is hidden. Any other value is used as a
        // drawable resource id. Both branches set visibility because a reused row keeps its
        // earlier state: a row that showed an icon and is now bound to a -1 entry must hide it.
        if(item.getIndex() != -1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.getIndex());
        }else{
            holder.icon.setVisibility(View.GONE);
        }
        return vi;
    }

    private class MenuViewHolder {
        TextView label;
        ImageView icon;
    }
}
