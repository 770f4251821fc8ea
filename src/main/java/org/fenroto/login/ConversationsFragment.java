package org.fenroto.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.adapter.TabAdapter;
import org.fenroto.graphics.SwipeAttacher;
import org.fenroto.listeners.ChatActions;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;

/** Fragment listing the conversations */
public class ConversationsFragment extends Fragment
        implements
            ActivityMain.ChatListener
{
    /** Activity */
    private Activity activity;

    /** Chat interface */
    ChatActions host;

    /** Chat service */
    private FenroTo fenroTo;

    /** Main view list */
    private RecyclerView conversationList;
    private TabAdapter conversationAdapter;

    /** Top buttons */
    private ImageButton menuButton;


    /** Waiting view */
    private FloatingActionButton quitButton;
    private ProgressBar progressBar;

    /** Gets the host and the chat service */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get activity
        activity = getActivity();
        // Get chat actions interface
        try {
            // If the activity is not a ChatActions, onDestroy() is called.
            host = (ChatActions) activity;
        } catch (final ClassCastException e) {
            onDestroy();
        }
        // Get chats
        fenroTo = host.getFenroTo();
    }

    /** On resume */
    @Override
    public void onResume() {
        // Reads progressBar and conversationList, so the views from onViewCreated must exist first.
        // The progress bar shows until the service is in second mode.
        super.onResume();
        // Show / Hide progress
        if (!fenroTo.isSecondMode()) {
            progressBar.setVisibility(View.VISIBLE);
            conversationList.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            conversationList.setVisibility(View.VISIBLE);
        }
    }

    /** Map view */
    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_conversations, container, false);
    }

    /** Inflate main view */
    @Override
    @SuppressLint("WrongConstant")
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Top
        menuButton = view.findViewById(R.id.toolbar_menu);
        menuButton.setOnClickListener(new ConversationMenuListener(this));
        quitButton = view.findViewById(R.id.quit);
        quitButton.setOnClickListener(new ConversationQuitListener(this));
        // Progress / List
        progressBar = view.findViewById(R.id.progress);
        conversationList = view.findViewById(R.id.list);
        // Initialize adapter
        conversationAdapter = new TabAdapter(activity, fenroTo.getOrderedRooms(), conversationList);
        // ... and layout manager
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                conversationList.getContext(), layoutManager.getOrientation());
        // Set adapter
        conversationList.setLayoutManager(layoutManager);
        conversationList.setVerticalScrollBarEnabled(true);
        conversationList.addItemDecoration(dividerItemDecoration);
        // The adapter is set before the activity listener is registered below, because every chat
        // callback refreshes this adapter.
        conversationList.setAdapter(conversationAdapter);
        conversationList.setHasFixedSize(true);
        // Swipe listener
        new SwipeAttacher(activity, conversationList).attachSwipe();
        // Register for chat updates
        ((ActivityMain) activity).setChatListener(this);
    }

    /** Re-validate conversations list */
    public void refreshConversations() {
        // Replaces the adapter's items with a freshly ordered room list, then refreshes the whole
        // list.
        conversationAdapter.setItems(fenroTo.getOrderedRooms());
        conversationAdapter.notifyDataSetChanged();
    }

    /** On a new user */
    @Override
    public void onNewUser(final String tag) {
        refreshConversations();
    }

    @Override
    public void onNewRoom(final String tag, final boolean openAfterJoin) {
        refreshConversations();
        // getRoom is used without a null check, so the tag must name a known room.
        final ItemHistory room = fenroTo.getRoom(tag);
        // Only kind 1 rooms forward the flag change to the host. The list is refreshed for every
        // kind.
        if (room.getKind() == 1) {
            host.onJoinRoom(tag, openAfterJoin);
        }
    }

    /** On a new private message */
    @Override
    public void onPrivateMessage(final String from, final ChatMessage chatMessage, final String hostName) {
        refreshConversations();
    }

    /** On a new conversation message */
    @Override
    public void onConversationMessage(final String tag) {
        refreshConversations();
    }

    /** On a removed conversation */
    @Override
    public void onConversationRemoved(final String tag) {
        refreshConversations();
    }

    /** Shows the conversation list */
    @Override
    public void onServerConnected() {
        // Unlike onResume(), this shows the list regardless of the service mode.
        progressBar.setVisibility(View.GONE);
        conversationList.setVisibility(View.VISIBLE);
    }

    /** Hides the conversation list */
    @Override
    public void onServerDisconnected() {
        // Only the list is hidden. The progress bar keeps its current visibility.
        conversationList.setVisibility(View.GONE);
    }
}
