package org.fenroto.activity;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.find;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.fenroto.login.WebAccountTest.toastOrEmpty;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;


import org.fenroto.ChatHarness;
import org.fenroto.ChatHarness.Peer;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.login.WebAccountTest;
import org.fenroto.manager.room.moderator.ActivityModerator;
import org.fenroto.manager.room.owner.ActivityRoomManager;
import org.fenroto.model.ChatMessage;
import org.fenroto.model.SharedItem;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.ChatHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The chat screen's jobs (ChatFragment in ActivityMain) from the app's start against the IRC server. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {

    private final ChatHarness h = new ChatHarness();
    private final String me = "ap_" + h.id;
    private final String room = "#r" + h.id;
    private ActivityMain main;
    private Peer peer;

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    /** The app joins the rooms first, so it is their operator; then the other user joins them. */
    private void start(String... rooms) throws Exception {
        main = h.start(me, "", rooms);
        for (String r : rooms) {
            await(() -> "@".equals(h.service.get().getSession().getRole(r)));
        }
        peer = join("pe", rooms);
    }

    private Peer join(String prefix, String... rooms) throws Exception {
        Peer p = h.peer(prefix);
        for (String r : rooms) {
            p.send("JOIN " + r);
            p.expect(" 366 ");
        }
        return p;
    }

    private void open(String tag) {
        await(() -> ChatHarness.row(main, tag) != null);
        ChatHarness.row(main, tag).performClick();
        ShadowLooper.idleMainLooper();
    }

    private EditText input() {
        return main.findViewById(R.id.input);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The message row showing text. */
    private View bubble(String text) {
        RecyclerView list = main.findViewById(R.id.chat_list);
        await(() -> ChatHarness.view(list, text) != null);
        View view = ChatHarness.view(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on a message row, then on row of the user dialog. */
    private void userMenu(String text, int row) {
        bubble(text).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf((ListView) main.userDialog.findViewById(R.id.user_menu)).performItemClick(row);
        ShadowLooper.idleMainLooper();
    }


    /** The conversation list is on screen, not a chat. */
    private boolean listShown() {
        return main.findViewById(R.id.quit) != null && main.findViewById(R.id.input) == null;
    }

    private String clip() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void enterAndSendButtonSendAndAFloodIsMutedFor30Seconds() throws Exception {
        start(room);
        open(room);
        for (int i = 1; i <= 6; i++) {
            input().setText("m" + i);
            if (i % 2 == 1) {
                input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                input().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            } else {
                click(R.id.send);
            }
            ShadowLooper.idleMainLooper();
        }
        assertEquals("m6", input().getText().toString());
        assertEquals(main.getString(R.string.send_spam_text), toastText());
        for (int i = 1; i <= 5; i++) {
            peer.expect("PRIVMSG " + room + " :m" + i);
        }
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        input().setText("m7");
        click(R.id.send);
        assertTrue(peer.expect("PRIVMSG " + room + " :m").endsWith(" :m7"));
    }

    @Test
    public void emojiPanelPutsEmojiIntoTheMessageAndReceivedEmojiShow() throws Exception {
        start(room);
        open(room);
        input().setText("hi ");
        input().setSelection(3);
        click(R.id.b_emoji);
        PopupWindow popup = shadowOf(ChatHarness.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        GridView grid = find(popup.getContentView(), GridView.class);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertEquals("hi \uD83D\uDE00", input().getText().toString());
        click(R.id.b_emoji);
        assertFalse(popup.isShowing());
        click(R.id.send);
        peer.expect("PRIVMSG " + room + " :hi \uD83D\uDE00");
        peer.send("PRIVMSG " + room + " :back \uD83D\uDE03");
        bubble("back \uD83D\uDE03");
    }

    @Test
    public void searchInsertsTheOnlyMatchingNickOrOffersTheMatches() throws Exception {
        start(room);
        Peer other = join("pf", room);
        open(room);
        await(() -> h.service.get().getSession().getNicks(room).length == 3);
        input().setText("hi p");
        input().setSelection(4);
        click(R.id.b_search);
        ListView list = dialog().findViewById(R.id.searchlist);
        assertEquals(main.getString(R.string.coincidences) + " (2)", ((TextView) dialog().findViewById(R.id.searchtitle)).getText().toString());
        shadowOf(list).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals("hi #" + other.nick + " ", input().getText().toString());
        assertFalse(dialog().isShowing());

        input().setText("and pe");
        input().setSelection(6);
        click(R.id.b_search);
        assertEquals("and #" + peer.nick + " ", input().getText().toString());
    }

    @Test
    public void onlineCountFollowsTheRoomAndItsUserListOpens() throws Exception {
        start(room);
        open(room);
        TextView count = main.findViewById(R.id.toolbar_user_number);
        await(() -> "(2 online)".equals(count.getText().toString()));
        Peer other = join("pf", room);
        await(() -> "(3 online)".equals(count.getText().toString()));
        other.send("PART " + room);
        await(() -> "(2 online)".equals(count.getText().toString()));

        for (int id : new int[]{R.id.b_users, R.id.toolbar_content}) {
            click(id);
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals(ActivityUserList.class.getName(), list.getComponent().getClassName());
            assertEquals(room, list.getStringExtra("extra_user_list_name"));
            ArrayList<SharedItem> users = list.getParcelableArrayListExtra("extra_user_list");
            assertEquals(2, users.size());
        }
    }

    @Test
    public void messageTapOpensTheUserDialogToBlockUnblockAndKick() throws Exception {
        start(room);
        open(room);
        peer.send("PRIVMSG " + room + " :hello");
        userMenu("hello", 1);
        peer.expect("PRIVMSG " + peer.nick + " :" + main.getString(R.string.blocked_message));
        assertTrue(IgnoreStore.isIgnored("17-pe12", main));
        assertNull(FenroTo.getInstance().getRoom(peer.nick));
        bubble("hello").performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(ChatHarness.view(main.userDialog.findViewById(R.id.user_menu), main.getString(R.string.menu_user_unblock)));
        shadowOf((ListView) main.userDialog.findViewById(R.id.user_menu)).performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertFalse(IgnoreStore.isIgnored("17-pe12", main));

        userMenu("hello", 2);
        peer.expect(" KICK " + room + " " + peer.nick + " :" + main.getString(R.string.default_kick));
    }

    @Test
    public void longPressInsertsTheSenderOrCopiesAndOpensLinks() throws Exception {
        start(room);
        open(room);
        peer.send("PRIVMSG " + room + " :plain words");
        bubble("plain words").performLongClick();
        assertEquals("#" + peer.nick + " ", input().getText().toString());

        new UserPrefs(main).setLongCopy(true);
        bubble("plain words").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(peer.nick + " : plain words", clip());

        peer.send("PRIVMSG " + room + " :see http://127.0.0.1:18080/page now");
        bubble("see http://127.0.0.1:18080/page now").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.link_external_mje), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(peer.nick + " : see http://127.0.0.1:18080/page now", clip());
        bubble("see http://127.0.0.1:18080/page now").performLongClick();
        ShadowLooper.idleMainLooper();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/page", view.getDataString());
    }

    @Test
    public void privateHeaderShowsTheProfileWithThePhotoFromTheWeb() throws Exception {
        start(room);
        WebAccountTest.registerUser(peer.nick);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        WebAccountTest.uploadPhoto(peer.nick, jpeg.toByteArray());
        peer.send("PRIVMSG " + me + " :hi");
        open(peer.nick);
        click(R.id.toolbar_content);
        ImageView photo = dialog().findViewById(R.id.user_photo);
        await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64;
        });
    }

    @Test
    public void queryFromTheUserDialogIsAcceptedOrRefusedAndTheRefusalIsRemembered() throws Exception {
        start(room);
        Peer other = join("pf", room);
        open(room);
        peer.send("PRIVMSG " + room + " :from pe");
        other.send("PRIVMSG " + room + " :from pf");
        userMenu("from pe", 0);
        assertEquals(peer.nick, ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        input().setText("hi pe");
        click(R.id.send);
        peer.expect("PRIVMSG " + peer.nick + " :hi pe");
        peer.send("PRIVMSG " + me + " :\u0001QUERY_YES\u0001");
        await(() -> (peer.nick + " " + main.getString(R.string.file_request_accept)).equals(toastOrEmpty()));

        main.onBackPressed();
        open(room);
        userMenu("from pf", 0);
        other.send("PRIVMSG " + me + " :\u0001QUERY_NO\u0001");
        await(() -> FenroTo.getInstance().isPinned(other.nick));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(other.nick + " " + main.getString(R.string.file_request_denied), toastOrEmpty());
        assertNull(FenroTo.getInstance().getRoom(other.nick));
        assertTrue(listShown());
        open(room);
        userMenu("from pf", 0);
        assertEquals(main.getString(R.string.send_deny), toastOrEmpty());
        assertNull(FenroTo.getInstance().getRoom(other.nick));
    }

    @Test
    public void deniedQueryIsClosedAndNotAskedAgain() throws Exception {
        start(room);
        peer.send("PRIVMSG " + me + " :may I?");
        open(peer.nick);
        click(R.id.request_deny);
        peer.expect("PRIVMSG " + peer.nick + " :\u0001QUERY_NO\u0001");
        assertNull(FenroTo.getInstance().getRoom(peer.nick));
        assertTrue(listShown());
        peer.send("PRIVMSG " + me + " :please");
        open(peer.nick);
        assertEquals(View.GONE, main.findViewById(R.id.request).getVisibility());
    }

    @Test
    public void closeAndBlockButtonsOfAPrivateChatAskFirst() throws Exception {
        start(room);
        Peer other = join("pf");
        other.send("PRIVMSG " + me + " :hi");
        open(other.nick);
        click(R.id.b_close);
        assertEquals(main.getString(R.string.dialog_close_text), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(listShown());
        click(R.id.b_close);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(FenroTo.getInstance().getRoom(other.nick));
        assertTrue(listShown());

        peer.send("PRIVMSG " + me + " :hi");
        open(peer.nick);
        click(R.id.b_block);
        assertEquals(main.getString(R.string.dialog_block_text), message(dialog()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog().isShowing());
        assertFalse(IgnoreStore.isIgnored("17-pe12", main));
        click(R.id.b_block);
        press(DialogInterface.BUTTON_POSITIVE);
        peer.expect("PRIVMSG " + peer.nick + " :" + main.getString(R.string.blocked_message));
        assertTrue(IgnoreStore.isIgnored("17-pe12", main));
        assertNull(FenroTo.getInstance().getRoom(peer.nick));
        assertTrue(listShown());
    }

    @Test
    public void backBadgeSwipeAndSettingsLeaveTheChat() throws Exception {
        String second = room + "b";
        start(room, second);
        open(room);
        click(R.id.toolbar_back);
        assertTrue(listShown());
        open(room);
        ((ViewPager) main.findViewById(R.id.viewPager)).beginFakeDrag();
        ShadowLooper.idleMainLooper();
        assertTrue(listShown());
        open(room);
        click(R.id.b_settings);
        assertEquals(ActivityMenu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals("2", ((TextView) main.findViewById(R.id.badge)).getText().toString());
        TextView alerts = main.findViewById(R.id.alerts);
        assertEquals(View.GONE, alerts.getVisibility());
        peer.send("PRIVMSG " + second + " :look #" + me.toUpperCase());
        await(() -> alerts.getVisibility() == View.VISIBLE && "1".equals(alerts.getText().toString()));
        click(R.id.badge_content);
        assertTrue(listShown());
        assertEquals(1, h.service.get().conversations.size());
        open(second);
        h.deliverServiceIntents();
        assertTrue(h.service.get().conversations.isEmpty());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(listShown());
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void roomButtonOpensTheRoomManagerForTheOwnerAndTheModeratorScreenForAnOperator() throws Exception {
        String own = "#o" + h.id;
        WebAccountTest.registerUser(me);
        WebAccountTest.post("registerRoom.php", "nickname=" + me + "&room=" + own.substring(1));
        new UserPrefs(ChatHarness.app).setMyRoom(own);
        main = h.start(me, "secret", own, room);
        await(() -> "~".equals(h.service.get().getSession().getRole(own)) && "@".equals(h.service.get().getSession().getRole(room)));
        peer = join("pe", own);
        open(own);
        View button = main.findViewById(R.id.b_room);
        assertEquals(View.GONE, button.getVisibility());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(ActivityRoomManager.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        peer.send("PRIVMSG " + own + " :hello");
        userMenu("hello", 2);
        peer.expect(" KICK " + own + " " + peer.nick + " :");

        main.onBackPressed();
        open(room);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.b_room).performClick();
        Intent moderator = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityModerator.class.getName(), moderator.getComponent().getClassName());
        assertEquals(room, moderator.getStringExtra("extra_moderator_room"));
    }

    @Test
    public void mentionsBlockKeysAndLinksFollowTheirRules() throws Exception {
        start(room);
        open(room);
        // Mentions: "#" and the own nick, in any case.
        peer.send("PRIVMSG " + room + " :hi #" + me.toUpperCase());
        peer.send("PRIVMSG " + room + " :hi " + me);
        bubble("hi " + me);
        for (ChatMessage m : FenroTo.getInstance().getRoom(room).getItems()) {
            assertEquals(m.getUser(), m.getUser().contains("#"), m.isSelected());
        }

        // Blocks: nick to device id, lowercased; the device is what is blocked, the nick what unblocks.
        ChatHelper helper = new ChatHelper(main, main);
        helper.blockUser(peer.nick.toUpperCase(), "17-PE12");
        helper.blockUser("other", "17-pe12");
        assertEquals("{" + peer.nick + "=17-pe12}", new IgnoreStore().loadIgnores(main).toString());
        assertTrue(helper.isBlocked("17-PE12"));
        main.onReloadBlocks();
        peer.send("PRIVMSG " + room + " :unseen");
        // A blocked peer's file offer is declined; the answer comes after "unseen" was read.
        peer.send("PRIVMSG " + me + " :\u0001CHECK\u0001");
        peer.expect("CHECK_NO");
        helper.unblockUser(peer.nick.toUpperCase());
        main.onReloadBlocks();
        assertFalse(helper.isBlocked("17-pe12"));
        peer.send("PRIVMSG " + room + " :seen");
        bubble("seen");
        for (ChatMessage m : FenroTo.getInstance().getRoom(room).getItems()) {
            assertFalse("unseen".equals(m.getUser()));
        }

        // Links: the last one in the text; www gets http://; YouTube and image links get their own dialog.
        String[][] cases = {{"pe : a http://one.org and https://two.org/b", "link_external_mje", "https://two.org/b"},
                {"pe : www.youtube.com/watch?v=1", "link_youtube_mje", "http://www.youtube.com/watch?v=1"},
                {"pe : pic https://x.org/a.PNG", "link_image_mje", "https://x.org/a.PNG"}};
        for (String[] c : cases) {
            main.onLoadChannel(c[0]);
            ShadowLooper.idleMainLooper();
            assertEquals(main.getString(main.getResources().getIdentifier(c[1], "string", main.getPackageName())), message(dialog()));
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(c[2], shadowOf(main).getNextStartedActivity().getDataString());
        }
        main.onLoadChannel("pe : no link here");
        ShadowLooper.idleMainLooper();
        assertEquals("pe : no link here", clip());
    }
}
