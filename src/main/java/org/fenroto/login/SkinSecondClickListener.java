/*
 * Click handler for the second skin choice: it passes 60 to setAvatar when isMale is set and 61
 * otherwise, reading the flag at click time.
 */
package org.fenroto.login;

import android.view.View;

class SkinSecondClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    SkinSecondClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isMale reflects whichever gender list was loaded last.
        if(fragment.isMale) {
            fragment.setAvatar(60);
        }
        else {
            fragment.setAvatar(61);
        }
    }
}
