/*
 * Shows one GalleryImage, taken from the "chat.gallery.item" extra, in a zoomable PhotoView after
 * decoding the file at its resolved path. The back button finishes with no result. The send button
 * returns the item with RESULT_OK, and ActivityGallery then validates it.
 */
package org.fenroto.gallery;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.fenroto.R;
import uk.co.senab.photoview.PhotoView;
import org.fenroto.util.FileUtil;

public class ActivityPreview extends AppCompatActivity {

  protected TextView backButton;
  protected TextView sendButton;
  public PhotoView previewImage;

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.gallery_preview);

    // A translucent status bar is requested only on KitKat or later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** prepare */
    if (getIntent() == null || getIntent().getParcelableExtra("chat.gallery.item") == null) finish();
    GalleryImage item = getIntent().getParcelableExtra("chat.gallery.item");
    // finish does not end onCreate, so the return is needed to stop the code below from using a
    // null item.
    if (item == null) {
      finish();
      return;
    }

    /** ui */
    previewImage = findViewById(R.id.image_preview);
    // decodeFile returns null when the path cannot be decoded, which leaves the preview empty.
    previewImage.setImageBitmap(BitmapFactory.decodeFile(FileUtil.getPath(this, item.getUri())));
    backButton = findViewById(R.id.button_back);
    sendButton = findViewById(R.id.button_send);

    /** add listeners */
    backButton.setOnClickListener(new PreviewBackListener(this));
    sendButton.setOnClickListener(new PreviewSendListener(this, item));
  }
}
