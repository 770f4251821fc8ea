/*
 * Closes the account screen through finishWithResult, so the toolbar close button reports
 * RESULT_OK just as the back key does.
 */
package org.fenroto.manager.account;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ActivityAccount activity;

    CloseClickListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
