/*
 * Writes the sound switch state to the user preferences each time the switch changes.
 */
package org.fenroto.activity;

import android.widget.CompoundButton;

class MenuSoundToggleListener implements CompoundButton.OnCheckedChangeListener {

  final ActivityMenu menu;

  MenuSoundToggleListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    menu.prefs.setSound(isChecked);
  }
}
