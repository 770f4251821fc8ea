package org.fenroto.manager.room.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.adapter.MenuAdapter;
import org.fenroto.listeners.BanEntriesCallback;
import org.fenroto.chat.parcel.BanEntry;
import org.fenroto.graphics.CustomToast;
import org.fenroto.model.NamedIndex;
import org.fenroto.prefs.RoomStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.broadcast.BansReceiver;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

/**
 * Room owner screen. It swaps three fragments into fragment_content, each under its own tag.
 * Login, topic, access list and access change requests run as AsyncTasks that report back into
 * this activity. Ban list work goes through the service's ban manager, and the results arrive via
 * onBans.
 */
public class ActivityRoomManager extends AppCompatActivity implements RoomOwnerCallbacks,
        BanEntriesCallback {

    private AccessListTask accessListTask;
    private AccessChangeTask accessChangeTask;
    private TopicTask topicTask;
    private AuthTask authTask;

    private static String roomHomeTag = "FRAGMENT_ROOM_HOME";
    private static String accessListTag = "FRAGMENT_ACCESS_LIST";
    private static String banListTag = "FRAGMENT_BAN_LIST";
    FenroTo app;
    UserPrefs settings;

    private TextView titleView;
    private ProgressBar progressBar;
    private ImageButton closeButton;
    private FragmentTransaction transaction;

    AlertDialog topicDialog, accessAddDialog, accessMenuDialog, accessDelDialog,
        banConfirmDialog, bansDialog;

    private RelativeLayout progressLayout;
    String roomName = "", topic = "";

    private BansReceiver bansReceiver;
    private ArrayList<BanEntry> bans;

    /**
     * Attach the correct locale to the context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Preferences are read from newBase because this activity has no base context of its own
        // until super.attachBaseContext runs.
        UserPrefs user = new UserPrefs(newBase);
        super.attachBaseContext(LocaleContextWrapper.withLocale(newBase,
                new Locale(user.getMyLocale())));
    }

    /**
     * Cancel async tasks.
     */
    public void cancelTasks() {
        // Cancel async login
        if (authTask != null && !authTask.isCancelled())
            authTask.cancel(true);

        // Cancel async topic task
        if (topicTask != null && !topicTask.isCancelled())
            topicTask.cancel(true);

        // Cancel async access list task
        if (accessListTask != null && !accessListTask.isCancelled())
            accessListTask.cancel(true);

        // Cancel async access change task
        if (accessChangeTask != null && !accessChangeTask.isCancelled())
            accessChangeTask.cancel(true);
    }

    /**
     * Close room manager.
     */
    public void closeManager() {
        // Dismiss dialogs
        dismissDialogs();

        runOnUiThread(new HideProgressRunnable(this));

        // Check fragments on stack
        Fragment accessList = getSupportFragmentManager()
                .findFragmentByTag(accessListTag);
        Fragment banList = getSupportFragmentManager()
                .findFragmentByTag(banListTag);

        // Finish only when neither list fragment is found by tag. Otherwise back or showError
        // leads to room home with the stored roomName and topic, so an error raised while a list
        // is shown leaves the activity open.
        if (accessList == null && banList == null) {
            // Cancel async tasks
            cancelTasks();

            // Finish activity
            finish();
        }

        // if fragments are on the stack, show room home
        else {
            showRoomFragment(roomName, topic);
        }
    }

    /**
     * Dismiss dialogs.
     */
    public void dismissDialogs() {
        // Dismiss topic dialog
        if (topicDialog != null && topicDialog.isShowing())
            topicDialog.dismiss();

        // Dismiss access add dialog
        if (accessAddDialog != null && accessAddDialog.isShowing())
            accessAddDialog.dismiss();

        // Dismiss access menu dialog
        if (accessMenuDialog != null && accessMenuDialog.isShowing())
            accessMenuDialog.dismiss();

        // Dismiss access delete dialog
        if (accessDelDialog != null && accessDelDialog.isShowing())
            accessDelDialog.dismiss();

        // Dismiss ban confirm dialog
        if (banConfirmDialog != null && banConfirmDialog.isShowing())
            banConfirmDialog.dismiss();

        // Dismiss bans dialog
        if (bansDialog != null && bansDialog.isShowing())
            bansDialog.dismiss();
    }

    /**
     * Log in.
     */
    public void login() {
        try {
            // Execute authentication task
            authTask = new AuthTask();
            // Nick and password are passed in this order, and AuthTask reads them as
            // credentials[0] and credentials[1]. Any exception while starting the task ends in
            // showError, which also closes the manager.
            authTask.execute(settings.getMyNick(), settings.getMyPass());
        }

        // Show error
        catch(Exception e) {
            showError("ROOM-1");
        }
    }

    /**
     * Edit topic dialog.
     */
    @SuppressLint("InflateParams")
    public void showTopicDialog() {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Inflate dialog layout
        View dialogLayout = LayoutInflater.from(this)
                .inflate(R.layout.dialog_topic, null);

        EditText text = dialogLayout
                .findViewById(R.id.edit_text);

        // Set dialog text view
        if(!topic.isEmpty()) {
            text.setText(topic);
            // Put the cursor after the existing topic. An empty topic leaves the field blank.
            text.setSelection(text.getText().length());
        }

        // Build dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style
                .MyAlertDialogStyle);

        builder.setCancelable(true);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources()
                .getString(R.string.accept), new TopicAcceptListener(this, text));
        builder.setNegativeButton(getResources()
                .getString(R.string.cancel), new TopicCancelListener(this));

        // Show dialog
        topicDialog = builder.create();
        topicDialog.show();
    }

    /**
     * Load room topic.
     */
    public void loadTopic() {
        try {
            // Execute topic task
            topicTask = new TopicTask();
            topicTask.execute(settings.getMyRoom());
        }

        // Show error
        catch(Exception e) {
            showError("ROOM-2");
        }
    }

    /**
     * Confirm access removal.
     * @param username the username
     * @param level access level
     */
    @Override
    public void setAccessLevel(String username, int level) {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Build dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style
                        .MyAlertDialogStyle);

        // Create dialog
        builder.setCancelable(true);
        builder.setMessage(getResources()
                .getString(R.string.room_manager_access_del)
                + " (" + username + ")");
        // Despite the method name, accepting here only confirms a removal, and the level goes on
        // to ConfirmActionListener. applyAccessChange reads 0 as VOP and 1 as AOP. This is a
        // different code from showAccessMenu, where 1 is VOP and 3 is AOP.
        builder.setPositiveButton(getResources()
                .getString(R.string.accept), new ConfirmActionListener(this, username,
                level));

        builder.setNegativeButton(getResources()
                .getString(R.string.cancel), new DismissAccessDeleteListener(this));

        // Show dialog
        accessDelDialog = builder.create();
        accessDelDialog.show();
    }

    /**
     * Show ban list.
     * @param banList the ban entries
     */
    @Override
    public void onBans(ArrayList<BanEntry> banList) {
        // Set bans
        bans = new ArrayList<>();
        // bans is always a fresh list, so later changes to banList do not alter what the fragment
        // holds.
        bans.addAll(banList);

        // Update the ban list if it is already on the stack
        if(getSupportFragmentManager().findFragmentByTag(banListTag) != null) {
            BanListFragment fragment = (BanListFragment) getSupportFragmentManager()
                    .findFragmentByTag(banListTag);
            fragment.setItems(bans);
        }

        // Show ban list
        else
            showBanList(bans);
    }

    /**
     * Show progress when processing data.
     * @param visible progress bar visibility.
     */
    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the progress layout takes no space while hidden.
        progressLayout.setVisibility(visible ? View
                .VISIBLE : View
                .GONE);
    }

    /**
     * Show corresponding dialog when access level selected.
     * @param level the level selected
     */
    @SuppressLint("InflateParams")
    public void showAccessMenu(int level) {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Inflate dialog layout
        View dialogLayout = LayoutInflater.from(this)
                .inflate(R.layout.dialog_access_menu, null);

        EditText text = dialogLayout
                .findViewById(R.id.edit_text);

        // Set dialog message
        TextView messageView = dialogLayout
                .findViewById(R.id.text_view);

        // Level 1 labels the dialog for adding a VOP and 3 for adding an AOP. Any other level
        // keeps the layout's own text. The same level goes on to InputConfirmListener.
        if(level == 1)
            messageView.setText(getResources()
                    .getString(R.string.room_manager_add_vop));

        else if(level == 3)
            messageView.setText(getResources()
                    .getString(R.string.room_manager_add_aop));

        // Build dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style
                        .MyAlertDialogStyle);

        builder.setCancelable(true);
        builder.setView(dialogLayout);
        builder.setPositiveButton(getResources()
                .getString(R.string.accept), new InputConfirmListener(this, text,
                level));
        builder.setNegativeButton(getResources()
                .getString(R.string.cancel), new DismissAccessMenuListener(this));

        // Show dialog
        accessMenuDialog = builder.create();
        accessMenuDialog.show();
    }

    /**
     * Unban confirm dialog.
     * @param username the username
     */
    @Override
    public void unban(String username) {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Build dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style
                        .MyAlertDialogStyle);

        // Create dialog
        builder.setCancelable(true);
        builder.setMessage(getResources()
                .getString(R.string.room_manager_ban_dialog) + " "
                + username + "?");
        builder.setPositiveButton(getResources()
                .getString(R.string.accept), new BanConfirmListener(this, username));

        builder.setNegativeButton(getResources()
                .getString(R.string.cancel), new DismissBanConfirmListener(this));

        // Show dialog
        banConfirmDialog = builder.create();
        banConfirmDialog.show();
    }

    /**
     * Show fragment with list of room members.
     * @param members room members
     */
    public void showAccessList(ArrayList<AccessEntry> members) {
        // Hide progress spinner
        setProgressVisible(false);

        // Show fragment
        transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets AccessListTask and closeManager find this fragment later.
        transaction.replace(R.id
                .fragment_content, new AccessListFragment
                (this, members), accessListTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Apply next steps based on input values.
     * @param target user name
     * @param level access level
     */
    public void applyAccessChange(String target, int level) {
        // Remove VOP
        if(level == 0)
            removeVop(target);

        // Remove AOP
        else if(level == 1)
            removeAop(target);
    }

    /**
     * Show fragment with list of banned users.
     * @param users banned users
     */
    public void showBanList(ArrayList<BanEntry> users) {
        // Hide progress spinner
        setProgressVisible(false);

        // Show fragment
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id
                .fragment_content, new BanListFragment(this,
                users), banListTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Show current room access list.
     */
    @Override
    public void showAccessList() {
        // Show progress spinner
        setProgressVisible(true);

        // Access list task
        accessListTask = new AccessListTask();
        // This only starts the request. The list is shown or refreshed when AccessListTask
        // finishes.
        accessListTask.execute(settings.getMyRoom());
    }

    /**
     * Add VOP or AOP.
     */
    @Override
    public void addAccess() {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Inflate dialog layout
        View dialogLayout = LayoutInflater.from(this)
                .inflate(R.layout.dialog_access_add, null);

        // Get list view
        ListView listView = dialogLayout
                .findViewById(R.id.list);

        // Add access menu items to list
        ArrayList<NamedIndex> items = new ArrayList<>();
        // Both entries carry -1, so only their order tells them apart: VOP first, AOP second.
        items.add(new NamedIndex(getResources()
                .getString(R.string.room_manager_add_vop), -1));
        items.add(new NamedIndex(getResources()
                .getString(R.string.room_manager_add_aop), -1));

        // Add items to list adapter
        MenuAdapter menuAdapter = new MenuAdapter(this,
                items);

        // Add adapter to list
        listView.setAdapter(menuAdapter);

        // Set list view item click listener
        listView.setOnItemClickListener(new ManagerMenuItemClickListener(this));

        // Build dialog
        AlertDialog.Builder builder
                = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(dialogLayout);
        builder.setCancelable(true);

        // Show dialog
        accessAddDialog = builder.create();
        accessAddDialog.show();
    }

    /**
     * Save updated ban list
     * @param actions the mode letters from BanListFragment.saveBans, one "b" per listed ban
     * @param users the listed ban masks, each followed by a space
     */
    @Override
    public void saveBanList(String actions, String users) {
        // Dismiss any existing dialogs
        dismissDialogs();

        // Build dialog
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style
                        .MyAlertDialogStyle);

        // Create dialog
        builder.setCancelable(true);
        builder.setMessage(getResources()
                .getString(R.string.room_manager_bans_dialog));
        builder.setPositiveButton(getResources()
                .getString(R.string.accept), new BansConfirmListener(this, actions,
                users));

        builder.setNegativeButton(getResources()
                .getString(R.string.cancel), new BansCancelListener(this));

        // Show dialog
        bansDialog = builder.create();
        bansDialog.show();
    }

    /**
     * Add aop.
     * @param username the username
     */
    public void addAop(String username) {
        // Show progress spinner
        setProgressVisible(true);

        // Execute access change task
        accessChangeTask = new AccessChangeTask();
        // Arguments follow the form field order in AccessChangeTask: nick, room, target, level,
        // action. Level is "AOP" or "VOP", and action is "ADD" or "DEL".
        accessChangeTask.execute(settings.getMyNick(), settings.getMyRoom(), username,
                "AOP", "ADD");
    }

    /**
     * Edit room topic.
     */
    @Override
    public void editTopic() {
        // Show topic dialog
        showTopicDialog();
    }

    /**
     * Add VOP.
     * @param username user name
     */
    public void addVop(String username) {
        // Show progress spinner
        setProgressVisible(true);

        // Execute access change task
        accessChangeTask = new AccessChangeTask();
        accessChangeTask.execute(settings.getMyNick(), settings.getMyRoom(), username,
                "VOP", "ADD");
    }

    /**
     * Show fragment with current room info.
     * @param room room tag
     * @param topic room topic
     */
    public void showRoomFragment(String room, String topic) {
        // Hide progress spinner
        setProgressVisible(false);

        // Show fragment
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id
                .fragment_content, new RoomHomeFragment
                (this, this, room, topic), roomHomeTag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Remove AOP
     * @param username user name
     */
    public void removeAop(String username) {
        // Show progress spinner
        setProgressVisible(true);

        // Execute access change task
        accessChangeTask = new AccessChangeTask();
        accessChangeTask.execute(settings.getMyNick(),
                settings.getMyRoom(),
                username,
                "AOP", "DEL");
    }

    /**
     * Lift the listed bans in one "MODE #room -bb mask mask" line
     * @param actions the mode letters, one "b" per ban
     * @param users the ban masks
     */
    public void liftBans(String actions, String users) {
        // Set status
        runOnUiThread(new BansLiftedRunnable(this));

        // Lift the bans
        app.getMobiService()
                .getBanManager()
                .send("MODE " + settings.getMyRoom() + " -" + actions.trim() + " " + users.trim());

        // Show ban list again
        showBanList();
    }

    /**
     * Close on back pressed.
     */
    @Override
    public void onBackPressed() {
        // Close manager
        closeManager();
    }

    /**
     * On create.
     * @param savedInstanceState saved info
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Super constructor
        super.onCreate(savedInstanceState);

        // Set content view
        setContentView(R.layout.activity_room_manager);

        // Get prefs
        settings = new UserPrefs(this);

        // Get the singleton instance
        app = FenroTo.getInstance();

        // Set toolbar title
        titleView = findViewById(R.id.toolbar_title);
        // The title comes from the room stored before login. AuthTask may store a different room
        // on status 4, and this title is not set again here.
        titleView.setText(Utils.capitalizeTag(settings.getMyRoom()));

        // Close button
        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new
                RoomManagerClickListener(this));

        // Progress indicator
        progressLayout = findViewById(R.id
                .progress_layout);

        progressBar = findViewById(R.id
                .progress);

        // Set progress bar color
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this,
                        R.color.colorWhite), PorterDuff.Mode.SRC_IN);

        // Broadcast receiver
        bansReceiver = new BansReceiver(this);
        // Registered on every create and unregistered in onDestroy.
        this.registerReceiver(bansReceiver, new IntentFilter
                ("fenroto.broadcast.bans"), ActivityMain.BROADCAST_PERMISSION, null);

        // Log in
        login();
    }

    /**
     * Unregister the receiver registered in onCreate, however the activity ends.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(bansReceiver);
    }

    /**
     * Remove VOP
     * @param username user name
     */
    public void removeVop(String username) {
        // Show progress spinner
        setProgressVisible(true);

        // Execute access change task
        accessChangeTask = new AccessChangeTask();
        accessChangeTask.execute(settings.getMyNick(),
                settings.getMyRoom(),
                username,
                "VOP", "DEL");
    }

    /**
     * Show error.
     */
    public void showError(String errorCode) {
        // Set error message
        runOnUiThread(new ErrorToastRunnable(this, errorCode));

        // Close manager
        closeManager();
    }

    /**
     * Unban user
     * @param username username to unban
     */
    public void unbanUser(String username) {
        // Dismiss dialogs
        dismissDialogs();

        // Execute unban task
        app.getMobiService().getBanManager()
                .unban(settings.getMyRoom(), username);

        // Set status
        runOnUiThread(new UnbanSuccessRunnable(this,
                username));

        // Show ban list
        showBanList();
    }

    /**
     * Set topic.
     * @param topic new topic
     */
    public void setTopic(String topic) {
        // Update room fragment if already on stack
        this.topic = topic;

        // topic is stored even when room home is not found, so the next showRoomFragment from
        // closeManager uses it.
        RoomHomeFragment fragment = (RoomHomeFragment) getSupportFragmentManager()
                .findFragmentByTag(roomHomeTag);
        if(fragment != null)
            fragment.setTopic(topic);
    }

    /**
     * Show ban list.
     */
    @Override
    public void showBanList() {
        // Request the room's ban list
        app.getMobiService().getBanManager()
                .loadBans(settings.getMyRoom());
    }

    @SuppressLint("StaticFieldLeak")
    class AuthTask extends AsyncTask<String, Void, Integer> {

        int AUTH_ERROR = -1;
        /**
         * statusCode always ends equal to the value returned from doInBackground.
         */
        int statusCode = AUTH_ERROR;

        final ActivityRoomManager manager = ActivityRoomManager.this;

        private AuthTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(true);
        }

        @Override
        protected Integer doInBackground(String... credentials) {
            // Set timeout
            OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();
            // All three builder settings use 15 seconds, as in the other tasks.
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);

            // Initialize client
            OkHttpClient client = clientBuilder.build();

            // Get POST variables
            MultipartBody.Builder formBuilder
                    = new MultipartBody.Builder();
            formBuilder.setType
                    (MultipartBody.FORM);
            formBuilder.addFormDataPart("username", credentials[0]);
            formBuilder.addFormDataPart("password", credentials[1]);

            // Build the request body
            MultipartBody formBody = formBuilder.build();

            // Build the request
            Request.Builder requestBuilder = new Request
                    .Builder();
            requestBuilder.url(getString(R.string.web_url) + "auth.php");
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();

            // Initialize response
            Response response;

            // Get response
            try {
                // On IOException the timeout toast is posted and -1 is still returned, so
                // onPostExecute also runs its -1 branch.
                response  = client.newCall(request).execute();
            } catch (IOException e) {
                // Show error
                runOnUiThread(new AuthTimeoutToast(this));

                // Set status
                statusCode = AUTH_ERROR;

                // Return
                return AUTH_ERROR;
            }

            // Get response string
            String json = null;

            try {
                // A null body leaves json null and ends in AUTH_ERROR below. An exception while
                // reading the body returns -1 without the network toast.
                if(response.body() != null)
                    json = response.body().string();
            }

            // Return error
            catch(Exception e) {
                statusCode = AUTH_ERROR;
                return AUTH_ERROR;
            }

            // Parse response
            if(json != null) {
                try {
                    // Initialize JSON object
                    JSONObject reader = new
                            JSONObject(json);

                    // Return status code
                    statusCode = reader.getInt("ID");

                    // Set room
                    if(statusCode == 4) {
                        // getString throws if ROOM is absent, so an ID of 4 without ROOM becomes
                        // AUTH_ERROR in the catch below, overwriting the 4 already stored.
                        String room = reader.getString("ROOM");

                        if(room != null && !room.isEmpty()) {
                            // Set room in prefs
                            settings.setMyRoom(room);

                            // Add room to prefs array store
                            RoomStore store = new RoomStore();
                            // The room is added to the store only when not already present, so
                            // repeated logins into the same room add no duplicates.
                            if(!store.containsRoom(room, ActivityRoomManager.this))
                                store.addRoom(ActivityRoomManager.this, room);
                        }
                    }
                }
                catch(JSONException e) {
                    statusCode = AUTH_ERROR;
                }
            }

            else {
                statusCode = AUTH_ERROR;
            }

            // Return status
            return statusCode;
        }

        /**
         * This is already on the UI thread, so each runOnUiThread runs at once. -1 and 0 share one
         * branch, and 4 is the only success that refreshes the room. Any value outside -1 to 6
         * shows ROOM-9 and closes the manager.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Auth error
            if(result == AUTH_ERROR || result == 0)
                runOnUiThread(new AuthFailureRunnable(this));

            else if(result == 1)
                runOnUiThread(new AuthStatusOneRunnable(this));

            else if(result == 2)
                runOnUiThread(new AuthStatusTwoRunnable(this));

            else if(result == 3)
                runOnUiThread(new AuthStatusThreeRunnable(this));

            else if(result == 4)
                runOnUiThread(new RoomRefreshRunnable(this));

            else if(result == 5)
                runOnUiThread(new AuthStatusFiveRunnable(this));

            else if(result == 6)
                runOnUiThread(new AuthStatusSixRunnable(this));

            // Show error
            else
                showError("ROOM-9");
        }
    }

    /**
     * Posts one add or delete of VOP or AOP access and maps the returned STATUS to a runnable.
     * getActivity gives those runnables this activity.
     */
    @SuppressLint("StaticFieldLeak")
    class AccessChangeTask extends AsyncTask<String, Void, Integer> {

        int CHANGE_ERROR = -1;

        int statusCode = CHANGE_ERROR;

        final ActivityRoomManager manager = ActivityRoomManager.this;

        private AccessChangeTask() {}

        /**
         * Owning activity.
         */
        ActivityRoomManager getActivity() {
            return ActivityRoomManager.this;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Set timeout
            OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);

            // Initialize client
            OkHttpClient client = clientBuilder.build();

            // Get POST variables
            MultipartBody.Builder formBuilder
                    = new MultipartBody.Builder();
            formBuilder.setType
                    (MultipartBody.FORM);
            formBuilder.addFormDataPart("nick", params[0]);
            formBuilder.addFormDataPart("room", params[1]);
            formBuilder.addFormDataPart("target", params[2]);
            formBuilder.addFormDataPart("level", params[3]);
            formBuilder.addFormDataPart("action", params[4]);

            // Build the request body
            MultipartBody formBody = formBuilder.build();

            // Build the request
            Request.Builder requestBuilder = new Request
                    .Builder();
            requestBuilder.url(getString(R.string.web_url) + "roomAccessManager.php");
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();

            // Initialize response
            Response response;

            // Post data
            try {
                // A network failure posts its own toast and still reaches the failure branch in
                // onPostExecute.
                response = client.newCall(request).execute();
            }
            catch(IOException e) {
                // Show timeout error
                runOnUiThread(new AccessChangeTimeoutToast(this));

                // Set status
                statusCode = CHANGE_ERROR;

                // Return
                return CHANGE_ERROR;
            }

            // Get response string
            String json = null;
            try {
                if(response.body() != null)
                    json = response.body().string();
            } catch(Exception e) {
                // Set status
                statusCode = CHANGE_ERROR;

                // Return
                return CHANGE_ERROR;
            }

            // Parse response
            if(json != null) {
                // A missing or non-numeric STATUS becomes CHANGE_ERROR.
                try {
                    // Initialize JSON object
                    JSONObject reader = new
                            JSONObject(json);

                    // Return status code
                    statusCode = reader.getInt("STATUS");
                }

                // Return encoding error
                catch(JSONException e) {
                    statusCode = CHANGE_ERROR;
                }
            }

            // Change error
            else {
                statusCode = CHANGE_ERROR;
            }

            // Return status
            return statusCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(true);
        }

        /**
         * This runs on the UI thread, so each runOnUiThread below executes its runnable at once,
         * before the spinner is hidden at the end. A reload started by status 6 therefore has its
         * spinner hidden again by that last step. Status -1 and 0 both count as failure. 6 means
         * an AOP was added and 7 that an AOP was deleted. Any value outside -1 to 9 gets the
         * generic modification error toast.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Network / sql error
            if(result == CHANGE_ERROR || result == 0)
                runOnUiThread(new AccessFailureRunnable(this));

            else if(result == 1)
                runOnUiThread(new AccessStatusOneRunnable(this));

            else if(result == 2)
                runOnUiThread(new AccessStatusTwoRunnable(this));

            else if(result == 3)
                runOnUiThread(new AccessStatusThreeRunnable(this));

            else if(result == 4)
                runOnUiThread(new AccessStatusFourRunnable(this));

            else if(result == 5)
                runOnUiThread(new AccessStatusFiveRunnable(this));

            // Add AOP ok
            else if(result == 6)
                runOnUiThread(new AddAopSuccessRunnable(this));

            else if(result == 7)
                runOnUiThread(new AopDeleteOkRunnable(this));

            else if(result == 8)
                runOnUiThread(new AccessStatusEightRunnable(this));

            else if(result == 9)
                runOnUiThread(new AccessStatusNineRunnable(this));

            // Show error
            else {
                new CustomToast(ActivityRoomManager.this,
                        getResources()
                                .getString(R.string.room_manager_mod_error),
                        2).show();
            }

            // Hide progress spinner
            setProgressVisible(false);
        }
    }

    /**
     * Loads NICK and LEVEL pairs for the room. It fills its own accessList field rather than a
     * local, and every failure path still returns that list, possibly empty, so the list screen is
     * always shown.
     */
    @SuppressLint("StaticFieldLeak")
    class AccessListTask extends
            AsyncTask<String, Void, ArrayList<AccessEntry>> {

        final ActivityRoomManager manager = ActivityRoomManager.this;

        private ArrayList<AccessEntry> accessList;

        private AccessListTask() {}

        @Override
        protected void onPreExecute() {
            // A new list each run, so entries from an earlier load are never mixed in.
            super.onPreExecute();

            // Create arraylist
            accessList = new ArrayList<>();
        }

        @Override
        protected ArrayList<AccessEntry> doInBackground
                (String... params) {
            // Set timeout
            OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);

            // Initialize client
            OkHttpClient client = clientBuilder.build();

            // Get POST variables
            MultipartBody.Builder formBuilder
                    = new MultipartBody.Builder();
            formBuilder.setType
                    (MultipartBody.FORM);
            formBuilder.addFormDataPart("room", params[0]);

            // Build the request body
            MultipartBody formBody = formBuilder.build();

            // Build the request
            Request.Builder requestBuilder = new Request
                    .Builder();
            requestBuilder.url(getString(R.string.web_url) + "roomAccessList.php");
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();

            // Initialize response
            Response response;

            // Post data
            try {
                // On network failure the empty list is returned, so an empty access list is shown
                // after the toast.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                // Show error toast
                runOnUiThread(new AccessListTimeoutToast(this));

                // Return members
                return accessList;
            }

            // Get response string
            String json = null;
            try {
                if(response.body() != null)
                    json =
                            response.body().string();
            } catch(Exception e) {
                // Return members
                return accessList;
            }

            // Parse response
            if(json != null) {
                try {
                    // Initialize JSON array
                    JSONArray reader = new
                            JSONArray(json);

                    // Loop through JSON array
                    for(int i = 0; i < reader.length(); i++) {
                        // Get JSON object
                        JSONObject object = reader.getJSONObject(i);

                        // Get object values
                        String username = object.getString("NICK");
                        // LEVEL is kept as a string. A missing NICK or LEVEL at index i ends the
                        // loop: entries before i stay and later ones are dropped. With three
                        // entries where the second lacks LEVEL, only the first is shown.
                        String level = object.getString("LEVEL");

                        // Add member to members list
                        accessList.add(new AccessEntry(username, level));
                    }
                }

                // Keep the members parsed so far
                catch(JSONException e) {
                }
            }

            // Return members
            return accessList;
        }

        /**
         * Reads the accessList field, which is the same object as result. An access list already
         * found by tag is updated in place instead of being replaced.
         */
        @Override
        protected void onPostExecute(ArrayList<AccessEntry> result) {
            // Hide progress spinner
            setProgressVisible(false);

            // Show room members
            if(getSupportFragmentManager().findFragmentByTag(accessListTag) == null)
                showAccessList(accessList);

            else {
                AccessListFragment fragment = (AccessListFragment) getSupportFragmentManager()
                        .findFragmentByTag(accessListTag);
                fragment.updateEntries(accessList);
            }
        }
    }

    /**
     * Fetches the room topic. Only ID 1 counts as success. Any other ID leaves TOPIC_ERROR, and
     * onPostExecute then closes the manager via ROOM-10.
     */
    @SuppressLint("StaticFieldLeak")
    class TopicTask extends AsyncTask<String, Void, Integer> {

        int TOPIC_ERROR = -1;
        int TOPIC_OK = 1;
        int TOPIC_NO_TOPIC = 2;

        int topicResult = TOPIC_ERROR;

        final ActivityRoomManager manager = ActivityRoomManager.this;

        private TopicTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground
                (String... params) {
            // Set timeout
            OkHttpClient.Builder clientBuilder = new OkHttpClient
                    .Builder();
            clientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(15, TimeUnit.SECONDS);
            clientBuilder.readTimeout(15, TimeUnit.SECONDS);

            // Initialize client
            OkHttpClient client = clientBuilder.build();

            // Get POST variables
            MultipartBody.Builder formBuilder
                    = new MultipartBody.Builder();
            formBuilder.setType
                    (MultipartBody.FORM);
            formBuilder.addFormDataPart("room", params[0]);

            // Build the request body
            MultipartBody formBody = formBuilder.build();

            // Build the request
            Request.Builder requestBuilder = new Request
                    .Builder();
            requestBuilder.url(getString(R.string.web_url) + "roomTopic.php");
            requestBuilder.post(formBody);
            Request request = requestBuilder.build();

            // Initialize response
            Response response;

            // Make network call
            try {
                // A network failure posts a toast from the background thread. The -1 result then
                // also shows ROOM-10 and closes the manager.
                response  = client.newCall(request).execute();
            } catch (IOException e) {
                // Show error
                runOnUiThread(new TopicTimeoutToast(this));

                // Set result
                topicResult = TOPIC_ERROR;

                // Return
                return topicResult;
            }

            // Get response string
            String json = null;
            try {
                if(response.body() != null)
                    json = response.body()
                            .string();
            }
            catch(Exception e) {
                // Set result
                topicResult = TOPIC_ERROR;

                // Return
                return topicResult;
            }

            // Parse response
            if(json != null) {
                try {
                    // Initilaize JSON object
                    JSONObject reader = new
                            JSONObject(json);

                    // Initialize status code
                    int id = reader.getInt("ID");

                    // Room has topic
                    if(id == 1) {
                        // Get topic
                        String topic = reader.getString("TOPIC");

                        // Topic not empty
                        if(topic != null && !topic.isEmpty()) {
                            // This is written on the background thread and read after
                            // onPostExecute. An empty TOPIC keeps the previous topic and only
                            // reports TOPIC_NO_TOPIC.
                            ActivityRoomManager.this.topic = topic;
                            topicResult = TOPIC_OK;
                        }

                        // No topic set
                        else {
                            topicResult = TOPIC_NO_TOPIC;
                        }
                    }
                }

                // Return error
                catch(JSONException e) {
                    topicResult = TOPIC_ERROR;
                }
            }

            // Return result
            return topicResult;
        }

        /**
         * Checks the topicResult field, which holds the same value as result.
         */
        @Override
        protected void onPostExecute(Integer result) {
            // Topic error
            if(topicResult == TOPIC_ERROR)
                showError("ROOM-10");

                // Topic ok
            else if(topicResult == TOPIC_OK)
                runOnUiThread(new RoomNameApplier(this));

                // No topic
            else if(topicResult == TOPIC_NO_TOPIC)
                runOnUiThread(new RoomNameRefresher(this));

                // Show error
            else {
                showError("ROOM-10-A");
            }
        }
    }
}
