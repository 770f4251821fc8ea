/*
 * Writes the vibration switch state to the user preferences each time the switch changes.
 */
package org.fenroto.activity;

import android.widget.CompoundButton;

class MenuVibrationToggleListener implements CompoundButton.OnCheckedChangeListener {

  final ActivityMenu menu;

  MenuVibrationToggleListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    menu.prefs.setVibrate(isChecked);
  }
}
