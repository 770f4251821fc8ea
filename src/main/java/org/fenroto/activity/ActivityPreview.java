/*
 * Shows an image file, given by path in the launching intent, in a zoomable PhotoView, with a
 * floating button that closes the screen. attachBaseContext applies the saved locale before any
 * resources load. onCreate then reads the path, wires the close button and decodes the file into
 * the view.
 */
package org.fenroto.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import org.fenroto.R;
import uk.co.senab.photoview.PhotoView;
import org.fenroto.prefs.UserPrefs;
import org.fenroto.util.LocaleContextWrapper;

public class ActivityPreview extends AppCompatActivity {

    private PhotoView imagePreview;
    private String imagePath;
    private FloatingActionButton closeButton;

    @Override
    protected void attachBaseContext(Context base) {
        // Reads the locale from UserPrefs and wraps the base context with it before super, so
        // every string and layout this screen loads uses the user's chosen language.
        UserPrefs settings = new UserPrefs(base);
        String lang = settings.getMyLocale();
        Locale newLocale = new Locale(lang);
        Context context = LocaleContextWrapper.withLocale(base, newLocale);
        super.attachBaseContext(context);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        // The path comes only from the "extra_image_preview" string extra; a missing extras bundle
        // or a missing key leads to finish().
        if(getIntent().getExtras() != null && getIntent().getExtras().getString("extra_image_preview") != null) {
            imagePath = getIntent().getExtras().getString("extra_image_preview");
        } else {
            finish();
        }
        if(imagePath == null || imagePath.isEmpty()) {
            finish();
        }
        this.closeButton = findViewById(R.id.close_preview);
        this.closeButton.setOnClickListener(new PreviewFinishClickListener(this));
        imagePreview = findViewById(R.id.image_preview);
        // BitmapFactory.decodeFile decodes the whole file at its full size, and it returns null
        // when the file cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        imagePreview.setImageBitmap(bitmap);
    }

}
