/*
 * Robolectric tests for the voice recorder, the preview player and AudioRecorder on its own.
 * openFromAChat starts the recorder for a result the way a chat does; recordAndStop records
 * through real timer ticks, then builds the player from the intent the recorder started. back
 * hands the player's result to the recorder, which then finishes or stays open. The record field
 * carries the recorder from one helper to the next, so openFromAChat must run first.
 */
package org.fenroto.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.Utils;
import org.fenroto.views.FAB;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Voice messages: the recorder as a chat starts it for a result, then the player's preview. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private ActivityRecord record;

    @Before
    public void setUp() {
        // The recording file is named from this nick in lower case, as the path check in
        // recordAndStop expects.
        new UserPrefs(RuntimeEnvironment.getApplication()).setMyNick("Alice");
        // Creates the directories the recording file is written into.
        Utils.createAppDirectories();
    }

    /** Waits real seconds for the recorder's one-second timer, running what it posts. */
    private static void waitTicks(int seconds) throws InterruptedException {
        // Sleeps in 50 ms steps, idling the looper after each; one second gives 25 steps, about
        // 1.25 s, a margin over one tick.
        for (int i = 0; i < seconds * 20 + 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Records for a second, then stops by the button or, 59 seconds on, by the 60-second limit; the
     * microphone's file is written and the player opens.
     */
    private ActivityPlayer recordAndStop(boolean byLimit) throws Exception {
        FAB button = record.findViewById(R.id.audio_record);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        waitTicks(1);

        if (byLimit) {
            // From 59 the next tick reaches the 60-second limit, which stops recording with no
            // second click.
            record.recorder.elapsedSeconds = 59;
            waitTicks(2);
        } else {
            button.performClick();
        }
        // The record button hides once recording has stopped.
        assertEquals(View.GONE, button.getVisibility());
        Intent toPlayer = shadowOf(record).getNextStartedActivityForResult().intent;
        String path = toPlayer.getStringExtra("chat_audio_preview");
        assertTrue(path, path.matches(".*/Fenroto/Send/Audio/alice_\\d+\\.aac"));
        // Fills the recording with 2048 zero bytes, then registers a duration with
        // ShadowMediaPlayer: 60000 ms after the limit, else 5000 ms.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[2048]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(byLimit ? 60000 : 5000, 0));
        ActivityPlayer player = Robolectric.buildActivity(ActivityPlayer.class, toPlayer).setup().get();
        ShadowLooper.idleMainLooper();
        return player;
    }

    /** Opens the recorder as a chat starts it for a result, for bob. */
    private void openFromAChat() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 114 and the chat's id and nick; the recorder's final result carries the id
        // and nick back.
        AudioLauncher.forActivity(host).startRecording(114, "", "bob@chat", "bob");
        record = Robolectric.buildActivity(ActivityRecord.class, shadowOf(host).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /** The timer threads running now. */
    private static long timers() throws InterruptedException {
        // The pause lets timer threads start or end; java.util.Timer names its threads "Timer-"
        // plus a number.
        Thread.sleep(200);
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    private void back(ActivityPlayer player) {
        // Robolectric does not route the player's result, so it is delivered to the recorder here.
        shadowOf(record).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
    }

    @Test
    public void recordPreviewCancelThenRecordAgainAndSend() throws Exception {
        openFromAChat();

        ActivityPlayer player = recordAndStop(false);
        File first = new File(player.getIntent().getStringExtra("chat_audio_preview"));
        player.findViewById(R.id.player_cancel).performClick();
        back(player);
        // Cancelling deletes the first file and leaves the recorder open for a new take.
        assertFalse(first.exists());
        assertFalse(record.isFinishing());

        player = recordAndStop(true);
        assertEquals("01:00", player.durationText.getText().toString());
        player.playButton.performClick();
        // Advances the looper two seconds and sleeps so the position update runs; the position
        // then reads 00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        assertEquals("00:02", player.positionText.getText().toString());
        player.playButton.performClick();
        assertTrue(player.player.isPaused());

        SeekBar seekBar = player.seekBar;
        // A tap at 80 percent of the track: 0.8 × 60 s gives 48 s, shown as "00:48" and checked
        // within 1000 ms.
        float x = seekBar.getPaddingLeft() + 0.8f * (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("00:48", player.positionText.getText().toString());
        assertEquals(48000, player.player.mediaPlayer.getCurrentPosition(), 1000);

        player.findViewById(R.id.player_send).performClick();
        back(player);
        // Sending finishes the recorder with RESULT_OK and a result holding the file path, chat id
        // and nick.
        assertTrue(record.isFinishing());
        Intent result = shadowOf(record).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());
        assertEquals(player.getIntent().getStringExtra("chat_audio_preview"), AudioLauncher.getAudioItem(result).getFilePath());
        assertEquals("bob@chat", AudioLauncher.getChatId(result));
        assertEquals("bob", AudioLauncher.getChatNick(result));
    }

    @Test
    public void playingAgainKeepsOneTimerAndClosingThePreviewReleasesThePlayer() throws Exception {
        openFromAChat();
        Intent toPlayer = recordAndStop(false).getIntent();
        ActivityController<ActivityPlayer> controller = Robolectric.buildActivity(ActivityPlayer.class, toPlayer).setup();
        ActivityPlayer player = controller.get();
        MediaPlayer media = player.player.mediaPlayer;

        long before = timers();
        // Play, pause and play again still add a single timer thread.
        player.playButton.performClick();
        player.playButton.performClick();
        player.playButton.performClick();
        assertEquals(before + 1, timers());

        player.findViewById(R.id.player_cancel).performClick();
        // After the screen is destroyed the timer thread is gone and the media player is released,
        // in state END.
        controller.pause().stop().destroy();
        assertEquals(before, timers());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(media).getState());
    }

    @Test
    public void leavingWhileRecordingStopsTheRecorderAndOpensNoPreview() throws Exception {
        ActivityController<ActivityRecord> controller = Robolectric.buildActivity(ActivityRecord.class).setup();
        record = controller.get();
        record.findViewById(R.id.audio_record).performClick();
        waitTicks(1);
        record.onBackPressed();
        controller.pause().stop().destroy();
        // Pushing the count to the limit after leaving must start no player, since leaving already
        // stopped the recorder.
        record.recorder.elapsedSeconds = 59;
        waitTicks(2);
        assertNull(shadowOf(record).getNextStartedActivityForResult());
    }

    @Test
    public void aRecorderWithoutListenerStopsTickingWhenStopped() throws Exception {
        AudioRecorder recorder = new AudioRecorder();
        recorder.prepare("ticks.aac");
        recorder.start();
        waitTicks(1);
        recorder.stop();
        // Two more seconds after stop leave the count unchanged, so the timer stopped with it.
        int seconds = recorder.elapsedSeconds;
        waitTicks(2);
        assertEquals(seconds, recorder.elapsedSeconds);
    }
}
