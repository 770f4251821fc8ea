/*
 * Loads a user's full-size avatar from the web server into the expanded image view, falling back
 * to the default user picture when loading fails.
 */
package org.fenroto.activity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.fenroto.R;

class MainLoadImageRunnable implements Runnable {

  final MainImageClickListener holder;

  MainLoadImageRunnable(MainImageClickListener holder) {
    this.holder = holder;
  }

  @Override public void run() {
    try {
      // For username "Ana" the URL is the web_url string followed by "image/ana.jpg"; the username
      // is lowercased before it is put in the path.
      final String imagePath = holder.main.getString(R.string.web_url) + "image/" + holder.username.toLowerCase() + ".jpg";
      RequestCreator character = Picasso.with(holder.main).load(imagePath);
      // Both the memory and the disk cache are skipped, so each open fetches the image again
      // instead of reusing a stored copy.
      character.memoryPolicy(MemoryPolicy.NO_CACHE, new MemoryPolicy[0]);
      character.networkPolicy(NetworkPolicy.NO_CACHE, new NetworkPolicy[0]);
      character.placeholder(R.drawable.default_user);
      character.error(R.drawable.default_user);
      character.into(holder.imageView);
    } catch (Exception e) {
      // Show default
      holder.imageView.setImageResource(R.drawable.default_user);
    }
  }
}
