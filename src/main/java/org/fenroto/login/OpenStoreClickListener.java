package org.fenroto.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.fenroto.R;

/** Store dialog go to store click */
class OpenStoreClickListener implements DialogInterface.OnClickListener {
    final LoginFragment fragment;

    /** Constructor */
    OpenStoreClickListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    /** Open store */
    @Override
    public void onClick(
            final DialogInterface dialog,
            final int which
    ) {
        // The dialog closes first. The ratings flag is set only after startActivity(intent) returns without
        // throwing.
        fragment.feedbackDialog.dismiss();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // The target URI comes from a string resource.
        intent.setData(Uri.parse(
                fragment.activity.getResources().getString(R.string.google_play)));
        fragment.startActivity(intent);
        fragment.userPrefs.setRatings(true);
    }
}
