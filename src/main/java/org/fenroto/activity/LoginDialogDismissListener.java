/*
 * Dialog button handler that dismisses the login activity's dialog and then finishes the login
 * activity.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class LoginDialogDismissListener implements DialogInterface.OnClickListener {

  final ActivityLogin login;

  LoginDialogDismissListener(ActivityLogin login) {
    this.login = login;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    login.dialog.dismiss();
    login.finish();
  }
}
