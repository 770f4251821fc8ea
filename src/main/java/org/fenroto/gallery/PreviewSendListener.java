/*
 * Returns the previewed GalleryImage to ActivityGallery under "chat.gallery.item" with RESULT_OK
 * and closes the preview. The gallery then checks the image's path, extension and size before
 * passing it on.
 */
package org.fenroto.gallery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PreviewSendListener implements View.OnClickListener {

    final ActivityPreview preview;
    final GalleryImage item;

    PreviewSendListener(ActivityPreview preview, GalleryImage item) {
        this.preview = preview;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        /** return preview image */
        Intent result = new Intent();
        result.putExtra("chat.gallery.item", item);

        preview.setResult(Activity.RESULT_OK, result);
        preview.finish();
    }
}
