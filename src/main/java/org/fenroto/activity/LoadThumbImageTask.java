/*
 * Starts an asynchronous Picasso load of a user's thumbnail into the given CircleImageView, with
 * default_user as the placeholder and the error image.
 */
package org.fenroto.activity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;
import de.hdodenhof.circleimageview.CircleImageView;

class LoadThumbImageTask implements Runnable {
    final String userName;
    final CircleImageView avatar;
    final ActivityUserList activity;
    LoadThumbImageTask(ActivityUserList activity, String userID, CircleImageView avatar) {
        this.activity  = activity;
        this.avatar  = avatar;
        this.userName  = userID;
    }
    @Override
    public void run() {
        try {
            // userName holds the userID from the constructor. Unlike the profile and preview
            // loads, caches stay on, so a thumbnail shown before may come from cache.
            final String link = activity.getString(R.string.web_url) + "image/thumb/"+ userName.toLowerCase()+".jpg";
            RequestCreator request = Picasso.with(activity).load(link);
            request.placeholder(R.drawable.default_user);
            request.error(R.drawable.default_user);
            request.into(avatar);
        }catch (Exception e){
            // An exception while building the request, such as a null userName, also falls back to
            // the default image.
            avatar.setImageResource(R.drawable.default_user);
        }
    }
}
