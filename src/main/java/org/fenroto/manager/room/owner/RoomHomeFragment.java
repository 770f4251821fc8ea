/*
 * Room owner home screen: shows the topic and two buttons, and forwards taps on the topic, access
 * and bans views to RoomOwnerCallbacks. The activity's constructor passes the topic and the
 * callbacks. After a system rebuild the topic stays empty, and onCreate takes context and
 * callbacks from the activity. onViewCreated binds the views and sizes the three icons. setTopic
 * needs that step to have run, because it writes to topicView.
 */
package org.fenroto.manager.room.owner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.fenroto.R;

public class RoomHomeFragment extends Fragment {

    /**
     * Empty by default, which is what a rebuilt fragment shows.
     */
    private String topic = "";
    private TextView topicView;
    private Button accessButton;
    private Button bansButton;
    private Context context;

    RoomOwnerCallbacks callbacks;

    /**
     * Used by the system to rebuild the fragment; onCreate then takes context and callbacks from
     * the activity, whose login loads the topic again.
     */
    public RoomHomeFragment() {

    }

    /**
     * The activity supplies the callbacks and context supplies the drawables. roomName is
     * not kept.
     */
    @SuppressLint("ValidFragment")
    public RoomHomeFragment(Activity activity, Context context, String roomName, String roomTopic) {
        this.context = context;
        this.topic = roomTopic;
        // If the activity does not implement RoomOwnerCallbacks it is finished, and callbacks
        // stays null.
        try {
            callbacks = (RoomOwnerCallbacks) activity;
        } catch (ClassCastException castException) {
            activity.finish();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_room_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        topicView = view.findViewById(R.id.room_topic);
        accessButton = view.findViewById(R.id.room_access);
        bansButton = view.findViewById(R.id.room_bans);
        
        topicView.setText(topic);
        topicView.setOnClickListener(new RoomTopicClickListener(this));
        bansButton.setOnClickListener(new RoomBansClickListener(this));
        accessButton.setOnClickListener(new RoomAccessClickListener(this));

        Drawable topicIcon = null;
        Drawable accessIcon = null;
        Drawable bansIcon = null;
        // Any exception while loading the drawables is caught and dropped, leaving that icon null.
        try {
            topicIcon = ContextCompat.getDrawable(context, R.drawable.item_edit);
            accessIcon = ContextCompat.getDrawable(context, R.drawable.item_access);
            bansIcon = ContextCompat.getDrawable(context, R.drawable.item_security);
        } catch (Exception e) {
            /** IGNORE */
        }

        // Icons are set only if all three loaded. Otherwise none of the three views gets an icon.
        if (topicIcon != null && accessIcon != null && bansIcon != null) {
            // Each square side is 40% of the topic icon's height, truncated. For example, 96 px
            // gives 38.
            int side = (int)(topicIcon.getIntrinsicHeight() * 0.4);
            // setCompoundDrawables draws each icon at the bounds set here, so all three share one
            // square size.
            topicIcon.setBounds(0, 0, side, side);
            accessIcon.setBounds(0, 0, side, side);
            bansIcon.setBounds(0, 0, side, side);
            topicView.setCompoundDrawables(topicIcon, null, null, null);
            accessButton.setCompoundDrawables(accessIcon, null, null, null);
            bansButton.setCompoundDrawables(bansIcon, null, null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null context means the system rebuilt this fragment, and the activity then serves as
        // both context and callbacks.
        if (context == null) {
            context = getActivity();
            callbacks = (RoomOwnerCallbacks) context;
        }
    }

    /**
     * Changes only the shown text, not the topic field, so if the view is rebuilt it shows the
     * earlier topic.
     */
    public void setTopic(String topic) {
        topicView.setText(topic);
    }
}
