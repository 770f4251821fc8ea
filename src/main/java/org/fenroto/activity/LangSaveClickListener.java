/*
 * Save button handler that delegates to ActivityLang.dismissAndFinish, the same call the dialog's
 * OK button ends with.
 */
package org.fenroto.activity;

import android.view.View;

class LangSaveClickListener implements View.OnClickListener {

  final ActivityLang lang;

  LangSaveClickListener(ActivityLang lang) {
    this.lang = lang;
  }

  @Override public void onClick(View v) {
    lang.dismissAndFinish();
  }
}
