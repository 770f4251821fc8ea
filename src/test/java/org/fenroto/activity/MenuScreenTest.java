/*
 * Tests the menu screen under Robolectric. setUp fills UserPrefs with a nick, login id, avatar,
 * color, country and device data, and start builds a fresh ActivityMenu and drains the main looper
 * so posted work has run before any assertion. The tests cover the profile header, four buttons
 * whose broadcasts reach a ChatReceiver backed by a recording proxy, the font size dialog, the
 * switches that each toggle the preference read back through UserPrefs, and the storage permission
 * flow behind the files switch. Tests share state only through the preferences and the
 * application, and they open new activities rather than reusing one.
 */
package org.fenroto.activity;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.fenroto.R;
import org.fenroto.broadcast.ChatReceiver;
import org.fenroto.listeners.ChatActions;
import org.fenroto.login.WebAccountTest;
import org.fenroto.manager.account.ActivityAccount;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.DeviceInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** ActivityMenu, started as ActivityMain.openMenu starts it, after a login has filled the preferences. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {

    /**
     * Both storage permissions: one test grants them up front, and another passes them as the
     * permission names of a simulated permission result.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * The random eight-character suffix gives each test instance its own nick.
     */
    private final String nick = "me_" + UUID.randomUUID().toString().substring(0, 8);
    private Application app;
    private UserPrefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        prefs.setMyNick(nick);
        prefs.setLoginId("a1b2c3");
        prefs.setMyAvatar("m5");
        prefs.setMyColor("ff8800");
        prefs.setMyCountry("MX");
        prefs.setMyData(new DeviceInfo(app).getAppInfo(app).trim());
    }

    /**
     * Robolectric's setup() drives the activity through create, start and resume, and the looper
     * is idled afterwards so posted work has also run.
     */
    private ActivityMenu start() {
        ActivityMenu menu = Robolectric.buildActivity(ActivityMenu.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private String text(ActivityMenu menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void headerShowsTheProfileAndARegisteredUsersPhotoOpensTheAccount() throws Exception {
        // The status is never set here, so the photo stays hidden and a tap on the photo area
        // starts no activity.
        ActivityMenu guest = start();
        assertEquals(nick, text(guest, R.id.profileNick));
        assertEquals("ID: a1b2c3", text(guest, R.id.menu_id));
        assertTrue(text(guest, R.id.profileDesc).contains("MX"));
        // The avatar preference "m5" is expected to produce the drawable resource of the same
        // name.
        assertEquals(R.drawable.m5, shadowOf(((ImageView) guest.findViewById(R.id.profileAvatar)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, guest.profilePhoto.getVisibility());
        guest.findViewById(R.id.profilePhotoContent).performClick();
        assertNull(shadowOf(guest).getNextStartedActivity());

        // Registers the nick and uploads a 7x5 JPEG. With status 1, a new menu then shows the
        // photo, and waiting for width 7 shows that the uploaded bitmap itself was loaded.
        WebAccountTest.registerUser(nick);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        WebAccountTest.uploadPhoto(nick, jpeg.toByteArray());
        prefs.setMyStatus(1);
        ActivityMenu menu = start();
        assertEquals(View.VISIBLE, menu.profilePhoto.getVisibility());
        await(() -> menu.profilePhoto.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) menu.profilePhoto.getDrawable()).getBitmap().getWidth() == 7);
        menu.findViewById(R.id.profilePhotoContent).performClick();
        ShadowActivity.IntentForResult account = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ActivityAccount.class.getName(), account.intent.getComponent().getClassName());
        assertEquals(12345, account.requestCode);
    }

    @Test
    public void roomsDisconnectBlockedAndLanguageReachTheirChatActionsAndClose() {
        List<String> called = new ArrayList<>();
        // The dynamic proxy records the name of each ChatActions method it receives and returns
        // null, which is enough because the test only checks which calls arrive.
        ChatActions actions = (ChatActions) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ChatActions.class},
                (proxy, method, args) -> {
                    called.add(method.getName());
                    return null;
                });
        IntentFilter filter = new IntentFilter();
        // Full action names take the form "fenroto.broadcast.chat." followed by the suffix, so
        // "disconnect" becomes "fenroto.broadcast.chat.disconnect".
        for (String action : new String[]{"room.list", "disconnect", "block.list", "language"}) {
            filter.addAction("fenroto.broadcast.chat." + action);
        }
        app.registerReceiver(new ChatReceiver(actions), filter);
        int[] buttons = {R.id.rooms, R.id.disconnect, R.id.blocked, R.id.language};
        // Each click finishes its menu, so every button gets a newly started one.
        for (int id : buttons) {
            ActivityMenu menu = start();
            menu.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(menu.isFinishing());
        }
        // The names are in the same order as the buttons, so each button must reach exactly its
        // own action.
        assertEquals(List.of("onOpenRoomList", "onShowDisconnectDialog", "onOpenBlockList", "onOpenLanguages"), called);
    }

    @Test
    public void fontSizeDialogTicksTheSavedSizeAndSavesOneTwoOrThree() {
        ActivityMenu menu = start();
        assertEquals("Font size: Normal", text(menu, R.id.font_size));
        // Each pick at position p saves p + 1. Round 0 shows Normal (1) ticked and saves 1, round
        // 1 shows position 0 ticked and saves 2, and round 2 shows position 1 ticked and saves 3,
        // which displays as Large.
        for (int choice = 0; choice < 3; choice++) {
            menu.findViewById(R.id.font_size).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The saved size is ticked: Normal at first, then the one chosen before.
            assertEquals(choice == 0 ? 1 : choice - 1, dialog.getListView().getCheckedItemPosition());
            shadowOf((ListView) dialog.getListView()).performItemClick(choice);
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            assertEquals(choice + 1, (int) prefs.getFontSize());
        }
        assertEquals("Font size: Large", text(menu, R.id.font_size));
    }

    /** Each control saves what its reader reads (ActivityMain, MessageAdapter, notifications), and shows it again. */
    @Test
    public void eachSwitchSavesTheValueItsReaderReads() {
        // With storage already granted, the files switch toggles directly instead of opening the
        // permission dialog.
        shadowOf(app).grantPermissions(STORAGE);
        int[] ids = {R.id.files, R.id.privates, R.id.notifications, R.id.vibration, R.id.sound, R.id.rooms_info, R.id.long_copy};
        List<BooleanSupplier> readers = List.of(prefs::isEnabledFiles, prefs::isQuery, prefs::isNotification, prefs::isVibrate,
                prefs::isSound, prefs::isRoomInfo, prefs::isLongCopy);
        for (int i = 0; i < ids.length; i++) {
            // Two rounds per control: the first flips the starting value and the second flips it
            // back. A new menu each round proves the checked state is read from the preferences.
            for (int round = 0; round < 2; round++) {
                ActivityMenu menu = start();
                CompoundButton control = menu.findViewById(ids[i]);
                boolean was = readers.get(i).getAsBoolean();
                assertEquals(was, control.isChecked());
                control.performClick();
                assertEquals(!was, readers.get(i).getAsBoolean());
            }
        }
        // The loop clicked notifications twice, leaving it at its starting value, and this further
        // click is expected to hide the details panel.
        ActivityMenu menu = start();
        ((CompoundButton) menu.findViewById(R.id.notifications)).performClick();
        assertEquals(View.GONE, menu.notificationsDetails.getVisibility());
    }

    @Test
    public void filesSwitchAsksForStorageAndFollowsTheAnswer() {
        // Files are off and storage is not granted in this test, so the switch first shows the
        // rationale dialog and saves nothing yet.
        prefs.setEnabledFiles(false);
        // Toast per answer: 0 presses the negative button and gets denied, 1 grants the first
        // permission and gets accept, and 2 refuses the first permission and gets denied.
        int[] expected = {R.string.permissions_denied, R.string.permissions_accept, R.string.permissions_denied};
        for (int answer = 0; answer < 3; answer++) {
            ActivityMenu menu = start();
            menu.findViewById(R.id.files).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.dialog_permi_rec_text), message(dialog));
            assertFalse(prefs.isEnabledFiles());
            if (answer == 0) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            } else {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                assertEquals(444, shadowOf(menu).getLastRequestedPermission().requestCode);
                // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Only the first entry varies
                // between answers.
                menu.onRequestPermissionsResult(444, STORAGE, new int[]{answer == 1 ? 0 : -1, 0});
            }
            ShadowLooper.idleMainLooper();
            assertEquals(app.getString(expected[answer]), toastText());
            assertEquals(answer == 1, prefs.isEnabledFiles());
            // Resetting the preference lets each round start with files off, as the dialog check
            // expects.
            prefs.setEnabledFiles(false);
        }
    }
}
