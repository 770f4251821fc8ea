package org.fenroto.activity;

import android.view.View;

/**
 * Closes the menu on click; no refresh request is sent from here.
 */
class MenuRefreshClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuRefreshClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View v) {
    menu.closeMenu();
  }
}
