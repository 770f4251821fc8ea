/*
 * Handles the capture button: flashes the preview, then takes the picture.
 */
package org.fenroto.camera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {

    final ActivityCamera activity;

    CaptureClickListener(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An exception from the animation is swallowed, so the picture is still taken.
        try {
            activity.showCaptureAnimation();
        } catch (Exception ignored) {}
        activity.takePicture();
    }

}
