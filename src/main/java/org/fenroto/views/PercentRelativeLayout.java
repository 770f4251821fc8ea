/*
 * Measures a RelativeLayout whose children's params carry percent information parsed from XML.
 * Each measure pass hands the specs to a PercentLayoutHelper before RelativeLayout measures. If
 * the helper asks, RelativeLayout measures a second time, and after layout the helper's restore
 * step runs. Every XML child gets this class's LayoutParams, so the helper can read its percent
 * info.
 */
package org.fenroto.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children may size themselves and their margins in percent of it.
 */
public class PercentRelativeLayout extends RelativeLayout {

    private final PercentLayoutHelper helper = new PercentLayoutHelper(this);

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Must run before RelativeLayout measures, so the children are measured with whatever the
        // helper sets on their params.
        helper.measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the helper returns true, the children are measured again with the same specs.
        if (helper.adjustWrapContent()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after layout, so the params the helper changed for measuring are in effect until
        // the children are placed.
        helper.restoreChildParams();
    }

    /**
     * Layout params that carry the percent attributes of a child.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams implements PercentLayoutHelper.PercentLayoutParams {

        private PercentLayoutHelper.PercentLayoutInfo info;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            info = PercentLayoutHelper.parseAttributes(context, attrs);
        }

        @Override
        public PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo() {
            return info;
        }

        @Override
        protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
            // Replaces RelativeLayout's reading of width and height with the helper's
            // setDimensions.
            PercentLayoutHelper.setDimensions(this, a, widthAttr, heightAttr);
        }
    }
}
