/*
 * Loads a user's small avatar thumbnail from the web server into a circular image view. The
 * default user picture is shown while the image loads and when loading fails.
 */
package org.fenroto.activity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;
import de.hdodenhof.circleimageview.CircleImageView;

class MainThumbnailLoadRunnable implements Runnable {

  final ActivityMain main;
  final String username;
  final CircleImageView avatarView;

  MainThumbnailLoadRunnable(ActivityMain main, String username, CircleImageView avatarView) {
    this.main = main;
    this.username = username;
    this.avatarView = avatarView;
  }

  @Override public void run() {
    try {
      // For "Ana" the URL is web_url followed by "image/thumb/ana.jpg"; unlike the full-size
      // loader, this request keeps Picasso's default caching.
      final String thumbPath = main.getString(R.string.web_url) + "image/thumb/" + username.toLowerCase() + ".jpg";
      RequestCreator character = Picasso.with(main).load(thumbPath);
      character.placeholder(R.drawable.default_user);
      character.error(R.drawable.default_user);
      character.into(avatarView);
    } catch (Exception e) {
      // Show default
      avatarView.setImageResource(R.drawable.default_user);
    }
  }
}
