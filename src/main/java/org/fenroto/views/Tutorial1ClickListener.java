/*
 * Moves the first tutorial forward by one page per click on its overlay, reading and raising the
 * step counter it shares with Tutorial1Showcase. Steps 0 to 3 swap the title and text and replay
 * the entrance animation. Step 4 hides the overlay, shows a toast and switches the login activity
 * to page 1, and later clicks only raise the counter.
 */
package org.fenroto.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import org.fenroto.R;
import org.fenroto.activity.ActivityLogin;
import org.fenroto.graphics.CustomToast;
import org.fenroto.showcase.ShowcaseTargets;

class Tutorial1ClickListener implements View.OnClickListener {

    final Tutorial1Showcase tutorial;

    Tutorial1ClickListener(Tutorial1Showcase base) {

        this.tutorial = base;
    }

    @Override

    public void onClick(View view) {

        // Loaded on every click, even in steps that play no animation.
        Animation animation = AnimationUtils.loadAnimation(tutorial.activity, R.anim.showcase_anim);
        switch (tutorial.step) {
            case 0:
                tutorial.showcaseView.setContentTitle(tutorial.activity.getResources().getString(R.string.tuto1_title1));
                tutorial.showcaseView.setContentText(tutorial.activity.getResources().getString(R.string.tuto1_description1));
                tutorial.showcaseView.setTarget(ShowcaseTargets.NO_TARGET);
                tutorial.showcaseView.setBlocksTouches(true);
                tutorial.showcaseView.startAnimation(animation);
                break;
            case 1:
                tutorial.showcaseView.setContentTitle(tutorial.activity.getResources().getString(R.string.tuto1_title2));
                tutorial.showcaseView.setContentText(tutorial.activity.getResources().getString(R.string.tuto1_description2));
                tutorial.showcaseView.setTarget(ShowcaseTargets.NO_TARGET);
                tutorial.showcaseView.setBlocksTouches(true);
                tutorial.showcaseView.startAnimation(animation);
                break;
            // Steps 2 and 3 never call setBlocksTouches, so touch blocking stays as set by the
            // builder and earlier steps. The title here is a fixed string, not a resource.
            case 2:
                tutorial.showcaseView.setContentTitle("INFO");
                tutorial.showcaseView.setContentText(tutorial.activity.getResources().getString(R.string.tuto1_description3));
                tutorial.showcaseView.setTarget(ShowcaseTargets.NO_TARGET);
                tutorial.showcaseView.startAnimation(animation);
                break;
            case 3:
                tutorial.showcaseView.setContentTitle(tutorial.activity.getResources().getString(R.string.tuto1_title4));
                tutorial.showcaseView.setContentText(tutorial.activity.getResources().getString(R.string.tuto1_description4));
                tutorial.showcaseView.setTarget(ShowcaseTargets.NO_TARGET);
                tutorial.showcaseView.startAnimation(animation);
                break;
            // The cast requires the tutorial's activity to be an ActivityLogin; any other activity
            // throws ClassCastException here, after the overlay is already hidden.
            case 4:
                tutorial.showcaseView.hide();
                new CustomToast(tutorial.activity, tutorial.activity.getResources().getString(R.string.select_avatar), Toast.LENGTH_LONG).show();
                ((ActivityLogin) tutorial.activity).setPage(1);

                break;
            default:
                break;
        }

        // Raised after the switch, so the step value picks the page this click shows; past 4 it
        // keeps rising and every click falls to default.
        tutorial.step++;
    }
}
