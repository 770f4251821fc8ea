/*
 * Click handler that closes the user registration screen through closeActivity.
 */
package org.fenroto.activity;

import android.view.View;

class RegisterUserCloseClickListener implements View.OnClickListener {

  final ActivityRegisterUser user;

  RegisterUserCloseClickListener(ActivityRegisterUser user) {
    this.user = user;
  }

  @Override public void onClick(View v) {
    user.closeActivity();
  }
}
