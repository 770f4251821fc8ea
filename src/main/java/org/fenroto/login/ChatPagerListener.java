package org.fenroto.login;

import androidx.viewpager.widget.ViewPager;

/** Closes the chat when the pager moves to another page */
class ChatPagerListener implements ViewPager.OnPageChangeListener {

    /** Owner */
    final ChatFragment fragment;

    /** Constructor */
    ChatPagerListener(final ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** On page scrolled */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {}

    /** Page callback that closes the chat once */
    @Override
    public void onPageScrollStateChanged(final int state) {
        // The flag is set before closeChat runs, so later page callbacks on this fragment skip the
        // close while the flag stays true.
        if (!fragment.pageSelected) {
            fragment.pageSelected = true;
            // Close chat only once
            fragment.closeChat();
        }
    }

    /** Page callback (unused) */
    @Override
    public void onPageSelected(final int position) {}
}
