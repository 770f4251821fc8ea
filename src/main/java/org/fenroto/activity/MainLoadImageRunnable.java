package org.fenroto.activity;

import org.fenroto.R;

class MainLoadImageRunnable implements Runnable {

  final MainImageClickListener holder;

  MainLoadImageRunnable(MainImageClickListener holder) {
    this.holder = holder;
  }

  @Override public void run() {
    try {
      // The avatar file name comes from the lowercased username, e.g. "Bob" loads bob.jpg.
      final String imagePath = "http://avatars.example/image/" + holder.username.toLowerCase() + ".jpg";
      c.b.a.J character = c.b.a.C.a(holder.main).a(imagePath);
      character.a(c.b.a.x.NO_CACHE, new c.b.a.x[0]);
      character.a(c.b.a.y.NO_CACHE, new c.b.a.y[0]);
      character.b(R.drawable.default_user);
      character.a(R.drawable.default_user);
      character.a(holder.imageView);
    } catch (Exception e) {
      // Show default
      holder.imageView.setImageResource(R.drawable.default_user);
    }
  }
}
