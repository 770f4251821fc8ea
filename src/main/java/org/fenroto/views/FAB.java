/*
 * Draws a button as a filled circle in the app's main colour. The ImageButton icon sits on top of
 * the circle, and a white arc grows clockwise from twelve o'clock in proportion to progress over
 * max. setProgress either jumps to the new value or animates to it, and every change invalidates
 * the view so onDraw repaints the ring.
 */
package org.fenroto.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import org.fenroto.R;

/**
 * Round button that draws a progress ring of progress out of max around its icon.
 */
public class FAB extends ImageButton {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private int max = 100;
    /**
     * A float so the animator can pass in-between values; the int setter only fixes the end point.
     */
    private float progress = 0;
    private ValueAnimator animator;

    public FAB(Context context) {
        super(context);
        init();
    }

    public FAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        circlePaint.setColor(getResources().getColor(R.color.colorMain));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * With animate the ring moves from its current value to the new one over 300 ms.
     */
    public void setProgress(int progress, boolean animate) {
        if (animator != null) {
            // Stops a running animation so it cannot keep overwriting progress after the new value
            // is set.
            animator.cancel();
        }
        if (!animate) {
            this.progress = progress;
            invalidate();
            return;
        }
        // Starts from the value shown now, which may be partway through an earlier animation.
        animator = ValueAnimator.ofFloat(this.progress, progress);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                FAB.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // Drawn after the circle so the icon appears over it, with the ring painted last on top of
        // both.
        super.onDraw(canvas);
        // A max of 0 or less would divide by zero, so no ring is drawn then; progress above max is
        // capped to a full circle. For example, 25 of 100 sweeps 90 degrees.
        if (max > 0 && progress > 0) {
            // Inset by half the stroke width so the ring's outer edge stays inside the circle
            // instead of being clipped.
            ringBounds.set(centerX - radius + stroke / 2, centerY - radius + stroke / 2,
                    centerX + radius - stroke / 2, centerY + radius - stroke / 2);
            canvas.drawArc(ringBounds, -90, 360f * Math.min(progress, max) / max, false, ringPaint);
        }
    }
}
