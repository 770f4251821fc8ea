/*
 * Registers a new chat room from a name typed twice. submitRoom validates the name, joins the room
 * through FenroTo's service and, 5 s later, hands the prefs, nick and name to
 * RegisterRoomTaskRunnable. RegisterRoomTask posts the nickname, room and language to
 * registerRoom.php and turns the returned STATUS into a toast or, on success, into a RESULT_OK
 * result carrying the room name. The server is contacted only when FenroTo already holds that
 * room. On success the room is left again before the screen finishes.
 */
package org.fenroto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenroto.FenroTo;
import org.fenroto.R;
import org.fenroto.graphics.CustomToast;
import org.fenroto.model.ItemHistory;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;
import org.fenroto.util.Utils;

public class ActivityRegisterRoom extends AppCompatActivity {

    RelativeLayout progressLayout;
    EditText nameInput;
    private EditText renameInput;
    private ImageButton closeButton;
    private Button createButton;
    private ProgressBar progressBar;

    /**
     * Reports RESULT_CANCELED with an empty intent, so the caller gets no room name. The exit
     * slide runs only when Utils.isMarshmallowOrLater() holds.
     */
    public void closeActivity() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.nothing, R.anim.a_exit_h);
        }
    }

    public void submitRoom() {
        UserPrefs settings = new UserPrefs(this);
        // The nick and both name fields are lowercased before any check, so the pattern and the
        // equality test see only the lowercased text.
        String nick = settings.getMyNick().toLowerCase();
        String name = nameInput.getText().toString().toLowerCase();
        String rename = renameInput.getText().toString().toLowerCase();
        // Must start with a letter or underscore
        Pattern p = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9^\\-`\\[\\]{}|_\\\\]*$");
        CustomToast toast;
        // Checks run in this order: empty, length, pattern, confirmation; the first one that fails
        // shows its toast. For example, "ab" fails on length, while "abcd " passes length (4 after
        // trimming) but fails the pattern, because a space is not allowed.
        if(!name.trim().isEmpty() && !name.trim().equals("") && !name.trim().equals(" ")) {
            if(name.trim().length() >= 4) {
                if(p.matcher(name).matches()) {
                    // Both fields must be equal after lowercasing, so "Room" and "room" count as a
                    // match.
                    if(name.equals(rename)){
                        // Shows the overlay, joins the room at once and posts the runnable to run
                        // 5000 ms later, on a Handler bound to the current thread's looper.
                        progressLayout.setVisibility(View.VISIBLE);
                        subscribeToRoom(name);
                        new Handler().postDelayed(new RegisterRoomTaskRunnable(this, settings, nick, name), 5000);
                    } else {
                        toast = new CustomToast(this, getResources().getString(R.string.room_register_error_match), 2);
                        toast.show();
                    }
                } else {
                    toast = new CustomToast(this, getResources().getString(R.string.room_register_error_invalid), 2);
                    toast.show();
                }
            } else {
                toast = new CustomToast(this, getResources().getString(R.string.room_register_error_size), 2);
                toast.show();
            }
        } else {
            toast = new CustomToast(this, getResources().getString(R.string.room_register_error_empty), 2);
            toast.show();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Same locale wrapping as the other screens: the saved locale is applied before super, so
        // resources resolve in that language.
        UserPrefs settings = new UserPrefs(base);
        String lang = settings.getMyLocale();
        Locale newLocale = new Locale(lang);
        Context context = LocaleContextWrapper.withLocale(base, newLocale);
        super.attachBaseContext(context);
    }

    @SuppressLint("StaticFieldLeak")
    class RegisterRoomTask extends AsyncTask<String, Void, Integer> {

        final ActivityRegisterRoom room = ActivityRegisterRoom.this;

        /**
         * Starts at -1, the value every failure path in doInBackground returns.
         */
        int status = -1;

        String roomName;

        RegisterRoomTask() {
            super();
            // The room name is read from the EditText when the task is constructed, not in
            // doInBackground, and is lowercased as in submitRoom.
            roomName = nameInput.getText().toString().toLowerCase();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Looks up "#" plus the name, the same form subscribeToRoom joined. A null result
            // skips the network call and returns -1.
            ItemHistory room = FenroTo.getInstance()
                    .getRoom("#" + roomName);
            if (room != null) {
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .build();
                // params[0], params[1] and params[2] are sent as the nickname, room and lang form
                // fields, so callers must pass at least three strings in that order.
                MultipartBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("nickname", params[0])
                        .addFormDataPart("room", params[1])
                        .addFormDataPart("lang", params[2])
                        .build();
                Request request = new Request.Builder()
                        .url(getString(R.string.web_url) + "registerRoom.php")
                        .post(requestBody)
                        .build();
                Response response = null;
                try {
                    // Each timeout is 15 s. On IOException the timeout runnable is posted and -1
                    // is returned. The task is not cancelled, so onPostExecute still runs with -1
                    // and maps it to the server-error runnable.
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    runOnUiThread(new RegisterRoomTimeoutRunnable(this));
                    status = -1;
                    return status;
                }
                String answer = null;
                try {
                    // With no body, answer stays null and status keeps its initial -1.
                    if (response.body() != null) {
                        answer = response.body().string();
                    }
                } catch (Exception e) {
                    status = -1;
                    return status;
                }
                if (answer != null) {
                    try {
                        // A body that is not JSON, or that lacks an integer "STATUS", leaves
                        // status at -1.
                        JSONObject object = new JSONObject(answer);
                        status = object.getInt("STATUS");
                    } catch (JSONException e) {
                        status = -1;
                    }
                }
            } else {
                status = -1;
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            // Maps the status: -1 and 0 go to the server-error runnable, 2 to already-exists, 3 to
            // the maximum runnable, 1 to success, and any other value to the server-failure
            // runnable.
            if ((i != -1) && (i != 0)) {
                if (i == 2) {
                    runOnUiThread(new RegisterRoomAlreadyExistsRunnable(this));
                } else {
                    if (i == 3) {
                        runOnUiThread(new RegisterRoomMaxRunnable(this));
                    } else if (i == 1) {
                        // On success the room joined for registration is left. The caller receives
                        // RESULT_OK with the status and the lowercased name as extras.
                        unsubscribeFromRoom(nameInput.getText().toString().toLowerCase());
                        Intent intent = new Intent();
                        intent.putExtra("extra_register_room_result", i);
                        intent.putExtra("extra_register_room_name", nameInput.getText().toString().toLowerCase());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    else {
                        runOnUiThread(new RegisterRoomServerFailureRunnable(this));
                    }
                }
            } else {
                runOnUiThread(new RegisterRoomServerErrorRunnable(this));
            }
        }

    }

    public void subscribeToRoom(String room) {
        // A leading "#" is removed, then added back with the name lowercased, so "#Chat" and
        // "chat" both join "#chat".
        if(room.startsWith("#")) {
            room = room.substring(1);
        }
        FenroTo.getInstance()
                .getMobiService()
                .getOrderedRooms()
                .joinRoom("#"+ room.toLowerCase());
    }

    public void unsubscribeFromRoom(String room) {
        // Uses the same normalisation as subscribeToRoom, so the leave targets the same "#name"
        // that was joined.
        if(room.startsWith("#")) {
            room = room.substring(1);
        }
        FenroTo.getInstance()
                .getMobiService()
                .getOrderedRooms()
                .leaveRoom("#"+ room.toLowerCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_room);
        this.closeButton = findViewById(R.id.toolbar_close);
        this.nameInput = findViewById(R.id.value_name);
        this.renameInput = findViewById(R.id.value_rename);
        this.createButton = findViewById(R.id.room_create);
        progressLayout = findViewById(R.id.progress_layout);
        progressBar = findViewById(R.id.progress);
        // Tints the spinner's indeterminate drawable with white using SRC_IN, which keeps its
        // shape and replaces its colour.
        Drawable drawable = progressBar.getIndeterminateDrawable();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        this.closeButton.setOnClickListener(new RegisterRoomCloseClickListener(this));
        this.createButton.setOnClickListener(new RegisterRoomSubmitClickListener(this));
        // This enter slide mirrors the exit in closeActivity and likewise runs only on Marshmallow
        // or later.
        if (Utils.isMarshmallowOrLater()) {
            overridePendingTransition(R.anim.a_enter_h, R.anim.nothing);
        }
    }

}
