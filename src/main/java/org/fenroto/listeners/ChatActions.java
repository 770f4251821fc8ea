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

    void onSend(String nick, String origin, String title);

    void onAttach(String text, ItemHistory history, EditText editText);

    void onToggle(String roomName, boolean isPublic);

    void onContact(ItemHistory history);

    void onContactLevel(ItemHistory room, int tag);

    void onContactInput(ItemHistory room, EditText input);

    void onRename(String nick, String room);

    void onRemove(ItemHistory item);

    void onBlock(ItemHistory user);

    void onDelete(String path);

    void onDeleteWith(String url, String host);

    void onDeleteContact(ItemHistory room);

    ServiceBinder connectionProvider();

    UserPrefs session();

    FenroTo getFenroTo();

    void onError(String nick);

    void onRefresh();

    void onGroup(String nick);

    void onHost(String hostName);

    void onHostWith(String url, String host);

    void onIdle();

    void onInvite(String nick, String title);

    void onJoin();

    void onJoinWith(String url, String host);

    void onOpen();

    void onQuit();

    void onRefreshRoom();

    void onView();

    void onWait();

    void onRemoveConversation(String roomName);
}
