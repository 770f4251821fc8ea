/*
 * Click handler for the first skin choice: it calls setAvatar with 0 on the avatar fragment, so
 * the isMale test does not change the result.
 */
package org.fenroto.login;

import android.view.View;

class SkinFirstClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    SkinFirstClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both branches select position 0 of the currently loaded list.
        if(fragment.isMale) {
            fragment.setAvatar(0);
        }
        else {
            fragment.setAvatar(0);
        }
    }
}
