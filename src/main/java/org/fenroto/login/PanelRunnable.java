/*
 * Replaces the splash with the login view. On Marshmallow or later the splash fades out, and
 * PanelAnimationListener shows the login view and removes the splash. On older versions the login
 * view is shown and the splash hidden at once, with no animation.
 */
package org.fenroto.login;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.fenroto.R;
import org.fenroto.util.Utils;

class PanelRunnable implements Runnable {

    final LoginFragment fragment;

    PanelRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(Utils.isMarshmallowOrLater()) {
            Animation animFadeOut = AnimationUtils.loadAnimation(fragment.activity, R.anim.login_fade_out);
            fragment.splashView.startAnimation(animFadeOut);
            animFadeOut.setAnimationListener(new PanelAnimationListener(this));
        }
        else {
            fragment.loginView.setVisibility(View.VISIBLE);
            fragment.splashView.setVisibility(View.GONE);
        }
    }
}
