/*
 * Switches the avatar picker to the female list. A new adapter replaces the pager's adapter,
 * getFemaleAvatars() sets isMale to false, and setAvatar(2) selects position 2 of the new list.
 */
package org.fenroto.login;

import android.view.View;

import org.fenroto.adapter.AvatarPagerAdapter;

class FemaleButtonClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    FemaleButtonClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter = null;
        fragment.adapter = new AvatarPagerAdapter(fragment.activity, fragment.getFemaleAvatars());
        fragment.pager.setAdapter(fragment.adapter);
        fragment.setAvatar(2);
    }
}
