/*
 * Shows a searchable list of users, passed in the launching Intent and sorted by name, and opens a
 * dialog for one user with their avatar, details and an action menu. onCreate reads the list and
 * its name from the extras, sorts the list, and connects the RecyclerView to a UserListAdapter
 * whose filter is driven by the search box. Through PresenceCallback, onShowUser posts
 * UserListShowDialogTask, which calls showUserDialog with listName as the channel. onUserPicked
 * returns a result and finishes. The single dialog field is shared with the listener classes, and
 * dismissDialog closes it before a new dialog opens or the activity ends.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.fenroto.adapter.MenuAdapter;
import org.fenroto.adapter.UserListAdapter;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.listeners.PresenceCallback;
import org.fenroto.model.NamedIndex;
import org.fenroto.model.SharedItem;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityUserList extends AppCompatActivity implements PresenceCallback{

    /**
     * Parcelable list from the launching Intent; sorted in place in onCreate and handed to the
     * adapter, and its size is shown in the title.
     */
    private ArrayList<SharedItem> users;
    /**
     * Package-visible so UserListSearchListener can reach its filter.
     */
    UserListAdapter adapter;
    /**
     * Application singleton; showUserDialog reads the roster through it and
     * UserMenuItemClickListener uses it to kick.
     */
    FenroTo app;
    /**
     * Holds at most the latest user dialog; replaced by each showUserDialog and read by the dialog
     * close and menu listeners.
     */
    AlertDialog dialog;
    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private SearchView searchView;
    private ImageButton closeButton;
    /**
     * List name from the extras; shown capitalized in the title and passed as the channel when the
     * user dialog opens.
     */
    String listName;

    @Override
    public void onBackPressed() {
        // Back goes through closeWithAnimation instead of the default handling, so an open dialog
        // is closed and the same exit animation runs.
        closeWithAnimation();
    }

    /**
     * Closes the dialog before finishing so its window does not outlive the activity; the exit
     * transition is set after finish() and only when Utils.isMarshmallowOrLater() holds.
     */
    public void closeWithAnimation(){
        dismissDialog();
        finish();
        if (Utils.isMarshmallowOrLater()){
            overridePendingTransition(R.anim.nothing,R.anim.a_exit_h);
        }
    }

    /**
     * Does nothing when no dialog was built yet or it is already hidden, so callers can invoke it
     * unconditionally.
     */
    public void dismissDialog(){
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras there is nothing to show, so the activity finishes at once; the return
        // keeps the rest of onCreate from running with no data.
        if(getIntent()!=null && getIntent().getExtras()!=null) {
            users = getIntent().getParcelableArrayListExtra("extra_user_list");
            listName = getIntent().getExtras().getString("extra_user_list_name");
        }else{
            finish();
            return;
        }
        if(app == null){
            app = FenroTo.getInstance();
        }
        setContentView(R.layout.activity_userlist);
        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.list);
        searchView = findViewById(R.id.search);
        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new UserListCloseClickListener(this));

        // Sorts case-insensitively before the adapter sees the list, so adapter positions follow
        // the sorted order; an empty list skips the sort.
        if(users.size() >0) {
            Collections.sort(users, new UserNameComparator(this));
        }

        adapter = new UserListAdapter(this, users, recyclerView);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Each text change filters the adapter through UserListSearchListener.
        searchView.setOnQueryTextListener(new UserListSearchListener(this));
        // HTML title: the capitalized list name in bold, then the user count in parentheses, e.g.
        // three users end the title with " (3)".
        toolbarTitle.setText(Utils.fromHtmlCompat("<b>"+ Utils.capitalizeTag(listName)+"</b> ("+users.size()+")"));

        if (Utils.isMarshmallowOrLater()){
            overridePendingTransition(R.anim.a_enter_h,R.anim.nothing);
        }
    }

    /**
     * Builds and shows the dialog for userID, taking the other fields from the composite name
     * string through Utils segment helpers. The roster prefix for channel decides whether the kick
     * entry is offered.
     */
    @SuppressLint("SetTextI18n, InflateParams")
    public void showUserDialog(String userID, String name, String channel){
        dismissDialog();
        // userName drives the block state and is sent with the block and kick actions.
        final String userName = Utils.getSegmentAfterDash(name);
        String role          = app.getMobiService().getRoster().getPrefix(channel);
        // A trailing segment of 1 shows the photo and check mark and enables the full-size
        // preview; any other number hides both.
        Integer valid        = Integer.valueOf(Utils.getTrailingSegment(name, this));
        final View view      = LayoutInflater.from(this).inflate(R.layout.dialog_user, null);
        final RelativeLayout body = view.findViewById(R.id.user_content);
        final CircleImageView avatar = view.findViewById(R.id.user_avatar);
        final CircleImageView photo = view.findViewById(R.id.user_photo);
        final TextView title = view.findViewById(R.id.user_title);
        final TextView info = view.findViewById(R.id.user_info);
        final ImageButton closeButton = view.findViewById(R.id.user_close);
        final ListView listMenu        = view.findViewById(R.id.user_menu);
        final FrameLayout frameLayout  = view.findViewById(R.id.avatar_content);
        final ImageView checked        = view.findViewById(R.id.user_valid);

        if(valid == 1) {
            photo.setVisibility(View.VISIBLE);
            checked.setVisibility(View.VISIBLE);
            final RelativeLayout profileLayout = view.findViewById(R.id.profile_content);
            final RelativeLayout previewLayout = view.findViewById(R.id.preview_content);
            final ImageView previewImage = view.findViewById(R.id.preview);
            frameLayout.setOnClickListener(new AvatarClickListener(this, previewLayout,profileLayout, userID, previewImage));
            // This runs on the UI thread, so runOnUiThread runs the task right away; Picasso then
            // fetches and sets the photo later.
            runOnUiThread(new LoadThumbImageTask(this, userID, photo));
        }else{
            photo.setVisibility(View.GONE);
            checked.setVisibility(View.GONE);
        }
        // hex is a colour without the '#' and tints both the avatar circle and the dialog body;
        // label names a drawable looked up by name, and getIdentifier gives 0 when there is none.
        String hex         =  Utils.getThirdSegment(name);
        String label       =  Utils.getFirstSegment(name);
        int drawableResourceId = this.getResources().getIdentifier(label, "drawable", this.getPackageName());

        title.setText(userID);
        info.setText(Utils.getDisplayName(name, this));
        avatar.setImageResource(drawableResourceId);
        avatar.setCircleBackgroundColor(Color.parseColor("#" + hex));
        body.setBackgroundColor(Color.parseColor("#" + hex));

        closeButton.setOnClickListener(new UserDialogCloseClickListener(this));
        // Order must match UserMenuItemClickListener's positions: 0 message, 1 block or unblock
        // depending on the current ignore state, 2 kick, added only for prefix ~ or @.
        ArrayList<NamedIndex> info_list = new ArrayList<>();
            info_list.add(new NamedIndex(getResources().getString(R.string.menu_user_message),-1));
            info_list.add( !isBlocked(userName) ?
                    new NamedIndex(getResources().getString(R.string.menu_user_block),-1):
                    new NamedIndex(getResources().getString(R.string.menu_user_unblock),-1));
            if((role.equalsIgnoreCase("~") || (role.equalsIgnoreCase("@")))) {
               info_list.add(new NamedIndex(getResources().getString(R.string.menu_user_kick),-1));
            }

        MenuAdapter adapter = new MenuAdapter(this, info_list);
        listMenu.setAdapter(adapter);
        listMenu.setOnItemClickListener(new UserMenuItemClickListener(this, userID,name,userName,role,channel));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Hands name and data back to the caller as RESULT_OK extras, closing the dialog before
     * finishing.
     */
    @Override
    public void onUserPicked(String name, String data) {
        Intent intent = new Intent();
        intent.putExtra("extra_query_name", name);
        intent.putExtra("extra_query_data", data);
        setResult(Activity.RESULT_OK, intent);
        dismissDialog();
        finish();
    }

    @Override
    public void onShowUser(String name, String hostName) {
        // Switches to the UI thread because showUserDialog builds views; the task passes name as
        // the user ID and hostName as the composite name string.
        runOnUiThread(new UserListShowDialogTask(this, name, hostName));
    }

    /**
     * Read both when the menu label is built and when the block entry is tapped, so the label and
     * the action agree unless the store changed in between.
     */
    public boolean isBlocked(String userName){
        return IgnoreStore.isIgnored(userName, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context before any view is inflated, so strings follow
        // the in-app language; UserPrefs is built on newBase because the activity's own context is
        // not attached yet.
        final UserPrefs userPrefs = new UserPrefs(newBase);
        super.attachBaseContext(LocaleContextWrapper.withLocale(newBase, new Locale(userPrefs.getMyLocale())));
    }
}
