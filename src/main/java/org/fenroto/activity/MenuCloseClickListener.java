/*
 * Hands every click, whichever view sent it, straight to the menu's closeMenu.
 */
package org.fenroto.activity;

import android.view.View;

/**
 * Closes the menu on click.
 */
class MenuCloseClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuCloseClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View v) {
    menu.closeMenu();
  }
}
