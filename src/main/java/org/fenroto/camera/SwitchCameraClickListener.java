/*
 * Switches cameras when there is more than one: it releases the open camera, then openCamera opens
 * the other facing.
 */
package org.fenroto.camera;

import android.hardware.Camera;
import android.view.View;

class SwitchCameraClickListener implements View.OnClickListener {

    final ActivityCamera activity;

    SwitchCameraClickListener(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (Camera.getNumberOfCameras() > 1) {
            this.activity.releaseCamera();
            this.activity.openCamera();
        }

    }

}
