/*
 * Shows an enlarged avatar for one user. A click on the small image, while the expanded layout is
 * hidden, shows the expanded layout in place of the details, loads the full-size picture through
 * MainLoadImageRunnable and sets a close listener that reverses the swap. Both helper classes read
 * this listener's fields.
 */
package org.fenroto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class MainImageClickListener implements View.OnClickListener {

  final ActivityMain main;
  final RelativeLayout expandLayout;
  final RelativeLayout detailLayout;
  final String username;
  final ImageView imageView;

  MainImageClickListener(ActivityMain main, RelativeLayout expandLayout,
      RelativeLayout detailLayout, String username, ImageView imageView) {
    this.main = main;
    this.expandLayout = expandLayout;
    this.detailLayout = detailLayout;
    this.username = username;
    this.imageView = imageView;
  }

  @Override public void onClick(View v) {
    // A click while the expanded view is already showing does nothing here; closing is handled by
    // the listener set on expandLayout.
    if (expandLayout.getVisibility() == View.GONE) {
      expandLayout.setVisibility(View.VISIBLE);
      detailLayout.setVisibility(View.GONE);

      // Avatar
      main.runOnUiThread(new MainLoadImageRunnable(this));

      expandLayout.setOnClickListener(new MainImageCloseClickListener(this));
    }
  }
}
