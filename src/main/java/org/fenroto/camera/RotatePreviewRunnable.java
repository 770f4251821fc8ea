/*
 * Run once after ActivityPreview.onCreate. It replaces the preview's bitmap with a copy turned 180
 * degrees, e.g. 1080x1920 stays 1080x1920, and shows it.
 */
package org.fenroto.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

class RotatePreviewRunnable implements Runnable {

    final ActivityPreview preview;

    RotatePreviewRunnable(ActivityPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        final Matrix matrix = new Matrix();

        // Turns the captured bitmap 180 degrees before its first display.
        matrix.postRotate(180);
        this.preview.bitmap = Bitmap.createBitmap(this.preview.bitmap, 0, 0, this.preview.bitmap.getWidth(), this.preview.bitmap.getHeight(), matrix, true);

        this.preview.showBitmap(this.preview.bitmap);
    }

}
