/*
 * Click handler that finishes the preview activity when the view is tapped.
 */
package org.fenroto.activity;

import android.view.View;

class PreviewFinishClickListener implements View.OnClickListener {

  final ActivityPreview preview;

  PreviewFinishClickListener(ActivityPreview preview) {
    this.preview = preview;
  }

  @Override public void onClick(View v) {
    preview.finish();
  }
}
