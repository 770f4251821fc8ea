package org.fenroto.activity;

import org.fenroto.R;
import org.fenroto.views.CircleImageView;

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
      // The thumbnail name comes from the lowercased username, e.g. "Ann" loads thumb/ann.jpg; a
      // null username throws and falls back to the default image.
      final String thumbPath = "http://avatars.example/image/thumb/" + username.toLowerCase() + ".jpg";
      c.b.a.J character = c.b.a.C.a(main).a(thumbPath);
      character.b(R.drawable.default_user);
      character.a(R.drawable.default_user);
      character.a(avatarView);
    } catch (Exception e) {
      // Show default
      avatarView.setImageResource(R.drawable.default_user);
    }
  }
}
