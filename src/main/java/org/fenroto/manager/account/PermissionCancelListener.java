/*
 * Negative-button handler of the permission dialog. It only dismisses the dialog, so no permission
 * request is made.
 */
package org.fenroto.manager.account;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {

    final ActivityAccount activity;

    PermissionCancelListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.permissionDialog.dismiss();
    }
}
