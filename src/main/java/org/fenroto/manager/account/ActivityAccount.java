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

import c.a.d.z;

import d.B;
import d.C;
import d.E;
import d.H;
import d.K;
import d.L;
import d.f_2;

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

    UserPrefs session;
    ImageView previewImage;
    LinearLayout imageLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    RelativeLayout progressLayout;

    DeleteImageTask deleteTask;
    private UploadImageTask uploadTask;

    AlertDialog imageHintDialog;
    AlertDialog permissionDialog;
    AlertDialog deleteDialog;

    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (b.g.a.a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void pickImage() {
        if ((Build.VERSION.SDK_INT >= 23) && !hasPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            showPermissionDialog();
        } else {
            showImageHintDialog();
        }
    }

    View.OnClickListener searchClickListener = new AccountCloseClickListener(this);

    View.OnClickListener deleteClickListener = new AccountActionClickListener(this);

    public void finishWithResult()
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", "");
        setResult(RESULT_OK, returnIntent);
        finish();
    }
    public void dismissDialogs() {
    }


    public void showDeleteDialog() {
        dismissDialogs();
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.setTitle(getResources().getString(R.string.account_image_delete_title));
        b.setMessage(getResources().getString(R.string.account_image_delete_text));
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new AccountDismissClickListener(this));
        b.setNegativeButton(getResources().getString(R.string.cancel), new AccountDismissDialogListener(this));
        deleteDialog = b.create();
        deleteDialog.show();
    }

    public void openGallery(){

        GalleryLauncher.create(this).launch(1234, "", "", "");

    }

    public void showPermissionDialog() {
        dismissDialogs();
        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.setTitle(getResources().getString(R.string.account_image_perm_title));
        b.setMessage(getResources().getString(R.string.account_image_perm_text));
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new AccountPermissionDialogListener(this));
        b.setNegativeButton(getResources().getString(R.string.cancel), new AccountRetryDialogListener(this));
        permissionDialog = b.create();
        permissionDialog.show();
    }


    public void loadProfile() {

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        runOnUiThread(new ProfileImageLoader(this));
    }

    public void showImageHintDialog() {

        dismissDialogs();

        TextView title = new TextView(this);

        title.setPadding(20, 10, 20, 10);
        title.setTextColor(0xfff44336);
        title.setText(getResources().getString(R.string.account_image_dialog_text));

        AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        b.b(title);
        b.setCancelable(false);
        b.setPositiveButton(getResources().getString(R.string.accept), new AccountImageHintDialogListener(this));

        imageHintDialog = b.create();
        imageHintDialog.show();

    }

    public void setProgressMessage(int percentage, String msg) {
        progressText.setText(msg);
    }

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

        if (resultCode == RESULT_OK) {
            if (requestCode == 1234) {
                String path = FileUtil.getPath(this, GalleryLauncher.getItem(data).getPath());
                if(path != null && !path.isEmpty()) {
                    runOnUiThread(new AccountLoadRunnable(this, path));
                }
                else {
                    CustomToast msgToastAlt = new CustomToast(this, getResources().getString(R.string.account_image_error), 2);
                    msgToastAlt.show();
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

        if(session.getMyStatus() == 1) {
            new LoginTask().execute(session.getMyNick().trim(), session.getMyPass().trim());
        } else {
            finish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    class LoginTask extends AsyncTask<String, Void, Integer> {

        int result = -1;

        private LoginTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... arg0) {

            E.a_2 builder = new E.a_2()
                    .a(15, TimeUnit.SECONDS)
                    .c(15, TimeUnit.SECONDS)
                    .b(15, TimeUnit.SECONDS);
            E client = builder.a();

            C.a_2 form = new C.a_2();
            form.a(C.e_4);
            form.a("username", arg0[0]);
            form.a("password", arg0[1]);
            C body = form.a();

            H request = new H.a_2()
                    .b("http://app.service.example/auth.php")
                    .a(body)
                    .a();

            String response;

            try {
                L resp = client.a(request).execute();

                try {
                    if (resp.a() != null) {
                        response = resp.a().m();
                    } else
                        response = null;
                } catch (Exception e) {
                    result = -1;
                    return result;
                }

                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        result = obj.getInt("ID");
                    } catch (JSONException e) {
                        result = -1;
                    }
                } else {
                    result = -1;
                }

            } catch (IOException e) {
                result = -1;
                runOnUiThread(new AccountTimeoutRunnable(this));
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(result == 4) {
                runOnUiThread(new AccountShowResultRunnable(this));
            } else {
                CustomToast msgToastAlt = new CustomToast(ActivityAccount.this, getResources().getString(R.string.account_image_error), 2);
                msgToastAlt.show();
                finish();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public final class UploadImageTask extends AsyncTask<String, Integer, Integer> {

        int result = -1;

        public @Override void onPreExecute() {
            dismissDialogs();
            progressLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }

        protected @Override Integer doInBackground(String... params) {

            File file = new File(params[0]);

            E client = new E();

            H.a_2 request = new H.a_2();
            request.b("http://app.service.example/profileUploadPic.php");

            C.a_2 form = new C.a_2();
            form.a("fileToUpload", "image.jpg", K.a(B.a("image/jpg"), file));
            form.a("user", session.getMyNick().toLowerCase());
            form.a("pass", session.getMyPass());
            form.a(C.e_4);

            H.a_2 upload = request
                    .a(ProgressBodies.wrap(form.a(), new AccountProgressListener(this)));

            f_2 call = client.a(upload.a());

            try {
                L response = call.execute();

                if (response.a() == null) {
                    result = -1;
                } else {
                    String res = response.a().m();
                    result = new z().a(res).d().a("STATUS").b();

                }

            } catch (IOException e) {
                result = -1;
            }

            return result;

        }

        @Override
        protected void onPostExecute(Integer result) {

            progressLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            if (result == 1)
                runOnUiThread(new AccountImageErrorRunnable(this));
            else
                runOnUiThread(new AccountHideProgressRunnable(this));
        }

    }

    @SuppressLint("StaticFieldLeak")
    class DeleteImageTask extends AsyncTask<String, Void, Integer> {

        int result = -1;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
        }

        @Override
        protected Integer doInBackground(String... arg0) {

            E.a_2 builder = new E.a_2()
                    .a(15, TimeUnit.SECONDS)
                    .c(15, TimeUnit.SECONDS)
                    .b(15, TimeUnit.SECONDS);
            E client = builder.a();

            C.a_2 form = new C.a_2();
            form.a(C.e_4);
            form.a("user", session.getMyNick().toLowerCase());
            form.a("pass", session.getMyPass());
            C body = form.a();

            H request = new H.a_2()
                    .b("http://app.service.example/profileDeletePic.php")
                    .a(body)
                    .a();

            String response;

            try {
                L resp = client.a(request).execute();

                try {
                    if (resp.a() != null) {
                        response = resp.a().m();
                    } else
                        response = null;
                } catch (Exception e) {
                    result = -1;
                    return result;
                }

                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("STATUS");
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
                runOnUiThread(new AccountTaskTimeoutRunnable(this));
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            progressLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);

            if(result == 1) {
                runOnUiThread(new AccountTaskHideProgressRunnable(this));
            } else {
                runOnUiThread(new AccountTaskImageErrorRunnable(this));
            }
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                try {
                    CustomToast msgToast = new CustomToast(ActivityAccount.this, getResources().getString(R.string.account_image_perm_text), 2);
                    msgToast.show();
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
