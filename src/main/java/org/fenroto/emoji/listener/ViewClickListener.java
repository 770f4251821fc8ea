package org.fenroto.emoji.listener;

import android.view.View;

/**
 * View click listener
 */

public interface ViewClickListener {
  /**
   * Called with the view that received the click.
   */
  void onViewClick(View v);
}
