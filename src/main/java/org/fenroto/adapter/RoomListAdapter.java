/*
 * Shows rooms in a RecyclerView and narrows them by name. Rows bind to and count rooms, while
 * filteredRooms is the full list the filter searches. setRooms points both at a new copy and each
 * filter result replaces only rooms, so every search starts from the full list. Clicks and long
 * presses go through separate listener classes to the RosterCallback that the context implements,
 * if it does.
 */
package org.fenroto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.emoji.EmojiTextView;
import org.fenroto.listeners.RosterCallback;
import org.fenroto.model.RoomInfo;
import org.fenroto.util.Utils;
import org.fenroto.views.RoundedLetterView;

public class RoomListAdapter extends RecyclerView.Adapter<RoomListAdapter.RoomViewHolder> implements Filterable {

    ArrayList<RoomInfo> rooms = new ArrayList<>();
    private ArrayList<RoomInfo> filteredRooms = new ArrayList<>();
    private RoomFilter filter;
    private Context context;

    /**
     * Null when the context does not implement RosterCallback; the click listeners check for that
     * before calling it.
     */
    RosterCallback listener;

    public RoomListAdapter(Context context, ArrayList<RoomInfo> rooms, RecyclerView list) {
        this.rooms = rooms;
        // Both fields start as the same list object, as they do again after each setRooms.
        this.filteredRooms = rooms;
        this.context = context;

        try {
            listener = (RosterCallback)context;
        } catch (ClassCastException ignore) {
        }
    }

    /**
     * Counts the displayed list, so after a search this is the number of matches rather than of
     * all rooms.
     */
    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    /**
     * Copies into a new list that is both shown and searched by the filter, so a list the filter
     * is reading on its thread is never changed under it.
     */
    public void setRooms(ArrayList<RoomInfo> rooms) {
        this.filteredRooms = new ArrayList<>(rooms);
        this.rooms = this.filteredRooms;

        notifyDataSetChanged();
    }

    @SuppressLint({"RecyclerView", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        final RoomInfo user = rooms.get(position);

        holder.titleText.setText(user.getTitle());
        holder.nameText.setText(Utils.capitalizeTag(user.getName()));
        holder.usersText.setText(user.getUserCount() + "");

        // The letter icon skips a leading '#': "#general" gives "G", while a name of just "#"
        // leaves nothing and falls back to "A".
        String name = user.getName();

        if (name.startsWith("#")) {
            name = user.getName().substring(1);
        }

        if (name.length() == 0) {
            holder.iconView.setTitleText("A");
        } else {
            String firstLetter = name.substring(0, 1);

            holder.iconView.setTitleText(firstLetter.toUpperCase());
        }

        holder.iconView.setBackgroundColor(context.getResources().getColor(R.color.colorMain));
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room, parent, false);
        return new RoomViewHolder(view);
    }

    public class RoomViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        RoundedLetterView iconView;
        EmojiTextView titleText;
        TextView nameText;
        TextView usersText;

        public RoomViewHolder(View view) {
            super(view);

            rootView = view;

            iconView = view.findViewById(R.id.room_icon);
            titleText = view.findViewById(R.id.room_title);
            nameText = view.findViewById(R.id.room_name);
            usersText = view.findViewById(R.id.room_users);

            // Listeners are attached once per holder and read its position when fired, so binding
            // a recycled holder needs no new listeners.
            rootView.setOnClickListener(new RoomClickListener(this, RoomListAdapter.this));
            rootView.setOnLongClickListener(new RoomLongClickListener(this, RoomListAdapter.this));
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused for every later one.
        if(filter == null) {
            filter = new RoomFilter();
        }

        return filter;
    }

    private class RoomFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults oReturn = new Filter.FilterResults();
            // Read once, so a setRooms meanwhile does not change the list mid-search.
            ArrayList<RoomInfo> source = filteredRooms;
            if (constraint != null && constraint.length() > 0) {
                ArrayList<RoomInfo> tempList = new ArrayList<>();
                //match room names against the constraint, ignoring case
                for (int i = 0; i < source.size(); i++) {
                    if (source.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        tempList.add(source.get(i));
                    }
                }
                oReturn.count = tempList.size();
                oReturn.values = tempList;
            } else {
                oReturn.count = source.size();
                oReturn.values = source;
            }
            return oReturn;
        }


        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            // Runs on the UI thread and replaces only the displayed list; filteredRooms stays the
            // full list for the next search.
            rooms = (ArrayList<RoomInfo>) results.values;
            notifyDataSetChanged();
        }

    }

}
