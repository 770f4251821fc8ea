package org.fenroto.manager.account;

import android.content.DialogInterface;

class AccountDismissDialogListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    AccountDismissDialogListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteDialog.dismiss();
    }

}
