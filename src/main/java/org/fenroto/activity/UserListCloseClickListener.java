/*
 * Toolbar close button of the user list; calls closeWithAnimation, so it behaves the same as
 * pressing back.
 */
package org.fenroto.activity;

import android.view.View;

class UserListCloseClickListener implements View.OnClickListener {
    final ActivityUserList activity;
    UserListCloseClickListener(ActivityUserList activity) {
        this.activity  = activity;
    }
    @Override
    public void onClick(View v) {
        activity.closeWithAnimation();
    }
}
