/*
 * Runs sign-up and login against the HTTP back end named by the web_url string resource, which
 * must already be running when the tests start. Nicknames are built from a random id so that
 * server-side accounts from earlier runs do not collide. Tests seed accounts, rooms and account
 * states by posting straight to the server through post, registerUser and uploadPhoto, then drive
 * ActivityLogin or ActivityRegisterUser. Because the answer arrives from background work, each
 * test polls with ChatHarness.await until it shows as a toast, a dialog or a stored preference.
 */
package org.fenroto.login;

import static org.fenroto.ChatHarness.await;
import static org.fenroto.login.LoginScreenTest.message;
import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.fenroto.R;
import org.fenroto.activity.ActivityLogin;
import org.fenroto.activity.ActivityMain;
import org.fenroto.activity.ActivityRegisterUser;
import org.fenroto.prefs.UserPrefs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and login against the web back end stand-in (stubs/web/server.py on web_url, started beforehand). */
@RunWith(RobolectricTestRunner.class)
public class WebAccountTest {

    /**
     * Eight hex characters from a random UUID; JUnit builds a new instance for each test, so each
     * test gets its own id.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    private Application app;
    private UserPrefs prefs;
    private ActivityLogin login;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        // Skips the tutorial and the rate prompt and fills in the avatar, age and over-age flag,
        // so connect reaches the server instead of stopping at a local check.
        prefs.setTutorialNumber(3);
        prefs.setRatings(true);
        prefs.setMyAvatar("m5");
        prefs.setMyColor("ff8800");
        prefs.setMyAgeValue(5);
        prefs.setOverAge(true);
    }

    private LoginFragment startLogin() {
        // The activity is kept in login so tests can read the intents it started.
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return (LoginFragment) login.getSupportFragmentManager().getFragments().get(0);
    }

    /** Runs the main looper until the AsyncTask's answer has shown. */

    private String string(String name) {
        // Looks up a string resource by its name; null gives "", which matches the empty toast
        // text of a case that expects no message. An unknown name makes getString fail with
        // Resources.NotFoundException.
        return name == null ? "" : app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    public static String toastOrEmpty() {
        // Returns "" while no toast exists, so await can poll without hitting a null.
        return ShadowToast.getLatestToast() == null ? "" : toastText();
    }

    /** A call with no app caller: seeds the back end the way a finished sign-up or an admin would. */
    public static String post(String path, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the form is sent exactly as given, with
        // no encoding, so the values must not need escaping.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.web_url) + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // getInputStream throws IOException when the server answers with an error status, which
        // fails the calling test.
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /** A registered user with the password "secret", as a finished sign-up leaves it. */
    public static void registerUser(String nick) throws Exception {
        // The email is sent twice to match, and the password is the "secret" that the other tests
        // log in with.
        post("registerUser.php", "nickname=" + nick + "&password=secret&email=" + nick + "@x.com&email2=" + nick + "@x.com");
    }

    /** The registered user's profile photo, uploaded as the account screen uploads it. */
    public static void uploadPhoto(String nick, byte[] jpeg) throws Exception {
        // Multipart form with the user, the password and the image part; execute() is synchronous,
        // and close() releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(RuntimeEnvironment.getApplication().getString(R.string.web_url) + "profileUploadPic.php")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user", nick).addFormDataPart("pass", "secret")
                        .addFormDataPart("fileToUpload", "image.jpg", RequestBody.create(MediaType.parse("image/jpg"), jpeg)).build())
                .build()).execute().close();
    }

