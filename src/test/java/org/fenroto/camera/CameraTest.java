/*
 * Drives the camera screen through Robolectric the way a chat uses it. A bare host activity starts
 * it through CameraLauncher, and the test builds ActivityCamera and then ActivityPreview from the
 * intents each one starts for a result. Results are handed back by hand with receiveResult. The
 * JpegCamera shadow makes every shot deliver the 40 by 20 JPEG that setUp encodes, and setUp also
 * registers a back and a front camera before each test.
 */
package org.fenroto.camera;

import static org.fenroto.login.LoginScreenTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.fenroto.R;
import org.fenroto.util.Utils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** The camera screen as a chat starts it for a result, on a host with a back and a front camera. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {

    /** The host's camera: a shot hands the picture callback the JPEG the sensor took. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Written by setUp before any shot is taken; static so the test can set it without holding
         * a shadow instance.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // Only the final picture callback runs, at once and on the calling thread, with null
            // as its Camera argument; the shutter and raw callbacks are ignored.
            picture.onPictureTaken(jpeg, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each camera is registered under its facing constant as its id, so the back camera is id
        // 0 and the front one is id 1, which the switch assertions rely on.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width 40 and height 20 differ, so the rotation checks can read the orientation from the
        // width alone.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", out);
        JpegCamera.jpeg = out.toByteArray();
        Utils.createAppDirectories();
    }

    private static int[] size(android.graphics.Bitmap bitmap) {
        return new int[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    @Test
    public void switchCaptureRotateAndSendReturnsTheSavedPicture() throws Exception {
        // A plain activity hosts the launch, so its shadow can capture the intent started for a
        // result.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Request code 113 with the peer id and nick; both come back in the result extras checked
        // at the end.
        CameraLauncher.of(host).startCamera(113, "", "bob@chat", "bob");
        ActivityController<ActivityCamera> controller = Robolectric.buildActivity(ActivityCamera.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        ActivityCamera camera = controller.get();
        // The camera opens id 0, the back camera, first.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        View switchButton = camera.findViewById(R.id.btnSwitch);
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        // Each click opens the other camera: 0 goes to 1, and the next click goes back to 0.
        switchButton.performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        switchButton.performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // The shot runs through JpegCamera without waiting, so the preview intent can be read
        // straight away.
        camera.findViewById(R.id.btnCam).performClick();
        ShadowActivity.IntentForResult toPreview = shadowOf(camera).getNextStartedActivityForResult();
        // The camera is paused as it would be behind the preview, and it is resumed once the
        // preview's result is delivered.
        controller.pause();
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, toPreview.intent).setup().get();
        // Runs the posted work so that the preview's decoded bitmap exists before its width is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(40, preview.bitmap.getWidth());
        preview.findViewById(R.id.button_back).performClick();
        // Robolectric does not deliver results between activities built separately, so the
        // preview's result is passed to the camera by hand.
        shadowOf(camera).receiveResult(toPreview.intent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        controller.resume();
        assertFalse(camera.isFinishing());

        camera.findViewById(R.id.btnCam).performClick();
        toPreview = shadowOf(camera).getNextStartedActivityForResult();
        preview = Robolectric.buildActivity(ActivityPreview.class, toPreview.intent).setup().get();
        ShadowLooper.idleMainLooper();
        View rotate = preview.findViewById(R.id.button_rotate);
        // Each turn is 90 degrees, so the width goes 40, 20, 40, 20; after three turns it stands
        // at 270 degrees and is 20 wide.
        rotate.performClick();
        assertEquals(20, preview.bitmap.getWidth());
        rotate.performClick();
        assertEquals(40, preview.bitmap.getWidth());
        rotate.performClick();
        assertEquals(20, preview.bitmap.getWidth());

        preview.findViewById(R.id.button_send).performClick();
        // Sending finishes the preview off the main thread, so this polls for up to 100 times 50
        // ms, about 5 s of real time.
        for (int i = 0; i < 100 && !preview.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        // A RESULT_OK from the preview makes the camera finish with a result of its own.
        shadowOf(camera).receiveResult(toPreview.intent, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        Intent result = shadowOf(camera).getResultIntent();
        String path = CameraLauncher.getCameraItem(result).getPath();
        assertTrue(path, path.matches(".*/Fenroto/Camera/MOBICAM_\\d+\\.jpg"));
        // Reads only the header of the saved file; a width of 20 shows that the rotation was
        // written into the file.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(20, bounds.outWidth);
        assertTrue(new File(path).length() > 0);
        assertEquals("bob@chat", CameraLauncher.getCameraId(result));
        assertEquals("bob", CameraLauncher.getCameraNick(result));
    }

    @Test
    public void aPictureThatCannotBeWrittenShowsTheErrorAndStays() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraLauncher.of(host).startCamera(113, "", "bob@chat", "bob");
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        camera.findViewById(R.id.btnCam).performClick();
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class,
                shadowOf(camera).getNextStartedActivityForResult().intent).setup().get();
        // Lets the preview load its picture before the save is attempted.
        ShadowLooper.idleMainLooper();

        // A file where the camera folder goes: the picture cannot be opened for writing.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Fenroto/Camera").createNewFile());
        // The save fails, so the preview shows the save error and stays open for another try.
        preview.findViewById(R.id.button_send).performClick();
        assertEquals(preview.getString(R.string.camera_error_save), toastText());
        assertFalse(preview.isFinishing());
    }
}
