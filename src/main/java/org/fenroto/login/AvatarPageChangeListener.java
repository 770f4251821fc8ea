package org.fenroto.login;

import androidx.viewpager.widget.ViewPager;

class AvatarPageChangeListener implements ViewPager.f_2 {

    final AvatarFragment fragment;

    AvatarPageChangeListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loads the avatar at this position; the other two callbacks do nothing.
     */
    @Override
    public void b(int position) {
        fragment.setAvatar(position);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void a(int state) { }
}
