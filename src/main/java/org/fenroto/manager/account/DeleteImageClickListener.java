/*
 * Click handler that only asks the activity to show its delete dialog.
 */
package org.fenroto.manager.account;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener {

    final ActivityAccount activity;

    DeleteImageClickListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDeleteDialog();
    }

}
