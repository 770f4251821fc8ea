/*
 * Resizes the children of a ViewGroup from fractions of the parent's size and later puts their own
 * layout values back. parseAttributes turns layout attributes into a PercentLayoutInfo, which a
 * child's LayoutParams exposes through PercentLayoutParams. measureChildren overwrites width,
 * height and margins with percent-derived pixels and saves the originals in the info's
 * marginParams. adjustWrapContent uses those saved values to return children measured too small to
 * WRAP_CONTENT, and restoreChildParams copies the saved values back. The saved state lives in each
 * info object, so every apply must be followed by a restore before the next apply.
 */
package org.fenroto.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import org.fenroto.R;

class PercentLayoutHelper {

    /**
     * The parent whose direct children are walked by the three per-pass methods.
     */
    private final ViewGroup viewGroup;

    public PercentLayoutHelper(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    /**
     * Implemented by a child's LayoutParams so the helper can reach its percent settings; a null
     * info means the child is skipped in every pass.
     */
    public interface PercentLayoutParams {
        PercentLayoutHelper.PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Percent settings for one child plus a copy of its pre-percent layout values. A field at -1
     * means unset; any value of zero or above is applied, so 0 forces that size or margin to 0
     * pixels.
     */
    public static class PercentLayoutInfo {

        private float widthPercent = -1f;
        private float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        private float topMarginPercent = -1f;
        private float rightMarginPercent = -1f;
        private float bottomMarginPercent = -1f;
        private float startMarginPercent = -1f;
        private float endMarginPercent = -1f;

        /**
         * Used only as storage, not as real layout params: it holds the width, height and margins
         * the child had before the last apply. It starts at 0 by 0 with zero margins, so a restore
         * before any apply would shrink the child to 0.
         */
        final ViewGroup.MarginLayoutParams marginParams;

        private PercentLayoutInfo() {

            marginParams = new ViewGroup.MarginLayoutParams(0, 0);
        }

        /**
         * Copies back only width and height; restoreMargins handles the margins.
         */
        private void restoreSize(ViewGroup.LayoutParams params) {

            params.width = marginParams.width;
            params.height = marginParams.height;
        }

        /**
         * Saves width and height before overwriting either, so a dimension with no percent
         * survives the round trip. Example: parentWidth 1080 and widthPercent 0.25 give width 270;
         * the int cast truncates, so 0.333 of 100 gives 33.
         */
        private void applySize(ViewGroup.LayoutParams params, int parentWidth, int parentHeight) {

            marginParams.width = params.width;
            marginParams.height = params.height;
            if (widthPercent >= 0.0f) {
                params.width = (int) (parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = (int) (parentHeight * heightPercent);
            }
        }

        /**
         * Undoes applyMargins: size first, then the four side margins, then start and end through
         * the compat helper.
         */
        private void restoreMargins(ViewGroup.MarginLayoutParams params) {

            restoreSize(params);
            params.leftMargin = marginParams.leftMargin;
            params.topMargin = marginParams.topMargin;
            params.rightMargin = marginParams.rightMargin;
            params.bottomMargin = marginParams.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(params, MarginLayoutParamsCompat.getMarginStart(marginParams));
            MarginLayoutParamsCompat.setMarginEnd(params, MarginLayoutParamsCompat.getMarginEnd(marginParams));
        }

        /**
         * All six margins are saved before any is overwritten, so margins without a percent keep
         * their values on restore. Left, right, start and end scale with parentWidth, top and
         * bottom with parentHeight. Example: parentHeight 2000 and topMarginPercent 0.05 give
         * topMargin 100.
         */
        private void applyMargins(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {

            applySize(params, parentWidth, parentHeight);
            marginParams.leftMargin = params.leftMargin;
            marginParams.topMargin = params.topMargin;
            marginParams.rightMargin = params.rightMargin;
            marginParams.bottomMargin = params.bottomMargin;
            MarginLayoutParamsCompat.setMarginStart(marginParams, MarginLayoutParamsCompat.getMarginStart(params));
            MarginLayoutParamsCompat.setMarginEnd(marginParams, MarginLayoutParamsCompat.getMarginEnd(params));
            if (leftMarginPercent >= 0) {
                params.leftMargin = (int) (parentWidth * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = (int) (parentHeight * topMarginPercent);
            }
            if (rightMarginPercent >= 0) {
                params.rightMargin = (int) (parentWidth * rightMarginPercent);
            }
            if (bottomMarginPercent >= 0) {
                params.bottomMargin = (int) (parentHeight * bottomMarginPercent);
            }
            // Start and end are written after left and right, so when both kinds of percent are
            // set, both values end up in the params.
            if (startMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginStart(params, (int) (parentWidth * startMarginPercent));
            }
            if (endMarginPercent >= 0) {
                MarginLayoutParamsCompat.setMarginEnd(params, (int) (parentWidth * endMarginPercent));
            }
        }

        /**
         * Debug text with all eight fractions; unset ones print as -1.
         */
        @SuppressLint("DefaultLocale")
        @Override

        public String toString() {

            return String.format("PercentLayoutInformation width: %f height %f, margins (%f, %f,  %f, %f, %f, %f)",

                    widthPercent, heightPercent,
                    leftMarginPercent, topMarginPercent,
                    rightMarginPercent, bottomMarginPercent,
                    startMarginPercent, endMarginPercent);
        }
    }

    /**
     * Returns null when none of the attributes is present, so callers skip children without
     * percent settings; otherwise only fields whose attribute was found leave -1. Each read passes
     * base and pbase 1, so a value such as 50% yields 0.5, and -1 comes back for a missing
     * attribute.
     */
    public static PercentLayoutHelper.PercentLayoutInfo parseAttributes(Context context, AttributeSet attrs) {
        PercentLayoutHelper.PercentLayoutInfo info = null;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout);

        float percent = array.getFraction(8, 1, 1, -1f);

        if (percent != -1f) {
            info = new PercentLayoutHelper.PercentLayoutInfo();
            info.widthPercent = percent;
        }

        percent = array.getFraction(0, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.heightPercent = percent;
        }

        // This one value sets all four side margins at once; the side-specific reads below come
        // after it, so each of them overrides its own side. Example: a shared 0.1 with a separate
        // top of 0.2 leaves left, right and bottom at 0.1 and top at 0.2.
        percent = array.getFraction(4, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.leftMarginPercent = percent;
            info.topMarginPercent = percent;
            info.rightMarginPercent = percent;
            info.bottomMarginPercent = percent;
        }

        percent = array.getFraction(3, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.leftMarginPercent = percent;
        }

        percent = array.getFraction(7, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.topMarginPercent = percent;
        }

        percent = array.getFraction(5, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.rightMarginPercent = percent;
        }

        percent = array.getFraction(1, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.bottomMarginPercent = percent;
        }

        // Start and end are never filled from the shared margin value, so they stay -1 unless read
        // on their own.
        percent = array.getFraction(6, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.startMarginPercent = percent;
        }

        percent = array.getFraction(2, 1, 1, -1f);
        if (percent != -1f) {
            if (info == null) info = new PercentLayoutHelper.PercentLayoutInfo();
            info.endMarginPercent = percent;
        }

        array.recycle();
        return info;
    }

    /**
     * getLayoutDimension also accepts MATCH_PARENT and WRAP_CONTENT values; a missing attribute
     * gives 0.
     */
    public static void setDimensions(ViewGroup.LayoutParams params, TypedArray array, int widthStyleable, int heightStyleable) {

        params.width = array.getLayoutDimension(widthStyleable, 0);
        params.height = array.getLayoutDimension(heightStyleable, 0);
    }

    /**
     * Height counterpart of isWidthTooSmall. It compares against the height saved in marginParams,
     * so it only answers meaningfully after an apply; before one, the saved height is 0 and the
     * test is false.
     */
    private static boolean isHeightTooSmall(View view, PercentLayoutHelper.PercentLayoutInfo info) {

        return (ViewCompat.getMeasuredHeightAndState(view) & View.MEASURED_STATE_MASK) ==
                View.MEASURED_STATE_TOO_SMALL && info.heightPercent >= 0 &&
                info.marginParams.height == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * True only when the saved original width was WRAP_CONTENT, a width percent is set, and the
     * masked value of ViewCompat.getMeasuredWidthAndState(view) equals MEASURED_STATE_TOO_SMALL.
     */
    private static boolean isWidthTooSmall(View view, PercentLayoutHelper.PercentLayoutInfo info) {

        return (ViewCompat.getMeasuredWidthAndState(view) & View.MEASURED_STATE_MASK) ==
                View.MEASURED_STATE_TOO_SMALL && info.widthPercent >= 0 &&
                info.marginParams.width == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Takes both sizes from the specs without looking at their modes and applies them to every
     * child whose params carry a non-null info. Calling it again before restoreChildParams would
     * save the percent-derived values as the originals, and the child's own values would be lost.
     */
    public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();

            if (params instanceof PercentLayoutHelper.PercentLayoutParams) {
                PercentLayoutHelper.PercentLayoutInfo info =
                        ((PercentLayoutHelper.PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    // Params with margins get size and margins; plain params get size only.
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.applyMargins((ViewGroup.MarginLayoutParams) params, widthSize, heightSize);
                    } else {
                        info.applySize(params, widthSize, heightSize);
                    }
                }
            }
        }
    }

    /**
     * Returns true when at least one child's width or height went back to WRAP_CONTENT, which
     * tells the caller the children need measuring again. These changes are not undone here;
     * restoreChildParams later writes back the saved values.
     */
    public boolean adjustWrapContent() {

        boolean restore = false;
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutHelper.PercentLayoutParams) {
                PercentLayoutHelper.PercentLayoutInfo info =
                        ((PercentLayoutHelper.PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (isWidthTooSmall(view, info)) {
                        restore = true;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    if (isHeightTooSmall(view, info)) {
                        restore = true;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
            }
        }
        return restore;
    }

    /**
     * Writes back the values saved by the last apply, so each percent child's params match what
     * they were before measureChildren.
     */
    public void restoreChildParams() {

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof PercentLayoutHelper.PercentLayoutParams) {
                PercentLayoutHelper.PercentLayoutInfo info =
                        ((PercentLayoutHelper.PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        info.restoreMargins((ViewGroup.MarginLayoutParams) params);
                    } else {
                        info.restoreSize(params);
                    }
                }
            }
        }
    }
}
