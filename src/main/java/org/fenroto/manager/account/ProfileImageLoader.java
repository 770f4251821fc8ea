package org.fenroto.manager.account;

import android.widget.ImageView;

import c.b.a.C;
import c.b.a.J;
import c.b.a.x;
import c.b.a.y;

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
            String url = "http://app.service.example/image/" + activity.session.getMyNick().toLowerCase() + ".jpg";

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                J request = C.a(activity)
                        .a(url);
                request.a(x.NO_CACHE);
                request.a(y.NO_CACHE);
                request.b(R.drawable.default_user);
                request.a(R.drawable.default_user);
                request.a(activity.previewImage);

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
