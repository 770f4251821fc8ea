/*
 * Holds ready-made views as ViewPager pages. addView and insertView place a view and return its
 * index. instantiateItem attaches the view at a position and returns it as its own key.
 * getItemPosition returns POSITION_NONE for a view no longer in the list, so the pager drops it.
 */
package org.fenroto.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    private ArrayList<View> views = new ArrayList<View>();

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Nothing here calls notifyDataSetChanged; the caller must call it after a view is added so
     * that PagerAdapter accepts the new count.
     */
    public int insertView(View view, int position) {
        views.add(position, view);
        return position;
    }

    @Override
    public int getItemPosition(Object object){
        int index = views.indexOf (object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view to detach is found by position in the list, not taken from the object argument.
        View view = views.get(position);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public int addView(View v) {
        return insertView(v, views.size());
    }
}
