/*
 * Shows the room's access list with an add button and passes row and button taps to the activity
 * through RoomOwnerCallbacks. The activity builds it with a list, or the system rebuilds it, and
 * onCreate then starts it with an empty list. onViewCreated creates the adapter over the same
 * entries list and attaches both listeners. updateEntries works only after that has run.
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
import org.fenroto.graphics.CustomToast;

public class AccessListFragment extends Fragment {

    private Activity context;
    private AccessListAdapter adapter;
    private ListView listView;
    private FloatingActionButton addButton;

    /**
     * Package-visible so the click listeners can read rows and reach the callbacks.
     */
    ArrayList<AccessEntry> entries;
    RoomOwnerCallbacks callbacks;

    /**
     * Used by the system to rebuild the fragment; onCreate then takes context and callbacks from
     * the activity and starts with an empty list.
     */
    public AccessListFragment() {

    }

    @SuppressLint("ValidFragment")
    public AccessListFragment(Activity context, ArrayList<AccessEntry> entries) {
        this.context = context;
        this.entries = entries;
        // If the activity does not implement RoomOwnerCallbacks it is finished, and callbacks
        // stays null.
        try {
            callbacks = (RoomOwnerCallbacks) context;
        } catch (ClassCastException castException) {
            context.finish();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_access_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list);
        addButton = view.findViewById(R.id.add);
        
        adapter = new AccessListAdapter(this.getActivity(), entries);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AccessItemClickListener(this));
        addButton.setOnClickListener(new AccessAddClickListener(this));

        // The empty-list toast appears only when the view is first built. Later empty updates do
        // not show it.
        if (entries.size() <= 0) { 
            new CustomToast(context, context.getString(R.string.room_manager_access_empty), 1).show();
        }
    }

    public void updateEntries(ArrayList<AccessEntry> entries) {
        adapter.setItems(entries);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the two-argument constructor sets context, so null here means the system created
        // this instance.
        if (context == null) {
            context = getActivity();
            callbacks = (RoomOwnerCallbacks) context;
            entries = new ArrayList<>();
        }
    }
}
