package org.fenroto.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.adapter.MessageAdapter;
import org.fenroto.adapter.ViewListPagerAdapter;
import org.fenroto.emoji.EmojiEditText;
import org.fenroto.emoji.EmojiPanel;
import org.fenroto.graphics.StickerResourceLookup;
import org.fenroto.listeners.ChatActions;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;
import org.fenroto.views.BottomSpacingDecoration;
import de.hdodenhof.circleimageview.CircleImageView;
import org.fenroto.views.PercentRelativeLayout;

/** Fragment shown for any conversation */
@SuppressLint("SetTextI18n")
public class ChatFragment extends Fragment
        implements
            ActivityMain.MentionsListener
{

    /** Top-level layout */
    private RelativeLayout mainLayout;

    /** Recycler views */
    RecyclerView messageList;

    /** Adapters */
    private MessageAdapter messageAdapter;

    /** Layout managers */
    private LinearLayoutManager layoutManager;

    /** Text fields */
    EmojiEditText inputField;

    /** Buttons */
    ImageButton roomButton;
    /**
     * Found in onViewCreated and wired in setupButtons. Visibility depends on the room kind.
     */
    private ImageButton emojiButton;
    private ImageButton searchButton;
    private ImageButton usersButton;
    private ImageButton blockButton;
    private ImageButton galleryButton;
    private ImageButton cameraButton;
    private ImageButton audioButton;
    private ImageButton settingsButton;
    private ImageButton closeButton;
    private ImageButton sendButton;
    private ImageButton backButton;

    /** Toolbar */
    private RelativeLayout toolbarLayout;
    private CircleImageView toolbarIcon;
    private TextView titleText;
    private TextView userCountText;
    private RelativeLayout badgeLayout;
    private TextView badgeText;
    private TextView alertsText;

    /** Conversation request */
    PercentRelativeLayout requestLayout;
    private Button validButton;
    private Button denyButton;

    /** Dialogs */
    AlertDialog blockDialog;
    AlertDialog closeDialog;

    /** Emoji panel */
    EmojiPanel emojiPanel;
    private ViewPager viewPager;

    /** Host activity */
    Activity activity;

    /** Chat activity interface */
    ChatActions host;

    /** Preferences */
    UserPrefs preferences;

    /** Chat service */
    private FenroTo fenroTo;

    /** Active chat */
    ItemHistory room;

    /** Message scroll flag */
    boolean autoScroll = true;

    /** Page selection flag */
    boolean pageSelected = false;

    /** Key listener of the input field */
    private final View.OnKeyListener keyListener = new EnterKeyListener(this);

    /** Sets up the host, preferences and current room */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get activity
        activity = getActivity();
        // Get chat actions interface
        try {
            // The cast targets ActivityMain. On ClassCastException, onDestroy() is called and host stays
            // null, so the check below returns early.
            host = (ActivityMain) activity;
        } catch (final ClassCastException e) {
            onDestroy();
        }
        // Check
        if (host == null) {
            return;
        }
        // Get preferences
        preferences = host.getUserPrefs();
        // Get chats
        fenroTo = host.getFenroTo();
        // room is looked up only when the stored status text is non-empty. Otherwise onDestroy() is called
        // and room stays null; so it does while a re-created host has no chats yet.
        if (fenroTo != null && !fenroTo.getStatusText().isEmpty()) {
            // Get current chat
            room = fenroTo.getRoom(fenroTo.getStatusText());
        } else {
            onDestroy();
        }
    }

    /** Map view */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // attachToRoot is false, so the returned view is not added to container here.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    /** Main view is built here */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Without a room there is no chat to show, so the host shows the conversation list.
        if (room == null) {
            host.onShowConversations();
            return;
        }
        // Main layout
        mainLayout = view.findViewById(R.id.main);
        // Input field
        inputField = view.findViewById(R.id.input);
        inputField.setOnKeyListener(keyListener);
        // Message list
        messageList = createMessageList(activity);
        // Initialize adapter
        messageAdapter =
                new MessageAdapter(activity, room.getItems(), messageList, inputField, room);
        // ... and layout manager
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        // Spacing decorator for message list
        final BottomSpacingDecoration bottomSpacingDecoration = new BottomSpacingDecoration(10);
        messageList.setLayoutManager(layoutManager);
        messageList.setVerticalScrollBarEnabled(true);
        messageList.addItemDecoration(bottomSpacingDecoration);
        messageList.setAdapter(messageAdapter);
        // Declares that the list's size does not depend on its content, so RecyclerView can skip
        // re-measuring when items change.
        messageList.setHasFixedSize(true);
        // Scroll listener
        messageList.addOnScrollListener(new ScrollStateListener(this));
        // Send button
        sendButton = view.findViewById(R.id.send);
        sendButton.setOnClickListener(new SendClickListener(this));
        // Top menu
        emojiButton = view.findViewById(R.id.b_emoji);
        searchButton = view.findViewById(R.id.b_search);
        usersButton = view.findViewById(R.id.b_users);
        blockButton = view.findViewById(R.id.b_block);
        galleryButton = view.findViewById(R.id.b_file_gallery);
        cameraButton = view.findViewById(R.id.b_file_camera);
        audioButton = view.findViewById(R.id.b_file_audio);
        settingsButton = view.findViewById(R.id.b_settings);
        roomButton = view.findViewById(R.id.b_room);
        closeButton = view.findViewById(R.id.b_close);
        // Badge
        badgeText = view.findViewById(R.id.badge);
        alertsText = view.findViewById(R.id.alerts);
        badgeLayout = view.findViewById(R.id.badge_content);
        badgeLayout.setOnClickListener(new BadgeClickListener(this));
        // Toolbar
        titleText = view.findViewById(R.id.toolbar_title);
        toolbarIcon = view.findViewById(R.id.toolbar_icon);
        backButton = view.findViewById(R.id.toolbar_back);
        backButton.setOnClickListener(new BackClickListener(this));
        userCountText = view.findViewById(R.id.toolbar_user_number);
        toolbarLayout = view.findViewById(R.id.toolbar_content);
        // Set room count on the badge
        badgeText.setText("" + fenroTo.roomCount());
        // Register for mentions
        ((ActivityMain) activity).setMentionsListener(this);
        // Notify host of the open room
        host.onAckMentions(room);
        // Remember the current room
        fenroTo.setStatusText(room.getTag());
        // Update toolbar
        updateToolbar();
        // Update buttons
        setupButtons();
        // Accept/Deny button
        if (room.getKind() == 2) {
            // The request panel exists only for kind 2 rooms. For other kinds, requestLayout stays
            // null.
            initRequestPanel(view);
        }
        // Schedule delayed start
        scheduleDelayedStart();
        // Emoji panel (needs a parent layout)
        emojiPanel = EmojiPanel.EmojiPanelBuilder
                .fromRootView(mainLayout)
                .build(inputField, emojiButton);
        // Create pager
        viewPager = view.findViewById(R.id.viewPager);
        final ViewListPagerAdapter viewAdapter = new ViewListPagerAdapter();
        // messageList was inflated without a parent, so it can be added to the pager as its single
        // page.
        viewAdapter.addView(messageList);
        // Set the pager with the adapter
        viewPager.setAdapter(viewAdapter);
        // Listener
        viewPager.addOnPageChangeListener(new ChatPagerListener(this));
    }

    /** Dismiss all dialogs on close */
    @Override
    public void onDestroy() {
        // Dialogs are dismissed after super.onDestroy() so the block and close dialogs do not stay on
        // screen once this runs.
        super.onDestroy();
        // Dismiss custom dialogs
        dismissDialogs();
    }

    /** On room updated: refresh messages of the current room */
    @Override
    public void onConversationMessage(final String tag) {
        // Updates for other rooms are ignored. Tags match regardless of case.
        if (tag.equalsIgnoreCase(room.getTag())) {
            // Refresh messages
            messageAdapter.notifyDataSetChanged();
            // Scroll to last message
            if (autoScroll) {
                // This is the index of the last message, so an empty list gives -1. Scrolling
                // happens only while autoScroll is set.
                messageList.scrollToPosition(room.getItems().size() - 1);
            }
        }
    }

    /** Updates the room count on the badge */
    @Override
    public void onRoomsChanged(final String tag) {
        // Set room count on the badge
        badgeText.setText("" + fenroTo.roomCount());
    }

    /** On online count changed for a room */
    @Override
    public void onUserCount(final String tag, final int onlineCount) {
        // Both sides are lowercased and then compared ignoring case. Only the current room's count
        // is shown.
        if (room.getTag().toLowerCase().equalsIgnoreCase(tag.toLowerCase())) {
            // Set online count
            showOnlineCount(onlineCount);
        }
    }

    /** Number of mentions */
    @Override
    public void onMentionsChanged(final int numMentions) {
        // Concatenation with "" makes a String, so setText does not treat the number as a resource
        // ID.
        alertsText.setText("" + numMentions);
        // When there are no mentions, the counter is hidden, not just emptied.
        alertsText.setVisibility(numMentions > 0 ? View.VISIBLE : View.GONE);
    }

    /** Passes the input text to the host */
    void sendInput(final ItemHistory room) {
        // Refresh messages
        messageAdapter.notifyDataSetChanged();
        // Ignore missing text
        if (inputField.getText() != null) {
            // Hand text over to the host
            host.onSendMessage(inputField.getText().toString(), room, inputField);
        }
    }

    /** Creates the message list */
    @SuppressLint("InflateParams")
    private RecyclerView createMessageList(final Context context) {
        // Load layout
        RecyclerView recyclerView;
        // The list is inflated with a null root, so it has no parent and can later be added to the
        // pager.
        try {
            recyclerView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_chat_list, null)
                    .findViewById(R.id.chat_list);
        } catch (final Exception e) {
            // Any inflation failure falls back to a plain RecyclerView without the layout's
            // attributes.
            recyclerView = new RecyclerView(context);
        }
        // Return list
        return recyclerView;
    }

    /** Initializes the request panel at the bottom of the chat */
    private void initRequestPanel(final View view) {
        requestLayout = view.findViewById(R.id.request);
        // The accept and deny buttons are found and wired only while the room has no unread state.
        // Otherwise the panel is hidden and they stay null.
        if (!fenroTo.hasUnread(room.getTag())) {
            requestLayout.setVisibility(View.VISIBLE);
            // Button "allow"
            validButton = view.findViewById(R.id.request_valid);
            validButton.setOnClickListener(new AllowConversationClickListener(this));
            // Button "deny"
            denyButton = view.findViewById(R.id.request_deny);
            denyButton.setOnClickListener(new DenyConversationClickListener(this));
        } else {
            requestLayout.setVisibility(View.GONE);
        }
    }


    /** Shows the number of users online for a room number */
    private void showOnlineCount(final int onlineCount) {
        // For example, 12 gives "(12 online)".
        userCountText.setText("(" + onlineCount + " online)");
    }

    /** Block dialog */
    final void showBlockDialog() {
        // Each call builds a new dialog. The reference is kept so dismissDialogs can close it.
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_block_title));
        builder.setMessage(getResources().getString(R.string.dialog_block_text));
        builder.setCancelable(true);
        // Accept / Submit
        builder.setPositiveButton(getResources().getString(R.string.accept),
                new BlockConfirmListener(this));
        // Cancel / Dismiss
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new BlockCancelListener(this));
        // Show dialog
        blockDialog = builder.create();
        blockDialog.show();
    }

    /** Close dialog */
    final void showCloseDialog() {
        // Same pattern as showBlockDialog. closeDialog is kept for dismissDialogs.
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_close_title));
        builder.setMessage(getResources().getString(R.string.dialog_close_text));
        builder.setCancelable(true);
        // Accept / Submit
        builder.setPositiveButton(getResources().getString(R.string.accept),
                new CloseConfirmListener(this));
        // Cancel / Dismiss
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                new CloseCancelListener(this));
        // Show dialog
        closeDialog = builder.create();
        closeDialog.show();
    }

    /** Dismiss dialogs */
    private void dismissDialogs() {
        // Each dialog is null until its show method first runs, so both are checked before
        // dismissing.
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
    }

    /** Wires all buttons */
    private void setupButtons() {
        // Top buttons
        emojiButton.setOnClickListener(new EmojiToggleListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
        usersButton.setOnClickListener(new UserListClickListener(this));
        galleryButton.setOnClickListener(new GalleryClickListener(this));
        cameraButton.setOnClickListener(new CameraClickListener(this));
        audioButton.setOnClickListener(new AudioClickListener(this));
        blockButton.setOnClickListener(new BlockClickListener(this));
        settingsButton.setOnClickListener(new MenuClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Adjust UI according to room type
        if (room.getKind() == 1) {
            // Kind 1 rooms show emoji, search and users, and hide the block and file buttons.
            emojiButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            usersButton.setVisibility(View.VISIBLE);
            blockButton.setVisibility(View.GONE);
            galleryButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
            audioButton.setVisibility(View.GONE);
        } else if (room.getKind() == 2) {
            // Kind 2 rooms show block and the three file buttons, and hide search and users.
            emojiButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.GONE);
            usersButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.VISIBLE);
        } else {
            // Any other kind returns here. The listeners stay attached, but no visibility is
            // changed, including for settings and close.
            return;
        }
        settingsButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    /** Fill toolbar and listeners */
    private void updateToolbar() {
        // Set text ...
        titleText.setText(Utils.capitalizeTag(room.getTag()));
        // ... and icon
        if (room.getKind() == 2) {
            // Get parameters
            final String desc = room.getTitle();
            // The title holds segments: the third is a hex color without '#', and the first is the
            // icon ID. Color.parseColor throws IllegalArgumentException if the joined string is
            // not a valid color, whereas "#ff8800" parses.
            final String hexColor = Utils.getThirdSegment(desc);
            final String iconId = Utils.getFirstSegment(desc);
            // Set color background and drawable
            toolbarIcon.setCircleBackgroundColor(
                    Color.parseColor("#" + hexColor));
            // Update drawable
            toolbarIcon.setImageResource(
                    StickerResourceLookup.getResourceId(iconId));
            // No online count for this room type
            userCountText.setVisibility(View.GONE);
            // On click, invite
            toolbarLayout.setOnClickListener(new ChatHeaderClickListener(this));
        } else {
            // Set dark background and drawable
            toolbarIcon.setCircleBackgroundColor(
                    getResources().getColor(R.color.colorMain));
            // Update drawable
            toolbarIcon.setImageResource(R.drawable.item_users_w);
            // Show number
            userCountText.setVisibility(View.VISIBLE);
            // Rooms other than kind 2 show the online count from room info, and a header click
            // shows the user list.
            showOnlineCount(
                    fenroTo.getMobiService().getRoomInfo()
                            .getOnlineCount(room.getTag())
            );
            // On click, show the user list
            toolbarLayout.setOnClickListener(new ChatUserClickListener(this));
        }
    }

    /** Schedules a delayed job */
    private void scheduleDelayedStart() {
        // The Handler binds to the calling thread's looper and runs the check once, 3000 ms later.
        new Handler().postDelayed(new CheckRoomOwnerRunnable(this), 3000);
    }

    /**
     * Leaves the chat
     * - Hides keyboard
     * - Dismisses dialogs
     * - Notifies the host
     */
    final void closeChat() {
        // Hiding the keyboard is best effort. Any exception is swallowed so dialogs are still
        // dismissed and the host is still notified.
        try {
            if (mainLayout != null) {
                InputMethodManager imm = (InputMethodManager)
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, in which case hiding is skipped.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mainLayout.getWindowToken(), 0);
                }
            }
        } catch (final Exception ignore) {
        }
        // Dismiss custom dialogs
        dismissDialogs();
        // Go back
        host.onShowConversations();
    }

}
