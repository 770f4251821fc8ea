/*
 * Supplies list rows for SelectableCount entries. getView builds or reuses a row and fills it in:
 * the entry's name as the label, its count as the icon's drawable resource id, and a check mark
 * only when the entry is selected. getItem returns the name, and every item id is 0.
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
import org.fenroto.model.SelectableCount;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SelectableCount> items;

    public LanguageAdapter(Context context, ArrayList<SelectableCount> items) {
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
        // A new row is inflated only when the list passes no convertView. Otherwise the holder
        // stored in the row's tag supplies the child views without new lookups.
        View vi = convertView;
        LanguageViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        SelectableCount item = items.get(position);
        if (convertView == null) {
            holder = new LanguageViewHolder();
            // Inflated with a null parent; the list view gives the row its layout params when the
            // row is added.
            vi = inflater.inflate(R.layout.item_lang, null);
            holder.label = vi.findViewById(R.id.text);
            holder.icon = vi.findViewById(R.id.icon);
            holder.checkedIcon = vi.findViewById(R.id.checked);
            // Storing the holder in the tag is what lets the else branch recover it when the row
            // is reused.
            vi.setTag(holder);
        }else{
            holder = (LanguageViewHolder) vi.getTag();
        }
        holder.label.setText(item.getName());
        holder.icon.setImageResource(item.getCount());
        // Both branches set visibility because a reused row may still show the check mark from a
        // different entry.
        if(item.isSelected()) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkedIcon.setVisibility(View.GONE);
        }
        return vi;
    }

    private class LanguageViewHolder {
        TextView label;
        ImageView icon;
        ImageView checkedIcon;
    }
}
