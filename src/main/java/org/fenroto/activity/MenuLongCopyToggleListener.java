/*
 * Every checked-state change, whether from a tap or from a setChecked call in code, is written
 * straight to the menu's prefs.
 */
package org.fenroto.activity;

import android.widget.CompoundButton;

/**
 * Saves the switch state through setLongCopy.
 */
class MenuLongCopyToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityMenu menu;
    MenuLongCopyToggleListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menu.prefs.setLongCopy(isChecked);
    }
}
