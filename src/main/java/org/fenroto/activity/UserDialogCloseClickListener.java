/*
 * Close button inside the user dialog; dismisses the activity's current dialog and leaves
 * ActivityUserList open.
 */
package org.fenroto.activity;

import android.view.View;

class UserDialogCloseClickListener  implements View.OnClickListener {
    final ActivityUserList activity;
    UserDialogCloseClickListener(ActivityUserList activity) {
        this.activity  = activity;
    }
    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
