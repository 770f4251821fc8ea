/*
 * Draws a round badge: a circle as large as the smaller side of the view, with titleText centred
 * in it at a text size equal to the radius. Both the text and the circle colour can be changed,
 * and each change invalidates the view.
 */
package org.fenroto.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle with one letter drawn in its centre; setBackgroundColor sets the circle colour.
 */
public class RoundedLetterView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty so onDraw never gets null unless setTitleText is given null.
     */
    private String titleText = "";

    public RoundedLetterView(Context context) {
        super(context);
        init();
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);
        // The text is centred on its ascent and descent, so the letter sits in the middle.
        textPaint.setTextSize(radius);
        // Ascent is negative and descent positive. For example, with centerY 50, ascent -40 and
        // descent 10, the baseline is 50 - (-30)/2 = 65.
        float baseline = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(titleText, centerX, baseline, textPaint);
    }
}
