package org.fenroto.audio;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Entry point for other screens. It starts the recorder for a result and reads the extras that
 * come back. The activity is held weakly, so a launcher that outlives the activity does not keep
 * it in memory.
 */
public final class AudioLauncher {

    private final WeakReference<Activity> activityRef;

    private AudioLauncher(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * These extra keys must match the ones ActivityRecord puts on RESULT_OK.
     */
    public static String getChatId(Intent data) {
        return data.getStringExtra("chat_audio_id");
    }

    /**
     * create a weak instance for the specified activity object
     * @param activity the current activity
     */
    public static AudioLauncher forActivity(Activity activity) {
        return new AudioLauncher(activity);
    }

    public static AudioItem getAudioItem(Intent data) {
        return data.getParcelableExtra("chat_audio_item");
    }

    public static String getChatNick(Intent data) {
        return data.getStringExtra("chat_audio_nick");
    }

    /**
     * return the weak instance for the current activity
     * @return an Activity, or {@code null} if the weak reference was cleared
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * launch the audio activity and records a new audio item
     * @param request an integer identifying the launcher that called this method
     * @param title the audio activity title
     * @param id the audio chat peer this audio activity was started for
     * @param nick the audio destination
     * @see Activity#onActivityResult(int, int, Intent)
     */
    public void startRecording(int request, String title, String id, String nick) {
        Activity activity = getActivity();

        // If the activity has already been collected, nothing is launched and no result will
        // arrive.
        if (activity == null) {
            return;
        }

        Intent audioIntent = new Intent(activity, ActivityRecord.class);
        audioIntent.putExtra("chat_audio_title", title);
        audioIntent.putExtra("chat_audio_id", id);
        audioIntent.putExtra("chat_audio_nick", nick);
        // The result carries the same title, id and nick back, plus the AudioItem.
        activity.startActivityForResult(audioIntent, request);
    }
}
