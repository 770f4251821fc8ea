/*
 * Ignores which view was clicked and always asks the held menu to show its font size dialog.
 */
package org.fenroto.activity;

import android.view.View;

/**
 * Opens the font size dialog.
 */
class MenuFontSizeClickListener implements View.OnClickListener {
    final ActivityMenu menu;
    MenuFontSizeClickListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        menu.showFontSizeDialog();
    }
}
