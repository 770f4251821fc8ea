/*
 * Saves the notification preference and shows the notification detail options only while
 * notifications are on.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.CompoundButton;

class MenuNotificationsToggleListener implements CompoundButton.OnCheckedChangeListener {

  final ActivityMenu menu;

  MenuNotificationsToggleListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    menu.prefs.setNotification(isChecked);

    if (isChecked) {
      menu.notificationsDetails.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so the hidden details take no space in the layout.
      menu.notificationsDetails.setVisibility(View.GONE);
    }
  }
}
