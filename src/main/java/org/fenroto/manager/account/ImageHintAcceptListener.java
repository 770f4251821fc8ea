/*
 * Positive choice of the image hint dialog; it moves the user on from the hint to the gallery
 * through the account activity and holds no state of its own.
 */
package org.fenroto.manager.account;

import android.content.DialogInterface;

class ImageHintAcceptListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    ImageHintAcceptListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the hint dialog first, then opens the gallery.
        activity.imageHintDialog.dismiss();
        activity.openGallery();
    }

}
