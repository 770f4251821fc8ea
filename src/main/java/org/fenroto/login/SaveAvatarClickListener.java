/*
 * Saves the picked avatar: reports its name and colour to the StatusCallback, stores both in a new
 * UserPrefs, then goes back one page. colorHex is only set by SkinColorChangeListener, so it is
 * null if no colour change was reported.
 */
package org.fenroto.login;

import android.view.View;

import org.fenroto.prefs.UserPrefs;

class SaveAvatarClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    SaveAvatarClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.listener.onAvatarChosen(fragment.avatarName, fragment.colorHex);
        UserPrefs userPrefs = new UserPrefs(fragment.activity);
        userPrefs.setMyColor(fragment.colorHex);
        userPrefs.setMyAvatar(fragment.avatarName);
        fragment.listener.onPreviousPage();
    }
}
