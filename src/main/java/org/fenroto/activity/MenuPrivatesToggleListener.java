/*
 * Every checked-state change is written to prefs through setQuery; while isQuery is true,
 * ChatRequestManager answers a new private peer with QUERY_NO.
 */
package org.fenroto.activity;

import android.widget.CompoundButton;

/**
 * Saves the switch state through setQuery.
 */
class MenuPrivatesToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityMenu menu;
    MenuPrivatesToggleListener(ActivityMenu menu) {
        this.menu = menu;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        menu.prefs.setQuery(isChecked);
    }
}
