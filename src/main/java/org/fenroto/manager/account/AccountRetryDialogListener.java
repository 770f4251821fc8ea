package org.fenroto.manager.account;

import android.content.DialogInterface;

class AccountRetryDialogListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    AccountRetryDialogListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the hint dialog first, then opens the gallery again to retry.
        activity.imageHintDialog.dismiss();
        activity.openGallery();
    }

}
