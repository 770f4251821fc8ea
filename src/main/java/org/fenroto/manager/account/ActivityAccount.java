/*
 * Lets a logged-in user replace or delete their profile picture on the web server. onCreate checks
 * the saved session and runs LoginTask against auth.php, and the screen continues only when the
 * server returns an ID of 4; otherwise it shows a toast and closes. pickImage shows either a
 * permission dialog or an image hint dialog, and openGallery starts the picker with request code
 * 1234. The picked path comes back in onActivityResult and is sent by UploadImageTask, while
 * DeleteImageTask removes the picture. Both tasks swap imageLayout for progressLayout while they
 * run and swap back when they finish.
 */
package org.fenroto.manager.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonParser;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenroto.R;
import org.fenroto.gallery.GalleryLauncher;
import org.fenroto.graphics.CustomToast;
import org.fenroto.progress.ProgressBodies;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.FileUtil;

public class ActivityAccount extends AppCompatActivity {

    private Button searchButton;
    private Button deleteButton;
    private ImageButton closeButton;

    /**
     * Saved login state. Its nick and password go with every login, upload and delete request, and
     * ProfileImageLoader builds the image URL from the nick.
     */
    UserPrefs session;
    /**
     * previewImage and imageLayout are package-private because ProfileImageLoader and
     * GlobalLayoutSizer set the picture, its scale type and its height directly.
     */
    ImageView previewImage;
    LinearLayout imageLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Shown in place of imageLayout while an upload or delete runs; the tasks toggle the two
     * together in their pre- and post-execute steps.
     */
    RelativeLayout progressLayout;

    DeleteImageTask deleteTask;
    private UploadImageTask uploadTask;

    AlertDialog imageHintDialog;
    AlertDialog permissionDialog;
    AlertDialog deleteDialog;

    /**
     * Returns false at the first permission that is not granted. Returns true below API 23, when
     * context or permissions is null, or when no permissions are passed, so hasPermissions(ctx)
     * with no arguments is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void pickImage() {
        // Without READ_EXTERNAL_STORAGE the permission dialog is shown, and the image hint appears
        // only after that.
        if ((Build.VERSION.SDK_INT >= 23) && !hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            showPermissionDialog();
        } else {
            showImageHintDialog();
        }
    }

    /**
     * Shared by previewImage and searchButton, so tapping the picture does the same as tapping the
     * search button.
     */
    View.OnClickListener searchClickListener = new PickImageClickListener(this);

    View.OnClickListener deleteClickListener = new DeleteImageClickListener(this);

