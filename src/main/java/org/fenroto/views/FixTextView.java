/*
 * Wraps text-view touch handling so that an IndexOutOfBoundsException from the framework does not
 * crash the app.
 */
package org.fenroto.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose touch handling ignores the IndexOutOfBoundsException some spanned texts throw.
 */
public class FixTextView extends AppCompatTextView {

    public FixTextView(Context context) {
        super(context);
    }

    public FixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IndexOutOfBoundsException e) {
            // The failed event is reported as unhandled, so it passes on to the parent as an
            // unconsumed touch would.
            return false;
        }
    }
}
