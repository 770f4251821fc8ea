/*
 * Handles the language dialog's OK button: it dismisses the dialog held by ActivityLang, then lets
 * the activity close through dismissAndFinish.
 */
package org.fenroto.activity;

import android.content.DialogInterface;

class LangDialogOkListener implements DialogInterface.OnClickListener {

  final ActivityLang lang;

  LangDialogOkListener(ActivityLang lang) {
    this.lang = lang;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    lang.dialog.dismiss();
    lang.dismissAndFinish();
  }
}
