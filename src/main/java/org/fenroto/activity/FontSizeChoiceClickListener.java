/*
 * Applies a font size picked in a single-choice dialog: list index 0, 1 or 2 is saved in prefs as
 * size 1, 2 or 3 and shown in the menu label.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class FontSizeChoiceClickListener implements DialogInterface.OnClickListener {
    final ActivityMenu menu;
    FontSizeChoiceClickListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index saves nothing, but the dialog below is still dismissed.
        if (which == 0) {
            menu.prefs.setFontSize(Integer.valueOf(1));
            menu.updateFontLabel(Integer.valueOf(1));
        } else if (which == 1) {
            menu.prefs.setFontSize(Integer.valueOf(2));
            menu.updateFontLabel(Integer.valueOf(2));
        } else if (which == 2) {
            menu.prefs.setFontSize(Integer.valueOf(3));
            menu.updateFontLabel(Integer.valueOf(3));
        }
        menu.dialog.dismiss();
    }
}
