package org.fenroto.activity;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.adapter.TabAdapter;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.RoomStore;
import org.fenroto.prefs.UserPrefs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's chat jobs against the IRC server, with another user on a raw socket. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;
    private final String room = "#r" + h.id;
    private Peer peer;

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /** The other user, first in the room, so its operator. */
    private ActivityMain startInRoom() throws Exception {
        peer = h.peer("pe");
        peer.send("JOIN " + room);
        peer.expect(" 366 ");
        ActivityMain main = h.start(me, "", room);
        peer.expect(me + "!fenroto@127.0.0.1 JOIN");
        return main;
    }

    private void open(ActivityMain main, String tag) {
        await(() -> ChatHarness.row(main, tag) != null);
        ChatHarness.row(main, tag).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void privateMessageOpensAPrivateConversation() throws Exception {
        ActivityMain main = startInRoom();
        peer.send("PRIVMSG " + me + " :hi in private");
        open(main, peer.nick);
        assertEquals(2, FenroTo.getInstance().getRoom(peer.nick).getKind());
        assertNotNull(ChatHarness.view(main.findViewById(R.id.viewPager), "hi in private"));
        main.findViewById(R.id.request_valid).performClick();
        ShadowLooper.idleMainLooper();
        peer.expect("PRIVMSG " + peer.nick + " :\u0001QUERY_YES\u0001");
    }

    @Test
    public void leavingARoomPartsItAndClosingAPrivateDropsIt() throws Exception {
        ActivityMain main = startInRoom();
        peer.send("PRIVMSG " + me + " :hi in private");
        Peer other = h.peer("ot");
        other.send("PRIVMSG " + me + " :hi too");
        await(() -> ChatHarness.row(main, peer.nick) != null && ChatHarness.row(main, other.nick) != null);
        RecyclerView list = main.findViewById(R.id.list);
        List<View> rows = new ArrayList<>(Arrays.asList(ChatHarness.row(main, peer.nick), ChatHarness.row(main, other.nick)));
        rows.sort(Comparator.comparingInt(list::indexOfChild));

        // A row that shows no message, bound where another showed one, shows no text or time of it.
        RecyclerView.Adapter tabs = new TabAdapter(main, new ArrayList<>(Arrays.asList(FenroTo.getInstance().getRoom(peer.nick), new ItemHistory("#new", 1, ""))), list);
        RecyclerView.ViewHolder holder = tabs.onCreateViewHolder(list, 0);
        for (int i = 0; i < 2; i++) {
            tabs.onBindViewHolder(holder, i);
            assertEquals(i == 0, ((TextView) holder.itemView.findViewById(R.id.tab_time)).length() > 0);
            assertEquals(i == 0, ((TextView) holder.itemView.findViewById(R.id.tab_text)).length() > 0);
        }
        // Taps on rows while the list is redone do nothing.
        list.getAdapter().notifyDataSetChanged();
        rows.get(0).performClick();
        rows.get(0).performLongClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The lower close button, pressed before the list is laid out again, closes its own row.
        for (View row : rows) row.findViewById(R.id.tab_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(FenroTo.getInstance().getRoom(peer.nick));
        assertNull(FenroTo.getInstance().getRoom(other.nick));
        // Only the app itself, that holds its signature permission, reaches the screen's receivers.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, main.getPackageManager().getPermissionInfo(ActivityMain.BROADCAST_PERMISSION, 0).protectionLevel);
        assertTrue(shadowOf(main.getApplication()).getRegisteredReceivers().stream()
                .allMatch(r -> ActivityMain.BROADCAST_PERMISSION.equals(r.broadcastPermission)));

        open(main, room);
        main.findViewById(R.id.b_close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        peer.expect(me + "!fenroto@127.0.0.1 PART :" + room);
        assertNull(FenroTo.getInstance().getRoom(room));
        assertFalse(new RoomStore().containsRoom(room, main));
    }

    @Test
    public void quitButtonSendsQuitAndEndsTheApp() throws Exception {
        ActivityMain main = startInRoom();
        main.findViewById(R.id.quit).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_disconnect_text), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        peer.expect(me + "!fenroto@127.0.0.1 QUIT");
        assertTrue(main.isFinishing());
        assertEquals(h.serviceIntent.getComponent(), shadowOf(main).getNextStoppedService().getComponent());
        // The app opened again in the same process logs in with Connect.
        ChatHarness.run(1000);
        h.start(me, "");
    }

    @Test
    public void roomInformationShowsTheTopicJoinsAndPartsWhileItIsOn() throws Exception {
        peer = h.peer("pe");
        peer.send("JOIN " + room);
        peer.send("TOPIC " + room + " :Café talk");
        peer.expect(" TOPIC ");
        ActivityMain main = h.start(me, "", room);
        open(main, room);
        await(() -> ChatHarness.view(main.findViewById(R.id.viewPager), "Topic: Café talk") != null);
        Peer other = h.peer("ot");
        other.send("JOIN " + room);
        other.send("PART " + room);
        await(() -> ChatHarness.view(main.findViewById(R.id.viewPager), other.nick + " left the room") != null);
        assertNotNull(ChatHarness.view(main.findViewById(R.id.viewPager), other.nick + " joined the room"));

        new UserPrefs(main).setRoomInfo(false);
        int lines = FenroTo.getInstance().getRoom(room).getItems().size();
        other.send("JOIN " + room);
        peer.send("TOPIC " + room + " :new topic");
        peer.expect(" TOPIC ");
        await(() -> h.service.get().getSession().getOnlineCount(room) == 3);
        ChatHarness.run(500);
        assertEquals(lines, FenroTo.getInstance().getRoom(room).getItems().size());
    }

    @Test
    public void kickAndBanByAnOperatorShowTheirDialogs() throws Exception {
        ActivityMain main = startInRoom();
        peer.send("MODE " + room + " +b " + me + "!*@*");
        await(() -> ShadowDialog.getLatestDialog() != null
                && message((AlertDialog) ShadowDialog.getLatestDialog()).contains(main.getString(R.string.dialog_ban_text)));
        peer.send("KICK " + room + " " + me + " :go away");
        await(() -> message((AlertDialog) ShadowDialog.getLatestDialog()).contains("go away"));
        assertNull(FenroTo.getInstance().getRoom(room));
    }
}
