package org.fenroto.activity;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.find;
import static org.fenroto.login.LoginScreenTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.showcase.ShowcaseView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Message and file notifications, their tap, the mention badge, and the main screen's tutorial. */
@RunWith(RobolectricTestRunner.class)
public class MainNotificationsTest {

    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;
    private final UserPrefs prefs = new UserPrefs(ChatHarness.app);

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /** The notification of the conversation with nick, or null. */
    private static Notification notification(String nick) {
        NotificationManager manager = (NotificationManager) ChatHarness.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(FenroTo.getInstance().indexOfRoomId(nick));
    }

    /** The mention badge of the open chat, "" while hidden. */
    private static String badge(ActivityMain main) {
        TextView alerts = main.findViewById(R.id.alerts);
        return alerts.getVisibility() == View.VISIBLE ? alerts.getText().toString() : "";
    }

    @Test
    public void firstPrivateMessageNotifiesAndItsTapOpensTheChat() throws Exception {
        prefs.setVibrate(false);
        String room = "#r" + h.id;
        Peer peer = h.peer("pe");
        peer.send("JOIN " + room);
        peer.expect(" 366 ");
        ActivityMain main = h.start(me, "", room);
        await(() -> ChatHarness.row(main, room) != null);
        ChatHarness.row(main, room).performClick();
        ShadowLooper.idleMainLooper();

        peer.send("PRIVMSG " + me + " :first words");
        await(() -> notification(peer.nick) != null);
        Notification n = notification(peer.nick);
        assertEquals(peer.nick, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("first words", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("channel_mentions", n.getChannelId());
        assertEquals(Notification.DEFAULT_SOUND, n.defaults);
        assertEquals(1, n.number);
        await(() -> "1".equals(badge(main)));
        peer.send("PRIVMSG " + room + " :#" + me + " are you there?");
        await(() -> "2".equals(badge(main)));
        assertNull(notification(room));

        h.main.newIntent(shadowOf(n.contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(peer.nick, FenroTo.getInstance().getStatusText());
        assertEquals(peer.nick, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        h.deliverServiceIntents();
        assertNull(notification(peer.nick));
        await(() -> "1".equals(badge(main)));
    }

    @Test
    public void mentionInARoomNotOpenNotifiesAndItsTapOpensTheRoom() throws Exception {
        String room = "#r" + h.id;
        Peer peer = h.peer("pe");
        peer.send("JOIN " + room);
        peer.expect(" 366 ");
        ActivityMain main = h.start(me, "", room);
        peer.expect(me + "!fenroto@127.0.0.1 JOIN");
        peer.send("PRIVMSG " + room + " :#" + me + " look here");
        await(() -> notification(room) != null);
        assertEquals(room, notification(room).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(peer.nick + ": #" + me + " look here", notification(room).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        h.main.newIntent(shadowOf(notification(room).contentIntent).getSavedIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(room, FenroTo.getInstance().getStatusText());
    }

    @Test
    public void blockedPrivateMessagesAreDeclinedWithoutAConversation() throws Exception {
        prefs.setQuery(true);
        Peer peer = h.peer("pe");
        h.start(me, "");
        peer.send("PRIVMSG " + me + " :hello?");
        peer.expect("PRIVMSG " + peer.nick + " :\u0001QUERY_NO\u0001");
        ChatHarness.run(500);
        assertNull(FenroTo.getInstance().getRoom(peer.nick));
        assertNull(notification(peer.nick));
    }

    @Test
    public void fileRequestFromANewPeerNotifies() throws Exception {
        Peer peer = h.peer("pe");
        h.start(me, "");
        peer.send("PRIVMSG " + me + " :\u0001REQUEST:1\u0001");
        await(() -> FenroTo.getInstance().getRoom(peer.nick) != null && notification(peer.nick) != null);
        assertEquals(ChatHarness.app.getString(R.string.file_request),
                notification(peer.nick).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void secondTutorialTurnsFilesOffAndTheFirstFileCheckReminds() throws Exception {
        h.tutorial = 2;
        Peer peer = h.peer("pe");
        ActivityMain main = h.start(me, "");
        Button next = find(find(main.getWindow().getDecorView(), ShowcaseView.class), Button.class);
        next.performClick();
        next.performClick();
        assertEquals(3, (int) prefs.getTutorialNumber());
        assertFalse(prefs.isEnabledFiles());

        peer.send("PRIVMSG " + me + " :\u0001CHECK\u0001");
        peer.expect(":\u0001CHECK_NO\u0001");
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(peer.nick + " " + main.getString(R.string.dialog_permi_remember_text), message(reminder));
        assertEquals(0, (int) prefs.getTutorialNumber());
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.dialog_permi_rec_text), message((AlertDialog) ShadowDialog.getLatestDialog()));
    }
}
