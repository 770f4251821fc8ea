/*
 * Draws one emoji as centred text inside a grid cell and passes clicks on to a listener. setEmoji
 * stores the item and listener and asks for a redraw, onDraw lays the text out from the current
 * view size, and onClick reports a tap only after both have been set.
 */
package org.fenroto.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import org.fenroto.emoji.listener.EmojiTapListener;
import org.fenroto.emoji.model.EmojiItem;

/**
 * One cell of the emoji panel. It draws its emoji centred and reports taps.
 */
public class EmojiImageView extends AppCompatImageView implements View.OnClickListener {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EmojiItem emoji;
    private EmojiTapListener tapListener;

    public EmojiImageView(Context context) {
        super(context);
        init();
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(this);
    }

    public void setEmoji(EmojiItem emoji, EmojiTapListener tapListener) {
        this.emoji = emoji;
        this.tapListener = tapListener;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (emoji != null && tapListener != null) {
            tapListener.onEmojiTap(this, emoji);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emoji != null) {
            // Text size is 70% of the smaller side, so a 44 by 60 px cell gets 30.8 px text.
            textPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.7f);
            // Ascent is negative and descent positive, so subtracting their half-sum puts the
            // glyph's vertical middle on the view centre; with height 100, ascent -60 and descent
            // 16 the baseline is 72.
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(emoji.getUnicode(), getWidth() / 2f, baseline, textPaint);
        }
    }
}
