/*
 * Dialog button handler that dismisses the login dialog and, on Android 6.0 (M) and later, asks
 * for the internet and network-state permissions.
 */
package org.fenroto.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Build;

class LoginPermissionDialogListener implements DialogInterface.OnClickListener {

  final ActivityLogin login;

  LoginPermissionDialogListener(ActivityLogin login) {
    this.login = login;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    login.dialog.dismiss();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Network permissions
      String[] perms = {
          Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE
      };
      // Request code 123 is what the activity's permission result callback receives; below M
      // nothing is requested because permissions are granted at install.
      login.requestPermissions(perms, 123);
    }
  }
}
