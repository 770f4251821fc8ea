/*
 * Records a voice clip of up to 60 seconds and hands it to ActivityPlayer for preview. onCreate
 * reads the chat title, id and nick, prepares an AudioRecorder on a fresh file name and makes the
 * button start it; RecordCallback then turns the button into a stop button, advances its progress
 * each second and, when recording ends, launches the player with request code 123. A RESULT_OK
 * from the player is forwarded to this activity's caller with the title, id and nick; any other
 * result deletes the file and shows the button again, whose listener now starts a new take.
 * chatId, chatNick and fileName are static so ActivityPlayer can read them.
 */
package org.fenroto.audio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;
import org.fenroto.views.FAB;

public class ActivityRecord extends AppCompatActivity {

    /**
     * the voice audio recorder
     */
    AudioRecorder recorder;
    /**
     * the listener audio recorder
     */
    RecordListener listener = new RecordCallback(this);
    /**
     * xml elements
     */
    FAB recordButton;
    /**
     * the recorded aac file
     */
    File recordedFile;
    /**
     * the current audio title
     */
    private String title;
    /**
     * tha audio chat id
     */
    static String chatId;
    /**
     * audio chat nick
     */
    static String chatNick;
    /**
     * the audio file name
     */
    static String fileName;

    public void closeActivity() {
        finish();
    }

    public void showRecordButton() {
        if (Utils.isMarshmallowOrLater()) {
            try {
                recordButton.setVisibility(View.VISIBLE);

                Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.audio_enter);

                recordButton.startAnimation(slide_up);
            }
            catch (Exception exc) {
                recordButton.setVisibility(View.VISIBLE);
            }
        }
        else {
            recordButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the lowercased nick, an underscore, the current milliseconds and ".aac", e.g. nick
     * "User" at 42 ms gives "user_42.aac". It also overwrites the static fileName, which
     * ActivityPlayer.sendResult reads, so that name always follows the latest prepared recording.
     */
    public String createFileName() {
        String myNick = new UserPrefs(this).getMyNick();

        long timeStamp = System.currentTimeMillis();

        fileName = myNick.toLowerCase() + "_" + timeStamp + ".aac";

        return fileName;
    }

    public void launchPlayer(File audio) {
        Intent intent = new Intent(this, ActivityPlayer.class);

        intent.putExtra("chat_audio_preview", audio.getAbsolutePath());

        // Request code 123 must match the check in onActivityResult.
        startActivityForResult(intent, 123);

        // Hidden while the preview is open; onActivityResult shows it again.
        recordButton.setVisibility(View.GONE);
    }

    /**
     * record true means ready for a new take: mic icon, progress reset to 0 without animation, and
     * a click that builds and starts a fresh recorder. false means recording: stop icon, and a
     * click stops the recorder.
     */
    public void updateRecordButton(boolean record) {
        if (record) {
            recordButton.setImageResource(R.drawable.item_mic_w);

            recordButton.setProgress(0, false);

            recordButton.setOnClickListener(new RestartClickListener(this));
        }
        else {
            recordButton.setImageResource(R.drawable.item_stop_w);

            recordButton.setOnClickListener(new StopClickListener(this));
        }
    }

    public void showError(String message) {
        runOnUiThread(new RecordErrorToast(this, message));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the preview player launched by launchPlayer are handled here.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                Intent result = new Intent();

                // An OK result without an item returns before showRecordButton, so the button
                // stays hidden.
                AudioItem item = data.getParcelableExtra("chat_audio_item");

                if (item == null) {
                    return;
                }

                // An empty path shows an error toast and keeps this screen open; otherwise the
                // item and chat data are passed back to the caller and this screen closes.
                if (item.getFilePath() == null || item.getFilePath().isEmpty()) {
                    new CustomToast(this, getResources().getString(R.string.gallery_error_path), 2).show();
                }
                else {
                    result.putExtra("chat_audio_item", item);
                    result.putExtra("chat_audio_title", title);
                    result.putExtra("chat_audio_id", chatId);
                    result.putExtra("chat_audio_nick", chatNick);

                    setResult(RESULT_OK, result);

                    finish();
                }
            }
            else {
                // Cancel or back on the preview deletes the take, so discarded recordings are not
                // kept on disk.
                recordedFile.delete();
            }
            // Shows the button again for another take after the preview returns.
            showRecordButton();
        }
    }

    @Override public void onBackPressed() {
        closeActivity();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // A recording still running when the screen goes ends here, and no preview opens for it.
        recorder.setListener(null);
        recorder.stop();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_record);

        // Extras are optional; without them title stays null and the static id and nick keep
        // whatever an earlier instance stored.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("chat_audio_title");
            chatId = getIntent().getExtras().getString("chat_audio_id");
            chatNick = getIntent().getExtras().getString("chat_audio_nick");
        }

        recordButton = findViewById(R.id.audio_record);

        // A maximum of 60 matches the once-per-second progress ticks and the recorder's 60 second
        // limit.
        recordButton.setMax(60);

        recorder = new AudioRecorder();
        // The listener is set before prepare so a preparation failure is reported as a toast;
        // preparing here lets the first click start recording at once.
        recorder.setListener(listener);
        recorder.prepare(createFileName());

        // Only the first click uses this listener; after that updateRecordButton installs the stop
        // and restart listeners.
        recordButton.setOnClickListener(new RecordClickListener(this));

        overridePendingTransition(R.anim.nothing, R.anim.nothing);

        showRecordButton();
    }
}
