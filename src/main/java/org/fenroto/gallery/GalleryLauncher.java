/*
 * Entry point for callers. create wraps an activity in a WeakReference, and launch starts
 * ActivityGallery for a result with title, id and nick extras. The static getters read the item,
 * id and nick back from the result intent that ActivityGallery sets.
 */
package org.fenroto.gallery;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * A gallery launcher wrapper.
 */

public final class GalleryLauncher {

  private final WeakReference<Activity> activityRef;

  private GalleryLauncher(Activity activity) {
    // Held weakly so a stored launcher does not keep a finished activity in memory.
    this.activityRef = new WeakReference<>(activity);
  }

  public static String getGalleryId(Intent data) {
    return data.getStringExtra("chat.gallery.id");
  }

  public static GalleryLauncher create(Activity activity) {
    return new GalleryLauncher(activity);
  }

  public static GalleryImage getItem(Intent data) {
    return data.getParcelableExtra("chat.gallery.item");
  }

  public static String getNick(Intent data) {
    return data.getStringExtra("chat.gallery.nick");
  }

  public Activity getActivity() {
    return activityRef.get();
  }

  public void launch(int requestCode, String title, String galleryId, String galleryNick) {
    final Activity activity = getActivity();
    // Launch does nothing once the activity has been garbage collected.
    if (activity == null) return;

    Intent intent = new Intent(activity, ActivityGallery.class);
    intent.putExtra("chat.gallery.title", title);
    intent.putExtra("chat.gallery.id", galleryId);
    intent.putExtra("chat.gallery.nick", galleryNick);
    activity.startActivityForResult(intent, requestCode);
  }
}
