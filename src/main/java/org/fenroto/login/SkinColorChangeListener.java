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
    public void onColorChanged(int position, int value, int color) {
        float[] hsvColor = { 0, 0, 0 };
        ColorUtils.colorToHSL(color, hsvColor);
        // Brightness comes from the slider value scaled to 0..1, e.g. 255 gives 1.0 and 128 about
        // 0.5.
        hsvColor[2] = value / 255.0f;
        String hexColor = Integer.toHexString(ColorUtils.HSLToColor(hsvColor));
        fragment.preview.setBackgroundColor(Color.parseColor("#" + hexColor));
        // Stored without the '#', which is added only for parsing.
        fragment.colorHex = hexColor;
    }
}
