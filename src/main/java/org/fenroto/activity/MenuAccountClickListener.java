/*
 * Opens the account settings screen for a result, passing REQUEST_CODE_SETTINGS so that
 * ActivityMenu can match the reply in its result callback.
 */
package org.fenroto.activity;

import android.content.Intent;
import android.view.View;

import org.fenroto.manager.account.ActivityAccount;

class MenuAccountClickListener implements View.OnClickListener {

  final ActivityMenu menu;

  MenuAccountClickListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onClick(View view) {
    final Intent intent = new Intent(menu, ActivityAccount.class);
    menu.startActivityForResult(intent, ActivityMenu.REQUEST_CODE_SETTINGS);
  }
}
