/*
 * View click handler that only closes the activity's userDialog. The clicked view is ignored.
 */
package org.fenroto.activity;

import android.view.View;

class MainDismissListener implements View.OnClickListener {
    final ActivityMain activity;

    MainDismissListener(ActivityMain activityMain) {
        this.activity = activityMain;
    }

    @Override
    public void onClick(View view) {
        activity.userDialog.dismiss();
    }
}
