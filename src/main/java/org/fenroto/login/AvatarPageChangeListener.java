/*
 * Routes ViewPager page selections into AvatarFragment.setAvatar(), so the preview follows the
 * selected page; scroll progress and scroll-state changes are ignored.
 */
package org.fenroto.login;

import androidx.viewpager.widget.ViewPager;

class AvatarPageChangeListener implements ViewPager.OnPageChangeListener {

    final AvatarFragment fragment;

    AvatarPageChangeListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setAvatar(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