    /**
     * Finishes with RESULT_OK and an empty "result" extra. Both the back key and the toolbar close
     * button go through here, so both report OK to the caller.
     */
    public void finishWithResult()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }
    public void dismissDialogs() {
    }


    /**
     * The dialog is non-cancelable, so it closes only through accept or cancel. It is kept in
     * deleteDialog so it can still be reached after show.
     */
    public void showDeleteDialog() {
        dismissDialogs();
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.setTitle(getResources().getString(R.string.account_image_delete_title));
        b.setMessage(getResources().getString(R.string.account_image_delete_text));
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new DeleteConfirmListener(this));
        b.setNegativeButton(getResources().getString(R.string.cancel), new DeleteCancelListener(this));
        deleteDialog = b.create();
        deleteDialog.show();
    }

    public void openGallery(){

        // Request code 1234 must match the check in onActivityResult, or the picked image is
        // ignored.
        GalleryLauncher.create(this).launch(1234, "", "", "");

    }

    /**
     * Non-cancelable, so the back key cannot skip the choice.
     */
    public void showPermissionDialog() {
        dismissDialogs();
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.setTitle(getResources().getString(R.string.account_image_perm_title));
        b.setMessage(getResources().getString(R.string.account_image_perm_text));
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new AccountPermissionDialogListener(this));
        b.setNegativeButton(getResources().getString(R.string.cancel), new PermissionCancelListener(this));
        permissionDialog = b.create();
        permissionDialog.show();
    }


    public void loadProfile() {

        // Relaxes the thread policy on the calling thread so that ProfileImageLoader, which runs
        // on the UI thread, can open its HTTP connection there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Posted with runOnUiThread because the loader changes views. If this is already the UI
        // thread, the loader runs at once.
        runOnUiThread(new ProfileImageLoader(this));
    }

    public void showImageHintDialog() {

        dismissDialogs();

        // A plain TextView takes the place of a title so the message can have its own padding and
        // text colour.
        TextView title = new TextView(this);

        title.setPadding(20, 10, 20, 10);
        title.setTextColor(0xfff44336);
        title.setText(getResources().getString(R.string.account_image_dialog_text));

        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.setView(title);
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new ImageHintAcceptListener(this));

        imageHintDialog = b.create();
        imageHintDialog.show();

    }

    /**
     * Sets msg as the label under the progress bar.
     */
    public void setProgressMessage(int percentage, String msg) {
        progressText.setText(msg);
    }

    /**
     * Creates a new UploadImageTask on every call because an AsyncTask instance can run only once.
     * Any exception thrown by execute shows the error toast instead of propagating.
     */
    public void startUpload(String path) {

        dismissDialogs();

        uploadTask = new UploadImageTask();
        try {
            uploadTask.execute(path);
        } catch (Exception e) {
            runOnUiThread(new ErrorToastRunnable(this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 1234 is handled; cancelled picks and other
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                // Resolves the picked item to a file path. A null or empty path cannot be
                // uploaded, so it gets the error toast instead.
                String path = FileUtil.getPath(this, GalleryLauncher.getItem(data).getPath());
                if(path != null && !path.isEmpty()) {
                    runOnUiThread(new StartUploadRunnable(this, path));
                }
                else {
                    new CustomToast(this, getResources().getString(R.string.account_image_error), 2).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        session = new UserPrefs(this);

        progressLayout = findViewById(R.id.progress_layout);
        imageLayout = findViewById(R.id.image_layout);

        closeButton = findViewById(R.id.toolbar_close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        previewImage = findViewById(R.id.preview);
        previewImage.setOnClickListener(searchClickListener);

        searchButton = findViewById(R.id.search);
        searchButton.setOnClickListener(searchClickListener);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(deleteClickListener);

        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.progress_text);

        // Only a session with status 1 goes on. The stored nick and password are trimmed and
        // checked again with the server before the screen can be used; any other status closes the
        // activity at once.
        if(session.getMyStatus() == 1) {
            new LoginTask().execute(session.getMyNick().trim(), session.getMyPass().trim());
        } else {
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class LoginTask extends AsyncTask<String, Void, Integer> {

        int result = -1;

        final ActivityAccount activity = ActivityAccount.this;

        private LoginTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... credentials) {

            // The 15-second limits on connect, write and read make a dead server fail within a
            // known time instead of leaving the login waiting.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            MultipartBody.Builder form = new MultipartBody.Builder();
            form.setType(MultipartBody.FORM);
            // credentials[0] is the nick and credentials[1] the password, in the order onCreate
            // passes them.
            form.addFormDataPart("username", credentials[0]);
            form.addFormDataPart("password", credentials[1]);
            MultipartBody body = form.build();

            Request request = new Request.Builder()
                    .url(getString(R.string.web_url) + "auth.php")
                    .post(body)
                    .build();

            String response;

            try {
                Response resp = client.newCall(request).execute();

                try {
                    // If reading the body fails, the task returns -1 at once and skips the JSON
                    // step.
                    if (resp.body() != null) {
                        response = resp.body().string();
                    } else
                        response = null;
                } catch (Exception e) {
                    result = -1;
                    return result;
                }

                if (response != null) {
                    try {
                        JSONObject answer = new JSONObject(response);
                        // A reply that is not JSON, or has no "ID" key, throws JSONException and
                        // gives -1.
                        result = answer.getInt("ID");
                    } catch (JSONException e) {
                        result = -1;
                    }
                } else {
                    result = -1;
                }

            } catch (IOException e) {
                result = -1;
                // On a network failure the timeout notice is posted as well. onPostExecute still
                // runs with -1, so the user also sees the error toast and the screen closes.
                runOnUiThread(new LoginTimeoutRunnable(this));
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only ID 4 lets the screen continue. For example, {"ID":4} posts
            // AccountShowResultRunnable, while {"ID":1} or -1 shows the error toast and finishes.
            if(result == 4) {
                runOnUiThread(new AccountShowResultRunnable(this));
            } else {
                new CustomToast(ActivityAccount.this, getResources().getString(R.string.account_image_error), 2).show();
                finish();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class UploadImageTask extends AsyncTask<String, Integer, Integer> {

        int result = -1;

        final ActivityAccount activity = ActivityAccount.this;

        /**
         * Runs on the UI thread before doInBackground: it hides the picture and shows the progress
         * area.
         */
        public @Override void onPreExecute() {
            dismissDialogs();
            progressLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }

        protected @Override Integer doInBackground(String... params) {

            File file = new File(params[0]);

            // Unlike the login and delete tasks, this client sets no timeouts of its own and uses
            // OkHttp's defaults.
            OkHttpClient client = new OkHttpClient();

            Request.Builder request = new Request.Builder();
            request.url(getString(R.string.web_url) + "profileUploadPic.php");

            MultipartBody.Builder form = new MultipartBody.Builder();
            // The part is always named image.jpg with type image/jpg, whatever the picked file's
            // real name.
            form.addFormDataPart("fileToUpload", "image.jpg", RequestBody.create(MediaType.parse("image/jpg"), file));
            // The nick is lower-cased here, as in the delete task and the image URL, while login
            // only trims it.
            form.addFormDataPart("user", session.getMyNick().toLowerCase());
            form.addFormDataPart("pass", session.getMyPass());
            form.setType(MultipartBody.FORM);

            // The multipart body is wrapped by ProgressBodies together with an
            // AccountProgressListener built from this task.
            Request.Builder upload = request
                    .post(ProgressBodies.wrap(form.build(), new AccountProgressListener(this)));

            Call call = client.newCall(upload.build());

            try {
                Response response = call.execute();

                if (response.body() == null) {
                    result = -1;
                } else {
                    String body = response.body().string();
                    // Parsed with Gson. A body that is not JSON, not an object, or has no "STATUS"
                    // throws a RuntimeException, which the catch below turns into -1.
                    result = new JsonParser().parse(body).getAsJsonObject().get("STATUS").getAsInt();

                }

            } catch (IOException | RuntimeException e) {
                result = -1;
            }

            return result;

        }

        @Override
        protected void onPostExecute(Integer result) {

            progressLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            // STATUS 1 posts the profile reload; any other value, including -1, posts the error
            // runnable.
            if (result == 1)
                runOnUiThread(new UploadReloadProfileRunnable(this));
            else
                runOnUiThread(new UploadErrorRunnable(this));
        }

    }

    @SuppressLint("StaticFieldLeak")
    class DeleteImageTask extends AsyncTask<String, Void, Integer> {

        int result = -1;

        final ActivityAccount activity = ActivityAccount.this;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(String... params) {

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();

            MultipartBody.Builder form = new MultipartBody.Builder();
            form.setType(MultipartBody.FORM);
            form.addFormDataPart("user", session.getMyNick().toLowerCase());
            form.addFormDataPart("pass", session.getMyPass());
            MultipartBody body = form.build();

            Request request = new Request.Builder()
                    .url(getString(R.string.web_url) + "profileDeletePic.php")
                    .post(body)
                    .build();

            String response;

            try {
                Response resp = client.newCall(request).execute();

                try {
                    if (resp.body() != null) {
                        response = resp.body().string();
                    } else
                        response = null;
                } catch (Exception e) {
                    result = -1;
                    return result;
                }

                if (response != null) {
                    try {
                        JSONObject answer = new JSONObject(response);
                        // Any STATUS other than 1 becomes -1, so onPostExecute only ever sees 1 or
                        // -1.
                        int status = answer.getInt("STATUS");
                        if(status == 1) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } catch (JSONException e) {
                        result = -1;
                    }
                } else {
                    result = -1;
                }

            } catch (IOException e) {
                result = -1;
                // A network error also posts the timeout notice, and onPostExecute then still
                // posts the error runnable for the -1 result.
                runOnUiThread(new DeleteTimeoutRunnable(this));
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            progressLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            if(result == 1) {
                runOnUiThread(new DeleteReloadProfileRunnable(this));
            } else {
                runOnUiThread(new DeleteErrorRunnable(this));
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    new CustomToast(ActivityAccount.this, getResources().getString(R.string.account_image_perm_text), 2).show();
                    finish();
                }
                catch (Exception e) {
                    finish();
                }
            }
            else {
                showImageHintDialog();
            }
        }
    }
}
