/*
 * Watches the camera folder during a save. On a CREATE event it returns the saved item through
 * ActivityPreview.sendResult.
 */
package org.fenroto.camera;

import android.os.FileObserver;

class SavedFileObserver extends FileObserver {

    final ActivityPreview preview;
    final CameraItem item;

    SavedFileObserver(ActivityPreview preview, String path, CameraItem item) {
        super(path);
        this.preview = preview;
        this.item = item;
    }

    @Override
    public void onEvent(int event, String file) {
        if (event == FileObserver.CREATE) {
            preview.sendResult(item);
        }
    }

}
