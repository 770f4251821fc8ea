/*
 * Moves the second tutorial forward on each click of its overlay, using the step counter shared
 * with Tutorial2Showcase. Step 0 shows the second page. Step 1 hides the overlay and stores
 * preferences, and any later click only raises the counter.
 */
package org.fenroto.views;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.fenroto.R;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.showcase.ShowcaseTargets;

class Tutorial2ClickListener implements View.OnClickListener {

    final Tutorial2Showcase tutorial;

    Tutorial2ClickListener(Tutorial2Showcase base) {

        this.tutorial = base;
    }

    @Override

    public void onClick(View view) {

        Animation animation = AnimationUtils.loadAnimation(tutorial.activity, R.anim.showcase_anim);
        switch (tutorial.step) {
            case 0:
                tutorial.showcaseView.setContentTitle(tutorial.activity.getResources().getString(R.string.tuto2_title2));
                tutorial.showcaseView.setContentText(tutorial.activity.getResources().getString(R.string.tuto2_description2));
                tutorial.showcaseView.setTarget(ShowcaseTargets.NO_TARGET);
                tutorial.showcaseView.setBlocksTouches(true);
                tutorial.showcaseView.startAnimation(animation);
                break;
            case 1:
                tutorial.showcaseView.hide();
                // Stores tutorial number 3, and enables files only on API levels below M; on M and
                // newer it stores false.
                UserPrefs userPreferences = new UserPrefs(tutorial.activity);
                userPreferences.setTutorialNumber(3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    userPreferences.setEnabledFiles(false);
                } else {
                    userPreferences.setEnabledFiles(true);
                }
                break;
            default:
                break;
        }

        // Raised after every click, past the last case too, so extra clicks do nothing else.
        tutorial.step++;
    }
}
