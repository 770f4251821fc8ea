/*
 * Turns file sharing on or off in the user preferences, asking for storage permission first when
 * it is needed.
 */
package org.fenroto.activity;

import android.os.Build;
import android.widget.CompoundButton;

import org.fenroto.util.PermissionDialogs;

class MenuFilesToggleListener implements CompoundButton.OnCheckedChangeListener {

  final ActivityMenu menu;

  MenuFilesToggleListener(ActivityMenu menu) {
    this.menu = menu;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    if (isChecked) {
      // Below Android 6.0, or when storage access is already granted, the setting is saved at
      // once. Otherwise only the permission dialog appears, and the preference is left unchanged
      // here.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
          PermissionDialogs.hasStorageAccessLegacy(menu.context)) {
        menu.prefs.setEnabledFiles(true);
      } else {
        PermissionDialogs.showRecordDialog(menu.context, menu);
      }
    } else {
      menu.prefs.setEnabledFiles(false);
    }
  }
}
