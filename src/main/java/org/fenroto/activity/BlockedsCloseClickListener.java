/*
 * Closes the blocked-users screen when the view this listener is attached to is clicked, by
 * delegating to ActivityBlockeds.closeScreen.
 */
package org.fenroto.activity;

import android.view.View;

class BlockedsCloseClickListener implements View.OnClickListener {

  final ActivityBlockeds blockeds;

  BlockedsCloseClickListener(ActivityBlockeds blockeds) {
    this.blockeds = blockeds;
  }

  @Override public void onClick(View v) {
    blockeds.closeScreen();
  }
}
