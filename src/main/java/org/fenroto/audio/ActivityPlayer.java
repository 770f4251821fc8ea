/*
 * Previews a recorded clip passed in the "chat_audio_preview" extra and lets the user send or
 * cancel it. onCreate binds the views, creates an AudioPlayerController and loads the file with a
 * PlaybackCallback, which pushes the duration and position back into the labels and seek bar. The
 * single play button toggles between playListener and pauseListener through updatePlayButton. Send
 * returns an AudioItem plus the chat id and nick that ActivityRecord holds in static fields, with
 * RESULT_OK; cancel returns RESULT_CANCELED. Back finishes without setting a result, which the
 * caller receives as cancelled.
 */
package org.fenroto.audio;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import org.fenroto.R;
import org.fenroto.util.Utils;

public class ActivityPlayer extends AppCompatActivity {

    /**
     * Starts playback; installed at creation and again whenever updatePlayButton is called with
     * paused true.
     */
    View.OnClickListener playListener = new PlayClickListener(this);

    /**
     * Pauses playback; installed while a clip is playing.
     */
    View.OnClickListener pauseListener = new PauseClickListener(this);

    /**
     * xml elements
     */
    private RelativeLayout playerLayout;

    private Button sendButton;

    private Button cancelButton;

    private RelativeLayout buttonsLayout;

    TextView positionText;

    TextView durationText;

    ImageView playButton;

    SeekBar seekBar;

    /**
     * media player
     */
    AudioPlayerController player;
    /**
     * listeners
     */
    @SuppressLint("DefaultLocale") SeekBar.OnSeekBarChangeListener seekListener = new SeekListener(this);

    /**
     * the path of this current audio file
     */
    private String audioPath;

    View.OnClickListener sendListener = new SendClickListener(this);

    View.OnClickListener cancelListener = new CancelClickListener(this);

    /**
     * Returns RESULT_CANCELED with an empty intent; ActivityRecord reacts by deleting the recorded
     * file and showing its record button again.
     */
    public void cancelPlayer() {
        Intent data = new Intent();

        setResult(RESULT_CANCELED, data);

        finish();
    }

    public void closePlayer() {
        finish();
    }

    /**
     * The file name comes from the static ActivityRecord.fileName, set by the latest
     * createFileName call, so this screen relies on being launched from ActivityRecord after a
     * recording; the path is the one this screen was started with.
     */
    public void sendResult() {
        AudioItem item = new AudioItem(ActivityRecord.fileName, audioPath);

        Intent data = new Intent();

        data.putExtra("chat_audio_item", item);
        data.putExtra("chat_audio_id", ActivityRecord.chatId);
        data.putExtra("chat_audio_nick", ActivityRecord.chatNick);

        setResult(RESULT_OK, data);

        finish();
    }

    public void showPlayer() {
        // On Marshmallow or later the container slides in with the audio_enter animation; if
        // loading or starting it throws, or on older versions, the container is only made visible.
        if (Utils.isMarshmallowOrLater()) {
            try {
                playerLayout.setVisibility(View.VISIBLE);

                Animation slide_up = AnimationUtils.loadAnimation(this, R.anim.audio_enter);

                playerLayout.startAnimation(slide_up);
            }
            catch (Exception exc) {
                playerLayout.setVisibility(View.VISIBLE);
            }
        }
        else {
            playerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * paused true shows the play icon and wires playListener; false shows the pause icon and wires
     * pauseListener, so one button serves both actions.
     */
    public void updatePlayButton(boolean paused) {
        if (paused) {
            playButton.setImageResource(R.drawable.button_play);

            playButton.setOnClickListener(playListener);
        }
        else {
            playButton.setImageResource(R.drawable.button_pause);

            playButton.setOnClickListener(pauseListener);
        }
    }

    /**
     * Truncates toward zero, e.g. 1999 ms gives 1 second.
     */
    int millisToSeconds(int millis) {
        return (int) TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    /**
     * Wrapped in runOnUiThread so the toast is shown on the UI thread whichever thread reports the
     * error.
     */
    public void showError(String message) {
        runOnUiThread(new PlayerErrorToast(this, message));
    }

    @Override public void onBackPressed() {
        closePlayer();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Send, cancel and back all finish this screen; the clip stops and its player is freed.
        if (player != null) {
            player.release();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_player);

        // Without extras there is no clip to preview, so the screen closes before any view is
        // bound; player stays null, which onDestroy allows for.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        audioPath = getIntent().getExtras().getString("chat_audio_preview");

        // A missing or empty path also closes the screen at once, through the else branch below.
        if (audioPath != null && !audioPath.isEmpty()) {
            playerLayout = findViewById(R.id.player_container);

            positionText = findViewById(R.id.player_timer_init);

            durationText = findViewById(R.id.player_timer_end);

            playButton = findViewById(R.id.player_play);

            seekBar = findViewById(R.id.player_seekbar);

            buttonsLayout = findViewById(R.id.player_buttons);

            buttonsLayout.setVisibility(View.VISIBLE);

            sendButton = findViewById(R.id.player_send);

            cancelButton = findViewById(R.id.player_cancel);

            sendButton.setOnClickListener(sendListener);

            cancelButton.setOnClickListener(cancelListener);

            player = new AudioPlayerController();

            // The controller starts in the paused state, so the button begins as a play button.
            playButton.setOnClickListener(playListener);
            /**
             * set the preview audio
              */
            player.load(audioPath, new PlaybackCallback(this));

            seekBar.setOnSeekBarChangeListener(seekListener);

            // Turns off the default window transition so only the slide-in animation is seen.
            overridePendingTransition(R.anim.nothing, R.anim.nothing);

            showPlayer();
        }
        else {
            finish();
        }
    }
}
