/*
 * Main chat screen. It hosts the conversation list and chat fragments, starts and binds
 * MobiService, and registers broadcast receivers whose callbacks arrive in the interface methods
 * implemented here. Those callbacks read and change the FenroTo instance, which holds conversation
 * histories, pinned names and the status text that marks the open conversation; network work goes
 * through serviceBinder, which is null until onServiceConnected runs. File transfers follow a
 * handshake of text commands sent with sendCommand, tracked by lower-cased nicks in
 * pendingRequests and shown as typed chat lines that later steps remove. The bytes themselves move
 * on MainSendFileThread and MainReceiveFileThread, and fragments hear about changes through the
 * MentionsListener and ChatListener hooks.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.method.TextKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.adapter.FragmentSwitcher;
import org.fenroto.adapter.MenuAdapter;
import org.fenroto.audio.AudioItem;
import org.fenroto.audio.AudioLauncher;
import org.fenroto.broadcast.BundleReceiver;
import org.fenroto.broadcast.ChatReceiver;
import org.fenroto.broadcast.ConversationReceiver;
import org.fenroto.broadcast.FileReceiver;
import org.fenroto.broadcast.QueryReceiver;
import org.fenroto.broadcast.ServerReceiver;
import org.fenroto.camera.CameraItem;
import org.fenroto.camera.CameraLauncher;
import org.fenroto.core.MobiService;
import org.fenroto.core.ServiceBinder;
import org.fenroto.gallery.GalleryImage;
import org.fenroto.gallery.GalleryLauncher;
import org.fenroto.graphics.CustomToast;
import org.fenroto.graphics.ImageUtil;
import org.fenroto.listeners.BundleCallback;
import org.fenroto.listeners.ChatActions;
import org.fenroto.listeners.ConnectionCallback;
import org.fenroto.listeners.QueryAnswerCallback;
import org.fenroto.listeners.MessageCallback;
import org.fenroto.listeners.RoomCallback;
import org.fenroto.login.ChatFragment;
import org.fenroto.login.ConversationsFragment;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;
import org.fenroto.model.NamedIndex;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.ChatHelper;
import org.fenroto.util.FileUtil;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.PermissionDialogs;
import org.fenroto.util.Utils;
import de.hdodenhof.circleimageview.CircleImageView;
import org.fenroto.views.Tutorial2Showcase;

/**
 * A single instance answers room, bundle, chat, message, connection, query and file-transfer
 * callbacks, so the receivers and fragments all call back into this object. Implementing
 * FileTransferListener lets onFileServerConnected add it to the service's file transfer manager,
 * after which incoming offers reach fileTransferRequest.
 */
public class ActivityMain extends AppCompatActivity implements ServiceConnection, RoomCallback, BundleCallback, ChatActions, MessageCallback, ConnectionCallback, QueryAnswerCallback, FileTransferListener {

    /**
     * Signature-level permission of the app; the receivers take broadcasts only from senders
     * that hold it.
     */
    public static final String BROADCAST_PERMISSION = "org.fenroto.permission.BROADCAST";

    /**
     * Shows one fragment at a time inside container; its current tag tells onBackPressed whether a
     * chat or the list is showing.
     */
    private FragmentSwitcher fragmentNavigator;
    /**
     * Hidden by disconnectAndFinish before the activity is finished, so no fragment is visible
     * during the delay.
     */
    private FrameLayout container;

    /**
     * Each receiver is kept as a field so unregisterAllReceivers can release the same instance it
     * registered; several receivers are registered for many actions at once.
     */
    private ConversationReceiver conversationReceiver;
    private BundleReceiver bundleReceiver;
    private ServerReceiver serverReceiver;
    private QueryReceiver queryReceiver;
    private FileReceiver fileReceiver;
    private ChatReceiver chatReceiver;
    /**
     * Lower-cased nicks with a file transfer in progress. It is synchronized because
     * fileTransferRequest and the error reporters may run off the UI thread. Entries can repeat,
     * since addPendingRequest does not check first, and List.remove takes out only one occurrence
     * per call.
     */
    private List<String> pendingRequests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Set by the fragments; every forward checks for null, so events that arrive while no fragment
     * has registered are simply dropped.
     */
    private MentionsListener mentionsListener;
    private ChatListener chatListener;

    /**
     * Set to this in onCreate; used as the context for dialog builders and toasts.
     */
    Context context;
    public FenroTo fenroTo;
    /**
     * Created in onCreate; attachBaseContext runs earlier and therefore builds its own UserPrefs
     * instead of reading this field.
     */
    UserPrefs settings;
    ServiceBinder serviceBinder;
    ChatHelper userTools;

    private String userToken;
    /**
     * userNick holds settings.getMyAvatar() and userAvatar holds settings.getMyColor(); both are
     * passed into the chat lines this user sends, as in onSendMessage and sendFileCheck.
     */
    private String userNick;
    private String userAvatar;

    /**
     * Conversation tags muted by throttleSend; onSendMessage refuses to send to a tag in this
     * list, and RemoveEntryTask takes it out after thirty seconds.
     */
    ArrayList<String> spamBlocked = new ArrayList<>();

    /**
     * Every show method stores its dialog in one of these fields and calls dismissAllDialogs
     * first, so at most one of these tracked dialogs is visible at a time.
     */
    AlertDialog userDialog;
    private AlertDialog profileDialog;
    AlertDialog conversationMenu;

    /**
     * The welcome message from onBundle is scheduled only while this is false.
     */
    boolean welcomeShown = false;
    /**
     * Throttle state for throttleSend. It is shared by all conversations, so sends to different
     * rooms count toward the same window, while the mute itself is per tag.
     */
    long lastSendTime = 0;
    int sendCount = 0;

    AlertDialog alertDisconnect;
    AlertDialog alertDisconnectRetry;
    AlertDialog alertBan;
    AlertDialog alertKick;
    AlertDialog alertRegister;
    AlertDialog attachmentDialog;
    AlertDialog permissionDialog;

    /**
     * Each null check covers a dialog that was never created, and isShowing skips one already
     * closed. Besides the show methods, onPause, onBackPressed, onCompleteNick and
     * disconnectAndFinish call this, so any of them closes whichever tracked dialog is open.
     */
    public void dismissAllDialogs() {
        if (userDialog != null && userDialog.isShowing()) {
            userDialog.dismiss();
        }
        if (alertDisconnect != null && alertDisconnect.isShowing()) {
            alertDisconnect.dismiss();
        }
        if (alertBan != null && alertBan.isShowing()) {
            alertBan.dismiss();
        }
        if (alertKick != null && alertKick.isShowing()) {
            alertKick.dismiss();
        }
        if (alertRegister != null && alertRegister.isShowing()) {
            alertRegister.dismiss();
        }
        if (conversationMenu != null && conversationMenu.isShowing()) {
            conversationMenu.dismiss();
        }
        if (alertDisconnectRetry != null && alertDisconnectRetry.isShowing()) {
            alertDisconnectRetry.dismiss();
        }
        if (profileDialog != null && profileDialog.isShowing()) {
            profileDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        if (attachmentDialog != null && attachmentDialog.isShowing()) {
            attachmentDialog.dismiss();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of the two buttons, handled by
     * MainDialogConfirmListener and MainDialogDismissListener. onShowDisconnectDialog reaches this
     * through ShowDisconnectDialogTask one second after it is called.
     */
    public void showDisconnectDialog() {
        dismissAllDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.dialog_disconnect_text));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new MainDialogConfirmListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new MainDialogDismissListener(this));
        alertDisconnectRetry = builder.create();
        alertDisconnectRetry.show();
    }

    public void showStartupHint() {
        // The showcase appears only at tutorial stage 2; other stages show nothing on start.
        if (settings.getTutorialNumber() == 2) {
            Tutorial2Showcase tutorial = new Tutorial2Showcase(this);
            tutorial.show();
        }
    }

    /**
     * Opens the user card for a nick tapped in a room. It returns quietly on any null or empty
     * argument, on the user's own nick, on an unknown conversation and on non-room conversations;
     * kind 1 is the only kind for which the session is asked for a nick list.
     */
    void openUserDialog(String nick, String hostName, String title) {

        if (nick == null || hostName == null || title == null || nick.isEmpty() || hostName.isEmpty() || title.isEmpty()) {
            return;
        }
        // The comparison ignores case, so tapping one's own nick in any casing does nothing.
        if (nick.equalsIgnoreCase(serviceBinder.getService().getSession().getNick())) {
            return;
        }

        ItemHistory history = fenroTo.getRoom(title);

        if (history == null) {
            return;
        }

        if (history.getKind() == 1) {

            // getNicks is keyed by the history's tag; a null list shows neither the dialog nor the
            // toast.
            String[] nicks = serviceBinder.getService().getSession().getNicks(history.getTag());
            if (nicks != null) {
                // the user dialog is only shown when exactly one nick in the room matches
                List<Integer> indices = new ArrayList<>();
                for (int i = 0; i < nicks.length; i++) {
                    // List entries may carry a marker prefix that stripMarkerPrefix removes before
                    // comparing, so a marked entry still matches the bare nick.
                    if (Utils.stripMarkerPrefix(nicks[i]).toLowerCase().equalsIgnoreCase(nick.toLowerCase())) {
                        indices.add(i);
                    }
                }
                // If the list holds two entries that both strip to the tapped nick, indices has
                // size 2 and neither branch runs, so nothing is shown.
                if (indices.size() == 1) {
                    showUserDialog(nick, hostName, history.getTag());
                } else if (indices.size() == 0) {
                    CustomToast customToast = new CustomToast(context, getResources().getString(R.string.user_not_connected), 2);
                    customToast.show();
                }
            }
        }
    }

