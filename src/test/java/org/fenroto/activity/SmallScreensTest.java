/*
 * Robolectric tests for the language screen and the blocked users screen. A language pick is saved
 * in UserPrefs and confirmed by a dialog, and the next screen built uses it. The blocked screen
 * lists IgnoreStore entries; the close button or a swipe hides a row at once, while the store
 * entry goes later and a list update broadcast follows. Both tests go through the app's stored
 * preferences, so entries added by one call are seen by the next.
 */
package org.fenroto.activity;

import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.fenroto.R;
import org.fenroto.adapter.BlockListAdapter;
import org.fenroto.prefs.IgnoreStore;
import org.fenroto.prefs.UserPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** ActivityLang and ActivityBlockeds, started as ActivityMain.onOpenLanguages and onOpenBlockList start them. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final IgnoreStore store = new IgnoreStore();

    @Test
    public void choosingALanguageConfirmsAndTheNextScreenSpeaksIt() {
        // Per case: list position, locale saved, start of the confirmation text and the menu's
        // rooms label afterwards. The confirmation is in the language in force before the pick, so
        // the second case relies on the first having set Spanish.
        String[][] cases = {{"1", "es", "The language has been changed", "Salas"}, {"0", "en", "Se cambió el idioma", "Rooms"}};
        for (String[] c : cases) {
            ActivityLang lang = Robolectric.buildActivity(ActivityLang.class).setup().get();
            shadowOf((ListView) lang.findViewById(R.id.list)).performItemClick(Integer.parseInt(c[0]));
            assertEquals(c[1], new UserPrefs(app).getMyLocale());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(message(dialog).startsWith(c[2]));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(lang.isFinishing());
            // A menu built after the change shows the rooms label in the new language.
            ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
            assertEquals(c[3], ((TextView) menu.findViewById(R.id.rooms)).getText().toString());
        }
    }

    private ActivityBlockeds startBlockeds() {
        ActivityBlockeds blockeds = Robolectric.buildActivity(ActivityBlockeds.class).setup().get();
        // Runs what the screen posted on creation before the caller reads the list.
        ShadowLooper.idleMainLooper();
        return blockeds;
    }

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only rows whose content view is visible are counted.
            if (row.findViewById(R.id.item_content).getVisibility() == View.VISIBLE) {
                names.add(((TextView) row.findViewById(R.id.item_name)).getText().toString());
            }
        }
        return names;
    }

    /**
     * Drags from x 10 to past the right edge in ten equal moves over 110 ms; with a 1000 pixel
     * list the moves land at 110, 210, up to 1010. The idle then lets the swipe finish.
     */
    private static void swipe(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10 + i * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10 + list.getWidth(), y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void blockedNamesShowAndSwipeOrCloseButtonRemovesOne() {
        // Names are added in mixed case; the list shows them upper-cased and sorted, while the
        // store keys are lower case.
        store.addIgnore(app, "Zed", "IDZ");
        store.addIgnore(app, "bob", "idb");
        store.addIgnore(app, "Amy", "ida");
        ActivityBlockeds blockeds = startBlockeds();
        RecyclerView list = blockeds.findViewById(R.id.list);
        assertEquals(List.of("AMY", "BOB", "ZED"), shown(list));

        list.getChildAt(0).findViewById(R.id.item_close).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("BOB", "ZED"), shown(list));
        // The row is gone at once but the store keeps "amy" until three seconds of looper time
        // have passed.
        assertTrue(store.loadIgnores(app).containsKey("amy"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(store.loadIgnores(app).containsKey("amy"));
        assertFalse(IgnoreStore.isIgnored("IDA", app));
        // The running session reloads its blocked users on this broadcast, sent first when the screen opens.
        assertEquals(2, updates());

        swipe(list, list.getChildAt(1));
        assertEquals(List.of("BOB"), shown(list));
        assertEquals(List.of("bob"), new ArrayList<>(store.loadIgnores(app).keySet()));
        // The swipe leaves only "bob" and sends at least one more update.
        assertTrue(updates() > 2);
    }

    private long updates() {
        // Counts list update broadcasts the app has sent so far.
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "fenroto.broadcast.chat.update.list".equals(i.getAction())).count();
    }

    /**
     * The close button removes the row it sits on, also after earlier removals moved the rows up,
     * before and after the list is laid out again.
     */
    @Test
    public void closeButtonRemovesItsOwnRowAfterOthersWereRemoved() {
        for (String name : new String[]{"amy", "ann", "ben", "cid", "dan"}) {
            store.addIgnore(app, name, "id" + name);
        }
        RecyclerView list = startBlockeds().findViewById(R.id.list);
        ((BlockListAdapter) list.getAdapter()).removeItem(0);
        list.getChildAt(1).findViewById(R.id.item_close).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(store.loadIgnores(app).containsKey("ann"));
        assertTrue(store.loadIgnores(app).containsKey("ben"));
        // Each tap on the first row removes the next name in order, until the store is empty.
        for (String expected : new String[]{"ben", "cid", "dan"}) {
            list.getChildAt(0).findViewById(R.id.item_close).performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertFalse(expected, store.loadIgnores(app).containsKey(expected));
        }
        assertTrue(store.loadIgnores(app).isEmpty());
        // With nothing blocked the screen shows the empty-list toast and finishes at once.
        ActivityBlockeds empty = startBlockeds();
        assertEquals(app.getString(R.string.block_list_empty), toastText());
        assertTrue(empty.isFinishing());
    }
}