    @Test
    public void signUpSucceedsThenTheServerAndFormRefusalsShow() throws Exception {
        startLogin().getView().findViewById(R.id.footer_sign).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityRegisterUser form = Robolectric.buildActivity(ActivityRegisterUser.class, next).setup().get();
        String nick = "su_" + id;
        // Columns are nick, password, email, email confirmation and the expected error's resource
        // name, with null meaning success. The first case creates nick, so the second is refused
        // for the name. The third reuses nick's email with an upper-case X: it passes the form's
        // match check against the lower-case confirmation yet is still found in use.
        String[][] cases = {
                {nick, "Secret", nick + "@x.com", nick + "@x.com", null},
                {nick, "secret", "o" + id + "@x.com", "o" + id + "@x.com", "user_register_error_userregister"},
                {"n" + id, "secret", nick + "@X.com", nick + "@x.com", "user_register_error_emailuse"},
                {"abc", "secret", "a@x.com", "a@x.com", "user_register_error_usersize"},
                {"n" + id, "abc", "a@x.com", "a@x.com", "user_register_error_passsize"},
                {"n" + id, "secret", "a@x.com", "b@x.com", "user_register_error_emailmatch"},
        };
        for (String[] c : cases) {
            // Clears old toasts so the await sees only this case's message.
            ShadowToast.reset();
            int[] fields = {R.id.value_nick, R.id.value_password, R.id.value_email, R.id.value_email2};
            for (int i = 0; i < 4; i++) {
                ((EditText) form.findViewById(fields[i])).setText(c[i]);
            }
            form.findViewById(R.id.registrar).performClick();
            if (c[4] == null) {
                String done = app.getString(R.string.user_register_successfully_text);
                // On success the wait is for the dialog with the success text; its positive button
                // closes the form.
                await(() -> ShadowDialog.getLatestDialog() != null && done.equals(message((AlertDialog) ShadowDialog.getLatestDialog())));
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(form.isFinishing());
            } else {
                String expected = string(c[4]);
                await(() -> expected.equals(toastOrEmpty()));
            }
        }
    }

    @Test
    public void guestAndRegisteredUserReachTheMainScreen() throws Exception {
        // The owner is registered and owns a room, so a login brings back status 1, the room "#r"
        // + id and the ok toast. The guest has no password and gets status 0, no room and no
        // toast.
        String owner = "lo_" + id;
        registerUser(owner);
        post("registerRoom.php", "nickname=" + owner + "&room=r" + id);
        String[][] cases = {{"gu_" + id, "", "0", "", null}, {owner, "secret", "1", "#r" + id, "login_json_ok"}};
        for (String[] c : cases) {
            LoginFragment page = startLogin();
            ShadowToast.reset();
            page.nickField.setText(c[0]);
            page.passField.setText(c[1]);
            page.getView().findViewById(R.id.conectar).performClick();
            // A saved nickname signals that the login answer has been handled.
            await(() -> c[0].equals(prefs.getMyNick()));
            assertEquals(Integer.parseInt(c[2]), (int) prefs.getMyStatus());
            assertEquals(c[3], prefs.getMyRoom());
            assertEquals(string(c[4]), toastOrEmpty());
            // ActivityMain has been started once seven simulated seconds have passed after login.
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            assertEquals(ActivityMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refusedLoginsShowTheirMessageAndStay() throws Exception {
        // The state at each index is set through admin.php on a fresh account. The cases are: a
        // wrong password, a blank password, a banned account and an unconfirmed account, each with
        // the message it must show.
        String[] states = {"ok", "ok", "banned", "unconfirmed"};
        String[][] cases = {{"wrong", "login_json_pass_invalid"}, {"", "login_json_pass_required"},
                {"secret", "login_json_banned"}, {"secret", "login_json_confirmed"}};
        for (int i = 0; i < cases.length; i++) {
            String nick = "rf" + i + "_" + id;
            registerUser(nick);
            post("admin.php", "nick=" + nick + "&state=" + states[i]);
            LoginFragment page = startLogin();
            ShadowToast.reset();
            // The password row is hidden first. A refusal for a blank password shows it again; the
            // other refusals leave it hidden.
            page.passContent.setVisibility(View.GONE);
            page.nickField.setText(nick);
            page.passField.setText(cases[i][0]);
            page.getView().findViewById(R.id.conectar).performClick();
            String expected = string(cases[i][1]);
            await(() -> expected.equals(toastOrEmpty()));
            assertEquals(0, (int) prefs.getMyStatus());
            // Every refusal clears the password field and leaves the status at 0.
            assertEquals("", page.passField.getText().toString());
            assertEquals(cases[i][0].isEmpty() ? View.VISIBLE : View.GONE, page.passContent.getVisibility());
            ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
            // Even after seven simulated seconds no activity has been started, so the user stays
            // on the login screen.
            assertEquals(null, shadowOf(login).getNextStartedActivity());
        }
    }
}
