/*
 * Closes the enlarged avatar by hiding the expanded layout and showing the details layout again,
 * using the views held by the opening listener.
 */
package org.fenroto.activity;

import android.view.View;

class MainImageCloseClickListener implements View.OnClickListener {

  final MainImageClickListener holder;

  MainImageCloseClickListener(MainImageClickListener holder) {
    this.holder = holder;
  }

  @Override public void onClick(View v) {
    holder.expandLayout.setVisibility(View.GONE);
    holder.detailLayout.setVisibility(View.VISIBLE);
  }
}
