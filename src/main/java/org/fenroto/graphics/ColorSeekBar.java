/*
 * Draws a horizontal colour picker: a gradient bar through the COLORS stops and, optionally, an
 * alpha bar below it, each with a round thumb. A touch maps x to a position, and the clamping
 * setters store it, notify the listener with getColor's interpolated colour and invalidate. Both
 * onDraw and onTouchEvent first rebuild the bar rectangles from the current size, padding and
 * pixel sizes. The size setters take dp and only request a layout, and onMeasure derives the
 * height from the thumb height, the margin and whether the alpha bar shows.
 */
package org.fenroto.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rainbow colour bar with positions 0..maxPosition and an optional alpha bar below it with
 * positions 0..255. Sizes are given in dp. The listener hears every change, and once the view is
 * first sized.
 */
public class ColorSeekBar extends View {

    /**
     * Colour change listener.
     */
    public interface OnColorChangeListener {
        void onColorChanged(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * Seven stops from red back to red, so getColor interpolates across six equal segments.
     */
    private static final int[] COLORS = {
            0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000
    };
    private static final int ALPHA_MAX = 255;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF colorRect = new RectF();
    private final RectF alphaRect = new RectF();
    /**
     * Pixels per dp, used by the constructor defaults and by the dp setters.
     */
    private final float density;

    private int maxPosition = 100;
    private int colorBarPosition = 0;
    private int alphaBarPosition = ALPHA_MAX;
    private boolean showAlphaBar = false;
    private float barHeight;
    private float thumbHeight;
    private float barMargin;
    /**
     * Decided at ACTION_DOWN and kept for the whole gesture, so a drag keeps moving the bar it
     * started on.
     */
    private boolean movingAlpha = false;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        thumbHeight = 20 * density;
        barMargin = 5 * density;
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setColor(Color.WHITE);
        thumbStrokePaint.setStrokeWidth(2 * density);
    }

    /**
     * Only pulls the thumb down to the new maximum and redraws; the listener is not called here.
     */
    public void setMaxPosition(int maxPosition) {
        this.maxPosition = maxPosition;
        colorBarPosition = Math.min(colorBarPosition, maxPosition);
        invalidate();
    }

    /**
     * Clamps to 0..maxPosition before notifying, so the listener never gets an out-of-range value;
     * it is notified even when the value is unchanged.
     */
    public void setColorBarPosition(int position) {
        colorBarPosition = Math.max(0, Math.min(position, maxPosition));
        notifyListener();
        invalidate();
    }

    public void setAlphaBarPosition(int position) {
        alphaBarPosition = Math.max(0, Math.min(position, ALPHA_MAX));
        notifyListener();
        invalidate();
    }

    /**
     * The measured height depends on this flag, so a layout is requested as well as a redraw.
     */
    public void setShowAlphaBar(boolean show) {
        showAlphaBar = show;
        requestLayout();
        invalidate();
    }

    public void setBarHeight(float dp) {
        barHeight = dp * density;
        requestLayout();
    }

    public void setThumbHeight(float dp) {
        thumbHeight = dp * density;
        requestLayout();
    }

    public void setBarMargin(float dp) {
        barMargin = dp * density;
        requestLayout();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The colour under the thumb, with the alpha bar's value as alpha when that bar is shown.
     */
    public int getColor() {
        // With maxPosition 100 and position 10, unit is 0.1 and scaled is 0.6, so index is 0 and
        // fraction 0.6: red 255, green round(255 × 0.6) = 153, blue 0.
        float unit = maxPosition == 0 ? 0 : (float) colorBarPosition / maxPosition;
        float scaled = unit * (COLORS.length - 1);
        // At position == maxPosition, scaled is 6; the cap gives index 5 with fraction 1, so the
        // result is the last red stop instead of a read past the array.
        int index = Math.min((int) scaled, COLORS.length - 2);
        float fraction = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        int red = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int green = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int blue = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        // With the alpha bar hidden, the colour is always opaque, whatever alphaBarPosition holds.
        return Color.argb(showAlphaBar ? alphaBarPosition : ALPHA_MAX, red, green, blue);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onColorChanged(colorBarPosition, alphaBarPosition, getColor());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 with the defaults, this is 40 px, or 40 + 10 + 40 = 90 px with the alpha
        // bar, plus vertical padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + thumbHeight
                + (showAlphaBar ? barMargin + thumbHeight : 0));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later resizes don't notify, because size changes neither position nor colour.
        if (oldw == 0 && oldh == 0) {
            notifyListener();
        }
    }

    /**
     * Both bars are inset by a thumb radius on each side, so the thumbs at 0 and at the maximum
     * stay inside the view. The alpha bar's centre sits one thumb height plus the margin below the
     * colour bar's centre, matching the rows onMeasure reserves.
     */
    private void updateRects() {
        float radius = thumbHeight / 2;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float colorCenter = getPaddingTop() + radius;
        colorRect.set(left, colorCenter - barHeight / 2, right, colorCenter + barHeight / 2);
        float alphaCenter = colorCenter + thumbHeight + barMargin;
        alphaRect.set(left, alphaCenter - barHeight / 2, right, alphaCenter + barHeight / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateRects();
        float radius = thumbHeight / 2;
        int color = getColor();

        // The shader is rebuilt on each draw so the gradient follows the current bar width.
        barPaint.setShader(new LinearGradient(colorRect.left, 0, colorRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(colorRect, barPaint);
        // Uses the same position ratio as getColor, so the thumb sits where its colour comes from.
        float colorX = colorRect.left + colorRect.width() * (maxPosition == 0 ? 0 : (float) colorBarPosition / maxPosition);
        // The colour thumb is forced opaque; only the alpha thumb shows transparency.
        thumbPaint.setColor(color | 0xFF000000);
        canvas.drawCircle(colorX, colorRect.centerY(), radius * 0.8f, thumbPaint);
        canvas.drawCircle(colorX, colorRect.centerY(), radius * 0.8f, thumbStrokePaint);

        if (showAlphaBar) {
            // Runs from a fully transparent to a fully opaque version of the current colour, so
            // the alpha bar matches the hue chosen above.
            barPaint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    color & 0x00FFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, barPaint);
            float alphaX = alphaRect.left + alphaRect.width() * alphaBarPosition / ALPHA_MAX;
            thumbPaint.setColor(color);
            canvas.drawCircle(alphaX, alphaRect.centerY(), radius * 0.8f, thumbPaint);
            canvas.drawCircle(alphaX, alphaRect.centerY(), radius * 0.8f, thumbStrokePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Rectangles are rebuilt so touches map onto the same geometry that was drawn at the
        // current size.
        updateRects();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The lower half below the colour thumb belongs to the alpha bar.
                movingAlpha = showAlphaBar && event.getY() > colorRect.centerY() + thumbHeight / 2 + barMargin / 2;
                // Keeps a scrolling parent from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Falls through to take the touched position.
            case MotionEvent.ACTION_MOVE:
                // With colorRect.left 20 and width 200, x = 70 gives unit 0.25, which is position
                // 25 when maxPosition is 100. Touches past either end clamp to 0 or 1.
                float unit = Math.max(0, Math.min(1, (event.getX() - colorRect.left) / colorRect.width()));
                if (movingAlpha) {
                    setAlphaBarPosition(Math.round(unit * ALPHA_MAX));
                } else {
                    setColorBarPosition(Math.round(unit * maxPosition));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                // Consuming every other action keeps the view receiving the rest of the gesture.
                return true;
        }
    }
}
