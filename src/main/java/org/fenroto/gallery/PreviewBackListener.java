/*
 * Finishes ActivityPreview without setting a result, so ActivityGallery receives a non-OK code and
 * stays open.
 */
package org.fenroto.gallery;

import android.view.View;

class PreviewBackListener implements View.OnClickListener {

    final ActivityPreview preview;

    PreviewBackListener(ActivityPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.finish();
    }
}
