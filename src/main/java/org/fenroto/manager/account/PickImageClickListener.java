/*
 * Click handler that forwards to the activity's pickImage and holds no state besides that
 * activity.
 */
package org.fenroto.manager.account;

import android.view.View;

class PickImageClickListener implements View.OnClickListener {

    final ActivityAccount activity;

    PickImageClickListener(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickImage();
    }

}
