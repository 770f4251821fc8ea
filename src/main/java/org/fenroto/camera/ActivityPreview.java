/*
 * Shows the picture that ActivityCamera.capturedBitmap holds, lets the user turn it and either
 * drop it or save it as a JPEG. onCreate posts a runnable that turns the image 180 degrees before
 * it is first shown. Saving writes the file and watches the camera folder. The watcher's CREATE
 * event then calls sendResult, which finishes this activity with RESULT_OK and the CameraItem.
 */
package org.fenroto.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;
import uk.co.senab.photoview.PhotoView;
import org.fenroto.util.Utils;

public class        ActivityPreview extends AppCompatActivity {

    //--------------------------------------------------------------------------------------------
    public     PhotoView            imageView;
    protected TextView             backButton;
    protected TextView             sendButton;
    protected FloatingActionButton rotateButton;
    /**
     * The current image. Each rotation replaces it, and saving compresses whichever bitmap is held
     * at that moment.
     */
    Bitmap       bitmap;

    //--------------------------------------------------------------------------------------------
    public void cancel() {

        // RESULT_CANCELED makes ActivityCamera ignore the result and stay on its preview.
        setResult(RESULT_CANCELED);
        finish();

    }

    //--------------------------------------------------------------------------------------------
    public void showBitmap(Bitmap bitmap) {

        imageView.setImageBitmap(bitmap);

    }

    //--------------------------------------------------------------------------------------------
    public void sendResult(CameraItem cameraItem) {

        // Failures of the media scan are swallowed, so the result is still returned. The title is
        // not added here; ActivityCamera adds it.
        try {
            Utils.scanMediaFile(cameraItem.getPath(), this);
        } catch (Exception ignored) {}

        Intent intent = new Intent();
        intent.putExtra("chat_camera_item", cameraItem);
        intent.putExtra("chat_camera_id", ActivityCamera.chatId);
        intent.putExtra("chat_camera_nick", ActivityCamera.chatNick);
        setResult(RESULT_OK, intent);

        finish();

    }

    //--------------------------------------------------------------------------------------------
    public void rotateBitmap(Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // Each call turns a further 90 degrees and swaps width and height, so 1080x1920 becomes
        // 1920x1080. Four calls bring the original orientation back.
        matrix.postRotate(90);
        // Builds a new bitmap turned 90 degrees further, with filtering for smoother edges.
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        showBitmap(this.bitmap);

    }

    //--------------------------------------------------------------------------------------------
    public void saveBitmap(Bitmap bitmap) {

        // Names the file after the current millisecond, e.g. MOBICAM_1000.jpg. The path is the
        // directory string with the name appended directly.
        final String pictureName = "MOBICAM_" + System.currentTimeMillis() + ".jpg";
        final String picturePath = Utils.getCameraDirectory() + pictureName;
        CameraItem   item = new CameraItem(pictureName, picturePath);

        // Watching starts before the file is opened, so the CREATE event from this write is not
        // missed. Any CREATE in that folder triggers sendResult, whatever the file's name.
        SavedFileObserver observer = new SavedFileObserver(this, Utils.getCameraFolder(), item);
        observer.startWatching();

        FileOutputStream    fos;

        try {
            fos = new FileOutputStream(picturePath);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Full JPEG quality. If the write fails the observer stops and the error is shown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

        } catch (IOException e) {
            // Stops the watcher, so a write that failed cannot finish the activity, and shows the
            // save error.
            observer.stopWatching();
            new CustomToast(this, getResources().getString(R.string.camera_error_save), 2).show();
        }

    }

    //--------------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {

        cancel();

    }

    //--------------------------------------------------------------------------------------------
    //
    // State Part
    //
    //--------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preview);

        // Enable translucent status bars on KitKat and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Bind UI
        imageView = findViewById(R.id.image_preview);

        // Get Bitmap
        bitmap = ActivityCamera.capturedBitmap;

        // Rotate Image
        Handler handler = new Handler();
        // Posting defers the 180-degree turn until onCreate has returned and the message loop
        // reaches it.
        handler.post(new RotatePreviewRunnable(this));

        backButton = findViewById(R.id.button_back);
        sendButton = findViewById(R.id.button_send);
        rotateButton = findViewById(R.id.button_rotate);

        // Bind Actions
        backButton.setOnClickListener(new CloseClickListener(this));
        sendButton.setOnClickListener(new SaveClickListener(this));
        rotateButton.setOnClickListener(new RotateClickListener(this));

    }


}
