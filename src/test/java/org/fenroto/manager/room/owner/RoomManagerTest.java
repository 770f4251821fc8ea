/*
 * Drives the room owner's manager screen under Robolectric against a local web backend and IRC
 * server, checking topic editing, refused logins, access-list changes, ban lifting and screens
 * that survive recreation. Each test instance makes a fresh 8-character id, so the owner nick, the
 * room name and the extra users never collide between tests. setUp registers the owner and the
 * room on the web side and stores the owner's login in UserPrefs before any screen starts. Tests
 * open the screen through start(), then act through helpers (add, remove, press, awaitToast) that
 * click views and idle the main looper so dialogs and toasts appear before assertions. chanServ()
 * reads the services' own access lists, so results are checked beyond the UI.
 */
package org.fenroto.manager.room.owner;

import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.fenroto.manager.room.moderator.ModeratorTest.bans;
import static org.fenroto.manager.room.moderator.ModeratorTest.bansReceiversTakeOnlyTheApp;
import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.WebAccountTest.post;
import static org.fenroto.login.WebAccountTest.registerUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.fenroto.ChatHarness;
import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The room owner's manager against the web stand-in, and its access changes on the IRC services (Anope). */
@RunWith(RobolectricTestRunner.class)
public class RoomManagerTest {

    /**
     * The first 8 characters of a random UUID, e.g. "3f2a9c1b", give owner "ow_3f2a9c1b" and room
     * "r3f2a9c1b". Other users in the tests reuse the id with their own prefixes.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    private final String owner = "ow_" + id, room = "r" + id;
    /**
     * IRC client session, which only some tests start. tearDown stops it after every test, started
     * or not.
     */
    private final ChatHarness session = new ChatHarness();
    private Application app;
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        // The screen reaches the network, so both permissions are granted before any activity is
        // built.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // The owner account must exist before registerRoom.php ties the room to it.
        registerUser(owner);
        post("registerRoom.php", "nickname=" + owner + "&room=" + room);
        // The manager reads its login from UserPrefs. The refusal cases later overwrite these
        // values one by one.
        prefs.setMyNick(owner);
        prefs.setMyPass("secret");
        prefs.setMyStatus(1);
        prefs.setMyRoom("#" + room);
    }

    @After
    public void tearDown() throws Exception {
        // Runs even when a test fails, so no IRC session outlives its test.
        session.stop();
    }


    /** ChanServ's answer to a command, through Anope's XML-RPC as the web stand-in's services() hook sends it. */
    private static String chanServ(String command) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/xmlrpc").openConnection();
        c.setDoOutput(true);
        // Builds an XML-RPC "command" call with three string params (service, source name, command
        // text), posts it as UTF-8 and returns the raw response body. Callers only search it with
        // contains(), so nothing parses the XML.
        StringBuilder call = new StringBuilder("<?xml version=\"1.0\"?><methodCall><methodName>command</methodName><params>");
        for (String p : new String[]{"ChanServ", "FenroToWeb", command}) {
            call.append("<param><value><string>").append(p).append("</string></value></param>");
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(call.append("</params></methodCall>").toString().getBytes("UTF-8"));
        }
        // There is no response code check: on an HTTP error status, getInputStream throws and the
        // test fails.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    private ActivityRoomManager start() throws Exception {
        ActivityRoomManager manager = Robolectric.buildActivity(ActivityRoomManager.class).setup().get();
        // setup() returns before the manager has finished its network login. This waits until
        // either the topic view exists or the activity finishes on a refused login. Both outcomes
        // return, and callers check which one happened.
        await(() -> manager.findViewById(R.id.room_topic) != null || manager.isFinishing());
        return manager;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted, such as the dismissal, before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static void awaitToast(String text) throws Exception {
        // Matches the exact toast text, then resets the toast shadow so the next awaitToast can't
        // match this same toast again.
        await(() -> ShadowToast.getLatestToast() != null && text.equals(toastText()));
        ShadowToast.reset();
    }

    private static String topicShown(ActivityRoomManager manager) {
        return ((TextView) manager.findViewById(R.id.room_topic)).getText().toString();
    }

    /** Access list rows as "nick level" lines. */
    private static String rows(ActivityRoomManager manager) {
        ListView list = manager.findViewById(R.id.list);
        StringBuilder rows = new StringBuilder();
        // Each position is inflated twice with no convertView, once for each text view. Two rows
        // give two newline-ended lines, and an empty adapter yields "".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.item_name);
            TextView level = list.getAdapter().getView(i, null, list).findViewById(R.id.item_level);
            rows.append(name.getText()).append(' ').append(level.getText()).append('\n');
        }
        return rows.toString();
    }

    /** "+" on the access list, then row 0 (VOP) or 1 (AOP) of the menu, the user name and Accept. */
    private static void add(ActivityRoomManager manager, int row, String target) {
        manager.findViewById(R.id.add).performClick();
        // The item click on the level menu opens accessMenuDialog. That dialog exists only after
        // the looper idles, hence the idle before its edit text is read.
        shadowOf((ListView) manager.accessAddDialog.findViewById(R.id.list)).performItemClick(row);
        ShadowLooper.idleMainLooper();
        ((EditText) manager.accessMenuDialog.findViewById(R.id.edit_text)).setText(target);
        press(manager.accessMenuDialog, DialogInterface.BUTTON_POSITIVE);
    }

    /** The room's access list, empty at first. */
    private ActivityRoomManager openAccessList() throws Exception {
        ActivityRoomManager manager = start();
        manager.findViewById(R.id.room_access).performClick();
        // A new room's access list brings the empty-list toast. Waiting for it ensures the list
        // load has finished before any add.
        awaitToast(app.getString(R.string.room_manager_access_empty));
        return manager;
    }

    /** A tap on an access list row, then Accept on the removal question. */
    private static void remove(ActivityRoomManager manager, int row) {
        shadowOf((ListView) manager.findViewById(R.id.list)).performItemClick(row);
        // The row tap opens accessDelDialog. Idling first makes sure it exists before its positive
        // button is pressed.
        ShadowLooper.idleMainLooper();
        press(manager.accessDelDialog, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void ownerSeesTheRoomTopicAndEditsItOnTheIrcServer() throws Exception {
        // The topic is set on the web side before the screen starts, so it is shown on first load.
        post("admin.php", "room=" + room + "&topic=Welcome all");
        session.start(owner, "secret", "#" + room);
        // The screen is opened only after the owner's session reports role "~" in the room.
        await(() -> "~".equals(session.service.get().getSession().getRole("#" + room)));
        // A second client joins and waits for numeric 366, the end of the names list. That means
        // it is in the room and will see the TOPIC line.
        ChatHarness.Peer peer = session.peer("pt");
        peer.send("JOIN #" + room);
        peer.expect(" 366 ");
        ActivityRoomManager manager = start();
        // The title shows the room with a capital R after "#", while the stored room name begins
        // with a lowercase "r".
        assertEquals("#R" + id, ((TextView) manager.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("Welcome all", topicShown(manager));

        manager.findViewById(R.id.room_topic).performClick();
        EditText text = manager.topicDialog.findViewById(R.id.edit_text);
        assertEquals("Welcome all", text.getText().toString());
        // Non-ASCII text checks the encoding through the dialog, IRC and the later reload.
        text.setText("Café sé");
        press(manager.topicDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Café sé", topicShown(manager));
        assertFalse(manager.topicDialog.isShowing());
        // The peer must see the new topic on IRC, and a freshly started manager must show it too.
        peer.expect(" TOPIC #" + room + " :Café sé");
        assertEquals("Café sé", topicShown(start()));
    }

    @Test
    public void roomWithoutTopicAsksForOneAndRefusedLoginsClose() throws Exception {
        ActivityRoomManager manager = start();
        // With no topic set, the manager opens the topic dialog by itself.
        assertTrue(manager.topicDialog.isShowing());
        assertEquals("", topicShown(manager));

        registerUser("uc_" + id);
        post("admin.php", "nick=uc_" + id + "&state=unconfirmed");
        registerUser("bn_" + id);
        post("admin.php", "nick=bn_" + id + "&state=banned");
        registerUser("nr_" + id);
        // Each case is nick, password and expected code, all against the never-registered room
        // "#x"+id. The codes cover a never-registered nick, an unconfirmed one, a banned one, a
        // wrong password, an empty password, and a registered nick with no room.
        String[][] cases = {{"no_" + id, "secret", "ROOM-4"}, {"uc_" + id, "secret", "ROOM-5"}, {"bn_" + id, "secret", "ROOM-6"},
                {owner, "wrong", "ROOM-7"}, {owner, "", "ROOM-8"}, {"nr_" + id, "secret", "ROOM-10"}};
        for (String[] c : cases) {
            prefs.setMyNick(c[0]);
            prefs.setMyPass(c[1]);
            prefs.setMyStatus(1);
            prefs.setMyRoom("#x" + id);
            // Resets the toast state so a toast from the previous case can't satisfy awaitToast.
            ShadowToast.reset();
            ActivityRoomManager refused = start();
            awaitToast("ERROR: " + c[2]);
            assertTrue(c[2], refused.isFinishing());
            // Only ROOM-10 keeps the login (status 1, password "secret"). Every other refusal
            // leaves status 0 and an empty password.
            assertEquals(c[2], c[2].equals("ROOM-10") ? 1 : 0, (int) prefs.getMyStatus());
            assertEquals(c[2], c[2].equals("ROOM-10") ? "secret" : "", prefs.getMyPass());
        }
    }

    @Test
    public void accessListAddsVopAndAopAndRemovesOnTheServices() throws Exception {
        String vip = "vi_" + id, mod = "mo_" + id;
        registerUser(vip);
        registerUser(mod);
        ActivityRoomManager manager = openAccessList();

        // Row 0 of the menu is VOP and row 1 is AOP.
        add(manager, 0, vip);
        awaitToast(app.getString(R.string.room_manager_add_vop) + ": OK");
        add(manager, 1, mod);
        awaitToast(app.getString(R.string.room_manager_add_aop) + ": OK");
        // The AOP user is listed before the VOP user, even though the VOP user was added first.
        await(() -> rows(manager).equals(mod + " " + app.getString(R.string.room_manager_access_aop) + "\n"
                + vip + " " + app.getString(R.string.room_manager_access_vop) + "\n"));
        // The ChanServ lists confirm that the services hold the entries, not only the screen.
        assertTrue(chanServ("VOP #" + room + " LIST").contains(vip));
        assertTrue(chanServ("AOP #" + room + " LIST").contains(mod));

        // Row 0 is the AOP entry, so the removal toast is the AOP one.
        remove(manager, 0);
        awaitToast(app.getString(R.string.room_manager_del_aop) + ": OK");
        assertFalse(chanServ("AOP #" + room + " LIST").contains(mod));
        await(() -> rows(manager).equals(vip + " " + app.getString(R.string.room_manager_access_vop) + "\n"));

        // Back from the access list returns to the topic view instead of finishing. Only the
        // toolbar close finishes the activity.
        manager.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(manager.findViewById(R.id.room_topic) != null && !manager.isFinishing());
        manager.findViewById(R.id.toolbar_close).performClick();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void accessRefusalsAndVopRemovalShowTheirToast() throws Exception {
        String vip = "vi_" + id, other = "ot_" + id;
        registerUser(vip);
        registerUser(other);
        ActivityRoomManager manager = openAccessList();
        add(manager, 0, vip);
        awaitToast(app.getString(R.string.room_manager_add_vop) + ": OK");
        await(() -> rows(manager).startsWith(vip + " "));
        // Cases run in order. Adding vip again as VOP gives the already-present status, AOP for a
        // never-registered nick gives the user status, and a blank name gives the mod error. A
        // null target means tapping row 0 to remove vip's VOP.
        String[][] cases = {{"0", vip, app.getString(R.string.room_manager_status_has)},
                {"1", "un_" + id, app.getString(R.string.room_manager_status_user)},
                {"0", " ", app.getString(R.string.room_manager_mod_error)},
                {"row", null, app.getString(R.string.room_manager_del_vop) + ": OK"}};
        for (String[] c : cases) {
            if (c[1] == null) {
                remove(manager, 0);
            } else {
                add(manager, Integer.parseInt(c[0]), c[1]);
            }
            awaitToast(c[2]);
        }
        assertFalse(chanServ("VOP #" + room + " LIST").contains(vip));
        // After the removal, both the services and the screen must be empty.
        await(() -> rows(manager).isEmpty());

        // With a nick in prefs that doesn't own the room, the next add is refused with the owner
        // status.
        prefs.setMyNick(other);
        add(manager, 0, vip);
        awaitToast(app.getString(R.string.room_manager_status_owner));
        // With a room that was never registered, the add is refused with the room status.
        prefs.setMyRoom("#x" + id);
        add(manager, 0, vip);
        awaitToast(app.getString(R.string.room_manager_status_room));
    }

    @Test
    public void screensRebuiltByTheSystemKeepTheirButtons() throws Exception {
        post("admin.php", "room=" + room + "&topic=Hi");
        session.start(owner, "secret", "#" + room);
        await(() -> "~".equals(session.service.get().getSession().getRole("#" + room)));
        // The controller is kept so recreate() can rebuild the activity the way the system does.
        ActivityController<ActivityRoomManager> screen = Robolectric.buildActivity(ActivityRoomManager.class).setup();
        await(() -> screen.get().findViewById(R.id.room_topic) != null);
        screen.recreate();
        assertTrue(bansReceiversTakeOnlyTheApp());
        // After recreate, the topic view must still open the dialog and show the topic.
        screen.get().findViewById(R.id.room_topic).performClick();
        assertTrue(screen.get().topicDialog.isShowing());
        await(() -> "Hi".equals(topicShown(screen.get())));

        screen.get().findViewById(R.id.room_access).performClick();
        awaitToast(app.getString(R.string.room_manager_access_empty));
        // The access screen is recreated, then its add button must still open the level menu.
        screen.recreate();
        screen.get().findViewById(R.id.add).performClick();
        assertTrue(screen.get().accessAddDialog.isShowing());
        await(() -> screen.get().findViewById(R.id.room_bans) != null);

        screen.get().findViewById(R.id.room_bans).performClick();
        await(() -> screen.get().findViewById(R.id.remove) != null);
        // The bans screen is recreated, then its remove button must still open the clear-all
        // dialog.
        screen.recreate();
        screen.get().findViewById(R.id.remove).performClick();
        assertTrue(screen.get().bansDialog.isShowing());
    }

    @Test
    public void banListLiftsOneBanThenClearsTheRest() throws Exception {
        session.start(owner, "secret", "#" + room);
        await(() -> "~".equals(session.service.get().getSession().getRole("#" + room)));
        // One MODE line sets three bans from the owner's session, so the list has known contents
        // before the screen opens.
        session.service.get().getSession().send("MODE #" + room + " +bbb ann!*@* bob!*@* cid!*@*");
        ActivityRoomManager manager = start();
        manager.findViewById(R.id.room_bans).performClick();
        // The wait needs both the remove button and the exact list "[ann!*@*, bob!*@*, cid!*@*]".
        await(() -> manager.findViewById(R.id.remove) != null && bans(manager).equals("[ann!*@*, bob!*@*, cid!*@*]"));

        shadowOf((ListView) manager.findViewById(R.id.list)).performItemClick(0);
        ShadowLooper.idleMainLooper();
        String first = (String) ((ListView) manager.findViewById(R.id.list)).getAdapter().getItem(0);
        // The confirm message is the label, a space, the mask and "?".
        assertEquals(app.getString(R.string.room_manager_ban_dialog) + " " + first + "?", message(manager.banConfirmDialog));
        press(manager.banConfirmDialog, DialogInterface.BUTTON_POSITIVE);
        awaitToast(app.getString(R.string.room_manager_ban_remove) + " " + first);
        // Two masks must remain, and the lifted one must be gone.
        await(() -> bans(manager).split(", ").length == 2 && !bans(manager).contains(first));

        manager.findViewById(R.id.remove).performClick();
        ShadowLooper.idleMainLooper();
        // One confirmation on the remove button clears every remaining ban.
        press(manager.bansDialog, DialogInterface.BUTTON_POSITIVE);
        await(() -> bans(manager).equals("[]"));
    }
}
