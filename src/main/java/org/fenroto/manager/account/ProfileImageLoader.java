/*
 * Shows the user's profile picture from the server in the account screen, and falls back to the
 * default user drawable when the image is not there or any step throws. It runs on the UI thread,
 * which is why loadProfile relaxes StrictMode before posting it.
 */
package org.fenroto.manager.account;

import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.HttpURLConnection;
import java.net.URL;

import org.fenroto.R;

class ProfileImageLoader implements Runnable {

    final ActivityAccount activity;

    ProfileImageLoader(ActivityAccount activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String url = activity.getString(R.string.web_url) + "image/" + activity.session.getMyNick().toLowerCase() + ".jpg";

            // The response code is fetched first, so any reply other than 200 shows the default
            // image without asking Picasso to load.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int responseCode = connection.getResponseCode();
            connection.disconnect();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                RequestCreator request = Picasso.with(activity)
                        .load(url);
                // Both the memory and network caches are bypassed, so a picture that was just
                // uploaded or deleted is fetched again instead of being served from cache.
                request.memoryPolicy(MemoryPolicy.NO_CACHE);
                request.networkPolicy(NetworkPolicy.NO_CACHE);
                request.placeholder(R.drawable.default_user);
                request.error(R.drawable.default_user);
                request.into(activity.previewImage);

                activity.imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutSizer(this));

                activity.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                activity.previewImage.setImageResource(R.drawable.default_user);
            }
        } catch (Exception e) {
            activity.previewImage.setImageResource(R.drawable.default_user);
        }
    }

}
