/*
 * Closes ActivityPreview directly. With no result set, ActivityCamera receives the default
 * canceled result.
 */
package org.fenroto.camera;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ActivityPreview preview;

    CloseClickListener(ActivityPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onClick(View v) {
        preview.finish();
    }

}
