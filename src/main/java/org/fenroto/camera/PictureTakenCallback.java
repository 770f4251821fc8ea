/*
 * Receives the JPEG bytes, decodes them into the static bitmap that ActivityPreview reads, then
 * opens ActivityPreview with request code 123.
 */
package org.fenroto.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Log;

class PictureTakenCallback implements Camera.PictureCallback {

    final ActivityCamera activity;

    PictureTakenCallback(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        Log.e("TAKEN", "TAKEN2");
        // The bitmap is stored before the preview activity starts, because
        // ActivityPreview.onCreate reads it at once.
        ActivityCamera.capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        // Start Preview Activity
        Intent intent = new Intent(activity, ActivityPreview.class);
        this.activity.startActivityForResult(intent, 123);

    }

}
