/*
 * Checks ActivityModerator, the screen where a room operator lifts bans, against the IRC server
 * that ChatHarness logs the app into, with a raw peer connection watching what the app sends.
 * startAsOperator logs in to a fresh room so the user holds "@" there, joins a peer and optionally
 * sets bans over the app's own session. Tests then open the screen either from the chat's b_room
 * button or from an intent naming the room. tearDown stops the harness after each test, and the
 * receiver checks count BansReceiver registrations on the application.
 */
package org.fenroto.manager.room.moderator;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.fenroto.broadcast.BansReceiver;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A room operator's ban list (ActivityModerator) against the IRC server, watched by a raw peer. */
@RunWith(RobolectricTestRunner.class)
public class ModeratorTest {

    /**
     * A new harness per test; its id makes the nickname and the room unique.
     */
    private final ChatHarness h = new ChatHarness();
    private final String me = "md_" + h.id, room = "#m" + h.id;

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /** Logs in to a new room, which makes this user its operator, with a peer in it and the given bans. */
    private Peer startAsOperator(String bans) throws Exception {
        h.start(me, "", room);
        // Waits for the "@" role so that the later MODE commands come from an operator.
        await(() -> "@".equals(h.service.get().getSession().getRole(room)));
        Peer peer = h.peer("pe");
        peer.send("JOIN " + room);
        // 366 is the IRC end-of-names reply, so the peer's join has finished before any bans are
        // set.
        peer.expect(" 366 ");
        if (!bans.isEmpty()) {
            // A string such as "+bb ann!*@* bob!*@*" sets two bans in one MODE, sent over the
            // app's session; the peer sees it relayed as "+b".
            h.service.get().getSession().send("MODE " + room + " " + bans);
            peer.expect("MODE " + room + " +b");
        }
        return peer;
    }

    private static ActivityModerator open(Intent intent) {
        return Robolectric.buildActivity(ActivityModerator.class, intent).setup().get();
    }

    /** A ban list's rows, here or on the room manager, sorted (the server lists them in any order). */
    public static String bans(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // The TreeSet sorts and drops duplicates, so the same bans always print the same way, e.g.
        // "[ann!*@*, bob!*@*]".
        TreeSet<Object> rows = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows.toString();
    }

    private static String tapFirstBan(ActivityModerator moderator) {
        ListView list = moderator.findViewById(R.id.list);
        shadowOf(list).performItemClick(0);
        ShadowLooper.idleMainLooper();
        String ban = (String) list.getAdapter().getItem(0);
        // The confirmation reads the ban_dialog text, a space, the mask and "?". The first row's
        // mask is returned because the server's order decides which ban comes first.
        assertEquals(moderator.getString(R.string.room_manager_ban_dialog) + " " + ban + "?", message(moderator.dialog));
        return ban;
    }

    @Test
    public void operatorOpensTheBanListFromTheChatAndLiftsABan() throws Exception {
        Peer peer = startAsOperator("+bb ann!*@* bob!*@*");
        ActivityMain main = h.main.get();
        await(() -> ChatHarness.row(main, room) != null);
        ChatHarness.row(main, room).performClick();
        // The chat shows b_room to an operator 3 s after it opens.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        main.findViewById(R.id.b_room).performClick();
        ActivityModerator moderator = open(shadowOf(main).getNextStartedActivity());
        await(() -> bans(moderator).equals("[ann!*@*, bob!*@*]"));

        String ban = tapFirstBan(moderator);
        moderator.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(moderator.getString(R.string.room_manager_ban_remove) + " " + ban, toastText());
        // The peer sees the lift as "-b" with the mask as a trailing parameter.
        peer.expect("MODE " + room + " -b :" + ban);
        // Whichever mask was lifted, only the other one stays, and the progress layout is hidden
        // again.
        await(() -> bans(moderator).equals("[" + (ban.startsWith("ann") ? "bob" : "ann") + "!*@*]")
                && moderator.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
    }

    @Test
    public void emptyListToastsCancelKeepsTheBanAndTheLastLiftedBanLeavesTheList() throws Exception {
        Peer peer = startAsOperator("");
        // The room comes in the extra "extra_moderator_room", as it does when the screen is opened
        // from the chat.
        Intent intent = new Intent(ChatHarness.app, ActivityModerator.class).putExtra("extra_moderator_room", room);
        ShadowToast.reset();
        ActivityModerator empty = open(intent);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(empty.getString(R.string.room_manager_bans_empty), toastText());
        assertEquals("[]", bans(empty));
        empty.findViewById(R.id.toolbar_close).performClick();
        assertTrue(empty.isFinishing());

        h.service.get().getSession().send("MODE " + room + " +b cid!*@*");
        peer.expect("MODE " + room + " +b :cid!*@*");
        ActivityModerator moderator = open(intent);
        await(() -> bans(moderator).equals("[cid!*@*]"));
        tapFirstBan(moderator);
        moderator.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(moderator.dialog.isShowing());
        assertEquals("[cid!*@*]", bans(moderator));
        // Asking for the list from the peer and getting the 367 ban-list line for cid shows that
        // cancel left the ban on the server too.
        peer.send("MODE " + room + " +b");
        peer.expect(" 367 " + peer.nick + " " + room + " cid!*@*");

        tapFirstBan(moderator);
        moderator.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowToast.reset();
        // Lifting the last ban empties the list and shows the same empty toast as opening with no
        // bans.
        await(() -> ShadowToast.getLatestToast() != null && toastText().equals(moderator.getString(R.string.room_manager_bans_empty)));
        assertEquals("[]", bans(moderator));
    }

    /** Only the app itself, that holds its signature permission, reaches the bans receivers. */
    public static boolean bansReceiversTakeOnlyTheApp() {
        // True when every BansReceiver registration requires ActivityMain.BROADCAST_PERMISSION,
        // and also true when there are none.
        return shadowOf(ChatHarness.app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof BansReceiver)
                .allMatch(w -> ActivityMain.BROADCAST_PERMISSION.equals(w.broadcastPermission));
    }

    private static long bansReceivers() {
        return shadowOf(ChatHarness.app).getRegisteredReceivers().stream().filter(w -> w.broadcastReceiver instanceof BansReceiver).count();
    }

    @Test
    public void screenEndedWithoutTheCloseButtonLeavesNoReceiver() throws Exception {
        h.start(me, "", room);
        long before = bansReceivers();
        // Without a room extra the screen finishes during setup; destroy still runs so that path's
        // cleanup is counted.
        ActivityController<ActivityModerator> noRoom = Robolectric.buildActivity(ActivityModerator.class).setup();
        assertTrue(noRoom.get().isFinishing());
        noRoom.destroy();
        ActivityController<ActivityModerator> rotated = Robolectric.buildActivity(ActivityModerator.class,
                new Intent(ChatHarness.app, ActivityModerator.class).putExtra("extra_moderator_room", room)).setup();
        assertTrue(bansReceiversTakeOnlyTheApp());
        // recreate() destroys and rebuilds the screen, then destroy() ends it; the count matching
        // the one taken before shows that neither path left a receiver registered.
        rotated.recreate().destroy();
        assertEquals(before, bansReceivers());
    }
}
