/*
 * Cancel-button listener for link dialogs that copies the stored link text to the clipboard using
 * the owner's context, then closes the dialog.
 */
package org.fenroto.util;

import android.content.DialogInterface;

class CopyLinkListener implements
        DialogInterface.OnClickListener {
    final ChatHelper owner;
    final String url;

    CopyLinkListener(ChatHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ChatHelper.copyToClipboard(url, owner.context);
        dialog.dismiss();
    }
}
