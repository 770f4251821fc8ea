/*
 * Cancel button of the storage permission dialog. It marks files as disabled through notifyDenied
 * and dismisses the shared storageDialog, which showStorageDialog must already have set.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.DialogInterface;

final class StorageDenyListener implements DialogInterface.OnClickListener {

    final Context context;

    StorageDenyListener (Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionDialogs.notifyDenied(context);
        PermissionDialogs.storageDialog.dismiss();
    }

}
