/*
 * Stores the interface language picked from the list and then shows the language dialog.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.AdapterView;

class LangItemClickListener implements AdapterView.OnItemClickListener {

  final ActivityLang lang;

  LangItemClickListener(ActivityLang lang) {
    this.lang = lang;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // Only position 1 selects "es"; position 0 and any other index fall back to "en".
    switch (pos) {
      case 1:
        lang.prefs.setMyLocale("es");
        break;
      default:
        lang.prefs.setMyLocale("en");
    }

    lang.showLanguageDialog();
  }
}
