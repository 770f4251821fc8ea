/*
 * Turns slider changes into the avatar's skin colour. Hue and saturation come from the picked
 * colour and lightness from the alpha bar. The result is painted behind the preview and kept in
 * colorHex for saving.
 */
package org.fenroto.login;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import org.fenroto.graphics.ColorSeekBar;

class SkinColorChangeListener implements ColorSeekBar.OnColorChangeListener {

    final AvatarFragment fragment;

    SkinColorChangeListener(AvatarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(int colorBarPosition, int alphaBarPosition, int color) {
        float[] hslColor = { 0, 0, 0 };
        ColorUtils.colorToHSL(color, hslColor);
        // Lightness comes from the alpha bar position scaled to 0..1, e.g. 255 gives 1.0 and 128
        // about 0.5.
        hslColor[2] = alphaBarPosition / 255.0f;
        // toHexString writes the ARGB int in lowercase hex without leading zeros, so opaque red
        // 0xFFFF0000 becomes ffff0000; HSLToColor returns an opaque colour, so the string always
        // has eight digits.
        String hexColor = Integer.toHexString(ColorUtils.HSLToColor(hslColor));
        fragment.preview.setBackgroundColor(Color.parseColor("#" + hexColor));
        fragment.colorHex = hexColor;
    }
}
