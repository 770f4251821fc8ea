/*
 * Renders ViewPager page changes as a flip about each page's Y axis, with pages held in place and
 * shown only near the center.
 */
package org.fenroto.graphics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CubePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        // This cancels the pager's own scroll offset, so the pages stack on one spot instead of
        // sliding.
        view.setTranslationX(-position*view.getWidth());
        view.setCameraDistance(12000);
        view.setVisibility(position < 0.5 && position > -0.5 ? View.VISIBLE : View.INVISIBLE);
        if(position < -1) {
            view.setAlpha(0);
        } else if(position <=0){
            view.setAlpha(1);
            // At -0.25 the angle is 180*(2-0.25) = 315 degrees; at -0.5 it is 270, edge-on, which
            // is where the page becomes hidden.
            view.setRotationY(180*(1-Math.abs(position)+1));
        } else if(position <=1){
            view.setAlpha(1);
            view.setRotationY(-180*(1-Math.abs(position)+1));
        }else{
            view.setAlpha(0);
        }
    }
}
