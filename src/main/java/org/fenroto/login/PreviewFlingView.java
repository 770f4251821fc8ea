/*
 * Gesture view for the preview that moves the owning avatar fragment's pager by a number of pages
 * chosen from the fling speed.
 */
package org.fenroto.login;

import android.content.Context;

import org.fenroto.views.GestureView;

/** Swipe gesture view of the preview */
class PreviewFlingView extends GestureView {

    /** Owner fragment */
    final AvatarFragment owner;

    /** Constructor */
    PreviewFlingView(final AvatarFragment owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void pageForward(float velocityMagnitude) {
        // Step forward, larger for faster flings
        int offset;
        // The speed is cast to int and taken as absolute: 15000 moves ahead 10 pages, 10000 moves
        // 5, 3000 moves 1.
        if (Math.abs((int) velocityMagnitude) > 12000) {
            offset = owner.pager.getCurrentItem() + 10;
        } else if (Math.abs((int) velocityMagnitude) > 8000) {
            offset = owner.pager.getCurrentItem() + 5;
        } else {
            offset = owner.pager.getCurrentItem() + 1;
        }
        // An index beyond the last page is clamped by ViewPager to the last page.
        owner.pager.setCurrentItem(offset);
    }

    @Override
    public void pageBackward(float velocityMagnitude) {
        // Step backward, larger for faster flings
        int offset;
        // Here the signed speed is compared directly, so 12500 goes back 10 and 8500 goes back 5.
        if ((int) velocityMagnitude > 12000) {
            offset = owner.pager.getCurrentItem() - 10;
        } else if ((int) velocityMagnitude > 8000) {
            offset = owner.pager.getCurrentItem() - 5;
        } else {
            offset = owner.pager.getCurrentItem() - 1;
        }
        owner.pager.setCurrentItem(offset);
    }

}
