/*
 * Forwards view clicks to ActivityGallery.goBack, so the close button acts like a back press.
 */
package org.fenroto.gallery;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ActivityGallery gallery;

    BackClickListener(ActivityGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        gallery.goBack();
    }
}
