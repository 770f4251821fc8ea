/*
 * Accept-button listener for link dialogs: closes the dialog, then asks the system to view the
 * stored URL through the owner's context. Any exception, such as no app handling the URI, ends in
 * an invalid-link toast instead.
 */
package org.fenroto.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

class OpenLinkListener implements
        DialogInterface.OnClickListener {
    final ChatHelper owner;
    final String url;

    OpenLinkListener(ChatHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            Intent finalIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            owner.context.startActivity(finalIntent);
        } catch (Exception e) {
            new CustomToast(owner.context, owner.context.getResources().getString(R.string.link_invalid), 2).show();
        }
    }
}
