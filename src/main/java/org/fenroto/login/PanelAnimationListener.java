/*
 * Follows the splash fade-out started by PanelRunnable. The fragment's showLoginView() is called
 * as the fade begins, so login view and splash overlap while it plays. The splash is set to GONE
 * when the fade ends.
 */
package org.fenroto.login;

import android.view.View;
import android.view.animation.Animation;

class PanelAnimationListener implements Animation.AnimationListener {

    final PanelRunnable runnable;

    PanelAnimationListener(PanelRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        runnable.fragment.showLoginView();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        runnable.fragment.splashView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
