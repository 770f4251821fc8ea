/*
 * Lets neighbouring pages of a pager, which can also have swiping turned off, show at its edges.
 */
package org.fenroto.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pager that also shows the neighbouring pages inside its horizontal padding.
 */
public class MultiViewPager extends NoSwipeViewPager {

    public MultiViewPager(Context context) {
        super(context);
        init();
    }

    public MultiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Both must be off for pages lying in the padding and beyond the bounds to be drawn at
        // all.
        setClipChildren(false);
        setClipToPadding(false);
        setPageMargin((int) (8 * getResources().getDisplayMetrics().density));
    }
}
