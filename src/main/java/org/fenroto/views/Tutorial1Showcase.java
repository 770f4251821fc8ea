/*
 * Builds and shows the opening page of a tutorial overlay with no highlighted target and blocks
 * all touches behind it. It also holds the state its click listener works through: the overlay,
 * the activity and the step counter. show() must run before the first click, because the listener
 * uses showcaseView.
 */
package org.fenroto.views;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.fenroto.R;
import org.fenroto.showcase.ShowcaseTargets;
import org.fenroto.showcase.ShowcaseView;

public class Tutorial1Showcase {

    private View firstView;
    private View secondView;
    private View thirdView;
    private View fourthView;

    ShowcaseView showcaseView;
    Activity activity;
    private View.OnClickListener clickListener;
    /**
     * Starts at 0, so the first click shows the listener's step-0 page; show() never resets it.
     */
    int step = 0;

    public Tutorial1Showcase(Activity act, View first, View second, View third, View fourth) {

        this.clickListener = new Tutorial1ClickListener(this);
        this.activity = act;
        firstView = first;
        secondView = second;
        thirdView = third;
        fourthView = fourth;
    }

    public void show() {

        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
        builder.setTarget(ShowcaseTargets.NO_TARGET);
        builder.setContentTitle(activity.getResources().getString(R.string.showcase_hello));
        builder.setContentText(activity.getResources().getString(R.string.showcase_welcome));
        builder.withMaterialShowcase();
        builder.blockAllTouches();
        builder.setOnClickListener(clickListener);
        showcaseView = builder.build();
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.showcase_anim);
        showcaseView.startAnimation(animation);
    }
}
