/*
 * Tests a room's chat page in ActivityMain after the app starts through ChatHarness. open() logs
 * in with a nick and one room, waits for that room's row in the conversation list and taps it to
 * show the chat. One test checks that a single Enter press on a 201-character message raises
 * exactly one warning. The other checks that recreating the activity mid-chat shows the
 * conversation list.
 */
package org.fenroto.login;

import static org.fenroto.ChatHarness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.widget.EditText;

import org.fenroto.ChatHarness;
import org.fenroto.R;
import org.fenroto.activity.ActivityMain;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A room's chat page (ChatFragment in ActivityMain), from the app's start against the IRC server. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private final ChatHarness h = new ChatHarness();
    /**
     * The room name carries the harness id, as the nick does.
     */
    private final String room = "#c" + h.id;
    private ActivityMain main;

    @After
    public void tearDown() throws Exception {
        h.stop();
    }

    private void open() {
        main = h.start("cf_" + h.id, "", room);
        await(() -> ChatHarness.row(main, room) != null);
        ChatHarness.row(main, room).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void oneEnterPressOnATooLongMessageWarnsOnce() {
        open();
        EditText input = main.findViewById(R.id.input);
        // 201 copies of 'a', built by replacing the null chars of a fresh array.
        input.setText(new String(new char[201]).replace('\0', 'a'));
        // Counts toasts before the press; key down and key up together are one press and must add
        // exactly one toast.
        int shown = ShadowToast.shownToastCount();
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(shown + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void recreatedWhileInAChatShowsTheConversationList() {
        open();
        h.main.recreate();
        ShadowLooper.idleMainLooper();
        // After recreation the room's row is found again in the new activity.
        assertNotNull(ChatHarness.row(h.main.get(), room));
    }
}
