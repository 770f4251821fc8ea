/*
 * Collects a nick, a password and two email entries for a new account. A background AsyncTask
 * sends them, with the language, to registerUser.php. The integer in the reply's "ID" field is
 * turned into a message runnable posted to the UI thread. The register listener is built during
 * field initialisation, and settings is loaded in onCreate. showSuccessDialog shows a
 * non-cancelable dialog whose accept button is handled by RegisterCloseListener.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

public class ActivityRegisterUser extends AppCompatActivity {

    EditText nickInput;
    EditText passwordInput;
    EditText emailInput;
    EditText email2Input;
    private Button registerButton;
    private ImageButton closeButton;
    /**
     * Null until onCreate assigns it, so code that reads it must run after onCreate.
     */
    UserPrefs settings;

    /**
     * Created during field initialisation, before onCreate, with a reference to this activity.
     * onCreate attaches it to the register button.
     */
    View.OnClickListener registerClickListener = new RegisterSubmitListener(this);

    AlertDialog dialog;

    /**
     * Unlike the room screen, sets no result before finishing. The exit slide runs only on
     * Marshmallow or later.
     */
    public void closeActivity() {
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    @SuppressLint("SetTextI18n")
    public void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        builder.setTitle(getResources().getString(R.string.user_register_successfully_title));
        builder.setMessage(getResources().getString(R.string.user_register_successfully_text));
        // Not cancelable, so back presses and outside taps leave it open. Only the accept button,
        // handled by RegisterCloseListener, acts on it.
        builder.setCancelable(false);
        builder.setPositiveButton(this.getResources().getString(R.string.accept), new RegisterCloseListener(this));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the saved locale to the base context before super, so this screen's resources
        // load in the user's language.
        UserPrefs settings = new UserPrefs(base);
        String lang = settings.getMyLocale();
        Locale newLocale = new Locale(lang);
        Context context = LocaleContextWrapper.withLocale(base, newLocale);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        // Back goes through closeActivity rather than super, so the exit animation is applied
        // there too.
        closeActivity();
    }

    @SuppressLint("StaticFieldLeak")
    class RegisterUserTask extends AsyncTask<String, Void, Integer> {

        final ActivityRegisterUser activity = ActivityRegisterUser.this;

        /**
         * -1 is the result for every local failure: no body, an unreadable body or a reply that
         * does not parse.
         */
        int status = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            // params must hold at least five strings, in this order: nickname, password, email,
            // email2, lang. Fewer throws ArrayIndexOutOfBoundsException.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("nickname", params[0])
                    .addFormDataPart("password", params[1])
                    .addFormDataPart("email", params[2])
                    .addFormDataPart("email2", params[3])
                    .addFormDataPart("lang", params[4])
                    .build();
            Request request = new Request.Builder()
                    .url(getString(R.string.web_url) + "registerUser.php")
                    .post(requestBody)
                    .build();
            Response response = null;
            try {
                // Each timeout is 15 s; a failed or timed-out call shows the timeout message on
                // the UI thread and returns -1, cancelled so that onPostExecute shows no second error.
                response = client.newCall(request).execute();
            } catch (IOException e) {
                runOnUiThread(new ShowTimeoutErrorRunnable(this));
                cancel(false);
                status = -1;
                return status;
            }
            String answer = null;
            try {
                // With no body, answer stays null and status becomes -1. A read failure returns -1
                // directly. Neither path cancels the task, so onPostExecute shows the no-status
                // error.
                if (response.body() != null) {
                    answer = response.body().string();
                }
            } catch (Exception e) {
                status = -1;
                return status;
            }
            if (answer != null) {
                try {
                    // The result code is the reply's integer "ID" field. Non-JSON text or a
                    // missing key gives -1.
                    JSONObject object = new JSONObject(answer);
                    status = object.getInt("ID");
                    Log.e("REG", answer);
                } catch (JSONException e) {
                    status = -1;
                }
            } else {
                status = -1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            // Maps the code: -1 and 0 each have their own server-error runnable. Each of 1 to 7
            // has its own error runnable, for example 2 for an email in use, 3 for an email
            // mismatch and 7 for an invalid email. 10 posts RegisterFinishRunnable, and any other
            // value posts ShowServerErrorRunnable.
            if (i == -1) {
                runOnUiThread(new ShowServerErrorNoStatusRunnable(this));
            } else {
                if (i == 0) {
                    runOnUiThread(new ShowServerErrorStatusZeroRunnable(this));
                } else {
                    if (i == 1) {
                        runOnUiThread(new ShowUserRegisterErrorRunnable(this));
                    } else if(i == 2) {
                        runOnUiThread(new ShowEmailInUseRunnable(this));
                    } else if(i == 3) {
                        runOnUiThread(new ShowEmailMismatchRunnable(this));
                    } else if(i == 4) {
                        runOnUiThread(new ShowUserSizeErrorRunnable(this));
                    } else if (i == 5) {
                        runOnUiThread(new PasswordSizeErrorTask(this));
                    } else if (i == 6) {
                        runOnUiThread(new RegisterUserErrorToastTask(this));
                    } else if (i == 7) {
                        runOnUiThread(new ShowEmailInvalidErrorRunnable(this));
                    } else if (i == 10) {
                        runOnUiThread(new RegisterFinishRunnable(this));
                    } else {
                        runOnUiThread(new ShowServerErrorRunnable(this));
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        // Built from the activity itself, separate from the UserPrefs that attachBaseContext
        // created from the base context.
        this.settings = new UserPrefs(this);
        this.closeButton = findViewById(R.id.toolbar_close);
        this.closeButton.setOnClickListener(new RegisterUserCloseClickListener(this));
        this.nickInput = findViewById(R.id.value_nick);
        this.passwordInput = findViewById(R.id.value_password);
        this.emailInput = findViewById(R.id.value_email);
        this.email2Input = findViewById(R.id.value_email2);
        this.registerButton = findViewById(R.id.registrar);
        this.registerButton.setOnClickListener(registerClickListener);
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }

}
