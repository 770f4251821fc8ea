/*
 * Drives the launcher activity ActivityLogin under Robolectric and checks what the login screen
 * does: the splash giving way to a form filled from stored preferences, the first-run tutorial,
 * the age, gender, country and terms dialogs, the password prompt, the avatar page, the network
 * permission dialog, the rate prompt, the connect checks and the back-button exit. Each test seeds
 * preferences through UserPrefs before starting the activity, because the screen reads them as it
 * starts. It then idles the main looper so posted and delayed work runs. The static helpers
 * message, toastText and find are also imported by the other test classes to read dialogs, toasts
 * and views.
 */
package org.fenroto.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.concurrent.TimeUnit;

import org.fenroto.R;
import org.fenroto.activity.ActivityLogin;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.showcase.ShowcaseView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The login screen's jobs, from the launcher activity as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Robolectric's application for the current test, read again in setUp before every test.
     */
    private Application app;
    /**
     * Reads and writes the same stored preferences as the activity, as the tests show by seeding
     * values here and asserting on them after UI actions.
     */
    private UserPrefs prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        // Both permissions are granted up front so the permission dialog stays away; the
        // permission test denies INTERNET again afterwards to bring it back.
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
    }

    /** A returning user: tutorial done, an avatar chosen. */
    private void returningUser() {
        // Tutorial number 3 and ratings true keep the tutorial and the rate prompt off the screen;
        // the first-run and rate tests leave these unset to get them. The avatar lets connect pass
        // its avatar check.
        prefs.setTutorialNumber(3);
        prefs.setRatings(true);
        prefs.setMyAvatar("m5");
        prefs.setMyColor("ff8800");
    }

    private ActivityLogin start() {
        // setup() takes the activity through create, start and resume; the 3 simulated seconds
        // then let the splash delay run out so the form is showing when a test begins.
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return controller.get();
    }

    private LoginFragment loginPage(ActivityLogin activity) {
        // Fragment 0 is the login page; fragment 1 is the avatar page, as the avatar test reads
        // it.
        return (LoginFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    private AlertDialog latestDialog() {
        // The cast fails with ClassCastException if the latest dialog is not an androidx
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void pickFromList(AlertDialog dialog, int position) {
        // Clicking the dialog's list item fires its item listener; the idle afterwards runs
        // whatever that listener posts, such as saving and updating the form.
        ListView list = dialog.findViewById(R.id.list);
        shadowOf(list).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void splashGivesWayToTheFormFilledFromSavedPreferences() {
        returningUser();
        prefs.setMyNick("alice");
        prefs.setMyPass("secret");
        prefs.setMyAgeValue(5);
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
        LoginFragment page = loginPage(controller.get());
        // Before the looper has idled, the splash still covers the form.
        assertEquals(View.VISIBLE, page.splashView.getVisibility());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, page.loginView.getVisibility());
        assertEquals(View.GONE, page.splashView.getVisibility());
        assertEquals("alice", page.nickField.getText().toString());
        assertEquals("secret", page.passField.getText().toString());
        // Stored age value 5 is shown as "22"; the mapping from list position to label belongs to
        // the app, and this test pins that one pair.
        assertEquals("22", page.ageText.getText().toString());
    }

    @Test
    public void firstRunTutorialEndsOnTheAvatarPage() {
        // Nothing is seeded here, so this is a first run and the tutorial showcase appears.
        ActivityLogin activity = start();
        ShowcaseView showcase = find(activity.getWindow().getDecorView(), ShowcaseView.class);
        assertNotNull(showcase);
        // Once the showcase is up the stored tutorial number is 2, not the 3 that returningUser
        // uses to skip it.
        assertEquals(2, (int) prefs.getTutorialNumber());

        // find returns the first Button in depth-first order inside the showcase.
        Button ok = find(showcase, Button.class);
        // Five presses step through the whole tutorial; the last one toasts select_avatar and
        // moves the pager to page 1.
        for (int i = 0; i < 5; i++) {
            ok.performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.select_avatar), toastText());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void ageGenderCountryAndTermsDialogsSaveToPreferences() {
        returningUser();
        LoginFragment page = loginPage(start());

        page.ageText.performClick();
        // Position 5 in the age list is stored as value 5, the same value the splash test seeds to
        // get "22".
        pickFromList(latestDialog(), 5);
        assertEquals(5, (int) prefs.getMyAgeValue());
        assertEquals("22", page.ageText.getText().toString());

        // The image is hidden first so that seeing it VISIBLE afterwards proves the gender pick
        // showed it.
        page.genderImage.setVisibility(View.GONE);
        page.getView().findViewById(R.id.gender_content).performClick();
        pickFromList(latestDialog(), 2);
        assertEquals(2, (int) prefs.getMyGenderValue());
        assertEquals(View.VISIBLE, page.genderImage.getVisibility());

        page.getView().findViewById(R.id.country_content).performClick();
        pickFromList(latestDialog(), 3);
        assertEquals(3, (int) prefs.getMyCountryValue());
        assertEquals(View.VISIBLE, page.countryImage.getVisibility());

        // Two positive presses on the latest dialog, one after the other, are needed before the
        // terms box ends up checked.
        page.termsCheckBox.performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.termsCheckBox.isChecked());
    }

    @Test
    public void passwordButtonAsksThenShowsThePasswordField() {
        returningUser();
        LoginFragment page = loginPage(start());
        // Hidden first so that VISIBLE after the confirmation proves the dialog's positive button
        // showed it.
        page.passContent.setVisibility(View.GONE);
        page.getView().findViewById(R.id.pass_button).performClick();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.dialog_pass_text), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.passContent.getVisibility());
    }

    @Test
    public void avatarPageSavesAvatarAndColour() {
        returningUser();
        ActivityLogin activity = start();
        // Page 1 is the avatar page, and it is fragment 1 in the fragment manager.
        activity.setPage(1);
        ShadowLooper.idleMainLooper();
        AvatarFragment avatars = (AvatarFragment) activity.getSupportFragmentManager().getFragments().get(1);
        avatars.getView().findViewById(R.id.female).performClick();
        avatars.getView().findViewById(R.id.skin_second).performClick();
        // A simulated second passes before accept so any work the page posts with a delay after
        // the skin choice has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        avatars.getView().findViewById(R.id.accept).performClick();
        ShadowLooper.idleMainLooper();

        // returningUser stored "m5", so a name starting with "f" shows that the female choice was
        // saved, and the saved values equal the fragment's avatarName and colorHex fields. Accept
        // then returns the pager to page 0.
        assertTrue(prefs.getMyAvatar().startsWith("f"));
        assertEquals(avatars.avatarName, prefs.getMyAvatar());
        assertEquals(avatars.colorHex, prefs.getMyColor());
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void missingNetworkPermissionShowsItsDialogAndDenialCloses() {
        returningUser();
        // Denying after setUp's grant is what makes the start show the permission dialog.
        shadowOf(app).denyPermissions("android.permission.INTERNET");
        ActivityLogin activity = start();
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.dialog_permission_text), message(dialog));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The positive button requests permission with code 123; answering with -1
        // (PERMISSION_DENIED) finishes the activity.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(123, new String[]{"android.permission.INTERNET"}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateAppPromptOnEveryTenthStartOpensTheStore() {
        returningUser();
        prefs.setRatings(false);
        // Run number 9: the first start only raises the count to 10 and shows nothing; the
        // following start is the one that shows the prompt.
        prefs.setRunNumber(9);
        start();
        assertEquals(10, (int) prefs.getRunNumber());
        // The null guard covers the case where no dialog has been created at all.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ActivityLogin activity = start();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The positive button starts an activity whose data is the google_play string, and ratings
        // become true so the prompt does not come back.
        assertEquals(app.getString(R.string.google_play), store.getDataString());
        assertTrue(prefs.isRatings());
    }

    @Test
    public void connectChecksAvatarThenNickRulesInOrder() {
        // No avatar is set, so connect refuses with the avatar toast and jumps to page 1 before
        // any nickname check.
        prefs.setTutorialNumber(3);
        prefs.setRatings(true);
        ActivityLogin activity = start();
        LoginFragment page = loginPage(activity);
        View connect = page.getView().findViewById(R.id.conectar);
        connect.performClick();
        assertEquals(app.getString(R.string.login_error_avatar), toastText());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());

        prefs.setMyAvatar("m5");
        // Each nickname passes every earlier rule and fails exactly one, so the cases also pin the
        // order of the checks. " ab " is refused as too short while the four-character "ab_c"
        // passes, which shows that surrounding spaces do not count toward the length.
        String[][] cases = {
                {"", app.getString(R.string.validation_blank_nickname)},
                {" ab ", app.getString(R.string.validation_short_nickname)},
                {"ab cd", app.getString(R.string.validation_space_nickname)},
                {"1abc", app.getString(R.string.validation_start_nickname)},
                {"ab.c", app.getString(R.string.validation_invalid_nickname)},
        };
        for (String[] c : cases) {
            page.nickField.setText(c[0]);
            connect.performClick();
            // The nickname is the assertion message, so a failure names the case that broke.
            assertEquals(c[0], c[1], message(latestDialog()));
        }
        page.nickField.setText("ab_c");
        connect.performClick();
        // A valid nickname gets the dialog that holds the terms view instead of an error message.
        assertNotNull(latestDialog().findViewById(R.id.terms));
    }

    @Test
    public void backTwiceExits() {
        returningUser();
        ActivityLogin activity = start();
        activity.setPage(1);
        // On page 1, back only returns the pager to page 0.
        activity.onBackPressed();
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertFalse(activity.isFinishing());

        // The second press on page 0 only toasts toast_close; the third press, right after it,
        // finishes the activity once a further simulated second has run.
        activity.onBackPressed();
        assertEquals(app.getString(R.string.toast_close), toastText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads the platform message view of the dialog; a dialog without one throws
     * NullPointerException at getText.
     */
    public static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    public static String toastText() {
        // Reads the R.id.text view inside the latest toast's view; with no toast shown,
        // getLatestToast returns null and this throws, which is why WebAccountTest wraps it in
        // toastOrEmpty.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    /**
     * Depth-first, pre-order search: the view itself is checked before its children, the first
     * match wins, and null comes back when nothing in the tree matches.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
