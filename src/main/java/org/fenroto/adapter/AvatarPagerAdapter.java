/*
 * Feeds a ViewPager one image page per NamedCount entry. The pager calls getCount for the page
 * total, instantiateItem to inflate and attach a page, and destroyItem to detach it. Each entry's
 * count is used as a drawable resource id, and getAvatarName gives the name for a page position.
 */
package org.fenroto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import org.fenroto.R;
import org.fenroto.model.NamedCount;

public class AvatarPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is kept as given, not copied, so any change the caller makes to it changes
     * what the pager reports.
     */
    private ArrayList<NamedCount> avatars;
    private LayoutInflater inflater;
    private Context context;

    public AvatarPagerAdapter(Context context, ArrayList<NamedCount> avatars) {
        this.avatars = avatars;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return avatars.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        final View imageLayout = inflater.inflate(R.layout.item_avatar, view, false);
        ImageView imageView = imageLayout.findViewById(R.id.item);
        // getCount() goes straight to setImageResource, so every entry's count must be a drawable
        // resource id.
        imageView.setImageResource(avatars.get(position).getCount());
        imageView.setBackgroundColor(context.getResources().getColor(R.color.emoji_black));
        // Index 0 makes the page the container's first child. The inflated layout itself is
        // returned as the page key, and isViewFromObject matches it by equals.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    public String getAvatarName(int position) {
        return avatars.get(position).getName();
    }
}
