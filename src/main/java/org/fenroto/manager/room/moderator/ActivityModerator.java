/*
 * Screen where a moderator lists and lifts the bans of one room. onCreate reads the room id from
 * the intent, registers a BansReceiver and requests the list. Replies arrive through onBans, which
 * copies them into bans and into the adapter. Tapping a row opens a confirm dialog, and accepting
 * it calls unbanUser, which removes the ban and requests the list again. All dialogs go through
 * the single dialog field, and showBanDialog dismisses the previous one before showing a new one.
 */
package org.fenroto.manager.room.moderator;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.broadcast.BansReceiver;
import org.fenroto.chat.parcel.BanEntry;
import org.fenroto.listeners.BanEntriesCallback;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;

/**
 * Lists the bans of one room and lets a moderator lift them. The list is requested from the room
 * manager and arrives in onBans.
 */
public class ActivityModerator extends AppCompatActivity implements BanEntriesCallback, BanListCallback {

    /**
     * Holds the empty string until onCreate reads the intent extra. A missing or empty value
     * finishes the activity.
     */
    private String roomId = "";

    private FenroTo fenroTo;

    private ImageButton closeButton;

    private RelativeLayout progressLayout;

    private ProgressBar progressBar;

    private ListView listView;

    private BanListAdapter adapter;

    /**
     * Package-visible so ModeratorItemClickListener can map a tapped position to a BanEntry.
     * onBans replaces it with a new list each time, while the adapter keeps its own copy with the
     * same contents.
     */
    ArrayList<BanEntry> bans;

    private BansReceiver banReceiver;

    /**
     * The dialog last built by showBanDialog. The button listeners dismiss this field directly,
     * not the DialogInterface they receive.
     */
    AlertDialog dialog;

    /**
     * The receiver registered in onCreate is unregistered in onDestroy, however the activity ends.
     */
    public void closeActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(banReceiver);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBans(ArrayList<BanEntry> banList) {
        // Copies the reply into a fresh list, and replaceItems copies it again into the adapter's
        // own list.
        dismissDialog();
        setProgressVisible(false);
        bans = new ArrayList<>();
        bans.addAll(banList);
        adapter.replaceItems(bans);
        // An empty reply has already cleared the rows through replaceItems. runOnUiThread runs the
        // toast at once on the main thread and posts it from any other thread.
        if (banList.isEmpty()) {
            runOnUiThread(new ModeratorEmptyBansRunnable(this));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context in the user's saved locale before any resources are read, so this
        // screen's strings follow that locale.
        UserPrefs userPrefs = new UserPrefs(base);
        super.attachBaseContext(LocaleContextWrapper.withLocale(base, new Locale(userPrefs.getMyLocale())));
    }

    public void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showBanDialog(String item) {
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setCancelable(true);
        // Builds the message as the ban dialog text, a space, the name, then "?".
        builder.setMessage(getResources().getString(R.string.room_manager_ban_dialog) + " " + item + "?");
        builder.setPositiveButton(getResources().getString(R.string.accept), new ModeratorConfirmBanListener(this, item));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new ModeratorDismissDialogListener(this));
        dialog = builder.create();
        dialog.show();
    }

    // Lifts the ban, then asks for the updated ban list of the room.
    public void unbanUser(String item) {
        dismissDialog();
        fenroTo.getMobiService().getRoomManager().removeBan(roomId, item);
        // The toast appears right after removeBan is sent, before the refreshed list arrives.
        runOnUiThread(new ModeratorRemoveBanRunnable(this, item));
        // Progress stays visible until the refreshed list reaches onBans, which hides it.
        setProgressVisible(true);
        fenroTo.getMobiService().getRoomManager().requestBans(roomId);
    }

    @Override
    public void onBackPressed() {
        // Dismisses first so no dialog stays open while the activity finishes.
        dismissDialog();
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moderator);
        if (getIntent().getExtras() != null) {
            roomId = getIntent().getExtras().getString("extra_moderator_room");
            if (roomId == null || roomId.isEmpty()) {
                // finish() does not return, so the rest of onCreate still runs. That includes
                // registering the receiver, which keeps the unregister in onDestroy matched.
                finish();
            }
        } else {
            finish();
        }
        fenroTo = FenroTo.getInstance();
        bans = new ArrayList<>();
        progressLayout = findViewById(R.id.progress_layout);
        progressBar = findViewById(R.id.progress);
        // Tints the indeterminate spinner white. SRC_IN keeps the drawable's shape and replaces
        // its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        setProgressVisible(true);
        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new ModeratorCloseClickListener(this));
        listView = findViewById(R.id.list);
        // The adapter gets the same list object as bans at this point. Later onBans calls give
        // bans a new list.
        adapter = new BanListAdapter(this, bans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ModeratorItemClickListener(this));
        banReceiver = new BansReceiver(this);
        // Delivers only broadcasts from senders that hold ActivityMain.BROADCAST_PERMISSION. The
        // null handler makes onReceive run on the main thread.
        registerReceiver(banReceiver, new IntentFilter("fenroto.broadcast.bans"), ActivityMain.BROADCAST_PERMISSION, null);
        // Sent after registration, so the reply cannot arrive before the receiver exists.
        fenroTo.getMobiService().getRoomManager().requestBans(roomId);

    }

}
