/*
 * Sets the menu's profilePhoto to the current user's thumbnail, or to the default_user drawable
 * when the image is missing or cannot be fetched.
 */
package org.fenroto.activity;

import java.net.HttpURLConnection;
import java.net.URL;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;

class LoadProfileImageTask implements Runnable {
    final ActivityMenu activity;
    LoadProfileImageTask(ActivityMenu activity) {
        this.activity  = activity;
    }
    @Override
    public void run() {
        try {
            // web_url plus "image/thumb/", the lowercased nick and ".jpg"; e.g. nick "Abc" gives
            // ".../image/thumb/abc.jpg".
            final String link = activity.getString(R.string.web_url) + "image/thumb/"+ activity.prefs.getMyNick().toLowerCase()+".jpg";
            URL url = new URL(link);
            // Reading the response code does blocking network I/O on the calling thread; on
            // Android's main thread this throws, and the catch below then shows the default image.
            HttpURLConnection helper = (HttpURLConnection) url.openConnection();
            final int code =  helper.getResponseCode();
            helper.disconnect();
            if(code == HttpURLConnection.HTTP_OK){
                RequestCreator request = Picasso.with(activity).load(link);
                // Memory and network caches are bypassed, so a changed photo is fetched fresh.
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.placeholder(R.drawable.default_user);
                request.error(R.drawable.default_user);
                request.into(activity.profilePhoto);
            }else{
                activity.profilePhoto.setImageResource(R.drawable.default_user);
            }
        }catch (Exception e){
            activity.profilePhoto.setImageResource(R.drawable.default_user);
        }
    }
}
