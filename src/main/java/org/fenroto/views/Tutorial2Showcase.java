/*
 * Shows the opening page of the second tutorial as a touch-blocking overlay with no target. It
 * keeps the overlay, activity and step counter that Tutorial2ClickListener reads and updates. The
 * listener is created before activity is assigned, but it reads activity only when clicked.
 */
package org.fenroto.views;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.fenroto.R;
import org.fenroto.showcase.ShowcaseTargets;
import org.fenroto.showcase.ShowcaseView;

public class Tutorial2Showcase {


    ShowcaseView showcaseView;
    Activity activity;
    private View.OnClickListener clickListener;
    /**
     * Starts at 0 and is not reset by show(), so a second show() picks up at the current step.
     */
    int step = 0;

    public Tutorial2Showcase(Activity act) {

        this.clickListener = new Tutorial2ClickListener(this);
        this.activity = act;

    }

    public void show() {

        ShowcaseView.Builder builder = new ShowcaseView.Builder(activity);
        builder.setTarget(ShowcaseTargets.NO_TARGET);
        builder.setContentTitle(activity.getResources().getString(R.string.tuto2_title1));
        builder.setContentText(activity.getResources().getString(R.string.tuto2_description1));
        builder.withMaterialShowcase();
        builder.blockAllTouches();
        builder.setOnClickListener(clickListener);
        showcaseView = builder.build();
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.showcase_anim);
        showcaseView.startAnimation(animation);
    }
}
