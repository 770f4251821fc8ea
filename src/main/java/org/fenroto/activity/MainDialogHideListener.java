/*
 * Dialog button handler that only dismisses the activity's permissionDialog. Unlike
 * MainPermissionDialogAcceptListener, it does not go on to another dialog.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class MainDialogHideListener implements DialogInterface.OnClickListener {
    final ActivityMain activity;

    MainDialogHideListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.permissionDialog.dismiss();
    }
}
