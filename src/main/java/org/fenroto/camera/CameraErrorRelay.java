/*
 * Passes preview errors from CameraPreviewView to the UI thread of ActivityCamera, where
 * ErrorToastRunnable shows them.
 */
package org.fenroto.camera;

class CameraErrorRelay implements CameraPreviewView.ErrorListener {

    final ActivityCamera activity;

    CameraErrorRelay(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final String message) {
        this.activity.runOnUiThread(new ErrorToastRunnable(this, message));
    }

}
