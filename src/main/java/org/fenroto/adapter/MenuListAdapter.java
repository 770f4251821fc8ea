/*
 * Renders a list of strings as menu rows, each showing its string beside the same user icon. The
 * list goes to the ArrayAdapter base, which supplies the row count, and is also kept here for
 * getView; each row carries its view holder as a tag.
 */
package org.fenroto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.fenroto.R;

public class MenuListAdapter extends ArrayAdapter<String> {

    private ArrayList<String> items = new ArrayList<>();
    private Activity activity;

    public MenuListAdapter(Activity activity, ArrayList<String> items) {
        super(activity, android.R.layout.simple_list_item_1, items);

        this.items = items;
        this.activity = activity;
    }

    private class MenuItemHolder {
        ImageView icon;
        TextView label;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        final MenuItemHolder holder;
        View rowView = v;

        String text = items.get(position);

        // A fresh row is inflated and its holder stored as the tag; a recycled row reuses that
        // holder instead of repeating the view lookups.
        if (v == null) {
            holder = new MenuItemHolder();
            LayoutInflater inflater = LayoutInflater.from(activity);
            rowView = inflater.inflate(R.layout.item_menu, parent, false);

            holder.icon = rowView.findViewById(R.id.icon);
            holder.label = rowView.findViewById(R.id.text);

            rowView.setTag(holder);

        } else {
            holder = (MenuItemHolder) v.getTag();
        }

        // A null entry binds nothing, so a recycled row keeps the text and icon of its earlier
        // item.
        if (text != null) {
            holder.label.setText(text);
            holder.icon.setBackgroundResource(R.drawable.item_user);
        }

        return rowView;
    }

}
