/*
 * Supplies spinner rows from KeyValueIndex entries, each showing the entry's value as text and,
 * when set, its index as an icon resource. getItem returns the key instead, so a selection yields
 * the key while the row displays the value. Recycled rows carry their view holder as a tag.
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
import org.fenroto.model.KeyValueIndex;

public class SpinnerItemAdapter extends BaseAdapter {

    private ArrayList<KeyValueIndex> items;
    private Context context;

    public SpinnerItemAdapter(Context context, ArrayList<KeyValueIndex> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int idx) {
        return items.get(idx).getKey();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Inflating with a null parent means the layout's root layout parameters are not applied; the
     * lint warning for that is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int idx, View v, ViewGroup parent) {
        View view = v;
        SpinnerItemHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);

        final KeyValueIndex key = items.get(idx);

        if (view == null) {
            holder = new SpinnerItemHolder();
            view = inflater.inflate(R.layout.item_spinner, null);

            holder.nameText = view.findViewById(R.id.item_name);
            holder.iconView = view.findViewById(R.id.item_icon);

            view.setTag(holder);
        } else {
            holder = (SpinnerItemHolder) view.getTag();
        }

        holder.nameText.setText(key.getValue());

        // An index of -1 hides the icon and frees its space; any other value is used as a drawable
        // resource id. Both branches set visibility, so a recycled row never keeps the previous
        // row's icon state.
        if (key.getIndex() != -1) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(key.getIndex());
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        return view;
    }

    private class SpinnerItemHolder {
        TextView nameText;
        ImageView iconView;
    }

}
