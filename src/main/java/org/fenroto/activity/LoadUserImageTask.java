/*
 * Loads the full-size image of the user held by an AvatarClickListener into its previewImage,
 * using the "image/" path instead of the "image/thumb/" one.
 */
package org.fenroto.activity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;

class LoadUserImageTask implements Runnable {
    final AvatarClickListener holder;
    LoadUserImageTask(AvatarClickListener holder) {
        this.holder = holder;
    }
    @Override
    public void run() {
        try {
            final String link = holder.activity.getString(R.string.web_url) + "image/"+ holder.userName.toLowerCase()+".jpg";
            RequestCreator request = Picasso.with(holder.activity).load(link);
            // Memory and network caching are turned off, so each opening of the preview fetches
            // the current image; default_user shows while loading and on error.
            request.memoryPolicy(MemoryPolicy.NO_CACHE);
            request.networkPolicy(NetworkPolicy.NO_CACHE);
            request.placeholder(R.drawable.default_user);
            request.error(R.drawable.default_user);
            request.into(holder.previewImage);
        }catch (Exception e){
            holder.previewImage.setImageResource(R.drawable.default_user);
        }
    }
}
