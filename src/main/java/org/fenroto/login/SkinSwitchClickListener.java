package org.fenroto.login;

import android.view.View;

class SkinSwitchClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    SkinSwitchClickListener(AvatarFragment fragment) {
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
