package org.fenroto.activity;

import android.widget.CompoundButton;

/**
 * Saves the switch state through setQuery.
 */
class MenuCheckListener1 implements CompoundButton.OnCheckedChangeListener {
    final ActivityMenu menu;
    MenuCheckListener1(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menu.prefs.setQuery(isChecked);
    }
}
