/*
 * Starts ActivityCamera for a result from a caller's activity. Static helpers read the returned
 * extras by the same keys ActivityCamera writes. The caller must route its own onActivityResult to
 * those helpers, using the request code it passed to startCamera.
 */
package org.fenroto.camera;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

//------------------------------------------------------------------------------------------------
//
// Launches ActivityCamera and reads the CameraItem with the new media path, the chat id and
// the nick from the result Intent.
//
//------------------------------------------------------------------------------------------------
public final class CameraLauncher {

    //--------------------------------------------------------------------------------------------
    private final WeakReference<Activity> activityRef;

    //--------------------------------------------------------------------------------------------
    private CameraLauncher(Activity activity) {
        // Holding the activity weakly keeps a stored launcher from keeping a finished activity in
        // memory.
        activityRef = new WeakReference<>(activity);
    }

    //--------------------------------------------------------------------------------------------
    public static CameraLauncher of(Activity activity) {
        return new CameraLauncher(activity);
    }

    //--------------------------------------------------------------------------------------------
    public static CameraItem getCameraItem(Intent data) {
        return data.getParcelableExtra("chat_camera_item");
    }

    //--------------------------------------------------------------------------------------------
    public static String getCameraId(Intent data) {
        return data.getStringExtra("chat_camera_id");
    }
    
    //--------------------------------------------------------------------------------------------
    public static String getCameraNick(Intent data) {
        return data.getStringExtra("chat_camera_nick");
    }

    //--------------------------------------------------------------------------------------------
    public Activity getActivity() {
        return activityRef.get();
    }

    //--------------------------------------------------------------------------------------------
    public void startCamera(int requestCode, String title, String id, String nick) {

        // If the activity has already been collected the launch is skipped without any error.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ActivityCamera.class);

        // The title is sent back with the item.
        intent.putExtra("chat_camera_title", title);
        intent.putExtra("chat_camera_id",    id      );
        intent.putExtra("chat_camera_nick",  nick    );

        activity.startActivityForResult(intent, requestCode);

    }

    //--------------------------------------------------------------------------------------------

}
