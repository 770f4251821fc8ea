/*
 * Saves the current, possibly rotated, bitmap when the send button is pressed.
 */
package org.fenroto.camera;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final ActivityPreview preview;

    SaveClickListener(ActivityPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        this.preview.saveBitmap(this.preview.bitmap);
    }

}
