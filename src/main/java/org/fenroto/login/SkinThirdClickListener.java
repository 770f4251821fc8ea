/*
 * Click handler for the third skin choice: it passes 121 to setAvatar when isMale is set and 122
 * otherwise, reading the flag at click time.
 */
package org.fenroto.login;

import android.view.View;

class SkinThirdClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    SkinThirdClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // isMale reflects whichever gender list was loaded last.
        if(fragment.isMale) {
            fragment.setAvatar(121);
        }
        else {
            fragment.setAvatar(122);
        }
    }
}
