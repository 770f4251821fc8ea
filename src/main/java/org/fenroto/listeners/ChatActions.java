/*
 * Declares the calls that chat screens make on their host: room, nick, file and block actions go
 * out as calls, and shared objects come back through getServiceBinder, getUserPrefs and
 * getFenroTo.
 */
package org.fenroto.listeners;

import android.widget.EditText;

import org.fenroto.FenroTo;
import org.fenroto.core.ServiceBinder;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;

/**
 * Implemented by ActivityMain; the chat fragments, adapters, ChatReceiver and ChatHelper call it.
 */
public interface ChatActions {

    void onSend(String nick, String hostName, String title);

    void onSendMessage(String text, ItemHistory room, EditText input);

    void onJoinRoom(String roomName, boolean isPublic);

    void onAckMentions(ItemHistory room);

    /**
     * The listeners here pass 1 from GalleryClickListener, 2 from CameraClickListener and 3 from
     * AudioClickListener.
     */
    void onSendFile(ItemHistory room, int type);

    void onCompleteNick(ItemHistory room, EditText input);

    void onOpenPrivate(String nick, String data);

    void onShowUserList(ItemHistory room);

    void onOpenConversation(ItemHistory room);

    void onPreviewImage(String path);

    /**
     * BlockConfirmListener passes the room tag and Utils.getSegmentAfterDash of the room title.
     */
    void onDeleteWith(String url, String host);

    void onDeleteContact(ItemHistory room);

    ServiceBinder getServiceBinder();

    UserPrefs getUserPrefs();

    FenroTo getFenroTo();

    /**
     * CloseConfirmListener and BlockConfirmListener call this with the room tag for rooms of kind
     * 2, and call onGroup for kind 1.
     */
    void onError(String nick);

    void onOpenRoomList();

    void onGroup(String nick);

    void onLoadChannel(String text);

    void onBlockUser(String nick, String userId);

    void onShowDisconnectDialog();

    void onShowProfile(String nick, String data);

    void onReloadRooms();

    void onUnblockUser(String nick, String userId);

    void onOpenMenu();

    void onOpenLanguages();

    void onReloadBlocks();

    void onOpenBlockList();

    void onShowConversations();

    void onRemoveConversation(String roomName);
}
