/*
 * Listener on the capture flash. When the fade-in ends it builds a 100 ms fade from full opacity
 * to none that speeds up as it goes; the start and repeat events are ignored.
 */
package org.fenroto.camera;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener{

    final ActivityCamera activity;

    FadeAnimationListener(ActivityCamera activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(100);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
