package org.fenroto.core;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;
import java.util.List;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.activity.ActivityRegisterUser;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The IRC session, the XMPP connection and the service, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionTest {

    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;
    private final String room = "#r" + h.id;

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /** The background of the shown toast with this text, or 0 if none shows it. */
    private static int toast(String text) {
        for (Toast t : shadowOf(ChatHarness.app).getShownToasts()) {
            TextView view = t.getView().findViewById(R.id.text);
            if (text.equals(view.getText().toString())) return shadowOf(view.getBackground()).getCreatedFromResId();
        }
        return 0;
    }

    private static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : message((AlertDialog) ShadowDialog.getLatestDialog());
    }

    /** Another user registers the app's nick with the password "secret", sends these lines under it, then takes its own nick. */
    private Peer owner(String... lines) throws Exception {
        Peer owner = h.peer("ow");
        owner.send("NICK " + me);
        owner.register("secret");
        for (String line : lines) {
            owner.send(line);
        }
        owner.send("NICK ow_" + h.id);
        owner.expect("NICK :ow_");
        return owner;
    }

    @Test
    public void loginRunsInTheForegroundAndIdentifiesTheRegisteredNick() throws Exception {
        Peer owner = owner();
        h.start(me, "secret", room);
        assertEquals(11, shadowOf(h.service.get()).getLastForegroundNotificationId());
        assertEquals(me, h.service.get().getSession().getNick());
        await(() -> toast("Password accepted - you are now recognized.") != 0);
        owner.send("WHOIS " + me);
        assertTrue(owner.expect(" 311 ").endsWith(":" + new UserPrefs(ChatHarness.app).getMyData()));
        owner.expect(" 330 ow_" + h.id + " " + me + " " + me + " :is logged in as");
    }

    @Test
    public void passwordWithCapitalsFromTheSignUpFormIdentifiesTheNick() throws Exception {
        String pass = "PassMix84478";
        ActivityRegisterUser form = Robolectric.buildActivity(ActivityRegisterUser.class).setup().get();
        String[] values = {me, pass, me + "@x.com", me + "@x.com"};
        int[] fields = {R.id.value_nick, R.id.value_password, R.id.value_email, R.id.value_email2};
        for (int i = 0; i < 4; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.registrar).performClick();
        await(() -> dialogText().equals(ChatHarness.app.getString(R.string.user_register_successfully_text)));
        h.start(me, pass);
        await(() -> toast("Password accepted - you are now recognized.") != 0);
        Peer peer = h.peer("wh");
        peer.send("WHOIS " + me);
        peer.expect(" 330 wh_" + h.id + " " + me + " " + me + " :is logged in as");
    }

    @Test
    public void keepAliveRegainsTheNickXmppLogsInAndAKilledSessionLogsInAgain() throws Exception {
        Peer holder = h.peer("ho");
        holder.send("NICK " + me);
        holder.expect("NICK :" + me);
        MobiService service = h.start(me, "", room).getServiceBinder().getService();
        assertEquals(me + "_", service.getSession().getNick());
        await(() -> FenroTo.getInstance().getRegion() != null && !FenroTo.getInstance().getRegion().isEmpty());
        String jid = FenroTo.getInstance().getRegion();
        assertEquals(service.connection.getUser().toString(), jid);
        assertTrue(jid, jid.matches("[^@/]+@localhost/fenroto"));

        holder.send("NICK ho_" + h.id);
        holder.expect("NICK :ho_");
        // What the service's timer runs every 30 s.
        new KeepAliveTask(service).run();
        await(() -> me.equals(service.getSession().getNick()));

        Peer oper = h.peer("op");
        oper.send("JOIN " + room);
        oper.send("OPER admin fenroto");
        oper.expect(" 381 ");
        oper.send("KILL " + me + " :testing");
        oper.expect(me + "!fenroto@127.0.0.1 JOIN :" + room);
        await(() -> FenroTo.getInstance().isSecondMode());
    }

    @Test
    public void servicesNoticesAndServerErrorsShowAsToasts() throws Exception {
        owner("JOIN " + room, "MODE " + room + " +i");
        h.start(me, "", room);
        await(() -> toast("nick, type /msg NickServ IDENTIFY password.  Otherwise,") == R.drawable.background_toast_ok);
        await(() -> toast(room + " Cannot join channel (invite only)") == R.drawable.background_toast_danger);
    }

    @Test
    public void prefixesFollowNamesAndModes() throws Exception {
        Peer founder = h.peer("fo");
        founder.register("secret");
        founder.send("JOIN " + room);
        founder.send("PRIVMSG ChanServ :REGISTER " + room);
        founder.expect("MODE " + room + " +rq");
        ChatRequestManager session = h.start(me, "", room).getServiceBinder().getService().getSession();
        await(() -> session.getNicks(room) != null && Arrays.asList(session.getNicks(room)).contains("~" + founder.nick));
        founder.send("MODE " + room + " +qo " + me + " " + me);
        await(() -> "~".equals(session.getRole(room)));
        // The user is still an operator, though only the highest prefix was listed.
        founder.send("MODE " + room + " -q " + me);
        await(() -> "@".equals(session.getRole(room)));
        session.handleLine(":irc.fenroto.test 353 " + me + " = " + room + " :&ad %ha +vo pl");
        await(() -> Arrays.asList(session.getNicks(room)).containsAll(List.of("&ad", "%ha", "+vo", "pl")));
    }

    @Test
    public void peerCommandsTravelAsCtcp() throws Exception {
        Peer peer = h.peer("pe");
        shadowOf(ChatHarness.app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        new UserPrefs(ChatHarness.app).setEnabledFiles(true);
        h.start(me, "");
        peer.send("PRIVMSG " + me + " :hello");
        await(() -> FenroTo.getInstance().getRoom(peer.nick) != null);
        peer.send("PRIVMSG " + me + " :\u0001CHECK:1\u0001");
        peer.expect("PRIVMSG " + peer.nick + " :\u0001CHECK_YES:1\u0001");
        peer.send("PRIVMSG " + me + " :\u0001REQUEST_YES:-vp8iu@localhost/fenroto-2\u0001");
        ItemHistory chat = FenroTo.getInstance().getRoom(peer.nick);
        await(() -> chat.getLast().getPosition() == 4);
        assertEquals("-vp8iu@localhost/fenroto", chat.getLast().getTitle());
        assertEquals(2, chat.getLast().getCount());
    }

    @Test
    public void aBanShowsItsDialogAndAGhostedSessionStaysOut() throws Exception {
        Peer owner = owner("JOIN " + room, "MODE " + room + " +b " + me + "!*@*");
        h.start(me, "secret", room);
        await(() -> dialogText().contains(ChatHarness.app.getString(R.string.dialog_ban_text)));

        await(() -> toast("Password accepted - you are now recognized.") != 0);
        owner.send("PRIVMSG NickServ :GHOST " + me + " secret");
        await(() -> dialogText().contains("GHOST command used by ow_" + h.id));
        ChatHarness.run(3000);
        assertFalse(h.service.get().getSession().isConnected());
        assertEquals(0, FenroTo.getInstance().getMode());
    }
}
