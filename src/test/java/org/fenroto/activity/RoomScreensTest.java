/*
 * Robolectric tests for the room list, the user list and the room registration form, each reached
 * by clicks from the chat's main screen. Every test shares one ChatHarness, which starts the
 * client as me, opens peer connections and is stopped after the test. A click records the next
 * activity in Robolectric; next, registerForm and the direct builds then create that screen from
 * the recorded intent. await polls until the server's answers have reached the screens.
 */
package org.fenroto.activity;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.ChatHarness.view;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.adapter.UserListAdapter;
import org.fenroto.broadcast.RoomsReceiver;
import org.fenroto.login.WebAccountTest;
import org.fenroto.model.RoomInfo;
import org.fenroto.model.SharedItem;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.RoomStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Room list, user list and room registration, reached from the main screen against the real servers. */
@RunWith(RobolectricTestRunner.class)
public class RoomScreensTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own harness; h.id is appended to
     * the nick and room names built below.
     */
    private final ChatHarness h = new ChatHarness();
    private final String me = "rs_" + h.id;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included.
        h.stop();
    }

    /**
     * Idles the main looper first so the click's startActivity has been recorded, checks the
     * recorded target class, then runs create, start and resume on a new instance built from that
     * same intent. If nothing was started the intent is null and the test fails here.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    /**
     * Gives "" when the screen has no toolbar title, so a polled comparison stays false instead of
     * throwing.
     */
    private static String title(Activity activity) {
        TextView title = activity.findViewById(R.id.toolbar_title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void roomListFromTheServerFiltersJoinsAndShowsTheTopic() throws Exception {
        // The peer joins both rooms and sets the first one's topic; waiting for the TOPIC echo
        // makes sure the topic exists before the list is asked for.
        Peer peer = h.peer("pe");
        String room = "#ra" + h.id;
        peer.send("JOIN " + room + ",#rb" + h.id);
        peer.send("TOPIC " + room + " :about a");
        peer.expect(" TOPIC ");
        ActivityMain main = h.start(me, "");
        main.findViewById(R.id.toolbar_menu).performClick();
        next(main, ActivityMenu.class).findViewById(R.id.rooms).performClick();
        ActivityRooms rooms = next(main, ActivityRooms.class);
        // Rows show the name with its first letter after "#" upper-cased, so "#rb" plus the id is
        // looked for as "#Rb" plus the id.
        await(() -> view(list(rooms), "#Rb" + h.id) != null);
        ((SearchView) rooms.findViewById(R.id.search)).setQuery("RA" + h.id, false);
        // The query is in another case than the row, so this also checks that the search ignores
        // case; only the "#Ra" row may stay.
        await(() -> list(rooms).getChildCount() == 1 && view(list(rooms), "#Ra" + h.id) != null);

        View row = list(rooms).getChildAt(0);
        // Only the peer is in the room yet, hence a count of "1".
        assertEquals("1", ((TextView) row.findViewById(R.id.room_users)).getText().toString());
        // A long click shows the topic in a toast with its own view rather than in the list.
        row.performLongClick();
        assertEquals("about a", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.topic)).getText().toString());
        // A plain click joins the room and closes the list; the peer then sees our JOIN, main's
        // title switches to the room and the room is saved in RoomStore.
        row.performClick();
        assertTrue(rooms.isFinishing());
        peer.expect(me + "!fenroto@127.0.0.1 JOIN :" + room);
        await(() -> ("#Ra" + h.id).equals(title(main)));
        assertTrue(new RoomStore().containsRoom(room, main));
    }

    /** Opens the dialog of the first user shown and picks the menu entry labelled with string name. */
    private static void pick(ActivityUserList users, String name) {
        list(users).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.user_menu);
        // The label is looked up by resource name at run time, so it matches the menu in whatever
        // language the app is using.
        String label = users.getString(users.getResources().getIdentifier(name, "string", users.getPackageName()));
        for (int i = 0; i < entries.getCount(); i++) {
            // Clicks each entry whose adapter item equals the label, so the entries must be plain
            // strings.
            if (label.equals(entries.getAdapter().getItem(i))) shadowOf(entries).performItemClick(i);
        }
        // Lets the work posted by the click run before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Native graphics make Bitmap.compress write a real JPEG, so the downloaded photo can later be
     * decoded and its width checked.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userListShowsRolesAndTheVerifiedPhotoAndItsDialogBlocksKicksAndMessages() throws Exception {
        String room = "#ru" + h.id;
        Peer op = h.peer("op");
        op.send("JOIN " + room);
        // 366 is the end-of-names reply, so the op is in the room before anyone else joins.
        op.expect(" 366 ");
        // The vip peer's data is PEER_DATA with a final "0" turned into "1"; it is registered and
        // given a photo before joining.
        Peer vip = h.peer("vi", ChatHarness.PEER_DATA.replaceAll("0$", "1"));
        WebAccountTest.registerUser(vip.nick);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // 7 by 5 pixels; the width 7 is how the photo shown in the dialog is recognised as this
        // upload.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        WebAccountTest.uploadPhoto(vip.nick, jpeg.toByteArray());
        vip.send("JOIN " + room);
        vip.expect(" 366 ");
        ActivityMain main = h.start(me, "", room);
        op.expect(me + "!fenroto@127.0.0.1 JOIN");
        // Gives our client operator and the vip voice in one MODE line; the wait below sees our
        // role turn to "@".
        op.send("MODE " + room + " +ov " + me + " " + vip.nick);
        await(() -> "@".equals(h.service.get().getSession().getRole(room)));
        // The list opens with what the session knows then, so the peer's WHO answer is awaited.
        await(() -> h.service.get().getSession().getUserList(room).stream().anyMatch(u -> u.getCount() == 1));
        // Opens the room's chat from its row on the main screen, then its users button.
        await(() -> ChatHarness.row(main, room) != null);
        ChatHarness.row(main, room).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.b_users).performClick();

        ActivityUserList users = next(main, ActivityUserList.class);
        // The title carries the room name and the user count: op, vip and our client.
        assertEquals("#Ru" + h.id + " (3)", title(users));
        await(() -> list(users).getChildCount() == 3 && view(list(users), vip.nick) != null);
        // The third row's status icon shows once the vip's verified state has arrived, so the icon
        // checks below wait for it.
        await(() -> list(users).getChildAt(2).findViewById(R.id.item_status).getVisibility() == View.VISIBLE);
        // Per row, the level drawable and status visibility expected: two moderators with no
        // status, then the vip with its status shown.
        int[][] icons = {{R.drawable.moderator, View.GONE}, {R.drawable.moderator, View.GONE}, {R.drawable.vip, View.VISIBLE}};
        for (int i = 0; i < 3; i++) {
            ImageView level = list(users).getChildAt(i).findViewById(R.id.item_level);
            assertEquals(icons[i][0], shadowOf(level.getBackground()).getCreatedFromResId());
            assertEquals(icons[i][1], list(users).getChildAt(i).findViewById(R.id.item_status).getVisibility());
        }
        ((SearchView) users.findViewById(R.id.search)).setQuery("VI_", false);
        await(() -> list(users).getChildCount() == 1);

        // Blocking stores the user in IgnoreStore under the id checked here; unblocking from a
        // freshly opened dialog removes it again.
        pick(users, "menu_user_block");
        assertTrue(IgnoreStore.isIgnored("17-pe12", main));
        // The user dialog loads the photo after it opens, so this waits for a bitmap 7 pixels
        // wide.
        ImageView photo = ShadowDialog.getLatestDialog().findViewById(R.id.user_photo);
        await(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 7);
        pick(users, "menu_user_unblock");
        assertFalse(IgnoreStore.isIgnored("17-pe12", main));
        // The kick goes out through the server, which the vip sees as a KICK for its own nick.
        pick(users, "menu_user_kick");
        vip.expect("KICK " + room + " " + vip.nick);
        // Messaging the user closes the list and turns main to a chat titled with the vip's nick.
        pick(users, "menu_user_message");
        assertTrue(users.isFinishing());
        await(() -> vip.nick.equals(title(main)));
    }

    /** Starts the form from the main screen for the result ActivityMain handles. */
    private static ActivityRegisterRoom registerForm(ActivityMain main) {
        // Request code 111 is asserted against what Robolectric recorded, then the form is built
        // from that recorded intent.
        main.startActivityForResult(new Intent(main, ActivityRegisterRoom.class), 111);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(111, started.requestCode);
        return Robolectric.buildActivity(ActivityRegisterRoom.class, started.intent).setup().get();
    }

    private static void submit(ActivityRegisterRoom form, String name) {
        // Clears earlier toasts so the caller's toast check sees only what this submit shows; both
        // name fields get the same value.
        ShadowToast.reset();
        ((EditText) form.findViewById(R.id.value_name)).setText(name);
        ((EditText) form.findViewById(R.id.value_rename)).setText(name);
        form.findViewById(R.id.room_create).performClick();
    }

    @Test
    public void registeredRoomIsJoinedWithTheFounderModeThenATakenNameAndASecondRoomAreRefused() throws Exception {
        WebAccountTest.registerUser(me);
        // The account was registered first, so the client logs in with its password and may
        // register rooms.
        ActivityMain main = h.start(me, "secret");
        String name = "rr" + h.id;
        ActivityRegisterRoom form = registerForm(main);
        submit(form, name);
        // While registration runs the app holds a room under "#" plus the name; once the form has
        // finished, getRoom gives null for it again.
        await(() -> FenroTo.getInstance().getRoom("#" + name) != null);
        await(form::isFinishing);
        assertNull(FenroTo.getInstance().getRoom("#" + name));
        // Robolectric does not route the form's result back, so it is handed to main here by hand.
        shadowOf(main).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The success dialog's text is the success string, a space, then the name without "#".
        assertEquals(main.getString(R.string.room_register_successfully) + " " + name, message(dialog));
        // Confirming the dialog joins the new room, where our role turns to "~".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "~".equals(h.service.get().getSession().getRole("#" + name)));

        // Pairs of name and expected error string name: the same name again is taken, and a second
        // new name goes over the rooms this account may register.
        String[][] refusals = {{name, "room_register_error_already"}, {"rx" + h.id, "room_register_error_max"}};
        ActivityRegisterRoom refused = registerForm(main);
        for (String[] refusal : refusals) {
            submit(refused, refusal[0]);
            String expected = main.getString(main.getResources().getIdentifier(refusal[1], "string", main.getPackageName()));
            await(() -> ShadowToast.getLatestToast() != null && expected.equals(toastText()));
            // After each refusal the progress layout is hidden again and the form stays open for
            // another try.
            assertEquals(View.GONE, refused.findViewById(R.id.progress_layout).getVisibility());
        }
        assertFalse(refused.isFinishing());
    }

    /** Row names shown under the list, lowercased and without "#", in order. */
    private static String shown(Activity screen, int nameId) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list(screen).getChildCount(); i++) {
            names.append(((TextView) list(screen).getChildAt(i).findViewById(nameId)).getText()).append(' ');
        }
        // Dropping "#" and lower-casing make the expected strings independent of how rows
        // capitalise names; with no rows the result is "".
        return names.toString().replace("#", "").toLowerCase().trim();
    }

    @Test
    public void searchesMatchAnyPartOfTheNameInAnyCaseAfterSortingAndAnEmptyOneShowsAllAgain() {
        ActivityRooms rooms = Robolectric.buildActivity(ActivityRooms.class).setup().get();
        // The room list arrives by broadcast with the rooms action, the user list by intent
        // extras; both start unsorted.
        rooms.sendBroadcast(RoomsReceiver.roomsIntent("fenroto.broadcast.rooms", new ArrayList<>(Arrays.asList(
                new RoomInfo("#Zeta", "", 1), new RoomInfo("#alpha", "", 2), new RoomInfo("#Beta", "", 3)))));
        ArrayList<SharedItem> names = new ArrayList<>();
        for (String name : new String[]{"Zeta", "alpha", "Beta"}) {
            names.add(new SharedItem(name, "", "m5", null, null, null, ChatHarness.PEER_DATA, "ff8800", null, 0));
        }
        ActivityUserList users = Robolectric.buildActivity(ActivityUserList.class, new Intent()
                .putExtra("extra_user_list_name", "#x").putParcelableArrayListExtra("extra_user_list", names)).setup().get();
        // Searches in order: empty shows all sorted, "eT" matches "beta" and "zeta" in any case,
        // "x" matches nothing, and empty again shows all.
        String[][] cases = {{"", "alpha beta zeta"}, {"eT", "beta zeta"}, {"x", ""}, {"", "alpha beta zeta"}};
        for (Activity screen : new Activity[]{rooms, users}) {
            for (String[] c : cases) {
                ((SearchView) screen.findViewById(R.id.search)).setQuery(c[0], false);
                // Room rows keep their name in room_name, user rows in item_nick.
                await(() -> c[1].equals(shown(screen, screen == rooms ? R.id.room_name : R.id.item_nick)));
            }
        }

        // A new room list while a search is on is what the next searches look through.
        ((SearchView) rooms.findViewById(R.id.search)).setQuery("eT", false);
        await(() -> "beta zeta".equals(shown(rooms, R.id.room_name)));
        rooms.sendBroadcast(RoomsReceiver.roomsIntent("fenroto.broadcast.rooms", new ArrayList<>(Arrays.asList(
                new RoomInfo("#theta", "", 1), new RoomInfo("#gamma", "", 2), new RoomInfo("#delta", "", 3)))));
        // The new list is shown whole and sorted although "eT" is still in the search box; only
        // the next query filters it.
        await(() -> "delta gamma theta".equals(shown(rooms, R.id.room_name)));
        for (String[] c : new String[][]{{"ta", "delta theta"}, {"", "delta gamma theta"}}) {
            ((SearchView) rooms.findViewById(R.id.search)).setQuery(c[0], false);
            await(() -> c[1].equals(shown(rooms, R.id.room_name)));
        }
    }

    /** Rows tapped while their list is being redone, and a user list on a screen that takes no answer, do nothing. */
    @Test
    public void tapsOnRowsWithoutAPositionOrAListenerDoNothing() {
        ActivityRooms rooms = Robolectric.buildActivity(ActivityRooms.class).setup().get();
        rooms.sendBroadcast(RoomsReceiver.roomsIntent("fenroto.broadcast.rooms", new ArrayList<>(Arrays.asList(new RoomInfo("#alpha", "", 2)))));
        ArrayList<SharedItem> names = new ArrayList<>(Arrays.asList(new SharedItem("alpha", "", "m5", null, null, null, ChatHarness.PEER_DATA, "ff8800", null, 0)));
        ActivityUserList users = Robolectric.buildActivity(ActivityUserList.class, new Intent()
                .putExtra("extra_user_list_name", "#x").putParcelableArrayListExtra("extra_user_list", names)).setup().get();
        for (Activity screen : new Activity[]{rooms, users}) {
            await(() -> list(screen).getChildCount() == 1);
            // Redoing the list leaves the rows without an adapter position at the moment they are
            // tapped.
            list(screen).getAdapter().notifyDataSetChanged();
            list(screen).getChildAt(0).performClick();
            list(screen).getChildAt(0).performLongClick();
            assertFalse(screen.isFinishing());
        }
        // An adapter built straight from the context, without the screen's listener, so its taps
        // have nobody to answer them.
        list(users).setAdapter(new UserListAdapter(RuntimeEnvironment.getApplication(), names, list(users)));
        // Waits until row 0 is bound to the new adapter before tapping it.
        await(() -> list(users).findViewHolderForAdapterPosition(0) != null);
        list(users).getChildAt(0).performLongClick();
        list(users).getChildAt(0).performClick();
        assertFalse(users.isFinishing());
    }
}
