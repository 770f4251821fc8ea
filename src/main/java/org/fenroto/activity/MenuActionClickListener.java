package org.fenroto.activity;

import android.view.View;

/**
 * Opens the font size dialog.
 */
class MenuActionClickListener implements View.OnClickListener {
    final ActivityMenu menu;
    MenuActionClickListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View v) {
        menu.showFontSizeDialog();
    }
}
