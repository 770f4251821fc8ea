package org.fenroto.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import org.fenroto.emoji.listener.EmojiPressListener;
import org.fenroto.emoji.listener.EmojiTapListener;
import org.fenroto.emoji.model.EmojiItem;

/**
 * One cell of the emoji panel. It draws its emoji centred and reports taps and long presses.
 */
public class EmojiImageView extends AppCompatImageView implements View.OnClickListener, View.OnLongClickListener {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private EmojiItem emoji;
    private EmojiTapListener tapListener;
    private EmojiPressListener pressListener;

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
        setOnLongClickListener(this);
    }

    public void setEmoji(EmojiItem emoji, EmojiTapListener tapListener, EmojiPressListener pressListener) {
        this.emoji = emoji;
        this.tapListener = tapListener;
        this.pressListener = pressListener;
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (emoji != null && tapListener != null) {
            tapListener.onEmojiTap(this, emoji);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (emoji != null && pressListener != null) {
            pressListener.onEmojiPress(this, emoji);
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (emoji != null) {
            textPaint.setTextSize(Math.min(getWidth(), getHeight()) * 0.7f);
            float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(emoji.getUnicode(), getWidth() / 2f, baseline, textPaint);
        }
    }
}
