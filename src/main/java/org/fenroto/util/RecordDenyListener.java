/*
 * Cancel button of the record permission dialog. It marks files as disabled through notifyDenied
 * and dismisses the shared recordDialog, which showRecordDialog must already have set.
 */
package org.fenroto.util;

import android.content.Context;
import android.content.DialogInterface;

final class RecordDenyListener implements DialogInterface.OnClickListener {

    final Context context;

    RecordDenyListener (Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        PermissionDialogs.notifyDenied(context);
        PermissionDialogs.recordDialog.dismiss();
    }

}
