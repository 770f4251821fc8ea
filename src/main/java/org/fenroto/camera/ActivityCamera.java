/*
 * Hosts a live camera preview for a chat, takes one JPEG picture and returns it, with the chat's
 * title, id and nick, to whoever started this activity. onCreate opens the default camera and puts
 * a CameraPreviewView into the layout. The capture button flashes the preview and calls
 * takePicture, and PictureTakenCallback then opens ActivityPreview with request code 123. The
 * switch button releases the camera and reopens the other facing. onPause always releases the
 * camera and onResume reopens it when it is null. A result of 123 carrying a CameraItem with a
 * path finishes this activity with RESULT_OK.
 */
package org.fenroto.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.fenroto.R;
import org.fenroto.graphics.CustomToast;

public class ActivityCamera extends AppCompatActivity {

    //--------------------------------------------------------------------------------------------
    public  static Bitmap        capturedBitmap;
    /**
     * Static so that ActivityPreview can put the chat id and nick into its result. Both are filled
     * from the launching Intent in onCreate.
     */
    static  String               chatId;
    static  String               chatNick;
    private CameraPreviewView    preview;
    private Camera               camera;
    private Context              context;
    private LinearLayout         previewContainer;
    private FloatingActionButton captureButton;
    private FloatingActionButton switchButton;
    String chatTitle;
    /**
     * True only while a front camera opened through findFrontCamera is in use. openCamera reads it
     * to pick the opposite facing, so each switch toggles between the two.
     */
    private boolean frontFacing = false;

    //--------------------------------------------------------------------------------------------
    // Camera
    //--------------------------------------------------------------------------------------------
    private int findBackCamera() {

        // -1 means no back-facing camera exists. The first match wins, and finding one also
        // records that the rear camera is now current.
        int cameraID = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                frontFacing = false;
                cameraID = i;
                break;
            }
        }

        return cameraID;
    }

    private int findFrontCamera() {

        // Same scan as findBackCamera but for the front facing. It also returns -1 when there is
        // none, and leaves frontFacing unchanged in that case.
        int cameraID = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontFacing = true;
                cameraID = i;
                break;
            }
        }

        return cameraID;
    }

    //--------------------------------------------------------------------------------------------
    final void releaseCamera() {

        // The null check makes repeated calls harmless. Nulling the field is what lets onResume
        // see that it must reopen a camera. Preview is stopped and the callback cleared before
        // release.
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

    }

    //--------------------------------------------------------------------------------------------
    final void showCaptureAnimation() {

        // Fades the preview container from transparent to opaque over 100 ms, easing out, as a
        // short capture flash. The listener is told when the fade ends.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(100);
        fadeIn.setAnimationListener(new FadeAnimationListener(this));

        previewContainer.startAnimation(fadeIn);

    }

    //--------------------------------------------------------------------------------------------
    public void openCamera() {

        // Opens the facing opposite to frontFacing: a back camera when the front one was current,
        // otherwise a front one. If no such camera exists it returns without opening any camera.
        int     cameraId = -1;

        // Find an appropriate camera
        if (frontFacing) {
            cameraId = findBackCamera();

            if (cameraId < 0) {
                return;
            }
        } else {
            cameraId = findFrontCamera();

            if (cameraId < 0) {
                return;
            }
        }

        // Open the camera
        camera = Camera.open(cameraId);

        // Set display orientation
        camera.setDisplayOrientation(90);

        // Same settings as in CameraPreviewView.surfaceCreated: full JPEG quality, portrait
        // orientation and JPEG picture format. The preview is then handed to the view, which swaps
        // in this new camera.
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("jpeg-quality", 100);
        parameters.set("orientation", "portrait");
        parameters.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(parameters);

        // Start Preview
        preview.restartPreview(camera);
    }

    //--------------------------------------------------------------------------------------------
    public void takePicture() {

        Log.e("TAKE", "TAKE");
        // The shutter and raw callbacks are null, so only the JPEG data reaches
        // PictureTakenCallback.
        camera.takePicture(null, null, new PictureTakenCallback(this));

    }

    //--------------------------------------------------------------------------------------------
    // Method Part
    //--------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as ActivityPreview being backed out of, leaves the
        // camera screen open.
        if (resultCode != Activity.RESULT_OK)
            return;

        // 123 is the request code PictureTakenCallback uses to start ActivityPreview.
        if (requestCode == 123) {

            Intent intent = new Intent();
            CameraItem cameraItem = data.getParcelableExtra("chat_camera_item");

            if (cameraItem == null) {
                return;
            }

            if (cameraItem.getPath() == null || cameraItem.getPath().isEmpty()) {
                new CustomToast(this, this.getResources().getString(R.string.gallery_error_path), 2).show();
                return;
            }

            // ActivityPreview sends back the item, id and nick. This adds the title kept from the
            // launching Intent before passing all of it on to the caller.
            intent.putExtra("chat_camera_item",  cameraItem);
            intent.putExtra("chat_camera_title", chatTitle);
            intent.putExtra("chat_camera_id",    chatId);
            intent.putExtra("chat_camera_nick",  chatNick);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    //--------------------------------------------------------------------------------------------
    // State Part
    //--------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        // Keeps the display from sleeping while the preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        context = this;

        if (getIntent().getExtras() != null) {
            chatTitle = getIntent().getExtras().getString("chat_camera_title");
            chatId    = getIntent().getExtras().getString("chat_camera_id"   );
            chatNick  = getIntent().getExtras().getString("chat_camera_nick" );
        }

        // Open the default i.e. the first rear facing camera.
        camera = Camera.open();
        // Rotates the preview by 90 degrees so that it shows upright in portrait.
        camera.setDisplayOrientation(90);

        previewContainer = findViewById(R.id.cPreview);
        preview = new CameraPreviewView(context, camera);
        preview.setErrorListener(new CameraErrorRelay(this));
        previewContainer.addView(preview);

        captureButton = findViewById(R.id.btnCam);
        captureButton.setOnClickListener(new CaptureClickListener(this));
        
        switchButton = findViewById(R.id.btnSwitch);
        // The switch is hidden when the device reports only one camera, and
        // SwitchCameraClickListener checks the count again.
        switchButton.setVisibility(Camera.getNumberOfCameras() > 1 ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(new SwitchCameraClickListener(this));

        // The view's surfaceCreated also starts the preview once its surface exists.
        camera.startPreview();

    }

    //--------------------------------------------------------------------------------------------
    @Override
    protected void onPause() {

        super.onPause();

        // Because the Camera object is a shared resource, it's very
        // important to release it when the activity is paused.
        releaseCamera();
        Log.e("PAUSE", "PAUSE");

    }

    //--------------------------------------------------------------------------------------------
    @Override
    public void onResume() {

        super.onResume();

        // After a normal start the camera from onCreate is still open, so nothing happens here.
        // After onPause the field is null and the default camera is reopened and handed to the
        // preview view.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open gives the rear camera, so the next switch goes to the front one.
            frontFacing = false;
            preview.restartPreview(camera);
        }
        Log.e("RESUME", "RESUME");

    }


}
