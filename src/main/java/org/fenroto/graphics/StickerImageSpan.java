package org.fenroto.graphics;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Draws its drawable as a square as tall as the text line, so stickers scale with the font.
 */
public class StickerImageSpan extends ImageSpan {
    private Drawable drawable;

    public StickerImageSpan(Drawable d) {
        super(d);
        drawable = d;
    }

    private Drawable getSpanDrawable() {
        return drawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getSpanDrawable();
        // For top -20 and bottom 5, the size is 20 + 5 = 25, so the bounds are 25 by 25.
        int size = Math.abs(paint.getFontMetricsInt().top) + paint.getFontMetricsInt().bottom;
        d.setBounds(0, 0, size, size);
        return size;
    }
}
