/*
 * Turns the preview's current bitmap a further 90 degrees on each click.
 */
package org.fenroto.camera;

import android.view.View;

class RotateClickListener implements View.OnClickListener {

    final ActivityPreview preview;

    RotateClickListener(ActivityPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        this.preview.rotateBitmap(this.preview.bitmap);
    }

}
