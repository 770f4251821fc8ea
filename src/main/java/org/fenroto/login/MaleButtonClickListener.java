/*
 * Switches the avatar picker to the male list. A new adapter replaces the pager's adapter,
 * getMaleAvatars() sets isMale to true, and setAvatar(2) selects position 2 of the new list.
 */
package org.fenroto.login;

import android.view.View;

import org.fenroto.adapter.AvatarPagerAdapter;

class MaleButtonClickListener implements View.OnClickListener {

    final AvatarFragment fragment;

    MaleButtonClickListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.adapter = null;
        fragment.adapter = new AvatarPagerAdapter(fragment.activity, fragment.getMaleAvatars());
        fragment.pager.setAdapter(fragment.adapter);
        fragment.setAvatar(2);
    }
}
