/*
 * Shows the room's ban list. Tapping a row asks the activity to unban that name, and the floating
 * button sends the whole current list back through saveBanList. The activity builds it with a
 * list, or the system rebuilds it and onCreate starts it with an empty list. The adapter shares
 * the bans list, so setItems changes what row taps and saveBans read. setItems needs the view to
 * have been created.
 */
package org.fenroto.manager.room.owner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.chat.parcel.BanEntry;
import org.fenroto.graphics.CustomToast;

public class BanListFragment extends Fragment {

    private Activity context;
    private BanListAdapter adapter;
    private ListView listView;
    private FloatingActionButton removeButton;

    ArrayList<BanEntry> bans;
    RoomOwnerCallbacks callbacks;

    /**
     * Used by the system to rebuild the fragment; onCreate then takes context and callbacks from
     * the activity and starts with an empty list.
     */
    public BanListFragment() {

    }

    @SuppressLint("ValidFragment")
    public BanListFragment(Activity context, ArrayList<BanEntry> bans) {
        this.context = context;
        this.bans = bans;
        // If the host does not implement RoomOwnerCallbacks it is finished, and callbacks stays
        // null.
        try {
            callbacks = (RoomOwnerCallbacks) context;
        } catch (ClassCastException castException) {
            context.finish();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ban_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list);
        removeButton = view.findViewById(R.id.remove);
        
        adapter = new BanListAdapter(this.getActivity(), bans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BanItemClickListener(this));
        removeButton.setOnClickListener(new BanRefreshClickListener(this));

        // The empty-list toast shows only when the view is first built.
        if (bans.size() <= 0) {
            new CustomToast(context, context.getResources().getString(R.string.room_manager_bans_empty), 1).show();
        }
    }

    /**
     * Each name is followed by one space, so names A and B give users "A B " and actions "bb".
     * With no entries, both strings are empty.
     */
    public void saveBans(ArrayList<BanEntry> entries) {
        StringBuilder users = new StringBuilder();
        StringBuilder actions = new StringBuilder();
        for (BanEntry ban: entries) {
            users.append(ban.getName() + " ");
        }
        // Keeps one action character per name, in the same order as users.
        for (int i=0; i<entries.size(); i++) {
            actions.append("b");
        }
        callbacks.saveBanList(actions.toString(), users.toString());
    }

    public void setItems(ArrayList<BanEntry> items) {
        adapter.setItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two-argument constructor sets context, so null means the system, not the
        // activity, created this instance.
        if (context == null) {
            context = getActivity();
            callbacks = (RoomOwnerCallbacks) context;
            bans = new ArrayList<>();
        }
    }
}