    /**
     * Called from onCreate before startMobiService, so broadcasts the service sends while starting
     * already have a receiver. One receiver instance is registered once per action with the same
     * permission; a single unregisterReceiver call later removes all of that instance's
     * registrations.
     */
    public void registerAllReceivers() {
        conversationReceiver = new ConversationReceiver(this);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.message"), BROADCAST_PERMISSION, null);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.new.user"), BROADCAST_PERMISSION, null);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.new.room"), BROADCAST_PERMISSION, null);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.remove"), BROADCAST_PERMISSION, null);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.query"), BROADCAST_PERMISSION, null);
        registerReceiver(conversationReceiver, new IntentFilter("fenroto.broadcast.conversation.valid"), BROADCAST_PERMISSION, null);
        bundleReceiver = new BundleReceiver(this);
        registerReceiver(bundleReceiver, new IntentFilter("fenroto.broadcast.bundle"), BROADCAST_PERMISSION, null);
        fileReceiver = new FileReceiver(this);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.check"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.check.response"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.request"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.request.cancel"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.send.cancel"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.send.form"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.request.response"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.request.response.message"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.receive"), BROADCAST_PERMISSION, null);
        registerReceiver(fileReceiver, new IntentFilter("org.fenroto.file.receive.response"), BROADCAST_PERMISSION, null);
        serverReceiver = new ServerReceiver(this);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.message"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.connected"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.disconnected"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.lost"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.glined"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.user.quit"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.server.user.list"), BROADCAST_PERMISSION, null);
        registerReceiver(serverReceiver, new IntentFilter("fenroto.broadcast.file.server.connected"), BROADCAST_PERMISSION, null);
        queryReceiver = new QueryReceiver(this);
        registerReceiver(queryReceiver, new IntentFilter("fenroto.broadcast.query"), BROADCAST_PERMISSION, null);
        chatReceiver = new ChatReceiver(this);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.add.block"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.del.block"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.room.join"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.update.rooms"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.update.list"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.room.list"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.block.list"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.disconnect"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.language"), BROADCAST_PERMISSION, null);
        registerReceiver(chatReceiver, new IntentFilter("fenroto.broadcast.chat.private"), BROADCAST_PERMISSION, null);
    }

    /**
     * Starting the service before binding keeps it running after the binding is released in
     * onDestroy. The binding delivers the binder later in onServiceConnected, not during this
     * call.
     */
    public void startMobiService() {
        Intent intent = new Intent(this, MobiService.class);
        intent.setAction("ACTION_START_FOREGROUND_SERVICE");
        startService(intent);
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Exceptions are swallowed, for example IllegalArgumentException when a receiver is no longer
     * registered.
     */
    public void unregisterAllReceivers() {
        try {
            unregisterReceiver(conversationReceiver);
            unregisterReceiver(bundleReceiver);
            unregisterReceiver(fileReceiver);
            unregisterReceiver(serverReceiver);
            unregisterReceiver(queryReceiver);
            unregisterReceiver(chatReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Unbinding first may throw when no binding is held, which is ignored; stopService then ends
     * the started service. onDestroy later tries to unbind again and ignores that failure as well.
     */
    public void stopMobiService() {
        try {
            unbindService(this);
        } catch (Exception ignored) {
        }
        stopService(new Intent(context, MobiService.class));
    }

    public void openMenu() {
        Intent intent = new Intent(this, ActivityMenu.class);
        startActivity(intent);
    }

    /**
     * Dispatches the attachment choice. Code 0 opens the chooser dialog; codes 1, 2 and 3 launch
     * gallery, camera or recorder with request codes 112, 113 and 114, which onActivityResult
     * matches to send the result. Each launch first checks its permission and otherwise shows the
     * matching permission dialog. Code 4 cancels an accepted transfer. Any other code does
     * nothing.
     */
    @Override
    public void onFileSendForm(int code, String nick, String title) {
        if (code == 0) {
            showAttachmentDialog(nick, title);
        } else if (code == 1) {
            if (PermissionDialogs.hasStorageAccess(this)) {
                GalleryLauncher.create(this).launch(112, getResources().getString(R.string.file_send_to) + " " + nick, title, nick);
            } else {
                PermissionDialogs.showStorageDialog(this, this);
            }
        } else if (code == 2) {
            if (PermissionDialogs.hasCameraPermission(this)) {
                CameraLauncher.of(this).startCamera(113, "", title, nick);
            } else {
                PermissionDialogs.showCameraDialog(this, this);
            }
        } else if (code == 3) {
            if (PermissionDialogs.hasAudioPermission(this)) {
                // Recording is offered only from KitKat on; older systems get a toast instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    AudioLauncher.forActivity(this).startRecording(114, "", title, nick);
                } else {
                    CustomToast customToast = new CustomToast(this, "Tu version de Android no soporta esta opci\u00f3n.", 2);
                    customToast.show();
                }
            } else {
                PermissionDialogs.showAudioDialog(this, this);
            }
        } else if (code == 4) {
            // REQUEST_CANCEL tells the peer, then the pending entry and the type-4 lines added by
            // onFileRequestResponse are removed.
            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "REQUEST_CANCEL");
            removePendingRequest(nick);
            removeMessagesByType(nick, 4);
        }
    }

    /**
     * Only the first matching key is handled, in the order kick, ban, link, list close, mentions,
     * welcome; a bundle holding both extra_kick and extra_ban shows only the kick dialog.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("extra_kick")) {
                showKickDialog(bundle.getString("extra_kick_chan"), bundle.getString("extra_kick_reason"));
            } else if (bundle.containsKey("extra_ban")) {
                showBanDialog(bundle.getString("extra_ban_chan"));
            } else if (bundle.containsKey("extra_url")) {
                String url = bundle.getString("extra_url");
                if (url != null) {
                    ChatHelper helper = new ChatHelper(this, context);
                    helper.showLinkDialog(url.trim(), "");
                }
            } else if (bundle.containsKey("extra_list_close")) {
                // The room is found by the given name and closed by its tag, which may differ in
                // form from the name in the bundle.
                if (fenroTo.getRoom(bundle.getString("extra_list_close")) != null) {
                    onRemoveConversation(fenroTo.getRoom(bundle.getString("extra_list_close")).getTag());
                }
            } else if (bundle.containsKey("extra_mentions")) {
                if (mentionsListener != null) {
                    mentionsListener.onMentionsChanged(bundle.getInt("extra_mentions"));
                }
            } else if (bundle.containsKey("welcome_mje")) {
                // The welcome toast is shown fifteen seconds later by ShowToastAndFlagTask; a
                // second welcome bundle before the flag changes schedules a second task.
                if (!welcomeShown) {
                    String mensaje = bundle.getString("welcome_mje");
                    Handler handler = new Handler();
                    handler.postDelayed(new ShowToastAndFlagTask(this, mensaje), 15000);
                }
            }
        }
    }

    /**
     * Closes a conversation. Kind 1 rooms are left on the server and dropped from favorites, while
     * kind 2 conversations are removed from FenroTo. Pending transfers are cleared and mentions
     * acknowledged first, because onAckMentions needs the history still present. Both listeners
     * are told even when no history exists for the name.
     */
    @Override
    public void onRemoveConversation(String roomName) {
        removePendingRequest(roomName);
        ItemHistory history = fenroTo.getRoom(roomName);
        if (history != null) {
            onAckMentions(history);
            if (history.getKind() == 1) {
                serviceBinder.getService().getSession().leaveRoom(roomName);
                ChatHelper helper = new ChatHelper(this, this);
                helper.removeFavorite(roomName);
            } else if (history.getKind() == 2) {
                fenroTo.removeRoom(roomName);
            }
        }

        if (mentionsListener != null) {
            mentionsListener.onRoomsChanged(roomName);
        }
        if (chatListener != null) {
            chatListener.onConversationRemoved(roomName);
        }
    }

    /**
     * Answers a peer's check before a transfer. The reply is CHECK_NO when the peer is pinned, its
     * device is in the ignore store, storage access is missing or files are disabled, and each
     * refusal also adds a refusal notice to the conversation. Only the accept path returns early,
     * so an accepted check leaves no line.
     */
    @Override
    public void onFileCheck(String room, String hostName, int state) {

        ChatMessage chatMessage;

        if (fenroTo.isPinned(room)) {
            serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_NO");
            chatMessage = new ChatMessage("Intento de envio Rechazado", 1);
        } else {
            // The device id is the part of the host name after the dash, the same value
            // isUserBlocked compares with stored ignores.
            if (isUserBlocked(Utils.getSegmentAfterDash(hostName))) {
                serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_NO");
                chatMessage = new ChatMessage("Intento de envio Rechazado", 1);
            } else {
                if (!PermissionDialogs.hasStorageAccessLegacy(this)) {
                    // At tutorial stage 3 the reminder dialog is shown; showPermissionDialog
                    // resets the stage to 0, so it appears once.
                    if (settings.getTutorialNumber() == 3) {
                        showPermissionDialog(room);
                    }
                    serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_NO");
                    chatMessage = new ChatMessage("Intento de envio Rechazado", 1);
                } else {
                    if (settings.isEnabledFiles()) {
                        // State 0 sends plain CHECK_YES, while any other state is appended, so
                        // state 3 sends CHECK_YES:3.
                        if (state == 0) {
                            serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_YES");
                        } else {
                            serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_YES:" + state);
                        }
                        return;
                    } else {
                        serviceBinder.getService().getSession().sendCommand(room.toLowerCase(), "CHECK_NO");
                        chatMessage = new ChatMessage("Intento de envio Rechazado", 1);
                    }
                }
            }
        }

        addMessageToChat(room, chatMessage);
    }

    @Override
    public void onSend(String nick, String hostName, String title) {
        try {
            Handler handler = new Handler();
            handler.post(new OpenUserDialogTask(this, nick, hostName, title));
        } catch (Exception ignored) {
        }
    }

    /**
     * Called when a received file is complete. It clears the pending entry and the type-7 lines,
     * asks the media scanner to index the file, and adds a line of type 5 for transfer types 0 and
     * 1 or type 6 for type 2; any other type adds no line. Country and device id come from the
     * first and third segments of the conversation title.
     */
    public void onFileReceived(String fileName, String nick, String location, int transferType) {
        removePendingRequest(nick);
        try {
            Utils.scanMediaFile(fileName, this);
        } catch (Exception ignore) {
        }
        removeMessagesByType(nick, 7);
        ItemHistory history = fenroTo.getRoom(nick);

        if (history != null) {
            String deviceId = Utils.getThirdSegment(history.getTitle());
            String country = Utils.getFirstSegment(history.getTitle());
            ChatMessage chatMessage;
            if (transferType == 1 || transferType == 0) {
                chatMessage = new ChatMessage(null, nick, country, deviceId, fileName, 5, transferType);
                addMessageToChat(nick, chatMessage);
            } else if (transferType == 2) {
                chatMessage = new ChatMessage(null, nick, country, deviceId, fileName, 6, transferType);
                addMessageToChat(nick, chatMessage);
            }
        }

        // No notification is pushed while that conversation is open, since the status text holds
        // the open conversation's tag.
        if (settings.isNotification() && !fenroTo.getStatusText().equalsIgnoreCase(nick)) {
            if (history != null) {
                pushFileMessage(nick, history.getTitle(), getResources().getString(R.string.file_received_ok) + " " + nick, history);
                // The conversation is handed to the service again after the notification, looked
                // up fresh from FenroTo.
                serviceBinder.getService().addConversation(fenroTo.getRoom(nick));
            }
        }
    }

    /**
     * The thumbnail path is derived from the message text, and the service both records the
     * conversation and notifies with the user's vibrate and sound settings. Nothing happens while
     * the nick's conversation is open.
     */
    public void pushFileMessage(String nick, String title, String message, ItemHistory history) {
        String country = Utils.getFirstSegment(title);
        String device = Utils.getThirdSegment(title);
        if (!fenroTo.getStatusText().equalsIgnoreCase(nick)) {
            String iconPath = ImageUtil.getThumbnail(message);
            serviceBinder.getService().addConversationAndNotify(history, nick, iconPath, settings.isVibrate(), settings.isSound(), true, country, device);
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns without
     * clearing the input: missing history or empty text, a pinned private conversation, more than
     * 200 characters, eight or more digits in a room, being offline, a muted tag, then more than
     * ten emoji.
     */
    @Override
    public void onSendMessage(String text, ItemHistory history, EditText editText) {

        if (history == null) {
            return;
        }
        if (text.equals("")) {
            return;
        }
        if (text.isEmpty()) {
            return;
        }

        if (history.getKind() == 2) {
            // Pinned names are lower-cased, so the tag is lower-cased before the lookup.
            if (fenroTo.isPinned(history.getTag().toLowerCase())) {
                CustomToast customToast = new CustomToast(this, getResources().getString(R.string.send_deny), 2);
                customToast.show();
                return;
            }
        }

        // A 201-character text is refused with a toast that ends in 201; exactly 200 passes.
        if (text.length() > 200) {
            CustomToast customToast = new CustomToast(this, getResources().getString(R.string.send_error_size) + " " + text.length(), 2);
            customToast.show();
            return;
        }

        if (history.getKind() == 1) {
            // All non-digits are stripped; "call 555 123 45" leaves "55512345", eight digits, and
            // is refused in rooms, while private conversations skip this rule.
            String room = text.replaceAll("\\D", "");
            if (room.length() >= 8) {
                CustomToast customToast = new CustomToast(this, getResources().getString(R.string.send_error_number), 2);
                customToast.show();
                return;
            }
        }

        // When not in second mode, the error line is added to the conversation named by the status
        // text, which is the open one, instead of being sent.
        if (!fenroTo.isSecondMode()) {

            ChatMessage chatMessage = new ChatMessage(getString(R.string.send_error_disconnected), 1);
            fenroTo.getRoom(fenroTo.getStatusText()).add(chatMessage);
            onConversationMessage(fenroTo.getStatusText());
        } else {

            if (spamBlocked.contains(history.getTag())) {
                CustomToast customToast = new CustomToast(context, getResources().getString(R.string.send_spam_text), 2);
                customToast.show();
                return;
            }

            // counts emoji characters; more than ten are rejected as spam
            Pattern pattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
            int count = 0;
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                ++count;
            }
            // Eleven matched characters refuse the message; exactly ten are sent.
            if (count > 10) {
                CustomToast customToast = new CustomToast(context, getResources().getString(R.string.send_spam_emoji), 2);
                customToast.show();
                return;
            }

            String source = serviceBinder.getService().getSession().getNick();

            // The line is confirmed and added to the local history before the network send, so it
            // shows at once.
            ChatMessage chatMessage = new ChatMessage(text, source, userNick, userAvatar, null);
            chatMessage.confirm();

            history.add(chatMessage);
            serviceBinder.getService().getSession().sendMessage(history.getTag(), text);

            // Listeners are notified and the input cleared before throttleSend runs, so the send
            // that crosses the limit still goes out and only later ones are refused.
            onConversationMessage(history.getTag());
            editText.setText("");
            TextKeyListener.clear(editText.getText());
            throttleSend(history.getTag());
        }
    }

    /**
     * The history is found by nick, then its tag is checked again before SendMessageBroadcastTask
     * adds the line. runOnUiThread runs it at once on the UI thread and posts it from any other
     * thread, so worker threads can call this. An unknown nick drops the message.
     */
    public void addMessageToChat(String nick, ChatMessage chatMessage) {

        ItemHistory history = fenroTo.getRoom(nick);
        if (history != null) {
            if (fenroTo.getRoom(history.getTag()) != null) {
                runOnUiThread(new SendMessageBroadcastTask(this, history, chatMessage));
            }
        }
    }

    /**
     * Receiving a private message unpins the sender, so a name pinned by a refused query becomes
     * writable again. A missing conversation is created as kind 2 and announced with a new-user
     * broadcast before the message is added and the message broadcast sent.
     */
    @Override
    public void onQuery(String name, ChatMessage chatMessage, String hostName) {

        if (fenroTo.isPinned(name)) {
            fenroTo.unpin(name);
        }

        ItemHistory history = fenroTo.getRoom(name);

        if (history == null) {
            history = new ItemHistory(name, 2, hostName);
            fenroTo.addRoom(history);
            Intent userIntent = ConversationReceiver.conversationUserIntent("fenroto.broadcast.conversation.new.user", name);
            serviceBinder.getService().sendBroadcast(userIntent);
        }

        history.add(chatMessage);

        Intent intentConversation = ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", name);
        serviceBinder.getService().sendBroadcast(intentConversation);
        if (chatListener != null) {
            chatListener.onPrivateMessage(name, chatMessage, hostName);
        }
    }

    /**
     * Names without a leading "#" are ignored. After joining, JoinChannelTask runs 1.5 seconds
     * later with the open flag.
     */
    @Override
    public void onJoinRoom(String roomName, boolean openAfterJoin) {
        if (roomName.startsWith("#")) {
            serviceBinder.getService().getSession().joinChannel(roomName);
            Handler handler = new Handler();
            handler.postDelayed(new JoinChannelTask(this, roomName, openAfterJoin), 1500);
        }
    }

    /**
     * Receiving runs on its own thread; the code is the type parsed from the offer description.
     */
    public void startFileReceive(FileTransferRequest request, String nick, int code) {
        MainReceiveFileThread thread = new MainReceiveFileThread(this, request, nick, code);
        thread.start();
    }

    /**
     * Passing null detaches the listener, since every forward checks for null.
     */
    public void setMentionsListener(MentionsListener listener) {
        mentionsListener = listener;
    }

    public void setChatListener(ChatListener listener) {
        chatListener = listener;
    }

    /**
     * The service is told only when the history has unread mentions. The intent carries the tag
     * and the index FenroTo reports for it, so the service can clear the matching count.
     */
    @Override
    public void onAckMentions(ItemHistory history) {
        if (history != null && history.getCount() > 0) {
            int unreadId = fenroTo.indexOfRoomId(history.getTag());
            Intent intent = new Intent(context, MobiService.class);
            intent.setAction("ACTION_ACK_NEW_MENTIONS");
            intent.putExtra("EXTRA_ACK_CONV_TITLE", history.getTag());
            intent.putExtra("EXTRA_ACK_CONV_ID", unreadId);
            startService(intent);
        }
    }

    /**
     * First step of sending a file. After the block, existence, pending, files-enabled, pinned,
     * empty-history and region checks, each with its own toast, a CHECK command is sent to kind 2
     * conversations. Tag 1, 2 or 3 selects gallery, camera or audio and needs the matching
     * permission; any other tag sends nothing.
     */
    @Override
    public void onSendFile(ItemHistory room, int tag) {

        String nick = room.getTag();

        CustomToast customToast;

        if (isUserBlocked(Utils.getSegmentAfterDash(room.getTitle()))) {
            customToast = new CustomToast(this, getResources().getString(R.string.file_send_error_block), 2);
            customToast.show();
            return;
        }

        if (fenroTo.getRoom(nick) == null) {
            customToast = new CustomToast(this, getResources().getString(R.string.send_error), 2);
            customToast.show();
            return;
        }

        if (isFileRequestPending(nick)) {
            customToast = new CustomToast(this, getResources().getString(R.string.file_transfer_send_exists), 2);
            customToast.show();
            return;
        }

        if (!serviceBinder.getService().getPreferences().isEnabledFiles()) {
            customToast = new CustomToast(this, getResources().getString(R.string.file_transfer_send_disabled), 2);
            customToast.show();
            // With files disabled the menu is opened after the toast so the setting can be turned
            // on.
            openMenu();
            return;
        }

        if (fenroTo.isPinned(room.getTag())) {
            customToast = new CustomToast(this, getResources().getString(R.string.send_deny), 2);
            customToast.show();
            return;
        }

        // A conversation with no lines yet cannot receive a file.
        if (room.getItems().size() < 1) {
            customToast = new CustomToast(this, getResources().getString(R.string.file_received_wait), 2);
            customToast.show();
            return;
        }

        if (fenroTo.getRegion().isEmpty() || fenroTo.getRegion().equals("")) {
            customToast = new CustomToast(this, getResources().getString(R.string.send_error), 2);
            customToast.show();
        } else {
            // Kind 1 rooms pass the region check but fall through without sending anything.
            if (room.getKind() == 2) {
                // The segment between the dashes must be numeric; a non-numeric value makes
                // parseInt throw NumberFormatException here.
                String version = Utils.getSegmentBetweenDashes(room.getTitle(), this);
                int actualVersion = Integer.parseInt(version);

                if (tag == 1) {

                    if (PermissionDialogs.hasStorageAccess(this)) {
                        // At version 17 or above the tag is sent, so tag 2 gives CHECK:2; below it
                        // plain CHECK goes out without the media type.
                        if (actualVersion >= 17) {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK:" + tag);
                        } else {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK");
                        }
                        return;
                    } else {
                        PermissionDialogs.showStorageDialog(this, this);
                        return;
                    }
                } else if (tag == 2) {

                    if (PermissionDialogs.hasCameraPermission(this)) {
                        if (actualVersion >= 17) {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK:" + tag);
                        } else {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK");
                        }
                        return;
                    } else {
                        PermissionDialogs.showCameraDialog(this, this);
                        return;
                    }
                } else if (tag == 3) {

                    if (PermissionDialogs.hasAudioPermission(this)) {
                        if (actualVersion >= 17) {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK:" + tag);
                        } else {
                            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "CHECK");
                        }
                        return;
                    } else {
                        PermissionDialogs.showAudioDialog(this, this);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }

    /**
     * An empty input only shows the search hint; otherwise open dialogs are closed before
     * ChatHelper completes the nick.
     */
    @Override
    public void onCompleteNick(ItemHistory room, EditText input) {
        if (input.getText().toString().equals("")) {
            CustomToast customToast = new CustomToast(context, getResources().getString(R.string.search_user), 2);
            customToast.show();
        } else {
            dismissAllDialogs();
            userTools.completeNickname(room, input, this, serviceBinder);
        }
    }

    /**
     * Registering here is what lets fileTransferRequest receive offers; without a file server
     * connection only a toast is shown.
     */
    @Override
    public void onFileServerConnected(boolean connected) {
        if (connected) {
            serviceBinder.getService().getFileTransferManager().addFileTransferListener(this);
        } else {
            CustomToast customToast = new CustomToast(this, "ERROR FTL", 2);
            customToast.show();
        }
    }

    /**
     * A refused query pins the origin, which blocks messages, files and private opens to it until
     * onQuery unpins it; FileRequestDeniedTask runs two seconds later.
     */
    @Override
    public void onQueryAnswer(boolean validated, String origin, String destination) {
        if (validated) {
            CustomToast customToast = new CustomToast(this, origin + " " + getResources().getString(R.string.file_request_accept), 1);
            customToast.show();
        } else {
            fenroTo.addPinned(origin);
            Handler handler = new Handler();
            handler.postDelayed(new FileRequestDeniedTask(this, origin), 2000);
        }
    }

    /**
     * Answers a file request. Acceptance needs files enabled and a region, otherwise REQUEST_NO is
     * sent with a toast and the method returns early without clearing request lines. A value of 0
     * sends REQUEST_YES:R for region R, and value 2 sends REQUEST_YES:R-2.
     */
    @Override
    public void onFileResponse(boolean confirmation, String source, String destination, int value) {
        CustomToast customToast;
        if (confirmation) {
            if (!serviceBinder.getService().getPreferences().isEnabledFiles()) {
                customToast = new CustomToast(this, getResources().getString(R.string.file_transfer_send_disabled), 2);
                customToast.show();
                serviceBinder.getService().getSession().sendCommand(source.toLowerCase(), "REQUEST_NO");
                return;
            }
            if (fenroTo.getRegion().isEmpty() || fenroTo.getRegion().equals("")) {
                customToast = new CustomToast(this, getResources().getString(R.string.transfer_error_your_id), 2);
                customToast.show();
                serviceBinder.getService().getSession().sendCommand(source.toLowerCase(), "REQUEST_NO");
                return;
            }
            if (value == 0) {
                serviceBinder.getService().getSession().sendCommand(source.toLowerCase(), "REQUEST_YES:" + fenroTo.getRegion());
            } else {
                serviceBinder.getService().getSession().sendCommand(source.toLowerCase(), "REQUEST_YES:" + fenroTo.getRegion() + "-" + value);
            }
        } else {
            serviceBinder.getService().getSession().sendCommand(source.toLowerCase(), "REQUEST_NO");
        }
        // Reached on plain acceptance or refusal; the type-2 request lines from onFileRequest are
        // removed.
        removeMessagesByType(source, 2);
    }

    /**
     * The type-3 waiting line from onFileCheckResponse is removed first. On acceptance, values 0
     * to 3 mark the nick pending and add a type-4 line carrying the value; any other value returns
     * with no line. A refusal adds a notice line.
     */
    @Override
    public void onFileRequestResponse(boolean confirmation, String source, String destination, String message, int value) {
        removeMessagesByType(source, 3);
        ChatMessage chatMessage;
        if (confirmation) {
            if (value == 0) {
                addPendingRequest(source);
                chatMessage = new ChatMessage(null, 4, source, message, value);
            } else if (value == 1) {
                addPendingRequest(source);
                chatMessage = new ChatMessage(null, 4, source, message, value);
            } else if (value == 2) {
                addPendingRequest(source);
                chatMessage = new ChatMessage(null, 4, source, message, value);
            } else {
                if (value != 3) {
                    return;
                }
                addPendingRequest(source);
                chatMessage = new ChatMessage(null, 4, source, message, value);
            }
        } else {
            chatMessage = new ChatMessage(source + " " + getResources().getString(R.string.file_request_denied), 1);
        }
        addMessageToChat(source, chatMessage);
    }

    /**
     * Runs before onCreate, so the locale comes from a fresh UserPrefs on the base context; every
     * resource string then follows the chosen language.
     */
    @Override
    protected void attachBaseContext(Context base) {
        UserPrefs settings = new UserPrefs(base);
        Context con = LocaleContextWrapper.withLocale(base, new Locale(settings.getMyLocale()));
        super.attachBaseContext(con);
    }

    /**
     * After the toast and listener, the service's connected flag is cleared and auto-reconnect
     * enabled before reconnect is called, then the connected notification is shown.
     */
    @Override
    public void onServerConnected() {
        CustomToast customToast = new CustomToast(this, getResources().getString(R.string.notification_connected), 1);
        customToast.show();

        if (chatListener != null) {
            chatListener.onServerConnected();
        }

        serviceBinder.getService().setConnected(false);
        serviceBinder.getService().setAutoReconnect(true);
        serviceBinder.getService().reconnect();

        serviceBinder.getService().showNotification(getResources().getString(R.string.notification_connected), true);
    }

    /**
     * Sets offline to false and mode to 0, then shows the server's text in a dialog that cannot be
     * cancelled; MainDisconnectAcceptListener handles the only button.
     */
    @Override
    public void onGlined(String message) {
        fenroTo.setOffline(false);
        fenroTo.setMode(0);
        dismissAllDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.notification_disconnected).toUpperCase());
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new MainDisconnectAcceptListener(this));
        alertDisconnect = builder.create();
        alertDisconnect.show();
    }

    /**
     * The code is passed through as the toast style; elsewhere in this class 1 and 2 are used.
     */
    @Override
    public void onMessageCode(String message, int code) {
        CustomToast customToast = new CustomToast(this, message, code);
        customToast.show();
    }

    /**
     * Refuses when private queries are disabled, the device is blocked or the nick is pinned.
     * Otherwise the unread type for the nick is set to 2, replacing an existing entry, a missing
     * conversation is created as kind 2 and announced, and the chat opens.
     */
    @Override
    public void onOpenPrivate(String nick, String hostName) {
        CustomToast customToast;
        if (settings.isQuery()) {
            customToast = new CustomToast(this, getResources().getString(R.string.query_are_blocked), 2);
            customToast.show();
            return;
        }
        if (userTools.isBlocked(Utils.getSegmentAfterDash(hostName))) {
            customToast = new CustomToast(this, getResources().getString(R.string.query_user_blocked), 2);
            customToast.show();
            return;
        }
        if (fenroTo.isPinned(nick)) {
            customToast = new CustomToast(this, getResources().getString(R.string.send_deny), 2);
            customToast.show();
            return;
        }
        ItemHistory contact = fenroTo.getRoom(nick);
        Integer unreadType = 2;
        if (fenroTo.hasUnread(nick)) {
            fenroTo.replaceUnread(nick, unreadType);
        } else {
            fenroTo.putUnread(nick, unreadType);
        }
        if (contact == null) {
            contact = new ItemHistory(nick, 2, hostName);
            fenroTo.addRoom(contact);
            Intent intent = ConversationReceiver.conversationUserIntent("fenroto.broadcast.conversation.new.user", nick);
            serviceBinder.getService().sendBroadcast(intent);
        }
        showConversation(contact);
    }

    /**
     * A request from an unknown nick creates a kind 2 conversation and sends the request inside a
     * query broadcast instead of adding it to the history; a notification goes out whenever
     * notifications are on. For a known nick the request line is added directly, and the
     * notification is skipped while that chat is open.
     */
    @Override
    public void onFileRequest(String nick, String title, int code) {
        ItemHistory fileHistory = fenroTo.getRoom(nick);
        ChatMessage fileRequest = new ChatMessage(null, 2, nick, title, code);

        if (fileHistory == null) {
            fileHistory = new ItemHistory(nick, 2, title);
            fenroTo.addRoom(fileHistory);
            Intent intent = ConversationReceiver.conversationUserIntent("fenroto.broadcast.conversation.new.user", nick);
            serviceBinder.getService().sendBroadcast(intent);

            if (settings.isNotification()) {
                pushFileMessage(nick, title, getResources().getString(R.string.file_request), fileHistory);
            }
            intent = ConversationReceiver.queryIntent("fenroto.broadcast.conversation.query", nick, fileRequest, title);
            serviceBinder.getService().sendBroadcast(intent);
        } else {
            // A new line is built here as well, so the one built above is not reused for a known
            // conversation.
            fileRequest = new ChatMessage(null, 2, nick, title, code);
            fileHistory.add(fileRequest);

            Intent intent = ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", fileHistory.getTag());
            serviceBinder.getService().sendBroadcast(intent);

            if (settings.isNotification() && !fenroTo.getStatusText().equalsIgnoreCase(nick)) {
                pushFileMessage(nick, title, getResources().getString(R.string.file_request), fileHistory);
            }
        }
    }

    /**
     * Builds the user card. The host name supplies the device id after the dash, a trailing
     * segment parsed as an integer where 1 shows the photo and badge, the avatar drawable name
     * from the first segment, and the colour from the third segment. A non-numeric trailing
     * segment throws NumberFormatException, and a colour that is not valid hex makes parseColor
     * throw.
     */
    @SuppressLint("SetTextI18n, InflateParams")
    public void showUserDialog(final String nick, final String hostName, final String room) {
        dismissAllDialogs();
        final String deviceId = Utils.getSegmentAfterDash(hostName);
        final ChatHelper helper = new ChatHelper(this, context);
        boolean blocked = helper.isBlocked(deviceId);
        String role = serviceBinder.getService().getSession().getRole(room);
        Integer valid = Integer.valueOf(Utils.getTrailingSegment(hostName, this));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user, null);

        RelativeLayout layout = view.findViewById(R.id.user_content);
        CircleImageView image = view.findViewById(R.id.user_avatar);
        CircleImageView photo = view.findViewById(R.id.user_photo);
        TextView title = view.findViewById(R.id.user_title);
        TextView nickName = view.findViewById(R.id.user_info);
        ImageButton button = view.findViewById(R.id.user_close);
        ListView listView = view.findViewById(R.id.user_menu);
        FrameLayout frame = view.findViewById(R.id.avatar_content);
        ImageView validated = view.findViewById(R.id.user_valid);

        if (valid == 1) {
            photo.setVisibility(View.VISIBLE);
            validated.setVisibility(View.VISIBLE);

            final RelativeLayout profile = view.findViewById(R.id.profile_content);
            final RelativeLayout preview = view.findViewById(R.id.preview_content);
            final ImageView imagePreview = view.findViewById(R.id.preview);
            // Tapping the avatar frame swaps the profile view for a larger preview through
            // MainImageClickListener.
            frame.setOnClickListener(new MainImageClickListener(this, preview, profile, nick, imagePreview));
            runOnUiThread(new MainThumbnailLoadRunnable(this, nick, photo));
        } else {
            photo.setVisibility(View.GONE);
            validated.setVisibility(View.GONE);
        }

        String colorHex = Utils.getThirdSegment(hostName);
        String avatarId = Utils.getFirstSegment(hostName);
        // getIdentifier returns 0 when no drawable has that name.
        int resID = getResources().getIdentifier(avatarId, "drawable", getPackageName());
        title.setText(nick);
        nickName.setText(Utils.getDisplayName(hostName, context));
        image.setImageResource(resID);
        image.setCircleBackgroundColor(Color.parseColor("#" + colorHex));

        layout.setBackgroundColor(Color.parseColor("#" + colorHex));
        button.setOnClickListener(new MainDismissListener(this));

        // The item order matters: ChatUserMenuItemClickListener gets the blocked flag and role to
        // interpret positions, since the second item is block or unblock and kick appears third
        // only for the "~" and "@" roles.
        ArrayList<NamedIndex> array = new ArrayList<>();
        array.add(new NamedIndex(getResources().getString(R.string.menu_user_message), -1));

        if (!blocked) {
            array.add(new NamedIndex(getResources().getString(R.string.menu_user_block), -1));
        } else {
            array.add(new NamedIndex(getResources().getString(R.string.menu_user_unblock), -1));
        }

        if (role.equalsIgnoreCase("~") || role.equalsIgnoreCase("@")) {
            array.add(new NamedIndex(getResources().getString(R.string.menu_user_kick), -1));
        }

        MenuAdapter adapter = new MenuAdapter(context, array);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChatUserMenuItemClickListener(this, nick, hostName, blocked, helper, deviceId, role, room));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        userDialog = builder.create();
        userDialog.show();
    }

    /**
     * Sending runs on its own thread with the path and media type.
     */
    public void startFileSend(String filePath, String nick, String location, int mediaType) {
        MainSendFileThread sendFileThread = new MainSendFileThread(this, nick, location, filePath, mediaType);
        sendFileThread.start();
    }

    /**
     * Acceptance replies QUERY_YES and stores unread type 2; refusal replies QUERY_NO, stores type
     * 1, then onError returns to the list and closes the conversation.
     */
    @Override
    public void onConversationValid(String nick, boolean accepted) {
        if (accepted) {
            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "QUERY_YES");
            fenroTo.putUnread(nick, 2);
        } else {
            serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "QUERY_NO");
            fenroTo.putUnread(nick, 1);
            onError(nick);
        }
    }

    @Override
    public void onShowUserList(ItemHistory item) {
        if (item.getKind() == 1) {
            Intent intent = new Intent(this, ActivityUserList.class);
            intent.putExtra("extra_user_list_name", item.getTag());
            // The user list for the room is copied into the intent as parcelables.
            intent.putParcelableArrayListExtra("extra_user_list", serviceBinder.getService().getSession().getUserList(item.getTag()));
            startActivity(intent);
        } else if (item.getKind() == 2) {
            CustomToast customToast = new CustomToast(context, getResources().getString(R.string.userlist_error), 2);
            customToast.show();
        }
    }

    /**
     * Closing dialogs and hiding the container comes first; setting loading makes
     * onServiceDisconnected release the binder and onConnectionLost do nothing. App directories
     * are created only with storage access, and FinishMainTask ends the activity 1.5 seconds later
     * with the retry flag.
     */
    public void disconnectAndFinish(boolean retry) {
        dismissAllDialogs();
        container.setVisibility(View.GONE);
        fenroTo.setLoading(true);

        if (PermissionDialogs.hasStorageAccess(this)) {
            Utils.createAppDirectories();
        }

        Handler handler = new Handler();
        handler.postDelayed(new FinishMainTask(this, retry), 1500);
    }

    /**
     * The peer accepted or refused the check. On acceptance REQUEST goes out, with the tag when
     * the destination's version segment is 17 or more, and a type-3 waiting line is added until
     * onFileRequestResponse removes it.
     */
    @Override
    public void onFileCheckResponse(boolean show, String origin, String destination, String path, int tag) {
        if (show) {
            if (Integer.parseInt(Utils.getSegmentBetweenDashes(destination, this)) >= 17) {
                serviceBinder.getService().getSession().sendCommand(origin.toLowerCase(), "REQUEST:" + tag);
            } else {
                serviceBinder.getService().getSession().sendCommand(origin.toLowerCase(), "REQUEST");
            }
            ChatMessage chatMessage = new ChatMessage(null, 3, origin, "");
            addMessageToChat(origin, chatMessage);
        } else {
            CustomToast customToast = new CustomToast(this, origin + " " + getResources().getString(R.string.file_received_disabled), 2);
            customToast.show();
        }
    }

    @Override
    public void onServerDisconnected() {
        if (chatListener != null) {
            chatListener.onServerDisconnected();
        }
    }

    @Override
    public void onUserCount(String room, int count) {
        if (mentionsListener != null) {
            mentionsListener.onUserCount(room, count);
        }
    }

    /**
     * Mirrors onFileReceived for the sender side: the pending entry and type-7 lines go, and a
     * type 5 line for tags 0 and 1 or type 6 for tag 2 is added with this user's own fields. Other
     * tags add nothing.
     */
    public void sendFileCheck(String origin, String path, int tag) {
        removePendingRequest(origin);
        removeMessagesByType(origin, 7);
        ChatMessage chatMessage;
        if (tag == 1 || tag == 0) {
            chatMessage = new ChatMessage(null, origin, userNick, userAvatar, path, 5, tag);
            addMessageToChat(origin, chatMessage);
        } else if (tag == 2) {
            chatMessage = new ChatMessage(null, origin, userNick, userAvatar, path, 6, tag);
            addMessageToChat(origin, chatMessage);
        }
    }

    @Override
    public void onNewRoom(String room, boolean openAfterJoin) {
        if (mentionsListener != null) {
            mentionsListener.onRoomsChanged(room);
        }
        if (chatListener != null) {
            chatListener.onNewRoom(room, openAfterJoin);
        }
    }

    @Override
    public void onOpenConversation(ItemHistory user) {
        showConversation(user);
    }

    @Override
    public void onPreviewImage(String path) {
        Intent intent = new Intent(this, ActivityPreview.class);
        intent.putExtra("extra_image_preview", path);
        startActivity(intent);
    }

    /**
     * Iterating over a copy lets lines be removed from the history without a
     * ConcurrentModificationException. A broadcast goes out per removed line, so three matching
     * lines send three broadcasts, and none leave nothing sent.
     */
    public void removeMessagesByType(String nick, int type) {
        ItemHistory roomItem = fenroTo.getRoom(nick);
        if (roomItem != null) {
            ArrayList<ChatMessage> copy = new ArrayList<>();
            copy.addAll(roomItem.getItems());
            for (ChatMessage existingMessage : copy) {
                if (existingMessage.getPosition() == type) {
                    roomItem.remove(existingMessage);
                    Intent intent = ConversationReceiver.conversationIntent("fenroto.broadcast.conversation.message", roomItem.getTag());
                    serviceBinder.getService().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Blocks the device, closes the conversation by its trimmed name and asks the session to sync
     * the block list.
     */
    @Override
    public void onDeleteWith(String url, String host) {
        userTools.blockUser(url, host);
        onRemoveConversation(url.trim());
        onReloadBlocks();
    }

    @Override
    public void onDeleteContact(ItemHistory room) {
        onDeleteRoom(room);
    }

    @Override
    public ServiceBinder getServiceBinder() {
        return serviceBinder;
    }

    /**
     * The list is shown before the conversation is removed, so the chat fragment is gone first.
     */
    @Override
    public void onError(String nick) {
        showConversation(null);
        onRemoveConversation(nick);
    }

    /**
     * The pending entry is removed before and after the line cleanup.
     */
    @Override
    public void onFileRequestCancel(String nick, String title) {
        removePendingRequest(nick);
        removeMessagesByType(nick, 2);
        removeMessagesByType(nick, 7);
        CustomToast customToast = new CustomToast(this, getResources().getString(R.string.cancelled) + ":" + nick, 2);
        customToast.show();
        removePendingRequest(nick);
    }

    /**
     * Builds the long-press menu. Kind 2 offers close, block or unblock, and profile; kind 1
     * offers part and user list; any other kind gets an empty list.
     * ConversationMenuItemClickListener maps positions using the history, so the order here must
     * match it.
     */
    public void onDeleteRoom(ItemHistory history) {
        dismissAllDialogs();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_conversation, null);

        ArrayList<NamedIndex> items = new ArrayList<>();

        boolean blocked = false;
        NamedIndex item = null;

        if (history.getKind() == 2) {

            blocked = userTools.isBlocked(Utils.getSegmentAfterDash(history.getTitle()));

            items.add(new NamedIndex(getResources().getString(R.string.tab_user_close), -1));

            if (!blocked) {
                items.add(new NamedIndex(getResources().getString(R.string.tab_user_block), -1));
            } else {
                items.add(new NamedIndex(getResources().getString(R.string.tab_user_unblock), -1));
            }
            item = new NamedIndex(getResources().getString(R.string.tab_user_profile), -1);
            items.add(item);

        } else if (history.getKind() == 1) {
            items.add(new NamedIndex(getResources().getString(R.string.tab_room_part), -1));
            item = new NamedIndex(getResources().getString(R.string.tab_room_userlist), -1);
            items.add(item);
        }

        ListView listView = view.findViewById(R.id.list);
        MenuAdapter adapter = new MenuAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ConversationMenuItemClickListener(this, history));

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        conversationMenu = builder.create();
        conversationMenu.show();
    }

    @Override
    public UserPrefs getUserPrefs() {
        return settings;
    }

    /**
     * Clears the local pending entry and tells the peer with REQUEST_CANCEL.
     */
    @Override
    public void onFileSendCancel(String nick, String hostName) {
        removePendingRequest(nick);
        serviceBinder.getService().getSession().sendCommand(nick.toLowerCase(), "REQUEST_CANCEL");
    }

    /**
     * The status text is the open conversation marker other methods read: empty for the list, the
     * tag for a chat. A new fragment instance is created on each switch, and mentions are
     * acknowledged when a chat opens.
     */
    public void showConversation(ItemHistory item) {
        if (item == null) {
            fenroTo.setStatusText("");
            fragmentNavigator.showFragment(new ConversationsFragment(), "CONVERSATIONS_FRAGMENT");
        } else {
            fenroTo.setStatusText(item.getTag());
            onAckMentions(item);
            fragmentNavigator.showFragment(new ChatFragment(), "CHAT_FRAGMENT");
        }
    }

    /**
     * The offer description must look like "nick:type"; "ana:2" gives nick "ana" and type 2. A
     * missing or leading colon, or a non-numeric type such as in "a:b:1", makes the offer ignored
     * without a reply.
     */
    @Override
    public void fileTransferRequest(FileTransferRequest request) {

        String description = request.getDescription();
        if (description == null) {
            return;
        }
        int index = description.indexOf(":");
        if (index <= 0) {
            return;
        }
        String nick = description.substring(0, index);
        int type;
        try {
            type = Integer.parseInt(description.substring(index + 1, description.length()));
        } catch (NumberFormatException e) {
            return;
        }

        addPendingRequest(nick);
        startFileReceive(request, nick, type);
    }

    /**
     * The half-second sleep blocks the calling thread before the room list starts.
     */
    @Override
    public void onOpenRoomList() {
        try {
            Thread.sleep(500);
            Intent intent = new Intent(this, ActivityRooms.class);
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Mentions are acknowledged before the conversation is removed, then the list is shown.
     */
    @Override
    public void onGroup(String nick) {
        onAckMentions(fenroTo.getRoom(nick));
        onRemoveConversation(nick);
        showConversation(null);
    }

    /**
     * The runnable goes to the calling thread's looper; a thread without one makes new Handler()
     * throw, and that is caught.
     */
    @Override
    public void onLoadChannel(String hostName) {
        try {
            Handler handler = new Handler();
            handler.post(new LoadChannelRunnable(this, hostName));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBlockUser(String url, String host) {
        userTools.blockUser(url, host);
        onRemoveConversation(url.trim());
        onReloadBlocks();
    }

    /**
     * Delays the retry dialog by one second through ShowDisconnectDialogTask.
     */
    @Override
    public void onShowDisconnectDialog() {
        Handler handler = new Handler();
        handler.postDelayed(new ShowDisconnectDialogTask(this), 1000);
    }

    @Override
    public void onNewUser(String room) {
        if (mentionsListener != null) {
            mentionsListener.onRoomsChanged(room);
        }
        if (chatListener != null) {
            chatListener.onNewUser(room);
        }
    }

    /**
     * The photo is loaded from the web address plus "image/" and the lower-cased nick, so "Ana"
     * loads image/ana.jpg. Memory and network caches are skipped so a changed photo shows, and the
     * default image covers loading and failure.
     */
    @Override
    public void onShowProfile(String nick, String hostName) {
        dismissAllDialogs();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_profile, null);

        ImageView profile = view.findViewById(R.id.user_photo);
        CircleImageView avatar = view.findViewById(R.id.user_avatar);
        TextView info = view.findViewById(R.id.user_info);

        try {
            String address = getString(R.string.web_url) + "image/" + nick.toLowerCase() + ".jpg";
            RequestCreator builder = Picasso.with(this).load(address);
            builder.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
            builder.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
            builder.placeholder(R.drawable.default_user);
            builder.error(R.drawable.default_user);
            builder.into(profile);
        } catch (Exception e) {
            profile.setImageResource(R.drawable.default_user);
        }

        String colorHex = Utils.getThirdSegment(hostName);
        String avatarId = Utils.getFirstSegment(hostName);
        int resID = getResources().getIdentifier(avatarId, "drawable", getPackageName());
        avatar.setImageResource(resID);
        avatar.setCircleBackgroundColor(Color.parseColor("#" + colorHex));
        info.setText(Utils.getDisplayName(hostName, context));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setView(view);
        builder.setCancelable(true);
        profileDialog = builder.create();
        profileDialog.show();
    }

    /**
     * Asks the session to reload its rooms.
     */
    @Override
    public void onReloadRooms() {
        serviceBinder.getService().getSession().reload();
    }

    /**
     * When the departed user had a transfer pending, every transfer line type this class uses is
     * removed: 7, 4, 3 and 2.
     */
    @Override
    public void onUserQuit(String nick) {
        if (isFileRequestPending(nick)) {
            removePendingRequest(nick);
            removeMessagesByType(nick, 7);
            removeMessagesByType(nick, 4);
            removeMessagesByType(nick, 3);
            removeMessagesByType(nick, 2);
        }
    }

    @Override
    public void onUnblockUser(String url, String host) {
        userTools.unblockUser(url.trim());
        onReloadBlocks();
    }

    /**
     * Fans the change out to both listeners when set.
     */
    @Override
    public void onConversationMessage(String name) {
        if (mentionsListener != null) {
            mentionsListener.onConversationMessage(name);
        }
        if (chatListener != null) {
            chatListener.onConversationMessage(name);
        }
    }

    @Override
    public FenroTo getFenroTo() {
        return fenroTo;
    }

    /**
     * Lower-casing makes later checks and removals case-insensitive; adding the same nick twice
     * stores it twice.
     */
    public void addPendingRequest(String nick) {
        pendingRequests.add(nick.toLowerCase());
    }

    /**
     * The room is dropped from favorites before the dialog; the first character, such as "#", is
     * removed and the rest upper-cased, so "#lobby" shows as LOBBY. Unlike a kick, the
     * conversation itself is not closed here.
     */
    public void showBanDialog(String title) {
        ChatHelper helper = new ChatHelper(this, context);
        helper.removeFavorite(title);
        dismissAllDialogs();
        title = title.substring(1).toUpperCase();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_ban_title));
        builder.setMessage(getResources().getString(R.string.dialog_ban_text) + ": " + title);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.accept), new MainBanAlertCloseListener(this));
        alertBan = builder.create();
        alertBan.show();
    }

    /**
     * The conversation is closed and unfavorited before the dialog. The second argument follows
     * the room in the message; onBundle passes the kick reason there.
     */
    public void showKickDialog(String room, String nick) {
        ChatHelper helper = new ChatHelper(this, context);
        helper.removeFavorite(room);
        dismissAllDialogs();
        onRemoveConversation(room);
        room = room.substring(1).toUpperCase();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_kick_title));
        builder.setMessage(getResources().getString(R.string.dialog_kick_text) + " " + room + ": " + nick);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.accept), new MainKickAlertCloseListener(this));
        alertKick = builder.create();
        alertKick.show();
    }

    @Override
    public void onOpenMenu() {
        openMenu();
    }

    /**
     * Accepting runs JoinChannelClickListener with the registered name.
     */
    public void showRegisterDialog(String nick) {
        dismissAllDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setMessage(getResources().getString(R.string.room_register_successfully) + " " + nick);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new JoinChannelClickListener(this, nick));
        alertRegister = builder.create();
        alertRegister.show();
    }

    /**
     * The item order gallery, camera, audio is the order AttachmentMenuItemClickListener reads by
     * position.
     */
    @SuppressLint("InflateParams")
    public void showAttachmentDialog(String nick, String title) {
        dismissAllDialogs();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_conversation, null);
        ArrayList<NamedIndex> items = new ArrayList<>();
        items.add(new NamedIndex(getResources().getString(R.string.file_gallery), R.drawable.item_image));
        items.add(new NamedIndex(getResources().getString(R.string.file_camera), R.drawable.item_camera));
        items.add(new NamedIndex(getResources().getString(R.string.file_audio), R.drawable.item_mic));
        ListView listView = view.findViewById(R.id.list);
        MenuAdapter adapter = new MenuAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AttachmentMenuItemClickListener(this, nick, title));
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.send_file_to) + " " + nick);
        builder.setView(view);
        builder.setCancelable(true);
        attachmentDialog = builder.create();
        attachmentDialog.show();
    }

    /**
     * Request 111 opens the register dialog when the result extra is 1. Requests 112, 113 and 114
     * match the launches in onFileSendForm; a cancelled result does nothing, an empty path shows
     * an upload error, and otherwise the send task runs on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Runnable task;
        CustomToast customToast;
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                int result = data.getIntExtra("extra_register_room_result", 0);
                if (result == 1) {
                    String nick = data.getStringExtra("extra_register_room_name");
                    showRegisterDialog(nick);
                }
            }
        } else if (requestCode == 112) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            GalleryImage item = GalleryLauncher.getItem(data);
            String nick = GalleryLauncher.getNick(data);
            String location = GalleryLauncher.getGalleryId(data);
            // Gallery items hold a path that FileUtil must resolve first; camera and audio items
            // give a usable path directly.
            String path = FileUtil.resolvePath(this, item.getPath());
            if (path != null && !path.isEmpty()) {
                task = new SendGalleryFileTask(this, nick, path, location);
                runOnUiThread(task);
                return;
            } else {
                customToast = new CustomToast(this, getResources().getString(R.string.upload_error), 2);
                customToast.show();
                return;
            }
        } else if (requestCode == 113) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            CameraItem item = CameraLauncher.getCameraItem(data);
            String nick = CameraLauncher.getCameraNick(data);
            String location = CameraLauncher.getCameraId(data);
            String path = item.getPath();
            if (path != null && !path.isEmpty()) {
                task = new SendCameraFileTask(this, nick, path, location);
                runOnUiThread(task);
                return;
            } else {
                customToast = new CustomToast(this, getResources().getString(R.string.upload_error), 2);
                customToast.show();
                return;
            }
        } else if (requestCode == 114) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            AudioItem item = AudioLauncher.getAudioItem(data);
            String nick = AudioLauncher.getChatNick(data);
            String location = AudioLauncher.getChatId(data);
            String path = item.getFilePath();
            if (path != null && !path.isEmpty()) {
                task = new SendAudioFileTask(this, nick, path, location);
                runOnUiThread(task);
                return;
            } else {
                customToast = new CustomToast(this, getResources().getString(R.string.upload_error), 2);
                customToast.show();
                return;
            }
        }
    }

    /**
     * In a chat, back returns to the list; from the list it opens the home screen, so the activity
     * is not finished.
     */
    @Override
    public void onBackPressed() {
        dismissAllDialogs();
        if (fragmentNavigator.getCurrentTag().equalsIgnoreCase("CHAT_FRAGMENT")) {
            showConversation(null);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Order matters: preferences and FenroTo must exist before receivers are registered and the
     * service started, because callbacks read them; the container must exist before the fragment
     * switcher shows the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settings = new UserPrefs(this);
        userToken = settings.getMyData();
        userNick = settings.getMyAvatar();
        userAvatar = settings.getMyColor();
        userTools = new ChatHelper(this, context);

        // A new activity instance starts with this field null, so it always takes the instance
        // from getInstance.
        if (fenroTo == null) {
            fenroTo = FenroTo.getInstance();
        }

        setContentView(R.layout.activity_main);
        registerAllReceivers();
        startMobiService();

        container = findViewById(R.id.container);
        fragmentNavigator = new FragmentSwitcher(getSupportFragmentManager(), container);

        showConversation(null);
        showStartupHint();

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorMain));
        }

        // The screen stays on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAllReceivers();
        // The service bound in onCreate is let go; a started service keeps running. Throws when
        // stopMobiService has unbound it already.
        try {
            unbindService(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * The intent's action string is used as a conversation name, so an action of "ana" opens ana's
     * chat when that conversation exists; otherwise nothing changes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        String nick = intent.getAction();
        if (nick != null) {
            try {
                ItemHistory history = fenroTo.getRoom(nick);
                if (history != null) {
                    showConversation(history);
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Clears the connected flag that onResume and onServiceConnected set, after closing every
     * tracked dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissAllDialogs();
        fenroTo.setConnected(false);
    }

    /**
     * An empty result array, as for a cancelled request, counts as denial. Request 444 also turns
     * the file setting on when granted; 445 and 446 only notify.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 444:
                if (grantResults.length == 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED) ) {
                    PermissionDialogs.notifyDenied(context);
                    return;
                } else {
                    PermissionDialogs.notifyAccepted(context);
                    if (!settings.isEnabledFiles()) {
                        settings.setEnabledFiles(true);
                    }
                }
                break;
            case 445:
                if (grantResults.length == 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED) ) {
                    PermissionDialogs.notifyDenied(context);
                    return;
                } else {
                    PermissionDialogs.notifyAccepted(context);
                }
                break;
            case 446:
                if (grantResults.length == 0 || (grantResults[0] != PackageManager.PERMISSION_GRANTED) ) {
                    PermissionDialogs.notifyDenied(context);
                    return;
                } else {
                    PermissionDialogs.notifyAccepted(context);
                }
                break;
        }
    }

    /**
     * The flag is set again, and mentions for the conversation left open are acknowledged, since
     * messages may have arrived while paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        fenroTo.setConnected(true);
        ItemHistory history = fenroTo.getRoom(fenroTo.getStatusText());
        if (history != null) {
            onAckMentions(history);
        }
    }
    /**
     * The binder becomes available here. Login starts only when FenroTo is in mode 3 and the
     * launching intent has extra_connect, and mode moves to 1 first.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        serviceBinder = (ServiceBinder) service;
        fenroTo.setConnected(true);
        if (fenroTo.getMode() == 3 && getIntent().hasExtra("extra_connect")) {
            fenroTo.setMode(1);
            serviceBinder.getService().startLogin();
        }
    }

    /**
     * While loading, the scheduler is stopped and the binder dropped; otherwise login is started
     * again through the still-held binder.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (fenroTo.isLoading()) {
            serviceBinder.getService().stopScheduler();
            serviceBinder = null;
        } else {
            serviceBinder.getService().startLogin();
        }
    }

    public void reportError(String error, String nick) {
        removePendingRequest(nick);
        // Posted like the transfer line it removes, which the worker posted just before.
        runOnUiThread(new RemoveTransferLineTask(this, nick));
        addMessageToChat(nick, new ChatMessage("ERROR: " + error, 1));
    }

    /**
     * The nick is lower-cased to match how addPendingRequest stores it.
     */
    public boolean isFileRequestPending(String nick) {
        if ((pendingRequests.contains(nick.toLowerCase()))) {
            return true;
        }
        return false;
    }

    @Override
    public void onOpenLanguages() {
        try {
            Thread.sleep(500);
            Intent intent = new Intent(this, ActivityLang.class);
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Resetting the tutorial stage to 0 keeps onFileCheck from showing this reminder again. The
     * dialog cannot be cancelled, so the accept or hide listener must close it.
     */
    public void showPermissionDialog(String nick) {
        settings.setTutorialNumber(0);
        dismissAllDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.dialog_permi_remember_title));
        builder.setMessage(nick + " " + getResources().getString(R.string.dialog_permi_remember_text));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.accept), new MainPermissionDialogAcceptListener(this));
        builder.setNegativeButton(getResources().getString(R.string.cancel), new MainDialogHideListener(this));
        permissionDialog = builder.create();
        permissionDialog.show();
    }

    public void reportErrorFor(String error, String nick) {
        removePendingRequest(nick);
        // Posted like the transfer line it removes, which the worker posted just before.
        runOnUiThread(new RemoveTransferLineTask(this, nick));
        addMessageToChat(nick, new ChatMessage("ERROR: " + error, 1));
    }

    /**
     * The session syncs the block list with the server after every block or unblock here.
     */
    @Override
    public void onReloadBlocks() {
        serviceBinder.getService().getSession().sync();
    }

    public void removePendingRequest(String nick) {
        pendingRequests.remove(nick.toLowerCase());
    }

    /**
     * Trims the nick and then resyncs, like onUnblockUser.
     */
    public void unblockUser(String nick) {
        userTools.unblockUser(nick.trim());
        onReloadBlocks();
    }

    /**
     * Trace with sends at 0, 1, 2 and 3 seconds: the first call starts the window, and the counter
     * reaches 4. A fifth send at 4 seconds finds the counter above 3 inside the window, so that
     * tag is muted. A call more than ten seconds after the window started resets both values
     * without counting itself, and the next call opens a new window.
     */
    public void throttleSend(String nick) {
        // more than three sends inside ten seconds mutes the conversation for thirty seconds
        if (lastSendTime == 0) {
            lastSendTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() < lastSendTime + 10000 && sendCount > 3) {
            CustomToast customToast = new CustomToast(context, getResources().getString(R.string.send_spam_text), 2);
            customToast.show();
            // A tag already muted gets the toast but no second removal task, so one mute lasts
            // thirty seconds.
            if (!spamBlocked.contains(nick)) {
                spamBlocked.add(nick);
                Handler handler = new Handler();
                handler.postDelayed(new RemoveEntryTask(this, nick), 30000);
            }
        } else {
            if (System.currentTimeMillis() > lastSendTime + 10000) {
                lastSendTime = 0;
                sendCount = 0;
            } else {
                sendCount++;
            }
        }
    }

    /**
     * The ignore store is reloaded on every call, and the device id is matched against stored
     * values, not keys; a null or empty store blocks no one.
     */
    public boolean isUserBlocked(String deviceId) {
        boolean blocked = false;
        IgnoreStore store = new IgnoreStore();
        HashMap<String, String> keyValues = store.loadIgnores(this);
        if (keyValues != null && !keyValues.isEmpty() && keyValues.containsValue(deviceId)) {
            blocked = true;
        }
        return blocked;
    }

    /**
     * Like the room list, the block list opens after a half-second sleep on the calling thread.
     */
    @Override
    public void onOpenBlockList() {
        try {
            Thread.sleep(500);
            Intent intent = new Intent(this, ActivityBlockeds.class);
            startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onShowConversations() {
        showConversation(null);
    }

    /**
     * Ignored while loading or when the binder, service or its connected flag is missing;
     * otherwise login restarts, a toast shows and the notification switches to disconnected.
     */
    @Override
    public void onConnectionLost() {
        if (!fenroTo.isLoading()) {
            if (serviceBinder != null && serviceBinder.getService() != null && serviceBinder.getService().isConnected()) {
                serviceBinder.getService().restartLogin();
                CustomToast customToast = new CustomToast(this, getResources().getString(R.string.notification_lost_connection), 2);
                customToast.show();
                serviceBinder.getService().showNotification(getResources().getString(R.string.notification_disconnected), false);
            }
        }
    }

    /**
     * Callbacks for the conversation list: user counts, mention totals, added or removed
     * conversations and new messages.
     */
    public interface MentionsListener {
        void onUserCount(String roomTitle, int count);

        void onMentionsChanged(int mentions);

        void onRoomsChanged(String roomTitle);

        void onConversationMessage(String roomTitle);
    }

    /**
     * Callbacks for the chat view, including the private message with its host name and whether a
     * new room should open after joining.
     */
    public interface ChatListener {
        void onConversationMessage(String roomTitle);

        void onPrivateMessage(String roomTitle, ChatMessage message, String hostName);

        void onNewRoom(String roomTitle, boolean openAfterJoin);

        void onServerConnected();

        void onNewUser(String roomTitle);

        void onServerDisconnected();

        void onConversationRemoved(String roomTitle);
    }

}
