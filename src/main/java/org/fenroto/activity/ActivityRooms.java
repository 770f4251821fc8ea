/*
 * Shows chat rooms in a searchable RecyclerView and joins the room the user picks. RoomsReceiver
 * listens on "fenroto.broadcast.rooms" and only accepts broadcasts from senders holding
 * ActivityMain.BROADCAST_PERMISSION. onRooms sorts the incoming list, swaps it into the adapter
 * and replaces the spinner with the content. onJoinRoom and onShowTopic are this screen's
 * RoomListCallback entry points.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.adapter.RoomListAdapter;
import org.fenroto.broadcast.ChatReceiver;
import org.fenroto.broadcast.RoomsReceiver;
import org.fenroto.listeners.RoomListCallback;
import org.fenroto.listeners.RosterCallback;
import org.fenroto.model.RoomInfo;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

/**
 * Room list filled asynchronously: onCreate broadcasts an update request, and the list arrives
 * through onRooms from RoomsReceiver.
 */
public class ActivityRooms extends AppCompatActivity implements RoomListCallback, RosterCallback {
    private SearchView searchView;
    private ImageButton closeButton;
    private ImageButton registerButton;
    RoomListAdapter adapter;
    private ProgressBar progressBar;
    private RecyclerView roomList;
    private RelativeLayout contentLayout;
    /**
     * Created and registered in onCreate; unregistered in closeActivity or onDestroy, whichever
     * runs first.
     */
    private RoomsReceiver roomsReceiver;

    public void closeActivity() {
        // unregisterReceiver throws when the receiver is not registered; swallowing it lets
        // closeActivity run more than once, e.g. from onJoinRoom and then back.
        try {
            unregisterReceiver(roomsReceiver);
        } catch (Exception ex) {

        }
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        UserPrefs settings = new UserPrefs(base);
        String lang = settings.getMyLocale();
        Locale newLocale = new Locale(lang);
        Context context = LocaleContextWrapper.withLocale(base, newLocale);
        super.attachBaseContext(context);
    }

    @Override
    public void onRooms(ArrayList<RoomInfo> contacts) {
        // Sorts the received list in place with RoomNameComparator before handing it to the
        // adapter.
        Collections.sort(contacts, new RoomNameComparator(this));
        adapter.setRooms(contacts);
        // This is the only place in the class that changes the spinner and content visibility.
        progressBar.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onJoinRoom(String room) {
        // A tap sends a room-join broadcast for that room with the flag set to true, then closes
        // this screen.
        sendBroadcast(ChatReceiver.roomJoinIntent("fenroto.broadcast.chat.room.join", room, true));
        closeActivity();
    }

    @Override
    @SuppressLint("InflateParams")
    public void onShowTopic(String room, String topic) {
        // Inflated with a null parent, since the view becomes a toast's custom view. The toast is
        // centred vertically with x and y offsets of 1 and 20 pixels and shown for the long
        // duration.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_room_toast, null);
        TextView textView = view.findViewById(R.id.topic);
        textView.setText(topic);
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 1, 20);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity, so the receiver is unregistered and the exit slide is
        // applied.
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when the screen goes without closeActivity, e.g. rotated or finished from onCreate.
        try {
            unregisterReceiver(roomsReceiver);
        } catch (Exception ex) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rooms);
        FenroTo fenroto = FenroTo.getInstance();
        this.roomList = findViewById(R.id.list);
        this.searchView = findViewById(R.id.search);
        this.closeButton = findViewById(R.id.toolbar_close);
        this.closeButton.setOnClickListener(new RoomsCloseClickListener(this));
        this.registerButton = findViewById(R.id.toolbar_register);
        this.contentLayout = findViewById(R.id.room_content);
        this.progressBar = findViewById(R.id.progress);
        // The adapter starts with FenroTo's contacts list; onRooms later replaces its rooms
        // through setRooms.
        this.adapter = new RoomListAdapter(this, fenroto.getContacts(), roomList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        roomList.setLayoutManager(layoutManager);
        roomList.setVerticalScrollBarEnabled(true);
        roomList.addItemDecoration(dividerItemDecoration);
        roomList.setAdapter(adapter);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size.
        roomList.setHasFixedSize(true);
        this.searchView.setOnQueryTextListener(new RoomsSearchListener(this));
        // The register button is hidden on this screen.
        this.registerButton.setVisibility(View.GONE);
        roomsReceiver = new RoomsReceiver(this);
        // The receiver is registered before the update request is sent, so a reply broadcast on
        // "fenroto.broadcast.rooms" can reach it.
        registerReceiver(roomsReceiver, new IntentFilter("fenroto.broadcast.rooms"), ActivityMain.BROADCAST_PERMISSION, null);
        // If sending the update request throws, the screen finishes without ever receiving a list.
        try {
            this.sendBroadcast(ChatReceiver.languageIntent("fenroto.broadcast.chat.update.rooms"));
        } catch (Exception ex) {
            finish();
        }
        // Enter slide, paired with the exit slide in closeActivity; both run only on Marshmallow
        // or later.
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }

}
