/*
 * Runs the image picker flow. It opens on BucketFragment, which lists albums. When a
 * GalleryCallback reports an album, it swaps in AlbumFragment, and when it reports an image, it
 * opens ActivityPreview. When the preview returns RESULT_OK, the image's path, extension and size
 * are checked, and the image goes back to the caller with the title, id and nick that came in the
 * launching intent. currentTag records which fragment is showing, so back navigation returns from
 * an album to the bucket list or else closes the picker as cancelled.
 */
package org.fenroto.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;
import org.fenroto.util.FileUtil;
import org.fenroto.util.Utils;

public class ActivityGallery extends AppCompatActivity implements GalleryCallback {

  private FrameLayout contentContainer;

  private ImageButton closeButton;
  private TextView titleView;

  /**
   * gallery title and id
   */
  String galleryTitle, galleryId, galleryNick;
  /**
   * max image file size
   */
  private int maxSize = 10000000;
  /**
   * keep current tag
   */
  private String currentTag = "";

  /**
   * FragmentManager routines
   */
  private void showFragment(Fragment fragment, String tag) {
    // Set before the transaction so that goBack always sees the screen now being shown.
    currentTag = tag;

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

    // Enter and exit animations are added only when Utils reports Marshmallow or later; older
    // versions swap fragments without a transition.
    if (Utils.isMarshmallowOrLater()) /** add transition */
      fragmentTransaction.setCustomAnimations(R.anim.g_enter, R.anim.g_exit);

    // Replace needs contentContainer, so onCreate must look it up before the first showFragment
    // call.
    fragmentTransaction.replace(contentContainer.getId(), fragment, tag);
    // Back presses are routed to goBack rather than popping this back stack entry, so navigation
    // follows currentTag.
    fragmentTransaction.addToBackStack(null);
    fragmentTransaction.commit();

    /** change title for bucket fragment */
    if (tag.equalsIgnoreCase("tag.bucket")) titleView.setText(getResources().getString(R.string.file_gallery));
  }

  /** for back routines */
  public void goBack() {
    /** return */
    if (currentTag.equalsIgnoreCase("tag.gallery")) showFragment(new BucketFragment(), "tag.bucket");
    else {
      // Any tag other than tag.gallery, such as the bucket list, closes the picker and tells the
      // caller it was cancelled.
      setResult(RESULT_CANCELED);
      finish();
    }
  }

  @Override
  public void onItemPicked(GalleryImage item) { /** go to preview */
    // Request code 123 is the one onActivityResult matches to handle the preview's answer.
    Intent intent = new Intent(ActivityGallery.this, ActivityPreview.class);
    intent.putExtra("chat.gallery.item", item);
    startActivityForResult(intent, 123);
  }

  @Override
  public void onAlbumPicked(String bucket) { /** go to album */
    // showFragment sets the title only for tag.bucket, so the album name is set here after the
    // swap.
    showFragment(new AlbumFragment(bucket), "tag.gallery");
    titleView.setText(bucket);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A preview closed with its back button gives a non-OK result, so the gallery stays open on
    // the current album.
    if (resultCode != RESULT_OK) return;

    if (requestCode == 123) {
      /** from preview activity */
      Intent result = new Intent();
      /** when send button clicked */
      GalleryImage image = data.getParcelableExtra("chat.gallery.item");
      /** check for correct path and type */
      String path = FileUtil.getPath(this, image.getUri());

      // A null or empty path from FileUtil shows the path error toast and keeps the picker open.
      if (path != null && !path.isEmpty()) {

        // An unsupported extension shows a toast and keeps the user in the gallery to choose
        // again.
        if (!ImageFileChecker.isSupported(path)) {
          new CustomToast(ActivityGallery.this, getResources().getString(R.string.gallery_error_extension), 2).show();
          return;
        }

        /** check for max file size limit */
        if (image.getSize() < maxSize) {
          // The size check is strict, so an image of exactly 10000000 is rejected like a larger
          // one.
          result.putExtra("chat.gallery.item", image);
          result.putExtra("chat.gallery.title", galleryTitle);
          result.putExtra("chat.gallery.id", galleryId);
          result.putExtra("chat.gallery.nick", galleryNick);

          // Title, id and nick are echoed from the launching intent; they stay null if it carried
          // no extras.
          setResult(RESULT_OK, result);
          finish();
        } else {
          new CustomToast(ActivityGallery.this, getResources().getString(R.string.gallery_error_size), 2).show();
        }
      } else {
        new CustomToast(ActivityGallery.this, getResources().getString(R.string.gallery_error_path), 2).show();
      }
    }
  }

  @Override
  public void onBackPressed() {
    /** return */
    goBack();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gallery_activity);

    /** obtain parameters from intent */
    if (getIntent().getExtras() != null) { /** title and id */
    // The fields are read only when extras exist; otherwise all three stay null and are returned
    // as such.
    galleryTitle = getIntent().getExtras().getString("chat.gallery.title");
      galleryId = getIntent().getExtras().getString("chat.gallery.id");
      galleryNick = getIntent().getExtras().getString("chat.gallery.nick");
    }

    /** ui */
    titleView = findViewById(R.id.toolbar_title);
    closeButton = findViewById(R.id.toolbar_close);
    // The toolbar close button runs the same goBack path as the system back key.
    closeButton.setOnClickListener(new BackClickListener(this));
    // Must be assigned before showFragment below, which uses this container's id.
    contentContainer = findViewById(R.id.container);

    /** bucket list fragment */
    showFragment(new BucketFragment(), "tag.bucket");
  }
}
